/*
 * Writes the home screen's default parameters to a file named by the fund code on its own thread,
 * so the caller is not blocked; any exception is caught and dropped.
 */
package com.elveza.android.fund.activity;

import android.content.Context;

import com.elveza.android.fund.util.FileUtil;

class BackgroundSaveThread extends Thread {

	public BackgroundSaveThread(Context context, String s) {
		fundCode = s;
		// Only the application context is kept, so the running thread holds no reference to the
		// context passed in.
		appContext = context.getApplicationContext();
	}

	@Override
	public void run() {
		try {
			FileUtil.writeFile(appContext, fundCode, FundHomeActivity.getDefaultParams());
		}catch (Exception e){
		}
	}

	private final Context appContext;
	private final String fundCode;
}
