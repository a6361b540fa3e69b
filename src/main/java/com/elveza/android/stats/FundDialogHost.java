/*
 * Builds an insertion-ordered map of package name, app version, the fixed os value, OS release and
 * device model.
 */
package com.elveza.android.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of the header that every log upload carries: which app, version and device sent it.
 */
public class FundDialogHost {

	public static Map getBaseParams(Context context) {
		Map params = new LinkedHashMap();
		params.put("package", context.getPackageName());
		// If the package info cannot be read, app_version is an empty string rather than missing.
		String version = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("app_version", version);
		params.put("os", "android");
		params.put("os_version", Build.VERSION.RELEASE);
		params.put("model", Build.MODEL);
		return params;
	}
}
