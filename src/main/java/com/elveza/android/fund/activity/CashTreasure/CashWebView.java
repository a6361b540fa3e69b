/*
 * Builds a WebView together with the screen that hosts it. initView inflates one of two custom
 * layouts into a wrapper FrameLayout and adds this WebView into its main content area, so callers
 * show getLayout() rather than the WebView itself. The same layout holds the fullscreen video
 * container used by CashWebChromeClient, an advertising overlay with progress and version text,
 * and three tip texts filled from saved income information. The overlay stays up until
 * dismissAdvertise hides it and recycles its bitmap.
 */
package com.elveza.android.fund.activity.CashTreasure;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.smb.R;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;

public class CashWebView extends WebView implements Serializable {

	/**
	 * Must be an Activity; initView casts it, and the chrome client uses it for the title,
	 * progress and dialogs.
	 */
	Context context;
	/**
	 * Set only while an HTML5 fullscreen view is shown; null otherwise.
	 */
	View customView;
	FrameLayout fullscreenContainer;
	WebChromeClient.CustomViewCallback customViewCallback;
	static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);

	private FrameLayout mainContent;
	private FrameLayout wrapper;
	private FrameLayout contentView;
	private CashWebChromeClient chromeClient;

	private RelativeLayout advertiseLayout;

	private TextView progressText;
	private ProgressBar roundProgress, horizontalProgress;
	/**
	 * Set once the ad has been dismissed, whereas hideAdvertise only hides the overlay at
	 * construction.
	 */
	private boolean adHidden = false;
	private boolean hideAdvertise = false;
	private TextView versionText;

	private TextView tipsOne, tipsTwo, tipsThree;
	public View halfTransView;

	@SuppressWarnings("deprecation")
	private void initView(Context paramContext) {
		this.context = paramContext;
		Activity parent = (Activity) context;
		wrapper = new FrameLayout(paramContext);

		float[] screenInfo = DeviceUtil.getScreenInfo(paramContext);
		// The alternative layout is chosen only when DeviceUtil.getScreenInfo reports exactly 640
		// and 960 as its first two values.
		if (screenInfo[0] == 640 && screenInfo[1] == 960) {
			contentView = (FrameLayout) LayoutInflater.from(parent).inflate(R.layout.html5_custom_screen2, null);
		}
		else {
			contentView = (FrameLayout) LayoutInflater.from(parent).inflate(R.layout.html5_custom_screen, null);
		}

		mainContent = (FrameLayout) contentView.findViewById(R.id.html_main_content);
		fullscreenContainer = (FrameLayout) contentView.findViewById(R.id.fullscreen_custom_content);
		advertiseLayout = (RelativeLayout) contentView.findViewById(R.id.rlAdvertise);
		Bitmap map = BitmapFactory.decodeResource(getResources(), R.drawable.cashadvertise);
		// The soft reference is read while the local strong reference still holds the bitmap, so
		// the drawable always receives it.
		SoftReference<Bitmap> sr = new SoftReference<Bitmap>(map);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), sr.get());
		advertiseLayout.setBackgroundDrawable(drawable);
		halfTransView = contentView.findViewById(R.id.half_transview);
		if (hideAdvertise) {
			advertiseLayout.setVisibility(View.GONE);
		}
		progressText = (TextView) contentView.findViewById(R.id.tvProgress);
		versionText = (TextView) contentView.findViewById(R.id.tvhqbversion);
		roundProgress = (ProgressBar) contentView.findViewById(R.id.pbRound);
		horizontalProgress = (ProgressBar) contentView.findViewById(R.id.pbHorizantal);
		wrapper.addView(contentView, fullScreenParams);

		// 以上是你要显示全屏html5用到的layout，以下是一些常用功能设置

		chromeClient = new CashWebChromeClient(this);
		// The chrome client reads customView and fullscreenContainer, so it is attached after the
		// container has been found.
		this.setWebChromeClient(chromeClient);

		WebSettings setting = this.getSettings();
		setting.setBuiltInZoomControls(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);

		setting.setSavePassword(false);
		setting.setSaveFormData(true);
		setting.setJavaScriptEnabled(true);

		setting.setGeolocationEnabled(true);

		// Geolocation data is stored in this app's own databases directory.
		setting.setGeolocationDatabasePath("/data/data/" + context.getPackageName() + "/databases/");

		setting.setDomStorageEnabled(true);

		tipsOne = (TextView) contentView.findViewById(R.id.tips_one);
		tipsTwo = (TextView) contentView.findViewById(R.id.tips_two);
		tipsThree = (TextView) contentView.findViewById(R.id.tips_three);

		loadIncomeInfo(context);

		// Adding this WebView into the inflated layout makes it a child of wrapper, which
		// getLayout returns for display.
		mainContent.addView(this);

	}

	private void loadIncomeInfo(Context context)
	{
		String influence = SharedPrefsHelper.getPrefs(context).getString("CASH_INCOME_INFO", "");
		if (!influence.equals("")) {

			try {
				// The saved value is split on '|': the first part is taken after its first '-',
				// the second is rounded to two decimals with a percent sign, and the third is
				// trimmed. For example, "x-abc|3.14159| note " gives "abc最高7日年化为", "3.14%" and
				// "note". A missing part or an unparsable number throws and stops the filling,
				// keeping any tips already set.
				tipsOne.setText(Html.fromHtml(influence.split("\\|")[0].substring(influence.split("\\|")[0].indexOf("-") + 1) + "最高7日年化为"));
				tipsTwo.setText(formatPercent(influence.split("\\|")[1]) + "%");
				tipsThree.setText((influence.split("\\|")[2]).trim());
			} catch (Exception e) {
			}
		}
	}

	public CashWebView(Context paramContext, boolean paramBoolean) {
		super(paramContext);
		// Must be assigned before initView, which reads it to hide the overlay.
		hideAdvertise = paramBoolean;
		initView(paramContext);

	}

	private String formatPercent(String percent)
	{
		// "#.00" always prints two decimals but drops a leading zero, so 0.5 becomes ".50".
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(Double.parseDouble(percent));
	}

	public void setHQBVersion(String version)
	{
		versionText.setText(version);
	}

	public void setUpdateProgress(int progress)
	{
		// Switches from the round spinner to the horizontal bar; progress is expected as a
		// percentage.
		progressText.setText("更新加载中(" + progress + "%)...");
		roundProgress.setVisibility(View.GONE);
		horizontalProgress.setVisibility(View.VISIBLE);
		horizontalProgress.setProgress(progress);
	}

	public void setAdvertiseVisibility(int visibility)
	{
		advertiseLayout.setVisibility(visibility);
	}

	/**
	 * After this the overlay's background is removed, so making the overlay visible again shows it
	 * without its picture.
	 */
	public void dismissAdvertise() {
		adHidden = true;
		advertiseLayout.setVisibility(View.GONE);
		recycleAdBackground();
	}

	public boolean isAdHidden() {
		return adHidden;
	}

	public FrameLayout getLayout() {
		return wrapper;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through web history only when no fullscreen view is showing and history
		// exists; otherwise the key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (customView == null) && canGoBack()) {
			this.goBack();
			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}

	}

	public void clearWebCache()
	{
		clearCache(true);
		clearHistory();
		// Also deletes this app's webview.db and webviewCache.db databases.
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");
	}

	public void recycleAdBackground()
	{
		// The background is detached before its bitmap is recycled so the layout never draws a
		// recycled bitmap. On a second call the background is already null and nothing happens.
		// The cast expects the BitmapDrawable set in initView.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) advertiseLayout.getBackground();
		advertiseLayout.setBackgroundResource(0);
		if (bitmapDrawable != null) {
			bitmapDrawable.setCallback(null);
			Bitmap b = bitmapDrawable.getBitmap();
			b.recycle();
			System.gc();
		}

	}
}
