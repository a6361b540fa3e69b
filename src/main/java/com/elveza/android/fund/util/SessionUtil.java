/*
 * Tracks whether the app went to the background and decides when the user must pass the unlock or
 * gesture screen again. recordForegroundState writes the isCurrent flag to default preferences
 * and, on leaving the foreground, also writes the use_time and use_time_trade timestamps. The
 * check methods read and remove isCurrent, restore the saved UserInfo from user_key, and call
 * isUseTimeExpired, which also removes use_time_trade. Because both values are removed when read,
 * only the first check after a return from the background sees them; later checks get isCurrent
 * true and no expiry.
 */
package com.elveza.android.fund.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.util.account.UserSession;

import java.util.List;

public class SessionUtil {
	
	/**
	 * The first entry from getRunningTasks is the top task. Its base package is compared with this
	 * context's Java package name, with that name plus "hqb" or "dqb", and with one fixed package.
	 * For example, a context class in package com.x.fund counts as foreground when the base
	 * package is com.x.fund or com.x.fundhqb.
	 */
	public static void recordForegroundState(Context context) {
		ActivityManager activityManager =  (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningTaskInfo>  runningTaskInfos = activityManager.getRunningTasks(3);  
        
        boolean isCurrent = false;
		// 当前刷新的activity是否为前台，如果不是前台则进入后台的判断
		if (context.getClass().getPackage().getName()
				.equals(runningTaskInfos.get(0).baseActivity.getPackageName())
				|| (context.getClass().getPackage().getName()+"hqb")
						.equals(runningTaskInfos.get(0).baseActivity
								.getPackageName())
				||(context.getClass().getPackage().getName()+"dqb")
				.equals(runningTaskInfos.get(0).baseActivity
						.getPackageName())
				 || "com.elveza.android.ttfund"
							.equals(runningTaskInfos.get(0).baseActivity
									.getPackageName())
				) {
			isCurrent = true;
		}

		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("isCurrent", isCurrent).commit();

		// 若当前 Activity不在前台显示,更新进入后台的时间
		if (!isCurrent) {
			// 记录退到后台的时间(应用级)
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putLong("use_time", System.currentTimeMillis()).commit();
			// 记录退到后台的时间（交易级)
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putLong("use_time_trade", System.currentTimeMillis()).commit();
		}
	}

	/**
	 * 检查用户会话是否有效（即是否需要跳转登录页面）并重建会话
	 * @param context
	 * @return
	 */
	public static boolean checkAndResetSession(Context context) {
		// A default of true means that, with no recorded background visit, the app is treated as
		// having stayed in the foreground.
		boolean isCurrent = PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean("isCurrent", true);
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.remove("isCurrent").commit();

		// 恢复用户对象
		Object obj = SharedPrefsHelper.getObject(
				SharedPrefsHelper.getPrefs(context), "user_key");
		// A saved user object alone marks the session as logged in, before any branch below runs.
		if (obj != null) {
			UserSession.getInstance().setHasLogined(true);
		}

		// 当前刷新的activity是否为前台，如果不是前台则进入后台的判断
		if (isCurrent && UserSession.getInstance().isFirstTime()) {
			if (UserSession.getInstance().isFirstTime() && obj != null) {
				PurchaseNavigator.startActivityWithUnlock(context,context.getClass().getName(),
						null, true);
				return false;
			} else {
				// 恢复用户状态
				if (obj != null) {
					UserInfo user = (UserInfo) obj;
					UserSession.getInstance().setUser(user);
				}
				return true;
			}
		} else if (UserSession.getInstance().getUser().getUid(context)
				.equals("")
				|| isUseTimeExpired(context) || !UserSession.getInstance().isHasLogined()) {
				// Reached when this is not a first-time foreground run: an empty uid, a background
				// gap of more than ten minutes, or no recorded login sends the user to the unlock
				// screen.
				PurchaseNavigator.startActivityWithUnlock(context,context.getClass().getName(), null, true);
			return false;
		}
		
		// 恢复用户状态
		if (obj != null) {
			UserInfo user = (UserInfo) obj;
			UserSession.getInstance().setUser(user);
		}

		return true;
	}

	/**
	 * 重置会话
	 * @param context Activity/FundBaseActivity
	 */
	public static void restoreSession(Context context) {
		PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean("isCurrent", true);
		// Clearing isCurrent makes the next check method read its default of true.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.remove("isCurrent").commit();
		// 恢复用户对象
		UserInfo user = (UserInfo) SharedPrefsHelper.getObject(
				SharedPrefsHelper.getPrefs(context), "user_key");
		
		// The first-time flag is set only when no login is recorded yet; a saved user then marks
		// the session logged in and installs that user.
		if(!UserSession.getInstance().isHasLogined())
			UserSession.getInstance().setFirstTime(true);
		if (user != null) {
			UserSession.getInstance().setHasLogined(true);
			UserSession.getInstance().setUser(user);
		}
	}
	
	public static boolean checkSessionValid(Context context)
	{
		boolean isCurrent = PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean("isCurrent", true);
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.remove("isCurrent").commit();
		
		// The check fails only when the first group holds (back from the background or no login)
		// and the second group also holds (empty uid, expired trade time or no login). For
		// example, back from the background after 5 minutes with a uid and a login, the second
		// group is false, so the session stays valid.
		if ((!isCurrent || !UserSession.getInstance().isHasLogined())
				&& (UserSession.getInstance().getUser().getUid(context).equals("")
						|| isUseTimeExpired(context)
						|| !UserSession.getInstance().isHasLogined())) {
			PurchaseNavigator.startActivityWithGestureCheck(context, context.getClass().getName(), null, true);
			return false;
		}

		return true;
	}
	
	/**
	 * 检查用户是否需要重新登录
	 * @param context Activity/FundBaseActvity
	 * @return true or false
	 */
	public static boolean isUseTimeExpired(Context context) {
		// A missing stamp reads as -1, meaning no background visit was recorded, and counts as not
		// expired. Otherwise the stamp is removed, and expiry means more than 600000 ms: a stamp
		// at t checked at t+600001 ms returns true, at t+600000 ms false.
		long oldTime = PreferenceManager.getDefaultSharedPreferences(context)
				.getLong("use_time_trade", -1L);
		if (oldTime != -1L) {
			long currTime = System.currentTimeMillis();
			// 清除原有的
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.remove("use_time_trade").commit();
			if (currTime - oldTime > 1000 * 60 * 10) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

}
