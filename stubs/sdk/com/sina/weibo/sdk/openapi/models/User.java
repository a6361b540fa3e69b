/*
 * Stand-in for the Sina Weibo SDK's User model (com.sina.weibo.sdk.openapi.models): parse and
 * screen_name, and the local user that the stand-in sign-in stands for.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	public static final String LOCAL_UID = "1000001";
	public static final String LOCAL_SCREEN_NAME = "本机用户";

	public String id;
	public String screen_name;

	/** The token the stand-in sign-in hands out for the local user. */
	public static String localToken() {
		return "local-" + LOCAL_UID;
	}

	/** null when the text is not a user object. */
	public static User parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			if (!o.has("screen_name")) {
				return null;
			}
			User u = new User();
			u.id = o.optString("idstr", o.optString("id"));
			u.screen_name = o.getString("screen_name");
			return u;
		} catch (JSONException e) {
			return null;
		}
	}
}
