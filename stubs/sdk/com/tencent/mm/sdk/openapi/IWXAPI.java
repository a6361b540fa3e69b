/*
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi), which no registry serves.
 * Only the members the app calls. Made by WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	/** Hands the request to WeChat; here it comes straight back as sent (see WXAPIFactory). */
	boolean sendReq(BaseReq req);

	/** Reads the answer that an intent from WeChat carries and gives it to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
