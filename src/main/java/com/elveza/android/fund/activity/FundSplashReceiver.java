/*
 * Receives the splash ad broadcast and stores its JSON text under "int_splash", where the splash
 * activity and the ad service read it. It then derives the "notshowassets" flag from the same
 * JSON.
 */
package com.elveza.android.fund.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏广告接收服务
 */
public class FundSplashReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String jsonString = intent.getStringExtra("splashJson");
		SharedPreferences preferences = SharedPrefsHelper.getPrefs(context);
		// The raw string is stored before parsing, so text that does not parse is still saved.
		preferences.edit().
		putString("int_splash",
				jsonString).commit();
		saveShowAssetsFlag(jsonString, preferences);
	}

	/**
	 * 保存是否隐藏资产的标记
	 * @param jsonString
	 * @param preferences
	 */
	private void saveShowAssetsFlag(String jsonString, SharedPreferences preferences) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			// "notshowassets" becomes true only when IsShowAssets is exactly "0"; a missing, blank
			// or other value such as "1" sets it to false.
			if (StringUtils.isBlank(jsonObject.optString("IsShowAssets"))||!jsonObject.optString("IsShowAssets").equals("0"))
			{
				preferences.edit().putBoolean("notshowassets", false).commit();
			}else{
				preferences.edit().putBoolean("notshowassets", true).commit();
			}
		} catch (JSONException e) {
			//不保存
		}

	}

}
