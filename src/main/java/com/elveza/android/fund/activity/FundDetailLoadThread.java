/*
 * Background thread that passes the code and the group's serialized fund list to
 * FileUtil.writeFile with the group's context.
 */
package com.elveza.android.fund.activity;

import com.elveza.android.fund.util.FileUtil;

class FundDetailLoadThread extends Thread {
	final FundDetailActivityGroup group;
	private String code;

	public FundDetailLoadThread(FundDetailActivityGroup paramFundDetailActivityGroup, String code) {
		this.group = paramFundDetailActivityGroup;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			// sleep(0) adds no delay; an interruption is only printed and the write still runs.
			sleep(0L);
		} catch (InterruptedException localInterruptedException) {
			localInterruptedException.printStackTrace();
		}
		try {
			// Any exception from serializing or writing is swallowed, so a failed write leaves no
			// trace.
			FileUtil.writeFile(this.group.context, this.code, this.group.serializeFundList());
		} catch (Exception localException) {
		}
	}
}
