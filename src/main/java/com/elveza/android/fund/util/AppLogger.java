/*
 * Alias class for the log facade; i(tag, msg) only forwards to the inherited info.
 */
package com.elveza.android.fund.util;

/**
 * The name most callers use for the static log facade Logger2; AppLogger.Logger2 names it too.
 */
public class AppLogger extends com.elveza.android.fund.util.log.Logger2 {

	public static class Logger2 extends com.elveza.android.fund.util.log.Logger2 {
	}

	/**
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		info(tag, msg);
	}
}
