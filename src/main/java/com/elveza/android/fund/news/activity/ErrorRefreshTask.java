/*
 * Posted to the UI thread when a request fails, so the activity's pullable list shows a load
 * error.
 */
package com.elveza.android.fund.news.activity;

/**
 * 错误提示class.
 */
class ErrorRefreshTask implements Runnable {

	final FundInfoHomeActivity activity;
    	
	ErrorRefreshTask(FundInfoHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.pullableList.onLoadError();
	}
}
