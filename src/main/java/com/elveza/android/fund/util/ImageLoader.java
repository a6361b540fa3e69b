/*
 * Loads images by URL into Drawables through three layers: a memory map of soft references, files
 * in an image folder under the app's storage root, and a network download. load answers from
 * memory at once when it can; otherwise it queues a DrawableLoadTask, which calls loadDrawable,
 * fills cache and posts the result through a DrawableHandler. The static cacheDir is recomputed by
 * init, clearCache and loadDrawable, so none of them needs another to run first.
 */
package com.elveza.android.fund.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.elveza.android.fund.util.imagecache.StorageUtils;
import com.elveza.android.network.dispatch.NetConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private static File cacheDir;
	private static BitmapFactory.Options options = new BitmapFactory.Options();
	/**
	 * Four worker threads run the loads; further requests wait in the pool's queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(4);
	/**
	 * Maps key strings to SoftReferences of Drawables. Pool threads write it and load reads it,
	 * and an entry stays in the map after its drawable is collected.
	 */
	HashMap cache = new HashMap();

	/**
	 * Sets the image cache folder under the app's storage root, as loadDrawable does.
	 */
	public static void init(Context context) {
		cacheDir = new File(StorageUtils.getStorageRoot(context), "image");
	}

	// 清空图片缓存
	public static void clearCache(Context context) {
		cacheDir = new File(StorageUtils.getStorageRoot(context), "image");
		// Only top-level files are removed, since File.delete does not remove a non-empty
		// subdirectory.
		if (cacheDir.isDirectory() && cacheDir.exists()) {
			File[] files = cacheDir.listFiles();
			if (files != null && files.length != 0) {
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
		}
	}

	/**
	 * 删除文件
	 */
	public static void deleteFile(File file) {
		file.delete();
	}

	public Drawable load(Context context, String url, boolean loadWhenNoCache, boolean useMemoryCache, DrawableCallback callback) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		// Remove parameters if need
		String bareUrl;
		// Cuts the query at the last '?' for fetching, so a.png?v=2 becomes a.png, but only when
		// '?' is not the first character. The key still hashes the full URL, so each query string
		// gets its own memory entry and cache file.
		if (url.indexOf("?") > 0) {
			bareUrl = url.substring(0, url.lastIndexOf("?"));
		} else {
			bareUrl = url;
		}
		String key = url.hashCode() + "";
		// A cleared soft reference falls through to a fresh background load rather than returning
		// null from memory.
		if (useMemoryCache && cache.containsKey(key)) {
			Drawable drawable = (Drawable) ((SoftReference) cache.get(key)).get();
			if (drawable != null) {
				return drawable;
			}
		}
		// new Handler() binds to the calling thread's Looper, so load must run on a looper thread
		// for the callback to arrive there.
		Handler handler = new DrawableHandler(this, callback, url);
		// key serves as both the cache file name and the memory key. This call returns null now,
		// and the callback fires later only if a drawable is found.
		executor.submit(new DrawableLoadTask(this, context, bareUrl, key, loadWhenNoCache, key, handler));
		return null;
	}

	public static Drawable loadDrawable(Context context, String url, String fileName, boolean loadWhenNoCache) {
		Drawable draw = null;
		cacheDir = new File(StorageUtils.getStorageRoot(context), "image");

		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		if (url == null || url.equals("")) {
			return null;
		}
		// An existing cache file is used even when loadWhenNoCache is false. If the file is
		// missing and that flag is false, the method returns null without network access.
		File cacheFile = new File(cacheDir, fileName);
		InputStream in = null;
		Drawable drawableInputStream = null;
		if (cacheFile.exists()) {
			drawableInputStream = Drawable.createFromPath(cacheFile.getPath());
		} else {
			if (loadWhenNoCache) {
				try {
					URL imgUrl = new URL(NetConfig.route(url));
					in = new BufferedInputStream((InputStream) imgUrl.getContent());

					// A second connection feeds the disk copy, while in is kept for decoding
					// below.
					BufferedInputStream inload = new BufferedInputStream((InputStream) imgUrl.getContent());

					// Writing to a tmp-prefixed file and renaming it once the copy finishes keeps
					// a partly written download away from the final name that the exists check
					// reads.
					File tmpFile = new File(cacheDir, "tmp" + fileName);
					saveStream(tmpFile, cacheFile, inload);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				} catch (MalformedURLException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}

				try {
					drawableInputStream = Drawable.createFromStream(in, url);
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					if (drawableInputStream != null) {
						drawableInputStream.setCallback(null); // 释放掉之前的Callback
						if (((BitmapDrawable) drawableInputStream).getBitmap() != null) {
							((BitmapDrawable) drawableInputStream).getBitmap().recycle(); // 回收之前的Bitmap
						}
					}
					return null;
				}
			}
		}

		draw = drawableInputStream;

		return draw;
	}

	private static void saveStream(File tmpFile, File out, BufferedInputStream stream) {
		if (tmpFile != null && tmpFile.getParentFile() != null) {
			tmpFile.getParentFile().mkdirs();
		}

		// Copies in 1 KB chunks. An IOException is printed and swallowed, leaving the tmp file
		// behind with no renamed cache file.
		byte buf[] = new byte[1024];
		int read = 0;
		try {
			FileOutputStream outStream = new FileOutputStream(tmpFile);
			while ((read = stream.read(buf)) != -1) {
				outStream.write(buf, 0, read);
			}
			outStream.close();
			stream.close();
			tmpFile.renameTo(out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
