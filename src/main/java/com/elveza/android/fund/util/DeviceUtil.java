/*
 * Device and display helpers: dimension conversions and screen metrics from the context's
 * resources, a MAC address and an installation UUID kept in SharedPrefsHelper preferences, and a
 * status bar height held in FundMapCache. getDeviceId2 takes the first available of the stored
 * MAC, the telephony device ID and the installation ID, and encodes it with StringCodec.
 */
package com.elveza.android.fund.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.elveza.android.decode.StringCodec;

import java.util.UUID;

public class DeviceUtil {

	public static int resourceToSp(Context context, int resourceID){
		Resources reg = context.getResources();
		// Reads the dimension in pixels and divides by scaledDensity, truncating toward zero.
		return (int)(reg.getDimension(resourceID)/reg.getDisplayMetrics().scaledDensity);
	}
	
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;   
		// Adding 0.5 before the int cast rounds to nearest for positive values: 3dp at density 1.5
		// gives 4.5 + 0.5, so 5.
		return (int) (dp * scale + 0.5f);	 
	}
	
	public static float[] getScreenInfo(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// Order is width px, height px, density, densityDpi.
		return new float[] { dm.widthPixels, dm.heightPixels, dm.density, dm.densityDpi };
	}

	public static boolean isSdkVersionBelow(int build) {
		return Build.VERSION.SDK_INT < build;
	}

	public static void saveMacAddress(Context context, String mac) {
		if (mac != null) {
			SharedPrefsHelper.getPrefs(context).edit().putString("macaddress", mac).commit();
		}
	}

	public static String getMacAddress(Context context) {
		String mac = SharedPrefsHelper.getPrefs(context).getString("macaddress", "");
		// The empty default becomes null, so callers test only for null.
		if (mac.equals("")) {
			mac = null;
		}
		return mac;
	}

	public static String generateUuid(){
		return UUID.randomUUID().toString();
	}
	
	public static String getDeviceId2(Context context) {
		String deviceId = getMacAddress(context);
		if (deviceId != null)
			deviceId = StringCodec.encode(deviceId);
		else {
			deviceId = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
			// A null or blank telephony ID falls back to the installation UUID.
			if (deviceId == null || deviceId.trim().equals(""))
				deviceId = DeviceUtil.getInstallationId(context);
			deviceId = StringCodec.encode(deviceId);
		}
		return deviceId;
	}
	
	/**
	 * Synchronized so concurrent first calls cannot each generate and save a different UUID.
	 */
	public synchronized static String getInstallationId(Context context) {
		String installation = readOrCreateInstallationId(context);
		return installation;
	}

	private static String readOrCreateInstallationId(Context context) {
		String installation = SharedPrefsHelper.getPrefs(context).getString(
				"INSTALLATION", "");

		if (installation.equals("")) {
			installation = UUID.randomUUID().toString();

			SharedPrefsHelper.getPrefs(context).edit()
					.putString("INSTALLATION", installation).commit();
		}

		return installation;
	}
	
	public static int getStatusBarHeight() {
		// Returns 0 until setStatusBarHeight has stored a value.
		return FundMapCache.getInstance().getCache().get("mStatusbarHeight") != null ? (int) FundMapCache
				.getInstance().getCache().get("mStatusbarHeight") : 0;
	}
	
	public static void setStatusBarHeight(int h) {
		FundMapCache.getInstance().getCache().put("mStatusbarHeight", h);
	}
}
