/*
 * Static fields and helpers shared across the process: a login flag that pages set and read, a
 * cached connectivity result, and the wifi MAC address. The checks that take a Context ask
 * ConnectivityManager and store the answer in connected, which the no-argument checks then return.
 * getNetworkType also starts the thread that fills macAddress.
 */
package com.elveza.android.fund.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Process-wide state that the pages check before they send: whether the app counts as logged in
 * (set on login, cleared on logout and restart), the last known connection and the wifi MAC
 * address that WifiMacThread reads.
 */
public class LoginStateHolder {

	/** The wifi MAC address, once WifiMacThread has read it. */
	public static String macAddress;

	/**
	 * Only setLoggedIn changes this flag, and it starts false in each process.
	 */
	private static boolean loggedIn = false;

	/** The result of the last connectivity check. */
	private static boolean connected = false;

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void setLoggedIn(boolean value) {
		loggedIn = value;
	}

	/**
	 * The check NetworkActivity makes before it sends: whether a network is connected.
	 */
	public static boolean isLoggedIn(Context context) {
		// Reads connectivity, not loggedIn, and updates the cached result as a side effect.
		return isNetworkConnected(context);
	}

	/**
	 * The result of the last connectivity check, without asking the system.
	 */
	public static boolean isNetworkConnected() {
		// Stays false until a check that takes a Context has run.
		return connected;
	}

	public static boolean hasActiveConnection() {
		return connected;
	}

	/**
	 * Asks the system whether a network is connected, and keeps the answer.
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// No active network, or one that is not yet connected, counts as disconnected.
		connected = info != null && info.isConnected();
		return connected;
	}

	public static boolean isNetworkAvailable(Context context) {
		return isNetworkConnected(context);
	}

	/**
	 * "wifi", "3g" or "2g" for the active connection, "none" without one. On wifi the MAC address
	 * is read once, on its own thread.
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			// Only started while macAddress is still null. The application context is passed, so
			// the thread keeps no page alive.
			if (macAddress == null) {
				WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null) {
					new WifiMacThread(wifiManager, context.getApplicationContext()).start();
				}
			}
			return "wifi";
		}
		// Only the subtypes listed give "2g"; any other mobile subtype gives "3g".
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2g";
		default:
			return "3g";
		}
	}

	/**
	 * The carrier of the SIM: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown.
	 */
	public static int getCarrierType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null ? null : tm.getSimOperator();
		// No telephony service or no operator gives 0, and so does any code not listed below,
		// including an empty string.
		if (operator == null) {
			return 0;
		}
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
			return 1;
		}
		if (operator.equals("46001")) {
			return 2;
		}
		if (operator.equals("46003")) {
			return 3;
		}
		return 0;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
