/*
 * Stand-in for the Sina Weibo SDK's UsersAPI (com.sina.weibo.sdk.openapi). Weibo's servers can't be
 * had here: show answers for the local user that the sign-in hands a token for, and refuses any
 * other uid or token, as Weibo would.
 */
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.User;

public class UsersAPI {

	private final Oauth2AccessToken token;

	public UsersAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void show(long uid, RequestListener listener) {
		if (String.valueOf(uid).equals(User.LOCAL_UID) && User.localToken().equals(token.getToken())) {
			listener.onComplete("{\"id\":" + uid + ",\"idstr\":\"" + uid + "\",\"screen_name\":\""
					+ User.LOCAL_SCREEN_NAME + "\"}");
		} else {
			listener.onWeiboException(new WeiboException("{\"error\":\"invalid_access_token\",\"error_code\":21332}"));
		}
	}
}
