/* Stand-in for the Sina Weibo SDK's Oauth2AccessToken (com.sina.weibo.sdk.auth): only the members the app calls. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String uid = "";
	private String token = "";
	private long expiresTime;

	/** Reads uid, access_token and expires_in (seconds) as the sign-in hands them back. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		if (values != null) {
			t.uid = values.getString("uid", "");
			t.token = values.getString("access_token", "");
			String expires = values.getString("expires_in");
			if (!TextUtils.isEmpty(expires)) {
				t.expiresTime = System.currentTimeMillis() + Long.parseLong(expires) * 1000;
			}
		}
		return t;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
