/*
 * Builds the login activity's stock list and writes it through FileUtil under the given account on
 * a background thread, so the file write stays off the thread that starts it.
 */
package com.elveza.android.fundsync.activity;

import com.elveza.android.fund.util.FileUtil;

/**
 * 本地化自选基金列表的线程
 * 
 */
class AutoLoginThread extends Thread {
	final FundEastLoginActivity owner;
	private String account;

	public AutoLoginThread(FundEastLoginActivity fundEastLoginActivity,
			String account) {
		this.owner = fundEastLoginActivity;
		this.account = account;
	}

	@Override
	public void run() {
		try {
			sleep(0);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		try {
			// Any exception from building the list or writing the file is caught here and the
			// thread simply ends.
			FileUtil.writeFile(owner, account, owner.buildStockList());
		} catch (Exception e) {
		}
	}
}
