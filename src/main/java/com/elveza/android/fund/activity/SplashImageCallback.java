/*
 * Stores the loaded splash image on the activity as adDrawable and does nothing else, ignoring the
 * URL, so showing the image is left to the activity.
 */
package com.elveza.android.fund.activity;

import android.graphics.drawable.Drawable;

import com.elveza.android.fund.util.DrawableCallback;

/**
 * 闪屏页图片加载回调
 *
 */
class SplashImageCallback implements DrawableCallback {
	
	final FundSplashActivity activity;
	
	SplashImageCallback(FundSplashActivity activity) {
		this.activity = activity;
	}
	/**
	 * 图片加载
	 * @param drawable
	 * @param url
	 */
	@Override
	public void onDrawableLoaded(Drawable drawable, String url) {
		try {
			activity.adDrawable = drawable;
		} catch (Exception e) {
		}

	}
}
