/*
 * Background thread that writes the manager's serialized fund records to the given file through
 * FileUtil, with the manager's current activity as the context.
 */
package com.elveza.android.fund.util.stock.cache;

import com.elveza.android.fund.util.FileUtil;

class FundSaveThread extends Thread {
    final FundSyncManager manager;
    private String fileName;

    public FundSaveThread(FundSyncManager manager, String fileName) {
        super();
        this.manager = manager;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            sleep(0L);
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
        try {
            // The text is built when the thread runs, not when the thread is created.
            FileUtil.writeFile(this.manager.context, this.fileName, this.manager.serializeFunds());
            return;
        } catch (Exception exception) {
        }
    }
}
