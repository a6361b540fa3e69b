/*
 * Writes the current favorites, as produced by FundTableAdapter.serializeFavorites, to the named
 * file away from the UI thread; the adapter picks the file name from the sync setting.
 */
package com.elveza.android.fund.adapter;

import com.elveza.android.fund.util.FileUtil;

class FavoriteSaveThread extends Thread {

    private String fileName;
    final FundTableAdapter owner;

    public FavoriteSaveThread(FundTableAdapter owner, 
    						final String fileName) {
        this.owner = owner;
    	this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            sleep(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            FileUtil.writeFile(owner.context, fileName,
            		owner.serializeFavorites());
        } catch (Exception e) {

        }
    }
}
