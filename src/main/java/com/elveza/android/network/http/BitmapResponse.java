/*
 * Holds a bitmap decoded from an image response and later stores it as its ImageRequest asks;
 * HttpClient2 creates it for request type 4. saveBitmap must run after readResponse and frees the
 * bitmap, so each decoded image can be saved once.
 */
package com.elveza.android.network.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elveza.android.util.BitmapDecoder;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class BitmapResponse implements NetworkResponse {
	private Bitmap bitmap;
	private String fileName;
	private long timestamp = 0l;

	private String imageUrl;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void readResponse(HttpURLConnection conn, InputStream in,
			Request request, boolean isWapNet) {
		bitmap = BitmapFactory.decodeStream(in);
	}

	@Override
	public int getDataSize() {
		return 0;
	}

	/**
	 * 按请求的设置缓存或保存图片, 然后释放图片
	 */
	public void saveBitmap(ImageRequest request) {

		imageUrl = request.getUrl();
		Context context = request.getContext();
		// With no context or URL it returns without touching the bitmap; with no decoded bitmap it
		// only clears the request's context.
		if (context == null || imageUrl == null) {
			return;
		} else if (bitmap == null) {
			request.setContext(null);
			return;
		}

		if (request.isCacheEnabled()) {
			BitmapDecoder.saveToCache(context, imageUrl, bitmap);
		}

		if (request.isForceRefresh()) {
			BitmapDecoder.saveToFile(bitmap, imageUrl);
		}

		request.setContext(null);
		bitmap.recycle();
		bitmap = null;
	}
}
