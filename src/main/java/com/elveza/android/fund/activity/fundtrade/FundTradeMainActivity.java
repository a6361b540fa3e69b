/*
 * Android screen for the fund-trading home page: it shows the user's asset totals and opens the
 * buy, sell, cancel, query and product pages. onCreate reads the "notshowassets" preference into
 * simpleMode, which picks the visible layout and which of two asset requests loadData sends.
 * onResume reloads only when the session check asks for it and skipRefresh is not set. Replies
 * return through parseResponse, keyed on the request code (26520 full breakdown, 26580 total only,
 * 32212 tips), and view updates are posted to the UI thread as runnables. Every click first pushes
 * a back-stack bundle naming this class, then starts the target activity.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elveza.android.fund.activity.CashTreasure.FundCashTreasureActivity;
import com.elveza.android.fund.activity.fixed.FundFixedFundPurchaseChooseActivity;
import com.elveza.android.fund.activity.fixed.FundFixedFundSellAndAppointActivity;
import com.elveza.android.fund.activity.fixed.FundFixedHomeActivity;
import com.elveza.android.fund.activity.fundtrade.fundthrow.FundThrowHomeActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPalmHomeActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPalmPurchaseChooseActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPalmRedeemChooseActivity;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.FundBagDataManager;
import com.elveza.android.fund.util.FundDataLoader;
import com.elveza.android.fund.util.FriendlyTipsLoader;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.text.DecimalFormat;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundTradeMainActivity extends BaseActivity2 implements View.OnClickListener, LeftClickable,
		RightSecondClickable, ActionCallback {

	public static final String TAG = FundTradeMainActivity.class.getName();
	private TextView nameText;
	/**
	 * Preference key for the one-time guide overlay; it reads as true when absent, so the guide
	 * appears on the first visit and the key is then stored as false.
	 */
	private final String guideKey = "showTrademainGuide";
	private GTitleBar titleBar;
	LinearLayout hintLayout;
	TextView hintText;
	private ImageView closeButton;
	Button guideBackgroundButton;
	View guideImage;
	/**
	 * Query body of the last full-assets request, kept so that a "Uid" error in the 26520 reply
	 * can be logged together with what was sent.
	 */
	private String uidParams = "";
	/**
	 * True hides the per-product breakdown. It is read only in onCreate, so a later change to the
	 * preference takes effect when the activity is created again.
	 */
	private boolean simpleMode = false;

	/**
	 * Positive values turn red and negative ones dark green. Zero leaves the current color
	 * unchanged, so a view that was red stays red. The text always comes from formatAmount.
	 */
	void setAmountText(TextView amount, double value) {
		if (value > 0) {
			amount.setTextColor(getResources().getColor(R.color.myassert_color_red));
		} else if (value < 0) {
			amount.setTextColor(getResources().getColor(R.color.green_dark));
		}
		amount.setText(formatAmount(value));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be read before initViews, which uses it to choose between the normal and simple
		// layouts.
		simpleMode = SharedPrefsHelper.getPrefs(this).getBoolean("notshowassets", false);
		setContentView(R.layout.f_activity_trade_main);
		initViews();
	}

	/**
	 * Filled from the BankCount field of the 26520 reply and passed as the "card" extra to account
	 * settings. It stays 0 until that reply arrives, and simple mode never sends that request.
	 */
	private int bankCount;

	@Override
	protected void onResume() {
		Logger2.debug("onResume");
		// The session check runs before super.onResume, and its result alone decides whether this
		// resume may reload data.
		boolean isRefresh = SessionUtil.checkAndResetSession(this);

		super.onResume();
		if (isRefresh) {
			// skipRefresh suppresses exactly one reload. It is cleared only on a resume where a
			// refresh was requested, so the flag survives resumes that need no refresh.
			if (!skipRefresh) {
				loadData();
			}
			skipRefresh = false;
		}
	}

	@Override
	protected GTitleBar getTitleBar() {
		return titleBar;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void initViews() {
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
		titleBar = (GTitleBar) findViewById(R.id.title_tradeMain);

		guideBackgroundButton = (Button) findViewById(R.id.view_guide_background);
		guideImage = findViewById(R.id.imageview_guide);
		// The mask listener receives the scroll view so it can undo the translucent background set
		// below.
		guideBackgroundButton.setOnClickListener(new TradeMainHideMaskListener(this, scrollView));

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// commit writes synchronously, so the guide is marked as seen before the page goes on.
		if (sharedPrefs.getBoolean(guideKey, true)) {
			scrollView.setBackgroundColor(getResources().getColor(R.color.half_translucent));
			guideBackgroundButton.setVisibility(View.VISIBLE);
			guideImage.setVisibility(View.VISIBLE);
			sharedPrefs.edit().putBoolean(guideKey, false).commit();
		}

		nameText = (TextView) findViewById(R.id.textView_name);
		nameText.setText("您好，" + UserSession.getInstance().getUser().getUserName(this));

		TitleBarHelper.setupTitleBar(this, titleBar, 88, "基金交易");

		findViewById(R.id.tvShowSafe).setOnClickListener(new TradeMainDisclaimerListener(this));

		findViewById(R.id.layout_hqb).setOnClickListener(this);
		findViewById(R.id.layout_dqb).setOnClickListener(this);
		findViewById(R.id.layout_fundProducts).setOnClickListener(this);
		findViewById(R.id.layout_zsb).setOnClickListener(this);

		View root = findViewById(R.id.layout_root);
		hintLayout = (LinearLayout) findViewById(R.id.rlHintTradeMain);
		hintText = (TextView) findViewById(R.id.tvTradeMainHint);
		closeButton = (ImageView) findViewById(R.id.ivTradeMainClose);
		// The close button's listener receives the root view rather than only the hint layout.
		closeButton.setOnClickListener(new TradeMainDismissListener(this, root));

		findViewById(R.id.layout_buy).setOnClickListener(this);
		findViewById(R.id.layout_sell).setOnClickListener(this);
		findViewById(R.id.layout_cancel).setOnClickListener(this);
		findViewById(R.id.layout_throw).setOnClickListener(this);
		findViewById(R.id.layout_query).setOnClickListener(this);

		findViewById(R.id.button_dqb_cunkuan).setOnClickListener(this);
		findViewById(R.id.button_dqb_qukuan).setOnClickListener(this);
		findViewById(R.id.button_hqb_chongzhi).setOnClickListener(this);
		findViewById(R.id.button_hqb_quxian).setOnClickListener(this);
		findViewById(R.id.button_fundProduct_buy).setOnClickListener(this);
		findViewById(R.id.button_fundProduct_sell).setOnClickListener(this);
		findViewById(R.id.button_accountCenter).setOnClickListener(this);
		findViewById(R.id.button_zsb_buy).setOnClickListener(this);
		findViewById(R.id.button_zsb_sell).setOnClickListener(this);

		LinearLayout layoutNormal = (LinearLayout) findViewById(R.id.layout_normal);
		LinearLayout layoutSimple = (LinearLayout) findViewById(R.id.layout_simple);
		// Exactly one of the two layouts is visible, matching simpleMode.
		layoutNormal.setVisibility(simpleMode ? View.GONE : View.VISIBLE);
		layoutSimple.setVisibility(!simpleMode ? View.GONE : View.VISIBLE);

		// Simple-layout tiles share their onClick branches with the matching normal tiles.
		findViewById(R.id.layout_hqb_simple).setOnClickListener(this);
		findViewById(R.id.layout_dqb_simple).setOnClickListener(this);
		findViewById(R.id.layout_zsb_simple).setOnClickListener(this);
		findViewById(R.id.layout_fundproduct_simple).setOnClickListener(this);
	}

	/**
	 * Both asset loaders are called, but each checks simpleMode, so only one asset request goes
	 * out. Tips are requested every time.
	 */
	private void loadData() {
		loadSimpleAssets();
		loadNormalAssets();
		FriendlyTipsLoader.requestFriendlyTips(this);
	}

	private void loadSimpleAssets() {
		if (simpleMode) {
			showLoading();
			TextRequest request = new TextRequest(ApiUrls.myAssetTotalUrl);
			Hashtable<String, String> data = new Hashtable<String, String>();
			data.put("Uid", UserSession.getInstance().getUser().getUid(this));
			request.body = RequestParams.buildCommonQuery(this, data);
			// Code 26580 is matched in parseResponse, where only TotalValue is read.
			request.code = 26580;
			resendRequest(request);
		}
	}

	private void loadNormalAssets() {
		if (!simpleMode) {
			showLoading();

			TextRequest request = new TextRequest(ApiUrls.myAssetMainUrl);
			Hashtable<String, String> data = new Hashtable<String, String>();
			data.put("Uid", UserSession.getInstance().getUser().getUid(this));
			request.body = RequestParams.buildCommonQuery(FundTradeMainActivity.this, data);
			// Saved so the error branch of case 26520 can report the body that was sent.
			uidParams = request.body;
			request.code = 26520;

			resendRequest(request);
		}
	}

	/**
	 * When logged in, the back stack is resized to 1 before going back; otherwise it goes back
	 * with the stack unchanged.
	 */
	private void exitPage() {
		if (UserSession.getInstance().isHasLogined()) {
			PageBackStack.resizeStack(1);
		}

		PageBackStack.goBack(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is always consumed and routed through exitPage, so the default back
		// handling never runs for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPage();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onFinished() {
		// Records this class under "back2" on the page back stack. onClick calls it before every
		// branch, including ids that match no branch.
		Bundle bundle = new Bundle();
		bundle.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	@Override
	public void onLeftClick() {
		exitPage();
	}

	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		// FundDataLoader gets the first look, and a true result ends handling here.
		if (FundDataLoader.handleFundDataResponse(this, response))
			return;

		// A null response is ignored silently, while any other type that is not NetworkResponse2
		// shows an empty error.
		if (response != null) {
			if (response instanceof NetworkResponse2) {
				NetworkResponse2 resp = (NetworkResponse2) response;
				Logger2.debug(resp.text);

				switch (resp.type) {
				case 32212:
					String tips = FriendlyTipsLoader.handleFriendlyTipsResponse(this, resp);
					// The tips runnable is posted only when the text is non-blank and the loader
					// reports the tips as loaded.
					if (!StringUtils.isBlank(tips) && FriendlyTipsLoader.isTipsLoaded()) {
						runOnUiThread(new TradeMainStatusRunnable(this, tips));
					}

					break;
				case 26520: {
					// Every field is read with getDouble or getInt, which throw JSONException when
					// a key is missing or not numeric. That exception leaves this method before
					// cancelLoading runs.
					JSONObject json = new JSONObject(resp.text);
					if (json.optBoolean("Success")) {
						JSONObject jsonData = json.getJSONObject("Data");
						double totalValue = jsonData.getDouble("TotalValue");
						double HqbValue = jsonData.getDouble("HqbValue");
						double HqbProfit = jsonData.getDouble("HqbBenifit");
						// 定期宝
						double DqbValue = jsonData.getDouble("DqbValue");
						double FixedBagAmount = jsonData.getDouble("FixedBagfdProfit");
						double FundValue = jsonData.getDouble("FundValue");
						double TotalProfit = jsonData.getDouble("TotalFdProfit");
						double qslcOpen = jsonData.getDouble("QslcValue");
						double getFundTotalProfit = jsonData.getDouble("TotalFinancialFdProfit");
						double JCJQMoney = jsonData.getDouble("ZsbValue");
						double getJCJQProfit = jsonData.getDouble("ZsbBenifit");
						bankCount = jsonData.getInt("BankCount");
						Logger2.debug("BankCount  = " + bankCount);
						runOnUiThread(new TradeMainTotalsRunnable(this, totalValue, HqbValue, HqbProfit, DqbValue, FixedBagAmount,
								FundValue, TotalProfit, qslcOpen, getFundTotalProfit, JCJQMoney, getJCJQProfit));
					} else {
						String tip = json.getString("FirstError");
						// An error text containing "Uid" is sent to the log with the saved query
						// body instead of being shown. Any other error appears in a warning
						// dialog.
						if (tip.contains("Uid")) {
							FundBagDataManager.getInstance(this).sendLog("参数Uid为空：" + uidParams);
						} else {
							DialogUtil2.showWarning(this, json.getString("FirstError"));
						}

					}
					cancelLoading();
				}
					break;
				case 26580: {
					JSONObject json = new JSONObject(resp.text);
					// A failed 26580 reply shows nothing and only dismisses the loading indicator.
					if (json.optBoolean("Success")) {
						JSONObject jsonData = json.getJSONObject("Data");
						double totalValue = jsonData.getDouble("TotalValue");
						runOnUiThread(new TradeMainTotalValueRunnable(this, totalValue));
					}
					cancelLoading();
				}
				}
			} else {
				showError("");
			}
		}
	}

	/**
	 * Three fixed-point formats are chosen by size. Below 10,000,000 two decimals are used (1234.5
	 * gives "1234.50"). From 10,000,000 up to 100,000,000 one decimal is used (12345678.94 gives
	 * "12345678.9"). Larger values get none (123456789.4 gives "123456789"). Negative numbers are
	 * always below the first bound, so they keep two decimals.
	 */
	public static String formatAmount(double value) {
		DecimalFormat format;
		if (value < 10000000) {
			format = new DecimalFormat("#0.00");
		} else {
			// Inside this else branch the lower bound always holds, so only value < 100000000
			// decides the format.
			if (10000000 <= value && value < 100000000) {
				format = new DecimalFormat("#0.0");
			} else {
				format = new DecimalFormat("#0");
			}
		}
		return format.format(value);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger2.debug("onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// A result carrying donotRefresh=true makes the next resume skip its reload.
		if (data != null && data.getBooleanExtra("donotRefresh", false)) {
			Logger2.debug("DonotRefresh");
			skipRefresh = true;
		}
	}

	/**
	 * Set by the account-center and query clicks and by onActivityResult, and consumed in
	 * onResume.
	 */
	boolean skipRefresh = false;

	@Override
	public void onRightSecondClick() {
		// A manual refresh from the title bar bypasses both the session check and skipRefresh.
		loadData();
	}

	@Override
	public void onError(Exception e, HttpHandler httpHandler) {
		// A timeout error only dismisses the loading indicator. Every other error goes to the base
		// handling.
		if (e.getMessage() != null && e.getMessage().startsWith("timeout")) {
			cancelLoading();
			return;
		}
		super.onError(e, httpHandler);
	}

	@Override
	public void onClick(View v) {
		onFinished();

		int id = v.getId();
		if (id == R.id.button_accountCenter) {
			// Carries bankCount as last parsed, or 0 before any 26520 reply.
			startActivity(new Intent(FundTradeMainActivity.this, FundTradeAccountSettingActivity.class).putExtra("card",
					bankCount));
			skipRefresh = true;
		} else if (id == R.id.layout_hqb || id == R.id.layout_hqb_simple) {
			startActivity(new Intent(FundTradeMainActivity.this, FundCashTreasureActivity.class).putExtra("fromTradeMain",
					true));
		} else if (id == R.id.layout_dqb || id == R.id.layout_dqb_simple) {
			startActivity(new Intent(FundTradeMainActivity.this, FundFixedHomeActivity.class));
		} else if (id == R.id.layout_zsb || id == R.id.layout_zsb_simple) {
			startActivity(new Intent(FundTradeMainActivity.this, FundIndexPalmHomeActivity.class));
		} else if (id == R.id.layout_fundProducts || id == R.id.layout_fundproduct_simple) {
			startActivity(new Intent(FundTradeMainActivity.this, FundProductsActivity.class));
		} else if (id == R.id.layout_buy) {
			startActivity(new Intent(FundTradeMainActivity.this, FundPurchaseActivity.class));
		} else if (id == R.id.layout_throw) {
			startActivity(new Intent(FundTradeMainActivity.this, FundThrowHomeActivity.class));
		} else if (id == R.id.layout_sell) {
			startActivity(new Intent(FundTradeMainActivity.this, FundRedemptionActivity.class));
		} else if (id == R.id.layout_cancel) {
			startActivity(new Intent(FundTradeMainActivity.this, FundCancelMainActivity.class));
		} else if (id == R.id.layout_query) {
			startActivity(new Intent(FundTradeMainActivity.this, FundQueryMainActivity.class));
			skipRefresh = true;
		} else if (id == R.id.button_dqb_cunkuan) {
			startActivity(new Intent(FundTradeMainActivity.this, FundFixedFundPurchaseChooseActivity.class));
		} else if (id == R.id.button_dqb_qukuan) {
			startActivity(new Intent(FundTradeMainActivity.this, FundFixedFundSellAndAppointActivity.class));
		} else if (id == R.id.button_hqb_chongzhi) {
			// Recharge and withdraw both open the same cash activity and differ only in the
			// boolean extra they set.
			startActivity(new Intent(FundTradeMainActivity.this, FundCashTreasureActivity.class).putExtra("recharge", true));
		} else if (id == R.id.button_hqb_quxian) {
			startActivity(new Intent(FundTradeMainActivity.this, FundCashTreasureActivity.class).putExtra("witGuide", true));
		} else if (id == R.id.button_fundProduct_buy) {
			startActivity(new Intent(FundTradeMainActivity.this, FundPurchaseActivity.class));
		} else if (id == R.id.button_fundProduct_sell) {
			startActivity(new Intent(FundTradeMainActivity.this, FundRedemptionActivity.class));
		} else if (id == R.id.button_zsb_buy) {
			startActivity(new Intent(FundTradeMainActivity.this, FundIndexPalmPurchaseChooseActivity.class));
		} else if (id == R.id.button_zsb_sell) {
			startActivity(new Intent(FundTradeMainActivity.this, FundIndexPalmRedeemChooseActivity.class));
		}
	}
}
