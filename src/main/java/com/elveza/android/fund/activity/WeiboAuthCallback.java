/*
 * Sina Weibo authorization callback. A valid token is saved with an empty screen name, the buttons
 * are refreshed, and the user's profile is requested through the activity's request listener. An
 * invalid token shows a failure toast with any returned code.
 */
package com.elveza.android.fund.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.elveza.android.fund.FundApp;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;

/**
 * 微博授权回调
 */
 class WeiboAuthCallback implements WeiboAuthListener {
	 
	 final FundWeiboManageActivity activity;
	 WeiboAuthCallback( FundWeiboManageActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onComplete(Bundle values) {
		// 从 Bundle 中解析 Token
		activity.accessToken = Oauth2AccessToken.parseAccessToken(values);
		if (activity.accessToken.isSessionValid()) {
			// 保存 Token
			activity.usersApi = new UsersAPI(activity.accessToken);
			// The uid is parsed as a long for the profile request, and a non-numeric uid throws
			// NumberFormatException.
			long uid = Long.parseLong(this.activity.accessToken.getUid());
			// The token is saved before the profile request, so it is stored even if that request
			// fails.
			FundApp.getInstance().weiboManager.saveSinaAccount(
					this.activity.accessToken.getToken(), 0, "");
			
			
			activity.updateBindButtons();
			activity.usersApi.show(uid, activity.requestListener);
			Toast.makeText(activity, "绑定成功",
					Toast.LENGTH_LONG).show();
		} else {
			String code = values.getString("code");
			String message = "授权失败";
			if (!TextUtils.isEmpty(code)) {
				message = message + "\nObtained the code: " + code;
			}
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Cancelling shows nothing and leaves the stored account as it was.
	 */
	@Override
	public void onCancel() {
		 
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(activity,
				"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}
}
