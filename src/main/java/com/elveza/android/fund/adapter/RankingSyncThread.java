/*
 * Writes the adapter's whole favorites list, as built by serializeFavorites, to the named file off
 * the UI thread, so each add or remove rewrites the full file. Any exception ends the run
 * silently.
 */
package com.elveza.android.fund.adapter;

import com.elveza.android.fund.util.FileUtil;

class RankingSyncThread extends Thread {
    final RankingTableAdapter adapter;
    private String fileName;

    public RankingSyncThread(RankingTableAdapter adapter, String fileName) {
        super();
        this.adapter = adapter;
        this.fileName = fileName;
    }

    public void run() {
        try {
            sleep(0);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        // 将自选列表写入文件
        try {
            String data = adapter.serializeFavorites();
            FileUtil.writeFile(adapter.activity, fileName, data);
        } catch (Exception e) {
        }
    }
}
