// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links, not served by any
// registry), a Google service. Asks no server: the link is the data Uri of the Intent the activity was
// opened with, and an Intent without one has no link (a task whose result is null).
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(new PendingDynamicLinkData(intent.getData()));
    }
}
