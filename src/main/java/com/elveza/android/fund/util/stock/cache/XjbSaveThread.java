/*
 * Writes the manager's xjb list to the given file on a background thread through
 * FileUtil.writeFile. The text comes from buildXjbString when run executes, so later list changes
 * are included, and write errors are dropped.
 */
package com.elveza.android.fund.util.stock.cache;

import com.elveza.android.fund.util.FileUtil;

class XjbSaveThread extends Thread {

    final FundCacheManager cacheManager;
    private String fileName;

    public XjbSaveThread(FundCacheManager fundCacheManager, String str) {
        this.cacheManager = fundCacheManager;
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
            FileUtil.writeFile(this.cacheManager.context, this.fileName, this.cacheManager.buildXjbString());
        } catch (Exception e) {
        }
    }
}
