/*
 * Background job run on ImageLoader's pool. It reads or downloads the image through loadDrawable,
 * caches it softly under key, and posts it to handler, whose thread then runs the callback.
 */
package com.elveza.android.fund.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.lang.ref.SoftReference;

class DrawableLoadTask implements Runnable {
	final ImageLoader imageLoader;

	final Context context;
	final String url;
	final String fileName;
	final boolean download;
	final String key;
	final Handler handler;

	DrawableLoadTask(ImageLoader imageLoader, Context context, String url, String fileName, boolean download, String key, Handler handler) {
		this.imageLoader = imageLoader;
		this.context = context;
		this.url = url;
		this.fileName = fileName;
		this.download = download;
		this.key = key;
		this.handler = handler;
	}

	public void run() {
		Drawable drawable = ImageLoader.loadDrawable(context, url, fileName, download);
		// A null result sends no message, so the caller's callback is never invoked for this
		// request.
		if (drawable != null) {
			imageLoader.cache.put(key, new SoftReference(drawable));
			handler.sendMessage(handler.obtainMessage(0, drawable));
		}
	}
}
