/*
 * Decodes an image stream into a Bitmap scaled to fit a given size, and writes bitmaps as PNG
 * either to the image-cache path for a url or to the public pictures folder. decode reads the
 * stream into memory once so it can decode twice: first for the size, then for the pixels. Both
 * save paths go through save, which creates the parent folder, compresses at quality 100 and
 * closes the stream in finally.
 */
package com.elveza.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.elveza.android.fund.util.imagecache.HashFileHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片的解码与保存
 */
public class BitmapDecoder {

	/**
	 * Decodes the stream, scaled down by a power of two until it fits maxWidth x maxHeight.
	 * Returns null when the data is no image or cannot be read.
	 */
	public static Bitmap decode(Context context, InputStream in, int maxWidth, int maxHeight) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int read;
			while ((read = in.read(buf)) != -1) {
				bo.write(buf, 0, read);
			}
			byte[] data = bo.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			// sample doubles until both sides fit: 1000x600 into 300x300 goes 1, 2, 4 and stops at
			// 4, giving 250x150. If the data is not an image, outWidth is -1 and the loop stops at
			// 1.
			while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
				sample *= 2;
			}
			// A fresh Options clears inJustDecodeBounds, so the second call returns pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Saves the image where the image cache looks for the url (HashFileHelper).
	 */
	public static void saveToCache(Context context, String url, Bitmap bitmap) {
		save(bitmap, new File(new HashFileHelper(context).buildPath(url)));
	}

	/**
	 * Saves the image under the pictures folder of the external storage, named by the url's hash.
	 */
	public static void saveToFile(Bitmap bitmap, String url) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// url.hashCode() can be negative, which gives a name such as "-123.png".
		save(bitmap, new File(dir, String.valueOf(url.hashCode()) + ".png"));
	}

	private static void save(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
