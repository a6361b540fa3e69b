/* Stand-in for the Sina Weibo SDK's ErrorInfo model (com.sina.weibo.sdk.openapi.models): parse and toString. */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

public class ErrorInfo {

	public String error;
	public String error_code;

	public static ErrorInfo parse(String json) {
		ErrorInfo info = new ErrorInfo();
		try {
			JSONObject o = new JSONObject(json);
			info.error = o.optString("error");
			info.error_code = o.optString("error_code");
		} catch (Exception e) {
			info.error = json;
		}
		return info;
	}

	@Override
	public String toString() {
		return "error: " + error + ", error_code: " + error_code;
	}
}
