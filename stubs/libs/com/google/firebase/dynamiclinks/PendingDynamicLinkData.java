// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (com.google.firebase:firebase-dynamic-links,
// not served by any registry). The deep link an activity was opened with.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
