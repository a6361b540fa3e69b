/*
 * Reacts to session errors in parsed server JSON. A scode of 402, or a true HasWrongToken field,
 * logs the user out through UserSession.logout, starts the unlock screen and returns true;
 * otherwise both methods return false.
 */
package com.elveza.android.fund.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenChecker {
	private static AlertDialog dialog = null;
	
	/**
	 * 如果发现错误码是session timeout，则处理并返回true，否则返回false
	 * @param context
	 * @param obj
	 * @return
	 */
	public static boolean handleSessionExpired(Context context, JSONObject obj) throws JSONException {
		// getString throws JSONException when scode is absent, and this method passes it on to the
		// caller. Spaces around the code are trimmed before the comparison.
		String errorCode = obj.getString("scode");
		if (errorCode.trim().equals("402")) {
			UserSession.logout(context, true);
			PurchaseNavigator.startActivityWithUnlock(context,context.getClass().getName(), null, true);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 如果有字段HasWrongToken，则处理并返回true，否则返回false
	 * @param activity
	 * @param obj
	 * @return
	 */
	public static boolean handleWrongToken(Activity activity, JSONObject obj) {
			// optBoolean gives false when the field is missing, so a response without it causes no
			// action.
			Boolean hasWrongToken = obj.optBoolean("HasWrongToken");
			if (hasWrongToken != null && hasWrongToken) {
				Logger2.warn("CTokenTest", "HasWrongToken, return to LoginActivity");
				UserSession.logout(activity, true);
				PurchaseNavigator.startActivityWithUnlock(activity,activity.getClass().getName(), null, true);
				return true;
			} else {
				return false;
			}
	}
}
