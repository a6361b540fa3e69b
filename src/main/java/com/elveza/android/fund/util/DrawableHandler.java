/*
 * Delivers a finished drawable on the thread of the Looper it was created on. It reads the
 * message's obj as the Drawable and hands it to the callback with the stored url.
 */
package com.elveza.android.fund.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class DrawableHandler extends Handler {
	final ImageLoader imageLoader;

	final DrawableCallback callback;

	final String url;

	DrawableHandler(ImageLoader imageLoader, DrawableCallback callback, String url) {
		this.imageLoader = imageLoader;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void handleMessage(Message msg) {
		callback.onDrawableLoaded((Drawable) msg.obj, url);
	}
}
