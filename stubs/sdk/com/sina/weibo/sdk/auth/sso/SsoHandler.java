/*
 * Stand-in for the Sina Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso). The Weibo app and
 * its servers can't be had here: a sign-in hands back at once a token for the local user
 * (LocalUser), good for a day.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.openapi.models.User;

public class SsoHandler {

	private final WeiboAuth auth;

	public SsoHandler(Activity activity, WeiboAuth auth) {
		this.auth = auth;
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("uid", User.LOCAL_UID);
		values.putString("access_token", User.localToken());
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}

	/** The sign-in above needs no activity result; nothing to read. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
