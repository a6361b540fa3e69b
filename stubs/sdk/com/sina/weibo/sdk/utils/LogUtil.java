/* Stand-in for the Sina Weibo SDK's LogUtil (com.sina.weibo.sdk.utils): writes to the Android log. */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public final class LogUtil {

	private LogUtil() {
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
