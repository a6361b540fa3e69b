/*
 * Lets the user pick a fund, choose between hqb balance and bank card payment, and move on to
 * FundIndexPurchasePayActivity once the purchase checks pass. onCreate reads the fund from the
 * intent and builds the views. It then queues handler messages that match that fund against
 * FundDataLoader's list, and fires two requests: the user's risk level (code 10090) and hqb banks,
 * balance and discount texts (code 10009). parseResponse routes the replies by code, and risk
 * results go into the shared FundMapCache under mRiskName and iRiskLevel, where onClick and
 * selectFund read them later. The riskLoading and fundQueryPending flags keep cancelLoading from
 * passing through to the base class while either request is outstanding.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.InnerListView;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.FundInfo;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.bean.trade.FundPositionRow;
import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.DialogHelper;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.FundDataListener;
import com.elveza.android.fund.util.FundDataLoader;
import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.PurchaseNavigator;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.m.FundListDb;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.stock.cache.FundCacheManager;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.fundsync.activity.FundDisclaimerActivity;
import com.elveza.android.smb.R;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, focus, scroll, item-click, text-watcher, fund-data and message callbacks
 * itself, so UI events, FundDataLoader notifications and handler messages all arrive at this one
 * instance.
 */
public class FundIndexPurchaseActivity extends BaseActivity2 implements
		TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, FundDataListener,
		MessageCallback, ActionCallback {

	public static final String TAG = FundIndexPurchaseActivity.class.getName();

	/**
	 * Sent with a 1.5 s delay after hqbIntro is tapped, so onMessage can make the help link
	 * clickable again.
	 */
	private final int MSG_ENABLE_HQB_INTRO = 1001;

	private final int MSG_INIT_FUNDS = 101;

	/**
	 * Carries the HqbPayText string in msg.obj from parseQueryResult to onMessage, which shows it
	 * in hqbHint.
	 */
	private final int MSG_SHOW_HQB_HINT = 188;

	/**
	 * Queued from onCreate; onMessage then matches the intent's fund against the loaded fund list.
	 */
	private final int MSG_LOAD_FUND_DETAIL = 104;

	/**
	 * Queued by onFundDataParsed each time FundDataLoader reports parsed data.
	 */
	private final int MSG_REFRESH_FUNDS = 105;

	/**
	 * Created lazily by showLoadingDialog and then reused, so repeated calls never create a second
	 * dialog.
	 */
	private ProgressDialog progressDialog;

	private TextView textFundCode, textFundName, textFundDetails, hqbBalance,
			hqbIntro, hqbHint;

	TextView hqbDiscount, bankcardDiscount;

	private Button buttonNext;

	private LinearLayout layoutDetails, listLayout;

	private CallbackHandler handler;

	/**
	 * Currently selected fund; null until initViews, selectFund or a list click sets it, and
	 * onClick refuses to go on while it is null.
	 */
	private FundInfo fundInfo;

	/**
	 * Fund passed in the intent extra "fund"; MSG_LOAD_FUND_DETAIL looks it up only when it is
	 * non-null.
	 */
	private SecurityId fund;

	private ScrollView scrollView;

	/**
	 * Taken from a FundPositionRow extra's title when present, otherwise from fund's code;
	 * initViews uses it to prefill the fund fields.
	 */
	private String fundCode;

	private FundPurchaseListAdapter fundAdapter;

	private InnerListView fundListView;

	/**
	 * onItemClick ignores every click while this list is empty.
	 */
	ArrayList fundList = new ArrayList();

	/**
	 * Rebuilt on each 10009 reply with only the banks whose available amount is positive; passed
	 * to the pay page only when hqb is the chosen payment.
	 */
	private ArrayList bankList = new ArrayList();

	/**
	 * True when the stored user risk level is below the fund's risk code; decides between the
	 * warning dialog and goToPayPage and shapes the RISK extra.
	 */
	private boolean riskMismatch = false;

	private AlertDialog riskDialog;

	/**
	 * At least one must be checked for onClick to reach the risk check; radioHqb's state picks the
	 * PAYMENT value and whether BANK_LIST is sent.
	 */
	RadioButton radioHqb, radioBankCard;

	/**
	 * Records whether fundListView is currently a child of listLayout, so hideFundList removes it
	 * at most once.
	 */
	private boolean listViewAttached = false;

	/**
	 * Set while the 10090 risk request is outstanding; onClick checks it to avoid a duplicate
	 * request and cancelLoading checks it to hold the loading state.
	 */
	private boolean riskLoading = false;

	/**
	 * Set right after the 10009 request is sent and cleared at the start of parseQueryResult.
	 */
	private boolean fundQueryPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.f_activity_fund_index_purchase);

		handler = HandlerManager.getInstance().getHandler(this);

		// initData must run first, because initViews reads fundCode to prefill the fund name and
		// details.
		initData();
		initViews();

		FundListDb.refreshCache(this);
		FundDataLoader.setListener(this);

		// sendEmptyMessage only queues, so these messages are handled after onCreate returns and
		// the views already exist.
		sendLoadFundDetailMessage();
		sendInitFundsMessage();

		// The risk level lives in the shared FundMapCache, so it is fetched only when no earlier
		// request has stored it.
		if (FundMapCache.getInstance().getCache().get("mRiskName") == null) {
			loadRiskLevel();
		}

		showLoadingDialog();
		requestBankDiscount();
	}

	private void showLoadingDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);

			progressDialog.setMessage("加载中...");
			progressDialog
					.setOnCancelListener(new IndexPurchaseCancelListener(this));
			// Back cancels the dialog through IndexPurchaseCancelListener, but taps outside it do
			// not.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Package-visible so helper listener classes can close the dialog; does nothing if it was
	 * never created or is already hidden.
	 */
	final void dismissLoadingDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SessionUtil.checkAndResetSession(this)) {
			if (UserSession.getInstance().isHasLogined()) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == buttonNext.getId()) {
			// Checks run in order: a fund must be chosen, it must allow canShengou or canRengou,
			// xjb and dqb funds are diverted, the risk level must be known unless the type is 货币型,
			// and a payment method must be checked.
			if (fundInfo == null) {
				DialogUtil2.showWarning(this, "请选择基金");
			} else {
				if (fundInfo.canShengou() || fundInfo.canRengou()) {
					// Funds found in the xjb or dqb caches open their own dialogs instead of the
					// pay page; onFinished first records this page for the way back.
					if (FundCacheManager.getInstance(this).containsXjb(
							fundInfo.getCode())) {
						hideFundList();
						onFinished();
						PurchaseNavigator.showTreasureDialog(this,
								fundInfo.toSecurityId(),
								PurchaseNavigator.MSG_HOLDING_TREASURE);
					} else if (FundCacheManager.getInstance(this).containsDqb(
							fundInfo.getCode())) {
						hideFundList();
						onFinished();
						PurchaseNavigator.showFixedDialog(this,
								fundInfo.toSecurityId(),
								PurchaseNavigator.MSG_FIXED_DEPOSIT);
					} else if (FundMapCache.getInstance().getCache()
							.get("mRiskName") == null
							&& !fundInfo.getFundType().equals("货币型")) {
						// Starts a request only if none is running; the user is told to wait and
						// has to tap again once the reply has been stored.
						if (!riskLoading) {
							loadRiskLevel();
						}

						DialogUtil2.showWarning(this, "正在获取风险等级");
					} else if (!radioHqb.isChecked()
							&& !radioBankCard.isChecked()) {
						DialogUtil2.showWarning(this, "请选择支付方式");
					} else {
						// A missing level becomes -999, so any larger risk code counts as a
						// mismatch. Example: stored level 2 and fund risk code 3 give 2 < 3, so
						// riskMismatch is true and the dialog opens.
						int level = FundMapCache.getInstance().getCache()
								.get("iRiskLevel") == null ? -999
								: ((Integer) FundMapCache.getInstance()
										.getCache().get("iRiskLevel"))
										.intValue();
						riskMismatch = level < Integer.parseInt(fundInfo
								.getRiskCode()) ? true : false;
						// Funds of type 货币型 skip the risk comparison whatever the levels are.
						if (fundInfo.getFundType().equals("货币型")) {
							riskMismatch = false;
						}
						if (riskMismatch) {
							// Close any earlier risk dialog so only one is on screen.
							if (riskDialog != null && riskDialog.isShowing()) {
								riskDialog.cancel();
								riskDialog = null;
							}

							// The positive button cancels through
							// IndexPurchaseDialogCancelListener; the negative button continues the
							// purchase through IndexPurchaseRetryClickListener.
							riskDialog = new AlertDialog.Builder(this)
									.setTitle("风险提示")
									.setMessage(
											"当前所选基金风险等级为“"
													+ fundInfo.getRiskType()
													+ "”，您的风险等级为“"
													+ FundMapCache
															.getInstance()
															.getCache()
															.get("mRiskName")
													+ "”。")
									.setPositiveButton(
											"取消",
											new IndexPurchaseDialogCancelListener(
													this))
									.setNegativeButton(
											"继续购买",
											new IndexPurchaseRetryClickListener(
													this)).create();
							riskDialog.show();
						} else {
							goToPayPage();
						}
					}
				} else {
					// The fund allows neither purchase mode, so its remark is shown instead.
					new DialogHelper(FundIndexPurchaseActivity.this)
							.showConfirmDialog(getResources().getString(R.string.dialog_title),
									fundInfo.getRemark(),
									getResources().getString(
											R.string.app_ok), null, null, null).show();
				}
			}
		} else if (vid == hqbIntro.getId()) {
			// Disabled until MSG_ENABLE_HQB_INTRO arrives 1.5 s later, so quick repeated taps
			// cannot open several help pages.
			hqbIntro.setClickable(false);
			onFinished();
			Intent intent = new Intent(this, FundDisclaimerActivity.class);
			intent.putExtra("title", "帮助中心");
			// The current time as the random parameter makes every help URL distinct.
			intent.putExtra("url", ApiUrls.helpUrl + "q_646.html?version="
					+ FundBuyUtil.getVersionName(this) + "&os=android&random="
					+ System.currentTimeMillis());
			intent.putExtra("style", 11);
			startActivity(intent);

			handler.sendEmptyMessageDelayed(MSG_ENABLE_HQB_INTRO, 1500);
		}
	}

	private void loadRiskLevel() {
		// Prefers the user saved in preferences and falls back to the session user; request code
		// 10090 routes the reply to parseRiskResult.
		UserInfo userInfo = UserSession.loadUser(preferences) != null ? UserSession
				.loadUser(preferences) : UserSession.getInstance()
				.getUser();

		// Set before sending so onClick and cancelLoading already see the request as outstanding.
		riskLoading = true;

		TextRequest request = new TextRequest(ApiUrls.fillParams(
				ApiUrls.myAssetUserInfoUrl, null));
		request.code = 10090;

		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("uid", userInfo.getUid(this));

		request.body = RequestParams.buildCommonQuery(this, params);

		resendRequest(request);
	}

	final void goToPayPage() {
		Intent intent = new Intent(this, FundIndexPurchasePayActivity.class);

		intent.putExtra("fund", new SecurityId(fundInfo.getName(), fundInfo
				.getCode()));
		intent.putExtra("CODE", fundInfo.getCode());

		// PAYMENT is "800" when hqb is checked and "bankcard" otherwise.
		intent.putExtra("PAYMENT", radioHqb.isChecked() ? "800" : "bankcard");
		intent.putExtra("CANRENGOU", fundInfo.canRengou());
		intent.putExtra("CHARGE", fundInfo.getChargeCode());
		if (radioHqb.isChecked()) {
			intent.putExtra("BANK_LIST", bankList);
		}
		// RISK holds an HTML warning with the fund's and user's risk names only when riskMismatch
		// is true; otherwise it is an empty string.
		intent.putExtra(
				"RISK",
				riskMismatch ? "当前所选基金风险等级为 <font color=#ff0000>["
						+ fundInfo.getRiskType() + "]</font>。" + "<strong> "
						+ (riskMismatch ? "不" : "") + "符合</strong>"
						+ "您的风险等级为" + "<font color =#ff0000>["
						+ FundMapCache.getInstance().getCache().get("mRiskName")
						+ "]</font>。"
						+ (riskMismatch ? "根据自己的风险等级返回重新选择风险等级相应的基金。" : "确认继续购买，返回重新选择。")
						: "");
		intent.putExtra("hint", hqbHint.getText());

		startActivity(intent);
		// Pushes this page onto PageBackStack after the pay page has been started.
		onFinished();
	}

	@Override
	protected void initViews() {
		GTitleBar titleBar = (GTitleBar) findViewById(R.id.titlebar_fundPurchase);
		textFundCode = (TextView) findViewById(R.id.text_fundCode);
		textFundName = (TextView) findViewById(R.id.textview_fundName);
		textFundDetails = (TextView) findViewById(R.id.textView_fundDetails);
		layoutDetails = (LinearLayout) findViewById(R.id.layout_details);
		hqbDiscount = (TextView) findViewById(R.id.hqb_discount);
		bankcardDiscount = (TextView) findViewById(R.id.bankcard_discount);
		hqbBalance = (TextView) findViewById(R.id.hqb_balance);
		hqbHint = (TextView) findViewById(R.id.hqb_hint);
		buttonNext = (Button) findViewById(R.id.button_next);
		listLayout = (LinearLayout) findViewById(R.id.listLayout);
		scrollView = (ScrollView) findViewById(R.id.scrollView_purchase);

		radioHqb = (RadioButton) findViewById(R.id.radio_HQB);
		radioBankCard = (RadioButton) findViewById(R.id.radio_bankCard);
		radioBankCard.setOnClickListener(new IndexPurchaseClearFirstCheckListener(this));
		radioHqb.setOnClickListener(new IndexPurchaseClearSecondCheckListener(this));

		// The span covers index 1 to 2, the middle one of the three leading spaces, which draws as
		// an icon on the text baseline.
		SpannableString hqbText = new SpannableString("   活期宝支付");
		hqbText.setSpan(new ImageSpan(this, R.drawable.huoqibao_icon,
				ImageSpan.ALIGN_BASELINE), 1, 2,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		radioHqb.setText(hqbText);
		SpannableString bankcardText = new SpannableString("   银行卡支付");
		bankcardText.setSpan(new ImageSpan(this, R.drawable.icon_card,
				ImageSpan.ALIGN_BASELINE), 1, 2,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		radioBankCard.setText(bankcardText);

		// The fund list is built in code and not added to listLayout here, so listViewAttached
		// stays false.
		fundListView = new InnerListView(this);
		fundListView.setParentScrollView(scrollView);
		fundListView.setDivider(getResources().getDrawable(
				R.drawable.divider_title_myasserts));
		fundListView.setBackgroundColor(0);
		fundListView.setCacheColorHint(0);
		fundListView.setVerticalFadingEdgeEnabled(false);
		fundAdapter = new FundPurchaseListAdapter(this);
		fundListView.setAdapter(fundAdapter);
		fundListView.setOnItemClickListener(this);
		fundListView.setOnScrollListener(this);

		hqbIntro = (TextView) findViewById(R.id.hqb_intro);
		hqbIntro.setOnClickListener(this);

		TitleBarHelper.setupTitleBar(this, titleBar, 10,
				"买入指数宝");

		buttonNext.setOnClickListener(this);

		textFundName.requestFocusFromTouch();
		if (fund != null) {
		}

		// listLayout's height is the screen height minus the status bar, title bar, 45 dp field
		// and 30 dp bottom margin. Example: 1920 − 72 − 144 − 135 − 90 gives 1479 px.
		ViewGroup.LayoutParams newLayoutParams = listLayout.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		newLayoutParams.height = dm.heightPixels
				- getStatusBarHeight(this)
				- getResources().getDimensionPixelSize(
						R.dimen.titlebar_height)
				- getResources().getDimensionPixelSize(
						R.dimen.dp_height_edittexxt_45)
				- getResources().getDimensionPixelSize(
						R.dimen.dp_list_margin_bottom_30);

		listLayout.setLayoutParams(newLayoutParams);

		// Takes the first fund in FundDataLoader's list whose code matches; if none matches, only
		// the code is shown and fundInfo stays null.
		if (fundCode != null) {
			textFundCode.setText(fundCode);

			layoutDetails.setVisibility(View.VISIBLE);

			for (Iterator iter = FundDataLoader.getFundInfoList().iterator(); iter
					.hasNext();) {
				FundInfo fi = (FundInfo) iter.next();
				if (fi.getCode().equals(fundCode)) {
					fundInfo = fi;
					textFundName.setText(fundInfo.getName());
					textFundDetails.setText(buildFundDetail(fundInfo));
					break;
				}
			}
		}
	}

	/**
	 * Reads the platform's internal status_bar_height dimen id by reflection and converts it to
	 * pixels; any failure is printed and 0 is returned, which leaves the status bar out of the
	 * height sum.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {

			Class c = Class.forName("com.android.internal.R$dimen");

			Object obj = c.newInstance();

			Field field = c.getField("status_bar_height");

			int x = Integer.parseInt(field.get(obj).toString());
			result = context.getResources().getDimensionPixelSize(x);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		if (response != null) {
			if (response instanceof NetworkResponse2) {
				NetworkResponse2 res = (NetworkResponse2) response;

				switch (res.code) {
				case 10090:
					parseRiskResult(res);
					break;
				case 10009:
					parseQueryResult(res);
					break;
				default:
					break;
				}
			}
		} else {
			riskLoading = false;
			showError("");
			cancelLoading();
		}
	}

	/**
	 * A zero balance disables the hqb option, changes its text color and checks bank card; any
	 * other balance enables and checks hqb.
	 */
	void updateBalance(double balance) {
		if (balance == 0d) {
			radioHqb.setEnabled(false);
			radioHqb.setTextColor(-0x555556);
			radioBankCard.setChecked(true);
		} else {
			radioHqb.setTextColor(getResources().getColor(R.color.normal_text));
			radioHqb.setEnabled(true);
			radioHqb.setChecked(true);
		}

		// Example: 1234.5 becomes 可用余额:1234.50元, and the span from just after the colon up to 元
		// recolors and resizes only the number.
		String blc = "可用余额:" + new DecimalFormat("#0.00").format(balance) + "元";
		SpannableString spanString = new SpannableString(blc);
		spanString.setSpan(
				new TextAppearanceSpan("sans", Typeface.NORMAL, getResources()
						.getDimensionPixelSize(R.dimen.sp_15), ColorStateList
						.valueOf(0xFFFF0000), ColorStateList
						.valueOf(0xFFFF0000)), blc.indexOf(":") + 1,
				blc.indexOf("元"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		hqbBalance.setText(spanString);
	}

	@Override
	public void onError(Exception e, HttpHandler handler) {
		super.onError(e, handler);
	}

	@Override
	public boolean cancelLoading() {
		if (fundQueryPending || riskLoading) {
			return false;
		}

		return super.cancelLoading();
	}

	private void parseQueryResult(NetworkResponse2 response)
			throws JSONException {
		// Cleared first so the cancelLoading call at the end can go through if the risk request is
		// finished.
		fundQueryPending = false;

		JSONObject json = new JSONObject(response.body);
		Logger2.debug(response.body);

		if (json.getBoolean("Success")) {
			JSONObject data = json.getJSONObject("Data");
			String blc = data.optString("HqbPayText");

			// UI changes from this reply go through the handler message or runOnUiThread instead
			// of touching the views directly.
			Message message = handler.obtainMessage();
			message.obj = blc;

			message.what = MSG_SHOW_HQB_HINT;
			handler.sendMessage(message);

			String hqbDiscountText = data.optString("HqbPayDiscountText");
			String bankcardDiscountText = data
					.optString("BankCacdPayDiscountText");

			runOnUiThread(new IndexPurchaseMessageRunnable(this, hqbDiscountText,
					bankcardDiscountText));

			// balance sums every bank's available amount, but only banks with a positive amount
			// enter bankList, and an unparsable amount skips that bank entirely. Example: 100, 0
			// and 50.5 give a balance of 150.5 and two banks.
			bankList.clear();
			JSONArray array = data.getJSONArray("HqbBanks");
			double balance = 0d;
			for (int i = 0; i < array.length(); i++) {
				BankInfo bankInfo = new BankInfo(array.getJSONObject(i));
				Logger2.debug(bankInfo.toString());
				try {
					Double amount = Double.parseDouble(bankInfo
							.getBankAvaVol());
					if (amount > 0)
						bankList.add(bankInfo);

					balance += amount;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			runOnUiThread(new PurchaseRunnable(this, balance));
		} else {
			DialogUtil2.showWarning(this, json.getString("FirstError"));
		}

		cancelLoading();
	}

	private void parseRiskResult(NetworkResponse2 response)
			throws JSONException {
		// Cleared before cancelLoading so loading can end here if the bank query has already
		// answered.
		riskLoading = false;

		cancelLoading();

		JSONObject json = new JSONObject(response.body);
		if (json.getBoolean("Success")) {
			JSONObject data = json.getJSONObject("Data");
			// Stores RiskName and the integer parsed from Risk; onClick compares the latter with
			// the fund's risk code.
			FundMapCache.getInstance().getCache()
					.put("mRiskName", data.getString("RiskName"));
			FundMapCache
					.getInstance()
					.getCache()
					.put("iRiskLevel",
							Integer.parseInt(data.getString("Risk")));

		} else {
			DialogUtil2.showWarning(this, json.getString("FirstError"));
		}
	}

	@Override
	protected void initData() {
		// Reads the fund extra first; fundCode then comes from a FundPositionRow extra when one
		// exists, else from fund, and stays null if neither exists.
		fund = (SecurityId) getIntent().getSerializableExtra("fund");

		if (getIntent() != null
				&& getIntent().getExtras().getSerializable(
						FundPositionRow.CLASS_NAME) != null) {
			fundCode = ((FundPositionRow) getIntent().getExtras()
					.getSerializable(FundPositionRow.CLASS_NAME)).getTitle();
		} else {
			if (fund != null) {
				fundCode = fund.getCode();
			}
		}
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	// ================= HELPER METHODS ==========
	private void sendInitFundsMessage() {
		handler.sendEmptyMessage(MSG_INIT_FUNDS);
	}

	private void sendLoadFundDetailMessage() {
		handler.sendEmptyMessage(MSG_LOAD_FUND_DETAIL);
	}

	/**
	 * Hides the list area and detaches the list view only if it is attached, so repeated calls
	 * change nothing further.
	 */
	private void hideFundList() {
		listLayout.setVisibility(View.INVISIBLE);
		if (listViewAttached) {
			listLayout.removeView(fundListView);

			listViewAttached = false;
		}
	}

	private void requestBankDiscount() {
		// Request code 10009 routes the reply to parseQueryResult; the user id goes under the key
		// Uid.
		UserInfo userInfo = UserSession.loadUser(preferences) != null ? UserSession
				.loadUser(preferences) : UserSession.getInstance()
				.getUser();

		TextRequest request = new TextRequest(ApiUrls.fillParams(
				ApiUrls.bankWithHqbUrl, null));
		request.code = 10009;

		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("Uid", userInfo.getUid(this));

		request.body = RequestParams.buildCommonQuery(this, params);

		sendRequest(request);
		// Set after sendRequest returns.
		fundQueryPending = true;
	}

	// ==============CALLBACK==========
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (fundList.size() == 0) {
			return;
		}

		// 选择基金
		FundInfo fi = (FundInfo) fundAdapter.getItem(position);
		if (fundInfo == null || !fundInfo.equals(fi)) {
			selectFund(fi);
		}
		hideFundList();
		hideSuggestions();
	}

	private void hideSuggestions() {
	}

	/**
	 * Joins the selected fund's type, risk type and charge method with " / ", skipping blank
	 * parts, then trims a trailing separator. Example: type A with blank risk and charge gives "A
	 * / ", trimmed to "A".
	 */
	private String buildFundDetail(FundInfo info) {
		StringBuilder builder = new StringBuilder();
		String temp = fundInfo.getFundType();
		if (!StringUtils.isBlank(temp)) {
			builder.append(temp + " / ");
		}
		temp = fundInfo.getRiskType();
		if (!StringUtils.isBlank(temp)) {
			builder.append(temp + " / ");
		}
		temp = fundInfo.getChargeMethod();
		if (!StringUtils.isBlank(temp)) {
			builder.append(temp);
		}

		if (builder.toString().endsWith(" / ")) {
			builder.delete(builder.length() - 3, builder.length());
		}
		return builder.toString();
	}

	private void selectFund(FundInfo info) {
		// A null argument only clears the selection and leaves the views as they are.
		if (info == null) {
			fundInfo = null;
		} else {
			layoutDetails.setVisibility(View.VISIBLE);

			fundInfo = info;

			// For a purchasable fund: fetch the risk level if missing, fill in name and details,
			// then send xjb or dqb funds to their dialogs; any other fund shows its remark.
			if (fundInfo.canShengou() || fundInfo.canRengou()) {
				if (FundMapCache.getInstance().getCache().get("mRiskName") == null) {
					loadRiskLevel();
				}

				textFundName.setText(info.getName());
				textFundDetails.setText(buildFundDetail(fundInfo));
				hideFundList();

				if (FundCacheManager.getInstance(this).containsXjb(
						info.getCode())) {
					onFinished();
					hideSuggestions();
					PurchaseNavigator.showTreasureDialog(this,
							fundInfo.toSecurityId(),
							PurchaseNavigator.MSG_HOLDING_TREASURE);
				} else if (FundCacheManager.getInstance(this).containsDqb(
						fundInfo.getCode())) {
					onFinished();
					hideSuggestions();
					PurchaseNavigator.showFixedDialog(this,
							fundInfo.toSecurityId(),
							PurchaseNavigator.MSG_FIXED_DEPOSIT);
				}
			} else {
				new DialogHelper(FundIndexPurchaseActivity.this)
						.showConfirmDialog(getResources().getString(R.string.dialog_title),
								fundInfo.getRemark(),
								getResources().getString(R.string.app_ok), null, null, null)
						.show();

			}
		}
	}

	// ============ OVERRIDEs ===============
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes a visible fund list; otherwise it goes through PageBackStack rather
		// than the default handling. Back is always consumed, and other keys go to the superclass.
		boolean processed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (listLayout.getVisibility() == View.VISIBLE) {
				hideFundList();
			} else {
				PageBackStack.goBack(this);
			}
			processed = true;
			break;

		default:
			break;
		}
		if (!processed) {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean processed = false;
		float x = event.getX();
		float y = event.getY();

		if (listLayout.getVisibility() == View.VISIBLE) {
			if (x < scrollView.getLeft() || x > scrollView.getRight()
					|| y < scrollView.getTop() || y > scrollView.getBottom()) {
				hideFundList();
			}

			processed = true;
		}

		if (!processed) {
			processed = super.onTouchEvent(event);
		}

		return processed;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listLayout.getVisibility() == View.VISIBLE) {
			hideSuggestions();
		}
	}

	@Override
	public void onFinished() {
		// The back2 entry names this class so PageBackStack can return here from the next page.
		Bundle params = new Bundle();
		params.putString("back2", this.getClass()
				.getName());

		PageBackStack.pushBundle(params);
	}

	@Override
	public void onFundDataParsed() {
		// Only queues MSG_REFRESH_FUNDS on the handler.
		handler.sendEmptyMessage(MSG_REFRESH_FUNDS);
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOAD_FUND_DETAIL:
			// An empty list, or no code match, leaves the data-updating text; a match that allows
			// neither purchase mode uses the fund's remark. Either case opens a dialog whose
			// button goes to PurchaseExitDialogListener, and a purchasable match shows none.
			if (fund != null) {
				String completeText = "";
				FundInfo currentFund = null;
				boolean found = false;

				ArrayList fl = FundDataLoader.getFundInfoList();

				if (fl.size() == 0) {
					completeText = "数据更新中，请稍候再试";
				}

				for (Iterator iter = fl.iterator(); iter.hasNext();) {
					currentFund = (FundInfo) iter.next();

					// 如果当前的基金信息列表与当前的获取的基金信息一致
					if (currentFund.getCode().equals(fund.getCode())) {
						selectFund(currentFund);
						found = true;

						if (!currentFund.canShengou()
								&& !currentFund.canRengou()) {
							completeText = currentFund.getRemark();
						}
						break;
					} else {
						completeText = "数据更新中，请稍候再试";
					}
				}

				if (!found
						|| (currentFund != null && !currentFund.canShengou() && !currentFund
								.canRengou())) {
					new AlertDialog.Builder(this).setTitle("温馨提示")
							.setMessage(completeText)
							.setPositiveButton("确定",
									new PurchaseExitDialogListener(this))
							.create().show();
				}

			}
			break;

		case MSG_ENABLE_HQB_INTRO:
			// Re-enables the help link that onClick disabled.
			hqbIntro.setClickable(true);
			break;

		case MSG_SHOW_HQB_HINT:
			// The text is the HqbPayText field from the 10009 reply.
			hqbHint.setText((String) msg.obj);
			hqbHint.setVisibility(View.VISIBLE);
			break;
		}
	}
}
