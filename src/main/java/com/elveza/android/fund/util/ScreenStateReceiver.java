/*
 * Reacts to screen off and on broadcasts. On screen off it saves the current time in the default
 * preferences as use_time, and also as use_time_trade when UserSession reports a login; on screen
 * on, a logged-in session with an empty uid or an expired use time per SessionUtil opens the
 * unlock screen through PurchaseNavigator.
 */
package com.elveza.android.fund.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.net.LoginStateHolder;

public class ScreenStateReceiver extends BroadcastReceiver {

	/**
	 * Set on both broadcasts to whatever LoginStateHolder.isLoggedIn() returns.
	 */
	public static boolean isScreenLocked = false;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			isScreenLocked = !LoginStateHolder.isLoggedIn() ? false : true;
			PreferenceManager.getDefaultSharedPreferences(FundApp.getInstance()).edit()
					.putLong("use_time", System.currentTimeMillis()).commit();
			if (UserSession.getInstance().isHasLogined()) {
				PreferenceManager.getDefaultSharedPreferences(FundApp.getInstance()).edit()
				.putLong("use_time_trade", System.currentTimeMillis()).commit();
			}
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			isScreenLocked = LoginStateHolder.isLoggedIn() ? true : false;
			if (UserSession.getInstance().isHasLogined()) {
				if (UserSession.getInstance().getUser().getUid(context).equals("")
						|| SessionUtil.isUseTimeExpired(context)) {
					PurchaseNavigator.startActivityWithUnlock(context, context.getClass().getName(), null, true);
				}
			}
			
		}
	}
	
}
