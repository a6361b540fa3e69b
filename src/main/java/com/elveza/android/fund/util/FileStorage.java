package com.elveza.android.fund.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps the files it downloads or copies: both paths end with a separator.
 */
public class FileStorage {

	private FileStorage() {
	}

	/** The app's private files folder, e.g. /data/data/PACKAGE/files/. */
	public static String getDataPath(Context context) {
		return context.getFilesDir().getAbsolutePath() + File.separator;
	}

	/** The folder downloads go to: the external files folder when there is one, else the data path. */
	public static String getStorageDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			return getDataPath(context);
		}
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
