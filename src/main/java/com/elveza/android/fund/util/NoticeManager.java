/*
 * Fetches, holds and shows a server notice. requestNotice sends a request tagged 2201 through a
 * BaseActivity2, and the response must then reach handleResponse. handleResponse sets the text and
 * flag from the JSON "State" and "Cont" fields, and showNoticeIfAvailable shows the notice on the
 * UI thread. The state is static and shared by all activities.
 */
package com.elveza.android.fund.util;

import android.app.Activity;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeManager {

	/**
	 * Package-visible so NoticeDialogTask can read it when its dialog opens.
	 */
	static String noticeText = "";
	private static boolean hasNotice = false;

	/**
	 * @description:设置通知消息内容
	 */
	public static void setNoticeText(String aText) {
		noticeText = aText;
	}

	/**
	 * @description:请求通知消息
	 */
	public static void requestNotice(Activity aActivity) {
		TextRequest lNtRequest = null;
		// If building the URL throws, the error is printed and nothing is sent.
		try {
			lNtRequest = new TextRequest(
					ApiUrls.shutdownUrl + "?t=1&ver="
							+ FundBuyUtil.getVersionName(aActivity)
							+ "&os=android&udid="
							+ DeviceUtil.getDeviceId2(aActivity));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The tag that handleResponse checks, so other responses are ignored there; activities
		// that are not BaseActivity2 send nothing.
		lNtRequest.code = 2201;
		if (aActivity instanceof BaseActivity2) {
			BaseActivity2 lActivity = (BaseActivity2) aActivity;
			lActivity.sendRequest(lNtRequest);
		}
	}

	public static void handleResponse(Activity aActivity, NetworkResponse aResponse) 
			throws JSONException {
		if ( aResponse != null && aResponse instanceof NetworkResponse2) {
			NetworkResponse2 lResponse2 = (NetworkResponse2) aResponse;
			if( lResponse2.requestCode != 2201 ) return;
			
			AppLogger.debug(lResponse2.content);

			JSONObject jsonObject = new JSONObject( lResponse2.content);
			// getString throws JSONException when "State" is missing, while optString gives an
			// empty string when "Cont" is absent.
			String lState = jsonObject.getString("State");
			if (lState.equals("1")) {
				setNoticeText(jsonObject.optString("Cont"));
				hasNotice = true;
			} else {
				setNoticeText("");
				hasNotice = false;
			}

		}
	}

	/**
	 * @description:如果有通知则显示通知消息
	 * @return: {boolean} : 是否有通知
	 */
	public static boolean showNoticeIfAvailable(Activity aActivity) {
		if (hasNotice) {
			aActivity.runOnUiThread(new NoticeDialogTask(aActivity));
		}
		return hasNotice;
	}
	
	/**
	 * @description: 直接清除掉 notice 内容
	 * @return: void 
	 */
	public static void clearNotice() {
		setNoticeText("");
		hasNotice = false;
	}
}
