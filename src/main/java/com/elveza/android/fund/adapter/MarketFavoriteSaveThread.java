/*
 * Writes MarketEstimateTableAdapter's serialized favorites to the given file on a background
 * thread. Any exception from the write is caught here and is not reported back to the adapter.
 */
package com.elveza.android.fund.adapter;

import com.elveza.android.fund.util.FileUtil;

class MarketFavoriteSaveThread extends Thread {

    private String fileName;
    final MarketEstimateTableAdapter owner;

    public MarketFavoriteSaveThread(MarketEstimateTableAdapter owner, 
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
