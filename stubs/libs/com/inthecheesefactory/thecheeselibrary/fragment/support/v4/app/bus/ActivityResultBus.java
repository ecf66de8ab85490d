// Stand-in for ActivityResultBus of com.inthecheesefactory.thecheeselibrary (not served by any registry).
// Passes an activity's results on to its fragments: postQueue posts the event on greenrobot's default
// EventBus from the main thread's queue, so a subscriber to ActivityResultEvent receives it.
package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

public class ActivityResultBus {

    private static ActivityResultBus instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ActivityResultBus getInstance() {
        if (instance == null) {
            instance = new ActivityResultBus();
        }
        return instance;
    }

    public void postQueue(final Object event) {
        handler.post(() -> EventBus.getDefault().post(event));
    }
}
