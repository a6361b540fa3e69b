/*
 * Turns a Hashtable of request parameters into an ampersand-joined form body and reads the
 * server's JSON error envelope. buildQuery adds only the user agent, while buildCommonQuery also
 * adds channel, version, token and device fields before joining.
 */
package com.elveza.android.fund.util.m;

import android.content.Context;

import com.elveza.android.fund.base.StringIds;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.DialogHelper;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.log.Logger2;

import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONObject;

public class RequestParams {

	@Deprecated
	public static String buildQuery(Hashtable params) {
		// A null table yields a null body rather than an empty one.
		if(null == params){
			return null;
		}
		
		// Mutates the caller's table; values are not encoded here, so callers must encode them
		// first.
		params.put("UserAgent", "Android");
		StringBuilder body = new StringBuilder();
		Enumeration temp = params.keys();
        while (temp.hasMoreElements()) {
            String name = (String) temp.nextElement();
            String asciiName = name.toString();
            // Each pair gets a leading &, so the body starts with one, e.g.
            // &type=writeLog&UserAgent=Android; Hashtable order is unspecified.
            body.append("&" + asciiName + "=" + (String)params.get(name));
        }
		Logger2.debug(body.toString());
		return body.toString();
	}

	public static String buildCommonQuery(Context context, Hashtable params) {
		if(null == params){
			return null;
		}
		params.put("MarketChannel", FundBuyUtil.getMarketChannel(context));
		params.put("UserAgent", "Android");
		params.put("PhoneType", context.getResources().getString(StringIds.phone_os));
		params.put("ServerVersion", FundBuyUtil.getServerVersion());
		params.put("Version", FundBuyUtil.getVersionName(context));
		// Hashtable rejects null values, so each added value must be non-null or put throws
		// NullPointerException.
		params.put("cToken", UserSession.getInstance().getUser().getCToken(context));
		params.put("mobileKey", DeviceUtil.getDeviceId2(context));
		params.put("ReqNo",String.valueOf(System.currentTimeMillis()));
		if(UserSession.getInstance().isHasLogined()){
			params.put("uToken", UserSession.getInstance().getUser().getUToken(context));
		}
		StringBuilder body = new StringBuilder();
		Enumeration temp = params.keys();
        while (temp.hasMoreElements()) {
            String name = (String) temp.nextElement();
            String asciiName = name.toString();
            body.append("&" + asciiName + "=" + (String)params.get(name));
        }
		Logger2.debug(body.toString());
		return body.toString();
	}

	public static boolean handleError(DialogHelper dialogHelper,JSONObject jsonObject) {
		if (jsonObject != null) {
			// optBoolean yields false when the key is missing, so a missing flag counts as
			// failure.
			Boolean success = jsonObject.optBoolean("Success");

			if (success == null || !success) {
				String firstError = jsonObject.optString("FirstError");
				// ErrorCode 121 suppresses the dialog but still counts as an error: Success false
				// with ErrorCode 121 returns true silently.
				if (firstError != null && jsonObject.optInt("ErrorCode") != 121) {
					dialogHelper.showWarningDialog(firstError);
				}
				return true;
			}
		}
		// false means no error was found, either because the object is null or because Success is
		// true.
		return false;
	}
}
