/*
 * Tencent Weibo bind button. When its label reads 取消绑定 it offers to unbind through a dialog of
 * type 1, and otherwise it opens the Tencent OAuth page with the bind action extra.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elveza.android.fund.weibo.TXWeiboOAuthActivity;
import com.elveza.android.fund.weibo.WeiboConfig;

/**
 * 腾讯微博绑定按钮监听
 */
class TxWeiboBindClickListener implements View.OnClickListener {

	final FundWeiboManageActivity activity;
	TxWeiboBindClickListener(FundWeiboManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

		if(activity.secondBindButton.getText().equals("取消绑定")){
			WeiboUnbindDialog dlg = new WeiboUnbindDialog(activity, activity);
			dlg.showUnbindDialog(1);
		}else{
		
			Intent intent = new Intent();
			intent.setClass(activity, TXWeiboOAuthActivity.class);
			Bundle extras = new Bundle();
			extras.putString(WeiboConfig.bindAction, WeiboConfig.txBindTitle);
			intent.putExtras(extras);
		
			// goBackAndClean runs before the OAuth activity is started.
			activity.goBackAndClean();
		
			activity.startActivity(intent);
		
		}
	}
}
