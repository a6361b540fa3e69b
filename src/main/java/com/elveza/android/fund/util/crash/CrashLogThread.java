/*
 * Writes the handler's crashInfo text to the given file name through FileUtil.writeLogFile on a
 * background thread. sleep(0) only yields, and any write failure is dropped. crashInfo is read
 * when run executes, so it must already be set.
 */
package com.elveza.android.fund.util.crash;

import com.elveza.android.fund.util.FileUtil;

class CrashLogThread extends Thread {

    final CrashHandler crashHandler;
    private String fileName;

    public CrashLogThread(CrashHandler crashHandler, String str) {
        this.crashHandler = crashHandler;
        this.fileName = str;
    }

    @Override
    public void run() {
        try {
            sleep(0L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            FileUtil.writeLogFile(this.crashHandler.context, this.fileName, this.crashHandler.crashInfo);
        } catch (Exception e) {
        }
    }
}
