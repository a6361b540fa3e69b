/*
 * Builds the two single sign-on login requests as TextRequests with codes 1088 and 1089. Each is a
 * fixed path with its query string appended to the URL.
 */
package com.elveza.android.fund.request;

import android.content.Context;

import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.net.ServerIp;
import com.elveza.android.network.http.TextRequest;

public class SsoLoginRequest {

	public static TextRequest buildSsoLoginRequest(Context context,
			String userCode, boolean changeDomainToIp) {
		String realm;

		// With the flag set, the host comes from ServerIp.pickServerIp and is logged as a warning
		// before the same login path is appended.
		if (changeDomainToIp) {
			realm = ServerIp.pickServerIp(context);
			Logger2.warn("realm convert to ip(sso)", realm);
			realm += "/auth/login2_get_20140304_st";
		} else {
			realm = "sso.fundportal.example/auth/login2_get_20140304_st";
		}

		String appid = "YOUR_APP_ID";
		String params = "?id=" + userCode + "&appid=" + appid;
		String urlString = realm + params;

		TextRequest request = new TextRequest(urlString);
		request.code = 1088;
		return request;
	}
	
	public static TextRequest buildMobileLoginRequest(String params,boolean changeDomainToIp){
		TextRequest request = new TextRequest("sso.fundportal.example/auth/login3_get_mobile"+"?"+params);
		request.code = 1089;
		return request;
	}
}
