/*
 * Describes the connection and the mobile operator as strings that `ServerMeasurer` turns into
 * numeric codes. `getNetworkType2` returns "wifi" when `isWifiConnected` holds; otherwise it maps
 * the telephony network code to "2G", "3G" or "Unknown". `getOperatorName` matches the leading
 * five digits of the subscriber IMSI against the prefixes listed below.
 */
package com.elveza.android.fund.util.server;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetworkUtil {
    public static String getNetworkType2(Context context) {
        if (isWifiConnected(context)) {
            return "wifi";
        }

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int t = tm.getNetworkType();

        return networkTypeName(t);
    }

    /**
     * The codes follow `TelephonyManager`'s `NETWORK_TYPE` numbering. Anything not listed, such as
     * 0 or 13 and above, yields "Unknown", which `ServerMeasurer.getNetworkType` maps to 0.
     */
    private static String networkTypeName(int t) {
        switch (t) {
            case 1://GPRS
                return "2G";
            case 2://EDGE
                return "2G";
            case 3://UMTS
                return "3G";
            case 4://CDMA
                return "2G";
            case 5://EVDO_0
                return "3G";
            case 6://EVDO_A
                return "3G";
            case 7://1xRTT
                return "2G";
            case 8:
                return "3G";
            case 9:
                return "3G";
            case 10:
                return "3G";
            case 11:
                return "2G";
            case 12:
                return "3G";
            default:
                return "Unknown";
        }
    }

    public static boolean isWifiConnected(Context context) {
        WifiManager wm = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi counts as connected only when the radio is on and joined to a network. A network
        // id of -1 means no configured network is associated, so a radio that is on but not joined
        // gives false.
        if (wm.isWifiEnabled() && wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED
                && wm.getConnectionInfo() != null && wm.getConnectionInfo().getNetworkId() != -1) {
            return true;
        }
        return false;
    }
    
    /*
     * 中国移动 46000  46002
     * 中国联通 46001   
     * 中国电信  46003 
     */
    public static String getOperatorName(Context context){
    	TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	String operatorName=null;
    	String IMSI = manager.getSubscriberId();
        // With no readable IMSI this returns "-1". An IMSI matching none of the prefixes returns
        // null. `ServerMeasurer.getOperatorType` turns both into 0.
        if (IMSI == null)
        	return "-1";
        // For example, an IMSI starting 46002 takes this branch, and `ServerMeasurer` maps the
        // name to carrier type 1.
        if (IMSI.startsWith("46000")|| IMSI.startsWith("46002")) {  
           operatorName="中国移动";  
       } else if (IMSI.startsWith("46001")) {  
           operatorName="中国联通";  
       } else if (IMSI.startsWith("46003")) {  
           operatorName="中国电信";  
       }
    	return operatorName;
    }
}
