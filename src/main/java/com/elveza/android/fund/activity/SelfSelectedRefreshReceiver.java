/*
 * Broadcast receiver that reloads the self-selected list on any broadcast it gets, without reading
 * the intent's action or extras.
 */
package com.elveza.android.fund.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到更新自选列表的通知时触发数据重新加载
 */
public class SelfSelectedRefreshReceiver extends BroadcastReceiver {
	//对应的Activity
	final FundSelfSelectedActivity activity;
	
	/**
	 * 构造
	 */
	public SelfSelectedRefreshReceiver(FundSelfSelectedActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshData();
	}
	
}
