/*
 * Handles the Sina user profile response. A parsed user has the stored token saved again with its
 * screen name, an unparsed response is shown raw in a toast, and errors are logged and shown as
 * parsed error info.
 */
package com.elveza.android.fund.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.elveza.android.fund.FundApp;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * API接口请求回调
 */
 class WeiboUserInfoListener implements RequestListener {

	final FundWeiboManageActivity activity;
	WeiboUserInfoListener(FundWeiboManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onComplete(String response) {
		// An empty or null response is ignored without any message.
		if (!TextUtils.isEmpty(response)) {
			LogUtil.i("WeiboManageActivity", response);
			// 调用 User#parse 将JSON串解析成User对象
			User user = User.parse(response);
			if (user != null) {
				FundApp.getInstance().weiboManager.saveSinaAccount(this.activity.accessToken.getToken(), 0, user.screen_name);
			} else {
				Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		LogUtil.e("WeiboManageActivity", e.getMessage());
		// The exception message is parsed into ErrorInfo before it is shown.
		ErrorInfo info = ErrorInfo.parse(e.getMessage());
		Toast.makeText(activity, info.toString(), Toast.LENGTH_LONG).show();
	}
}
