/*
 * Shows a long toast with a fixed message from a background thread, then prints the stack trace.
 * Looper.prepare gives this thread the Looper a toast needs, and Looper.loop keeps the thread
 * running so the toast can show.
 */
package com.elveza.android.fund.util.crash;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {

    final CrashHandler crashHandler;
    private final Throwable error;

    CrashToastThread(CrashHandler crashHandler, Throwable th) {
        this.crashHandler = crashHandler;
        this.error = th;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(this.crashHandler.context, "加载失败,请重试", 1).show();
        this.error.printStackTrace();
        Looper.loop();
    }
}
