/*
 * Image request addressed and keyed by its URL; type 4 makes HttpClient2 pair it with a
 * BitmapResponse, whose saveBitmap reads the context and the cache and refresh flags here and
 * clears the context when done.
 */
package com.elveza.android.network.http;

import android.content.Context;

/**
 * 图片请求
 */
public class ImageRequest extends BaseRequest {
	private String url;
	private boolean cacheEnabled;
	private boolean forceRefresh;
	private String title;
	private Context context;

	public ImageRequest(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public boolean isForceRefresh() {
		return forceRefresh;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public byte getType() {
		return 4;
	}

	@Override
	public String getKey() {
		return url;
	}
}
