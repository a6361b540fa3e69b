/*
 * Keeps the session's start time and login type in static fields shared across the app. start
 * records the time only when no session is open. collectSessionData reports start_time, login_type
 * and duration in seconds, then resets every field so that the next start opens a new session.
 */
package com.elveza.android.stats;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收集机器使用的状态
 * 
 */
public class SessionState {
	private static long  sessionStart    = 0L;  // 启动时间
	private static long  resumeTime      = 0L;
	private static boolean started     = false;
	private static long  pageDuration   = 0L;
	private static String loginType="0";
    
	public static boolean isAppForeground(Context context) {
		
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		
		// getRunningTasks lists tasks most recent first, so only the base activity of the newest
		// task is compared with this package.
		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(3);
		
		ComponentName componentName = list.get(0).baseActivity;
		
		if(context.getPackageName().equals(componentName.getPackageName())){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 首次启动时间sessionStart
	 */
	public static void start() {
		if (sessionStart == 0l) {
			sessionStart = System.currentTimeMillis();
			loginType="0";
			started=false;
			resumeTime = 0L;
			pageDuration   = 0L;
		}		
	}
	
	/**
	 * 设置登录类型
	 */
	public static void setLoginType(String flag) {
		loginType=flag;
	}

	/**
	 * 获取统计信息并清空会话状态
	 * @return 统计信息
	 */
	public static Map collectSessionData() {
		Map data = new HashMap();
		
		if (sessionStart > 0) {
			data.put("start_time",  String.valueOf(sessionStart /1000)  );	
			data.put("login_type",loginType);
			// A session started 90500 ms ago reports "90".
			data.put("duration", String.valueOf((System.currentTimeMillis() - sessionStart)/1000));
		}
		// The reset runs even when no session was open, so a login type set beforehand is cleared.
		sessionStart = 0l;
		pageDuration = 0l;
		loginType="0";
		resumeTime = 0l;
		started = false;
		return data;
	}
}
