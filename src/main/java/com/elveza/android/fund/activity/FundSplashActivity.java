/*
 * Launch screen. It first restores a saved login session, then compares the stored version sign
 * with the current one: on a new or changed sign it shows the guide gallery and fades the splash
 * out. Otherwise, if ad JSON is cached under "int_splash", it parses that JSON and loads the ad
 * image; if not, it goes home after 2 seconds. The rest is driven by handler messages: 10003
 * starts the image load, 10002 shows the ad or schedules home, and 10001 opens the home screen
 * when canGoHome allows it. FundSplashAdService is always started and requests fresh ad JSON,
 * which FundSplashReceiver stores under "int_splash".
 */
package com.elveza.android.fund.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.elveza.android.fund.adapter.GuideAdapter;
import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.bean.AdBean;
import com.elveza.android.fund.bean.ItemInfo;
import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.ui.MyGuideGallery;
import com.elveza.android.fund.util.AppConstants;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.EnvironmentConfig;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.ImageLoader;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.smb.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App 启动页 调广告接口 如果本地有广告图片则加载 无则定时跳转
 *
 */
public class FundSplashActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
		com.elveza.android.fund.util.MessageCallback {
	RelativeLayout splashView;
	private ImageView[] markImages;
	private MyGuideGallery guideGallery;
	private RadioGroup markGroup;
	private View adView;
	private int selectedIndex;
	Drawable adDrawable;
	ItemInfo splashBean;

	private CallbackHandler messageHandler;
	private ImageLoader imageLoader;

	boolean adShown = false;
	/**
	 * 是否能跳转到主页
	 */
	boolean canGoHome = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_splash);
		EnvironmentConfig.getInstance(this);
		messageHandler = HandlerManager.getInstance().getHandler(this);

		imageLoader = new ImageLoader();
		// preferences belongs to the base class and is set here, before initUserSession and the
		// version check read it.
		preferences = getPreferences();

		initUserSession();
		String currentVersionSign = "";
		// This is null on the first launch, so the first launch always takes the new-version path.
		String prevVersionSign = preferences.getString(AppConstants.versionSignKey, null);
		try {
			// If getVersionSign throws, the current sign stays "" and is still stored and compared
			// as it is.
			currentVersionSign = FundBuyUtil.getVersionSign(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (prevVersionSign == null || !prevVersionSign.equals(currentVersionSign)) {
			preferences.edit().putString(AppConstants.versionSignKey, currentVersionSign).commit();
			// Here adShown marks that the guide path was taken; showSplash then fades out instead
			// of loading an ad.
			adShown = true;
			initGuideGallery();
		}
		showSplash();
		Intent splashService = new Intent(this, FundSplashAdService.class);
		startService(splashService);
	}

	private void initUserSession() {
		UserInfo userInfo;
		// A stored user becomes the logged-in session only if a non-empty lock password is stored
		// under its uid plus "lock_pwd". Otherwise the session gets a fresh UserInfo.
		userInfo = (UserInfo) SharedPrefsHelper.getObject(preferences, "user_key");
		if (userInfo != null && !preferences.getString(userInfo.getUid(this) + "lock_pwd", "").equals("")) {

			UserSession.getInstance().setUser(userInfo);
			UserSession.getInstance().setHasLogined(true);
			UserSession.getInstance().setFirstTime(true);
		} else {
			UserSession.getInstance().setUser(new UserInfo());
		}
	}

	@SuppressLint("NewApi")
	private void showAdView(Drawable drawable) {
		// 启动页容器
		adView = findViewById(R.id.ad_view);
		adView.setVisibility(View.VISIBLE);
		// setBackground exists from API 16; older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			adView.setBackground(drawable);
		} else {
			adView.setBackgroundDrawable(drawable);
		}

		// Fades the ad in over 2000 ms. A tap then opens the ad link through
		// SplashUrlClickListener.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.001f, 2.0f);
		alphaAnimation.setDuration(2000);
		adView.startAnimation(alphaAnimation);
		adView.setOnClickListener(new SplashUrlClickListener(this));
	}

	private void initGuideGallery() {
		Integer[] values = { R.drawable.galleryone, R.drawable.gallerytwo, R.drawable.gallerythree };

		// gallery容器
		guideGallery = (MyGuideGallery) findViewById(R.id.gallery);
		// 设置gallery可见性
		guideGallery.setVisibility(View.VISIBLE);
		// 为gallery配置适配器
		guideGallery.setAdapter(new GuideAdapter(this, values, messageHandler));
		guideGallery.setSpacing(0);
		guideGallery.setCallbackDuringFling(true);
		guideGallery.setOnItemSelectedListener(this);
		// 指示器容器
		markGroup = (RadioGroup) findViewById(R.id.gallery_mark);
		markGroup.setVisibility(View.VISIBLE);
		// addIndicators returns one mark per gallery page, indexed by the same position that
		// onItemSelected receives.
		markImages = guideGallery.addIndicators(markGroup, values.length);
		selectedIndex = 0;

	}

	/**
	 * 显示闪屏
	 */
	private void showSplash() {
		splashView = (RelativeLayout) findViewById(R.id.splash_view);
		if (adShown) {
			// 渐隐效果
			AlphaAnimation hiddenAlphaAnimation = new AlphaAnimation(2.0f, 0.001f);
			hiddenAlphaAnimation.setDuration(1000);
			splashView.startAnimation(hiddenAlphaAnimation);
			hiddenAlphaAnimation.setAnimationListener(new SplashAnimationListener(this));

			/* 如果本地缓存了闪屏数据，直接加载 */
		} else if (readCachedSplashJson() != null) {
			// The cached JSON is read and parsed again here, and the result is kept in splashBean
			// for the 10002 and goToAd steps.
			splashBean = parseSplashBean(readCachedSplashJson());
			// 调用下载展示广告背景
			messageHandler.sendEmptyMessage(10003);
		} else {
			// 2000ms后加载主页
			messageHandler.sendEmptyMessageDelayed(10001, 2000);
		}

	}

	private JSONObject readCachedSplashJson() {
		JSONObject jsonSplash = null;
		try {
			// Any stored text that does not parse as a JSON object leads to null, which showSplash
			// treats as no cached ad.
			jsonSplash = new JSONObject(preferences.getString("int_splash", ""));
		} catch (JSONException e) {
			return null;
		}
		return jsonSplash;
	}

	/**
	 * Maps img to title (the image to load), href to link (opened by goToAd), md5 to extra,
	 * islocation to checked, and showtime to count, the number of seconds the ad stays on screen.
	 */
	private ItemInfo parseSplashBean(JSONObject json) {
		ItemInfo result = new ItemInfo();
		if (null != json.optString("img")) {
			result.setTitle(json.optString("img"));
		}
		if (null != json.optString("href")) {
			result.setLink(json.optString("href"));
		}
		if (null != json.optString("md5")) {
			result.setExtra(json.optString("md5"));
		}
		result.setChecked(json.optBoolean("islocation"));
		result.setCount(json.optInt("showtime"));
		return result;

	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {

	}

	/**
	 * The previous mark is enabled again and the new one disabled, so the selector drawable shows
	 * which page is current; moving from page 0 to page 1 flips marks 0 and 1.
	 */
	@Override
	public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
		// 使用setEnabled 方式 要求图片为 selector形式
		markImages[selectedIndex].setEnabled(true);
		markImages[i].setEnabled(false);
		selectedIndex = i;
	}

	@Override
	public void onNothingSelected(AdapterView adapterView) {

	}

	/**
	 * 跳转首页
	 */
	final void goToHome() {
		// Finishes the splash so it is not left in the back stack, then plays the slide-in
		// transition.
		Intent intent = new Intent(this, FundHomeActivity.class);
		startActivity(intent);
		this.finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * 跳转启动页链接地址
	 */
	final void goToAd() {
		// Passes the cached href as the ad URL, and startad true marks the launch as coming from
		// the splash.
		AdBean bean = new AdBean();
		bean.setNetUrl(splashBean.getLink());
		Intent intent = new Intent(this, FundAdActivity.class);
		intent.putExtra("adBean", bean);
		intent.putExtra("startad", true);
		startActivity(intent);
		this.finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	public void onMessage(Message message) {
		switch (message.what) {
		// 跳转主页
			case 10001: {
				if (canGoHome) {
					goToHome();
				}
				break;
			}
			// Runs 500 ms after the load begins. If no drawable is set yet, home follows 500 ms
			// later; otherwise the ad shows for showtime seconds, so a showtime of 3 means 3000 ms
			// before 10001.
			case 10002:
				// 如果广告下载完毕 展示
				if (adDrawable == null) {
					messageHandler.sendEmptyMessageDelayed(10001, 500);
				} else {
					showAdView(adDrawable);
					// 请求后 需要显示N秒
					messageHandler.sendEmptyMessageDelayed(10001, splashBean.getCount() * 1000);
				}
				break;
			case 10003:
				// The value that load returns right away is stored and checked by 10002 half a
				// second later.
				adDrawable = imageLoader.load(this,
						splashBean.getTitle(), true, false, new SplashImageCallback(this));
				messageHandler.sendEmptyMessageDelayed(10002, 500);
				break;
		}
	}

}
