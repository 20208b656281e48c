// Stand-in for the Umeng update SDK class com.umeng.update.UmengUpdateAgent. There is no update
// server: every check answers "no update" (UpdateStatus.No) through the listener on the main
// thread, and no dialog is shown.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;
    private static boolean onlyWifi = true;
    private static boolean autoPopup = true;

    public static void setUpdateOnlyWifi(boolean wifiOnly) {
        onlyWifi = wifiOnly;
    }

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void setUpdateListener(UmengUpdateListener l) {
        listener = l;
    }

    public static void update(Context context) {
        answer();
    }

    public static void forceUpdate(Context context) {
        answer();
    }

    /** Shows the update found by a check; no check finds one here. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    private static void answer() {
        final UmengUpdateListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UpdateResponse none = new UpdateResponse();
                none.hasUpdate = false;
                l.onUpdateReturned(UpdateStatus.No, none);
            }
        });
    }
}
