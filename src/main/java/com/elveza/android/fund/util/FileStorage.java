/*
 * Builds the folder paths the app writes to. Each path ends in a separator, so a file name can be
 * appended directly, and both resolve to the app's private files folder.
 */
package com.elveza.android.fund.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps the files it downloads or copies: both paths end with a separator.
 */
public class FileStorage {

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private FileStorage() {
	}

	/** The app's private files folder, e.g. /data/data/PACKAGE/files/. */
	public static String getDataPath(Context context) {
		return context.getFilesDir().getAbsolutePath() + File.separator;
	}

	/**
	 * The folder downloads go to: the data path, where the loaders read what was downloaded (a
	 * rare-character list saved here is what RareCharacterLoader then reads).
	 */
	public static String getStorageDir(Context context) {
		return getDataPath(context);
	}
}
