/* Stand-in for the Sina Weibo SDK's WeiboAuthListener (com.sina.weibo.sdk.auth). */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
