/*
 * Chooses one server address by carrier code. `pickServerIp` asks `LoginStateHolder` for the
 * carrier type and returns the single entry of `primaryHosts` for code 1. Any other code picks one
 * of the three fallback arrays at random. Only the first element of each array is read.
 */
package com.elveza.android.fund.util.net;

import android.content.Context;

public class ServerIp {

    public static final String[] primaryHosts = {
        "203.0.113.1",  
    };

    public static final String[] fallbackHostsB = {
        "203.0.113.2",  
    };

    public static final String[] fallbackHostsC = {
        "203.0.113.3",  
    };

    public static final String[] fallbackHostsD = {
        "203.0.113.4",  
    };

    
    public static String pickServerIp(Context context) {
        int whichNetworkOperator = LoginStateHolder.getCarrierType(context);
        switch (whichNetworkOperator) {
	        case 1:
	        	return primaryHosts[0];
            default:
            	// `Math.random()` lies in [0, 1), so the product truncates to 0, 1 or 2 with about
            	// equal odds; for example, 0.7 becomes 2.1 and selects `fallbackHostsD`.
            	switch ((int)(Math.random()*3)) {
	                case 0: return fallbackHostsB[0];
	                case 1: return fallbackHostsC[0];
	                case 2: return fallbackHostsD[0];
	                default: ;
            	}
            	break;
        }
        return fallbackHostsB[0];
    }
}
