/*
 * Small helpers tied to the running app: reading the installed version code, measuring the status
 * bar from an activity's visible window frame, and testing the user's nickname and user name
 * against the character set held in FundApp.logBuffer. matchFirstKeyword runs matchKeywordInText
 * once per name. When the buffer is blank, matchKeywordInText calls
 * RareCharacterLoader.loadFromAssets and reads the buffer again.
 */
package com.elveza.android.fund.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.activity.fundtrade.util.RareCharacterLoader;
import com.elveza.android.fund.bean.fundtrade.FundTradeState;
import com.elveza.android.fund.util.account.UserSession;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtil {
	/**
	 * If the package manager cannot find this app's own package, the stack trace is printed and 0
	 * is returned.
	 */
	public static int getVersionCode() {
		// 读取mainfest
		// 取版本号
		int verCode = 0;
		try {
			PackageInfo info = FundApp
					.getInstance()
					.getPackageManager()
					.getPackageInfo(FundApp.getInstance().getPackageName(), 0);
			verCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}
	private static boolean enabled=true;

    /* 获取手机状态栏高度 */
    public static int getStatusBarHeight(Activity activity)
    {
       
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame starts just below the status bar, so its top offset in pixels serves
        // as the bar height.
        int statusBarHeight = frame.top;
        return statusBarHeight;
    }
	public static FundTradeState matchKeywordInText(String text,Context context) {

		FundTradeState state = new FundTradeState();
		
		String patternStr = FundApp.logBuffer.toString();
		
		// If the buffer is blank, loading from assets is tried once; if the buffer is still empty,
		// the default state is returned.
		if (patternStr == null||patternStr.trim().equals("")) {
			new RareCharacterLoader(context).loadFromAssets();
			patternStr= FundApp.logBuffer.toString();
			if(patternStr == null||patternStr.equals(""))
				return state;
		}
		// The brackets turn the buffer into a regex character class, so any single character from
		// it matches. For example, buffer "AB" gives "[AB]", and text "xBy" matches with group
		// "B".
		patternStr = "[" + patternStr + "]";
		try {
			Pattern pattern = Pattern.compile(patternStr);

			Matcher m = pattern.matcher(text);

			// find stops at the first match, so the message holds that one character.
			boolean b = m.find();
			state.setAgreed(b);
			if (b){
				state.setMessage(m.group());
			}
		} catch (Exception e) {
			// Any compile or match error is sent as a log message, and the state is left as it was
			// first built.
			FundBagDataManager.getInstance(context).sendLog(e.getMessage());
			e.printStackTrace();
		}
		
		return state;
	}
	/**
	 * Both names are checked every time. The nickname result wins when both match, and a fresh
	 * default state comes back when neither does.
	 */
	public static FundTradeState matchFirstKeyword(Context context)
	{
		FundTradeState nickNameJudge = matchKeywordInText(
				UserSession.getInstance().getUser().getNickName(context),context);
		
		FundTradeState usrNameJudge = matchKeywordInText(
				UserSession.getInstance().getUser().getUsrName(context),context);
		
		if (nickNameJudge.isAgreed()||usrNameJudge.isAgreed()) {
			if (nickNameJudge.isAgreed()) {
				return nickNameJudge;
			} else if (usrNameJudge.isAgreed()) {
				return usrNameJudge;
			} 
		}
		return new FundTradeState();
	}
}
