/*
 * Forwarding layer only: each nested method delegates straight to the account package, so the
 * behaviour lives there.
 */
package com.elveza.android.fund.util;

import android.content.Context;

/**
 * The names under which the screens reach the session singletons of the account package:
 * Config.UserSession and Config.QueryRecordManager hand out the same instances as
 * {@link com.elveza.android.fund.util.account.UserSession} and
 * {@link com.elveza.android.fund.util.account.QueryRecordManager}.
 */
public class Config {

	public static class UserSession {

		public static com.elveza.android.fund.util.account.UserSession getInstance() {
			return com.elveza.android.fund.util.account.UserSession.getInstance();
		}

		public static void logout(Context context, boolean clearStored) {
			// clearStored is passed through unchanged; its meaning is set by the account package's
			// logout.
			com.elveza.android.fund.util.account.UserSession.logout(context, clearStored);
		}
	}

	public static class QueryRecordManager {

		public static com.elveza.android.fund.util.account.QueryRecordManager getInstance() {
			return com.elveza.android.fund.util.account.QueryRecordManager.getInstance();
		}
	}
}
