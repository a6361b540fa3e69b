/*
 * Writes text into an app-private file or into a log file on external storage, and reads an
 * app-private file back as a string. Both writers are synchronized on the class, so two writes
 * never interleave; readFile is not synchronized.
 */
package com.elveza.android.fund.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	/**
	 * Replaces the whole file with the string's bytes in the platform default charset; an
	 * IOException reaches the caller.
	 */
	public synchronized static void writeFile(Context context, String fileName, String content) throws IOException {

		File file = context.getFileStreamPath(fileName);

		FileOutputStream fos = new FileOutputStream(file);
		fos.write(content.getBytes());
		fos.close();

	}

	/**
	 * Does nothing unless external storage is mounted; the file goes into a log folder named after
	 * the app and is overwritten, and any error is printed rather than thrown.
	 */
	public synchronized static void writeLogFile(Context context, String fileName, String content) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			StringBuilder sb = new StringBuilder();
			sb.append(Environment.getExternalStorageDirectory());
			sb.append(File.separator);
			sb.append(AppConfig.getAppName(context));
			sb.append(File.separator);
			sb.append("log");
			sb.append(File.separator);

			String path = sb.toString();
			sb.append(fileName);

			String pathFile = sb.toString();

			File sfPath = new File(path);

			if (!sfPath.exists()) {
				sfPath.mkdir();
			}

			File file = new File(pathFile);

			try {
				if (!file.exists()) {

					// mkdirs also covers a fileName that holds subfolders, which the single mkdir
					// above would not create.
					file.getParentFile().mkdirs();
					file.createNewFile();
				}

				FileOutputStream fos = new FileOutputStream(file);

				fos.write(content.getBytes());
				fos.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String readFile(Context context, String fileName) {
		byte[] array = null;
		File file = context.getFileStreamPath(fileName);
		try {
			FileInputStream fileInputStream = new FileInputStream(file);
			byte[] buffer = new byte[1024 * 4];
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// An empty file returns null here before anything is kept; a missing file throws, the
			// error is printed, and the result is also null.
			int len = fileInputStream.read(buffer);
			if (len == -1)
				return null;
			outputStream.write(buffer, 0, len);
			while ((len = fileInputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			array = outputStream.toByteArray();
			outputStream.close();
			fileInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 读取失败时与空文件一样返回 null
		if (array == null)
			return null;
		return new String(array);
	}

}
