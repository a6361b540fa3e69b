/*
 * Runs one sync off the caller's thread: it records the start time, then opens the database and
 * sends the request.
 */
package com.elveza.android.fund.datasync;

class SyncRunnable implements Runnable {
    final DatabaseManager manager;

    SyncRunnable(DatabaseManager manager) {
        this.manager = manager;
    }

    public void run() {
         manager.lastUpdateTime = System.currentTimeMillis();

         manager.openAndUpdate();
    }
}
