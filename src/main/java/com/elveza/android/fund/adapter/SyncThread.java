/*
 * Writes the adapter's serialized favorites to the named file using the adapter's context.
 * FundListAdapter wraps it in a plain Thread and starts it. Any exception from the write is caught
 * and dropped, so a failed write is silent.
 */
package com.elveza.android.fund.adapter;

import com.elveza.android.fund.util.FileUtil;

class SyncThread extends Thread {
    final FundListAdapter adapter;
	private String fileName;

	public SyncThread(FundListAdapter fundListAdapter, String fileName) {
		super();
		this.adapter = fundListAdapter;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		try {
			sleep(0);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		
		try {
			// The favorites are serialized on this thread at write time, so the file reflects the
			// record list as it stands when the thread runs.
			FileUtil.writeFile(adapter.context, fileName, adapter.serializeFavorites());
		} catch (Exception e) {
		}

	}
}
