/*
 * Handles the WebView's chrome events for CashWebView. HTML5 fullscreen video is shown by moving
 * the supplied view into the web view's fullscreenContainer and hiding the web view, and this is
 * reversed on hide. The state lives in the CashWebView fields customView and customViewCallback,
 * so customView is non-null exactly while fullscreen is active. The client also caches the video
 * poster and loading view, mirrors title and progress into the hosting Activity, asks the user
 * about geolocation, and raises the app cache quota.
 */
package com.elveza.android.fund.activity.CashTreasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.elveza.android.smb.R;

class CashWebChromeClient extends WebChromeClient {
	private Bitmap defaultPoster;
	private View loadingView;
	final CashWebView webView;

	CashWebChromeClient(CashWebView paramHtml5WebView)
	{
		this.webView = paramHtml5WebView;
	}

	@Override
	public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
		webView.setVisibility(View.GONE);

		// if a view already exists then immediately terminate the new one
		if (webView.customView != null) {
			// Only one fullscreen view is kept; a second request is ended at once through its own
			// callback.
			paramCustomViewCallback.onCustomViewHidden();
			return;
		}
		
		
		webView.fullscreenContainer.addView(paramView);
		webView.customView = paramView;
		webView.customViewCallback = paramCustomViewCallback;
		webView.fullscreenContainer.setVisibility(View.VISIBLE);

	}

	@Override
	public void onHideCustomView() {
		if (webView.customView == null)// 不是全屏播放状态
			return;

		// Hide the custom view.
		webView.customView.setVisibility(View.GONE);

		// Remove the custom view from its container.
		webView.fullscreenContainer.removeView(webView.customView);
		// Clearing customView lets the next onShowCustomView be accepted and lets CashWebView's
		// back key navigate history again.
		webView.customView = null;
		webView.fullscreenContainer.setVisibility(View.GONE);
		webView.customViewCallback.onCustomViewHidden();
		// Show the content view.
		webView.setVisibility(View.VISIBLE);
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		// Decoded on the first request and reused for later videos.
		if (defaultPoster == null) {
			defaultPoster = BitmapFactory.decodeResource(webView.getResources(), R.drawable.default_video_poster);
		}

		return defaultPoster;
	}

	@Override
	public View getVideoLoadingProgressView() {
		if (loadingView == null) {
			// Inflated once with no parent and reused.
			loadingView = LayoutInflater.from(webView.context).inflate(R.layout.html5_video_loading_progress, null);
		}

		return loadingView;
	}

	// 设置App的标题
	@Override
	public void onReceivedTitle(WebView paramWebView, String paramString) {
		((Activity) webView.context).setTitle(paramString);
	}

	// 设置App的进度
	@Override
	public void onProgressChanged(WebView paramWebView, int paramInt) {
		((Activity) webView.context).getWindow().setFeatureInt(2, paramInt * 100);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
		// Every outcome answers the callback: allow grants, deny or cancelling the dialog refuses,
		// and the final false means the choice is not retained.
		new AlertDialog.Builder(webView.context)
				.setMessage(origin + " 请求获取您的位置信息，是否允许？")
				.setPositiveButton("允许", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
	}

	@Override
	public void onReachedMaxAppCacheSize(long spaceNeeded, long quota, WebStorage.QuotaUpdater quotaUpdater) {
		// The quota becomes twice the space needed, so 5 MB needed gives a 10 MB quota; the
		// current quota is ignored.
		quotaUpdater.updateQuota(spaceNeeded * 2);
	}
}
