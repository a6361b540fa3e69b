/*
 * A background thread that switches Wi-Fi on and polls the connection info for a MAC address up to
 * ten times, sleeping 500 ms between tries (about five seconds at most). It stores the first
 * non-null address in `LoginStateHolder.macAddress` and through `DeviceUtil.saveMacAddress`.
 */
package com.elveza.android.fund.util.net;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.elveza.android.fund.util.DeviceUtil;

final class WifiMacThread extends Thread{
	final WifiManager wifiManager;
	final Context context;
	WifiMacThread(WifiManager wifiManager, Context context) {
		this.wifiManager = wifiManager;
		this.context = context;
	}

	public void run() {
		wifiManager.setWifiEnabled(true);
		for (int i = 0; i<10; i++){
			LoginStateHolder.macAddress = wifiManager.getConnectionInfo().getMacAddress();
			if (LoginStateHolder.macAddress != null) {
				DeviceUtil.saveMacAddress(context, LoginStateHolder.macAddress);
				break;
			}else{
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// This runs whether or not an address was found, so Wi-Fi ends up off even if it was on
		// before the thread started.
		wifiManager.setWifiEnabled(false);
	}
}
