/* Stand-in for the Sina Weibo SDK's WeiboAuth (com.sina.weibo.sdk.auth): holds the app key the sign-in is for. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	final String appKey;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
	}
}
