// Stand-in for ActivityResultEvent of com.inthecheesefactory.thecheeselibrary (not served by any registry).
// One onActivityResult call: its request code, result code and data.
package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus;

import android.content.Intent;

public class ActivityResultEvent {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
