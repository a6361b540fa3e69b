/*
 * Writes a manager's serialized records to a named file through FileUtil.writeFile. The records
 * are serialized when run executes, not at construction, so the file reflects the list at that
 * moment. Any exception from writing is caught and dropped, so the caller gets no signal of
 * failure.
 */
package com.elveza.android.fund.util.account;

import android.content.Context;

import com.elveza.android.fund.util.FileUtil;

class SaveThread extends Thread {
    final QueryRecordManager owner;
    private String fileName;
    private Context context;

    public SaveThread(final QueryRecordManager manager, Context context, String fileName) {
        super();
        owner = manager;
        this.fileName = fileName;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Pauses for zero milliseconds; an interruption here is only printed, and the write
            // still goes ahead.
            sleep(0L);
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
        try {
            FileUtil.writeFile(context, fileName, owner.serialize());
        } catch (Exception exception) {
        }
    }
}
