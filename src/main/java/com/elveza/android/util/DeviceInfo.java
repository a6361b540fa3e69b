/*
 * Returns the device's SDK level by reading Build.VERSION.SDK_INT reflectively, and parses the
 * string Build.VERSION.SDK if that lookup throws.
 */
package com.elveza.android.util;

import android.os.Build;

public class DeviceInfo {
	
	@SuppressWarnings("unchecked")
	public static int getSdkInt() { 
		int version = 0; 
		try { 
			Class cls = Class.forName("android.os.Build$VERSION");

			version = (Integer)cls.getField("SDK_INT").get(cls); 
			
		} catch (Exception ex) { 
			version = Integer.parseInt(Build.VERSION.SDK); 
		} 
		return version; 
	}
}
