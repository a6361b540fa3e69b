/*
 * Holds a final reference to the ad page activity, fixed when the holder is built.
 */
package com.elveza.android.fund.activity;

/**
 * 持有广告页面引用
 */
class AdActivityHolder{
	final FundAdActivity activity;
	AdActivityHolder(FundAdActivity activity) {
		this.activity = activity;
	}
	
}
