/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which no registry
 * serves. WeChat itself can't be had here, so the api it makes takes the place of the WeChat app:
 * it counts as installed, and a share sent through it is handed back as sent, the way WeChat
 * answers: it starts the app's wxapi.WXEntryActivity with an ERR_OK answer, which handleIntent
 * reads. The last message sent is kept in lastSent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public final class WXAPIFactory {

	/** The last request handed to sendReq, by any api. */
	public static volatile BaseReq lastSent;

	private static final String EXTRA_ERR = "_wxapi_baseresp_errcode";
	private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {

			public boolean registerApp(String id) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return true;
			}

			public int getWXAppSupportAPI() {
				return 0x21020001;
			}

			public boolean sendReq(BaseReq req) {
				lastSent = req;
				String entry = findEntryActivity(context);
				if (entry == null) {
					return false;
				}
				Intent answer = new Intent();
				answer.setClassName(context, entry);
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				answer.putExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_OK);
				answer.putExtra(EXTRA_TRANSACTION, req.transaction);
				context.startActivity(answer);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_OK);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}

	/** The app's activity whose class name ends in .wxapi.WXEntryActivity, as WeChat looks it up. */
	static String findEntryActivity(Context context) {
		try {
			ActivityInfo[] activities = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
			if (activities != null) {
				for (ActivityInfo info : activities) {
					if (info.name.endsWith(".wxapi.WXEntryActivity")) {
						return info.name;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
}
