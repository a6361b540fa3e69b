/*
 * Sina Weibo bind button. When its label reads 取消绑定 it offers a dialog of type 2 to unbind, and
 * otherwise it starts SSO authorization with WeiboAuthCallback.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 微博绑定按钮点击回调
 */
class WeiboBindClickListener implements View.OnClickListener {

	final FundWeiboManageActivity activity;
	WeiboBindClickListener(FundWeiboManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.weiboBindButton.getText().equals("取消绑定")){
			WeiboUnbindDialog dlg = new WeiboUnbindDialog(activity, activity);
			dlg.showUnbindDialog(2);
		}else{
			
		// The auth object and SSO handler are stored on the activity rather than kept as local
		// variables.
		activity.weiboAuth = new WeiboAuth(activity, "YOUR_SINA_APP_KEY",
				"http://www.redirect.example/phone", "all");

		activity.ssoHandler = new SsoHandler(activity, activity.weiboAuth);
		activity.ssoHandler
				.authorize(new WeiboAuthCallback(activity));
		
		}
	}
}
