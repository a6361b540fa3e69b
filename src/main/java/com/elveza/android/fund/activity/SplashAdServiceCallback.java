/*
 * Image callback for the splash ad prefetch service that stops the service once the image has
 * loaded, without using the drawable or URL.
 */
package com.elveza.android.fund.activity;

import android.graphics.drawable.Drawable;

import com.elveza.android.fund.util.DrawableCallback;

/**
 * 预取广告回调
 */
class SplashAdServiceCallback implements DrawableCallback {

	final FundSplashAdService service;
	SplashAdServiceCallback(FundSplashAdService service) {
		this.service = service;
	}
	
	@Override
	public void onDrawableLoaded(Drawable drawable, String url) {
		// 图片加载完毕后结束服务
		service.stopSelf();
	}
}
