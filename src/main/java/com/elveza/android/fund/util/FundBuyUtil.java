/*
 * Static helpers the buying pages share: a purchase-flag check, the version, channel and platform
 * strings sent with requests, and intents for dialling, opening a link and opening wireless
 * settings. Many methods are aliases of one another, so a change to isBuyable, getVersionName,
 * getMarketChannel or callPhone also changes every alias. Package data is read through
 * PackageManager on each call and never cached.
 */
package com.elveza.android.fund.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * What the pages ask of the app around buying: whether a fund can be bought, the version and
 * channel sent with requests, and the calls, links and settings they open.
 */
public class FundBuyUtil {

	/** The version of the server interface that the requests are written for. */
	public static final String serverVersion = "1.0";

	/** 客服热线 */
	public static final String serviceHotline = "400-000-0000";

	/**
	 * 是否可购买：列表中的购买标志为"1"
	 */
	public static boolean isBuyable(String flag) {
		// trim lets " 1 " pass, while "01", "Y" and null all give false.
		return flag != null && flag.trim().equals("1");
	}

	/**
	 * Same result as isBuyable under another name.
	 */
	public static boolean canBuy(String flag) {
		return isBuyable(flag);
	}

	public static boolean isAvailable(String flag) {
		return isBuyable(flag);
	}

	/**
	 * The versionName of the package, "" when it can't be read.
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		// A package that can't be read and a null versionName both give "", so callers can
		// concatenate the result without a null check.
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}

	public static String getClientVersion(Context context) {
		return getVersionName(context);
	}

	/*
	 * The fund detail request sends the client version in its v parameter under these names.
	 */

	public static String getCustomer(Context context) {
		return getVersionName(context);
	}

	public static String getDeviceId(Context context) {
		return getVersionName(context);
	}

	public static String getRequestParam(Context context) {
		return getVersionName(context);
	}

	/**
	 * versionName and versionCode: it changes with every new install of another version.
	 */
	public static String getVersionSign(Context context) {
		PackageInfo info = getPackageInfo(context);
		// For example, versionName "2.1" and versionCode 21 give "2.1_21". The result is "" only
		// when the package can't be read.
		return info == null ? "" : info.versionName + "_" + info.versionCode;
	}

	public static String getServerVersion() {
		return serverVersion;
	}

	/**
	 * The market channel of the package: its meta-data MarketChannel, "default" without one.
	 */
	public static String getMarketChannel(Context context) {
		try {
			// GET_META_DATA is needed, or metaData is not filled in.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("MarketChannel") != null) {
				// String.valueOf is used because a meta-data value may come back as a number
				// rather than a String.
				return String.valueOf(info.metaData.get("MarketChannel"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This line is also reached when the lookup throws, after the stack trace is printed.
		return "default";
	}

	public static String getChannelName(Context context) {
		return getMarketChannel(context);
	}

	public static String getPlatform(Context context) {
		return "Android";
	}

	/**
	 * 设备信息，写入日志
	 */
	public static String getDeviceInfo(Context context) {
		// For example: MODEL followed by " Android 12 SDK 31 version 2.1".
		return Build.MODEL + " Android " + Build.VERSION.RELEASE + " SDK " + Build.VERSION.SDK_INT + " version "
				+ getVersionName(context);
	}

	/**
	 * 打开拨号界面
	 */
	public static void callPhone(Context context, String number) {
		// ACTION_DIAL only opens the dialler with the number filled in. The user still presses
		// call, so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		// Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
		// so the flag is added for service or application contexts.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void dial(Context context, String number) {
		callPhone(context, number);
	}

	public static void dialPhone(Context context, String number) {
		callPhone(context, number);
	}

	/**
	 * 拨打客服热线
	 */
	public static void handleDialogConfirm(Activity activity) {
		// Both handlers dial the fixed serviceHotline.
		callPhone(activity, serviceHotline);
	}

	public static void handleCallResult(Activity activity) {
		callPhone(activity, serviceHotline);
	}

	/**
	 * 用浏览器打开
	 */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 打开网络设置
	 */
	public static void openBuy(Activity activity) {
		// Opens the system wireless settings screen.
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Any failure, such as NameNotFoundException, yields null, which the callers turn into
			// "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}
}
