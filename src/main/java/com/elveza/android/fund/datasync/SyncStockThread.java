/*
 * Background task that writes the owner's current favorites list, as encoded by encodeStockList,
 * to the file named by path. Any exception from the write is caught and dropped.
 */
package com.elveza.android.fund.datasync;

import android.content.Context;

import com.elveza.android.fund.util.FileUtil;

class SyncStockThread extends Thread {

	final StockFavoriteHandler owner;
	private String path;
	private Context context;
	public SyncStockThread(StockFavoriteHandler owner, Context context, String path) {
		super();
		this.owner = owner;
		this.path = path;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			sleep(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			FileUtil.writeFile(context, path, owner.encodeStockList());
		} catch (Exception e) {
		}
	}
}
