/*
 * Drives a sell screen for one fund holding passed in through the intent. It finds the holding's
 * fund record, lays out the payout choices and fires two lookups at startup; their responses set
 * workdayQueried and minVolQueried. parseResponse routes each reply by request code, stores limits
 * and cash-bag fund details in fields, and posts messages to msgHandler so the helper handler
 * updates the views. Submitting checks the entered share against those limits and sends a preview
 * request. On success it starts FundIndexRedeemPreviewActivity and pushes a back-stack marker. The
 * listener and handler objects get this activity and work on its package-private fields.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.FundDetail;
import com.elveza.android.fund.bean.FundInfo;
import com.elveza.android.fund.bean.trade.FundHolding;
import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.BankIconUtil;
import com.elveza.android.fund.util.ChineseMoneyFormatter;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.FundDataLoader;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.TokenChecker;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.m.FundListDb;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundIndexRedeemActivity extends BaseActivity2 implements ActionCallback {

	private GTitleBar titleBar;

	private TextView nameView;

	private TextView usableShareView;

	TextView tipView;

	Button allShareButton;

	Button nextButton;

	RadioButton hqbRadio;

	RadioButton bankRadio;

	private TextView bankInfoText;

	ImageView hqbIcon;

	private ImageView bankIcon;

	RelativeLayout hqbLayout;

	LinearLayout bankLayout;

	TextView bankInfoView;

	LinearLayout hqbSelectLayout;

	TextView hqbHintView;

	TextView hqbMountView;

	TextView workdayAlertView;

	private TextView feeView;

	/**
	 * Default payout hint. parseResponse replaces it when the redemption day count is 1 or 2, and
	 * buildHintText colours one fixed character position in whatever text it holds.
	 */
	private String hintText = "选择回活期宝比回银行卡再充值活期宝可提前2个工作日";

	EditText redeemShareEdit;

	FundHolding assetsData;

	FundInfo fundInfo;

	private final String cardType = "card";

	/**
	 * Holds MinVol from the 19999 response, formatted to two decimals. It stays empty until that
	 * reply succeeds, so parsing it earlier throws NumberFormatException.
	 */
	String minVol = "";

	private final String fixedCode = "000009";

	/**
	 * Filled from the minimum-volume response or from the fund picker. It goes out as
	 * HqbRechargeFundCode only when non-empty, and with the preview only when payType is "cash".
	 */
	private String cashBagFundCode = "";

	String cashBagFundName = "";

	private String bankName;

	String redemptionFlag = "1";

	/**
	 * Sent as PayType and passed on as "paytype". The value "cash" adds the cash-bag fund code to
	 * the request and triggers the cashBagFundCanIn check on submit.
	 */
	String payType = "0";

	double availableShare;

	double minDiff;

	/**
	 * -1 means not yet computed. The first computation takes the larger of minVol and the fund's
	 * getMinShuhui and keeps it; e.g. minVol "10.00" and getMinShuhui 100 give 100.0.
	 */
	double minSellAmount = -1.0;

	private final int msgReserved = 888;

	/**
	 * parseResponse posts these three codes to msgHandler instead of touching views directly, so
	 * the view changes run in that handler.
	 */
	private final int msgHintUpdate = 899;

	private final int msgNoCashBag = 999;

	private final int msgMinVolLoaded = 666;

	private ProgressDialog progressDialog;

	private String minVolHint = "";

	/**
	 * Request code for the fund-picker result; onActivityResult acts only on this code.
	 */
	private final int requestSelectHqb = 170;

	boolean cashBagFundCanIn;// 活期宝是否可买入

	AlertDialog alertDialog;

	private RadioGroup methodGroup;

	Button selectHqbButton;

	String markText;

	private Handler msgHandler = new RedeemHandler(this);

	private CompoundButton.OnCheckedChangeListener bankRadioListener = new RedeemPaymentTypeChangeListener(this);

	private View.OnClickListener clickListener = new RedeemClickListener(this);

	private RadioGroup.OnCheckedChangeListener methodListener = new RedeemRadioGroupListener(this);

	/**
	 * Receives the network error text as msg.obj from onError.
	 */
	private final Handler errorHandler = new RedeemResultDialogHandler(this);

	private TextWatcher amountWatcher = new RedeemAmountWatcher(this);

	/**
	 * This flag and minVolQueried become true only on a successful reply. validateAndSubmit
	 * refuses to go on, offering retry or close, until both are set.
	 */
	boolean workdayQueried;

	boolean minVolQueried;

	/**
	 * Cleared when a result dialog is shown, so a new submit is possible.
	 */
	boolean submitting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_fund_index_redeem);
		FundListDb.refreshCache(this);
		// initData must run first because loadFundInfo, initViews and both requests read
		// assetsData; loadFundInfo runs before initViews so fundInfo is never null once the views
		// exist.
		initData();
		loadFundInfo();
		initViews();
		requestWorkday();
		requestMinRedeemVolume();
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Later steps call methods on assetsData without checking it, so the screen depends on
			// this extra being present.
			assetsData = (FundHolding) intent.getSerializableExtra(FundHolding.CLASS_NAME);
			bankName = intent.getStringExtra("bankName");
		}
		Logger2.debug("mAssetsData:", "" + assetsData);
		Logger2.debug("mBankName:", bankName);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks the session on every return to the screen, not only at creation.
		SessionUtil.checkAndResetSession(this);
	}

	@Override
	protected void initViews() {
		initTitleBar();
		nameView = (TextView) findViewById(R.id.txt_name);
		usableShareView = (TextView) findViewById(R.id.txt_usable_share);
		tipView = (TextView) findViewById(R.id.txt_tip);
		redeemShareEdit = (EditText) findViewById(R.id.edt_redemp_share);
		allShareButton = (Button) findViewById(R.id.btn_all_share);
		methodGroup = (RadioGroup) findViewById(R.id.rdg_method);
		bankInfoView = (TextView) findViewById(R.id.activity_redemption_bankInfo);
		nextButton = (Button) findViewById(R.id.btn_next);
		hqbSelectLayout = (LinearLayout) findViewById(R.id.hqb_select_layout);
		workdayAlertView = (TextView) findViewById(R.id.text_hqb_workday_allert);
		feeView = (TextView) findViewById(R.id.fee);
		feeView.setOnClickListener(clickListener);
		// Only the name and available-share labels are guarded here; initRadioButtons reads
		// assetsData unguarded.
		if (assetsData != null) {
			nameView.setText(assetsData.getFundName());
			usableShareView.setText(Html.fromHtml("<font color=#ff0000>" + assetsData.getAvailableVol() + "</font>份"));
		}
		redeemShareEdit.addTextChangedListener(amountWatcher);

		methodGroup.setOnCheckedChangeListener(methodListener);

		allShareButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);

		// 选择基金按钮
		selectHqbButton = (Button) findViewById(R.id.select_hqb_fund);
		selectHqbButton.setOnClickListener(clickListener);
		initRadioButtons();
	}

	private void initRadioButtons() {
		hqbRadio = (RadioButton) findViewById(R.id.hqb_post);
		bankRadio = (RadioButton) findViewById(R.id.bank_post);
		// Sizes the radio buttons so their left edge lines up with 2/5 of the screen width, after
		// subtracting the measured width of the label text. For example, a 1080 px screen gives
		// 432, and a 150 px label leaves a 282 px margin. One params object is shared by all three
		// views.
		Paint p = new Paint();
		p.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize_normal));
		float firstWidth = p.measureText("卖出资金到：");
		int wdithOffset = getScreenWidth() * 2 / 5;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(wdithOffset - (int) firstWidth, 0, 0, 0);
		hqbRadio.setLayoutParams(lp);
		bankRadio.setLayoutParams(lp);
		bankInfoView.setLayoutParams(lp);
		hqbRadio.setOnCheckedChangeListener(bankRadioListener);

		bankRadio.setOnCheckedChangeListener(bankRadioListener);

		hqbHintView = (TextView) findViewById(R.id.hqb_text_hint);
		hqbMountView = (TextView) findViewById(R.id.hqb_text_mount);
		bankInfoText = (TextView) findViewById(R.id.bank_info);
		bankInfoText.setText(assetsData.getBankName() + "|" + assetsData.getBankCardNo());
		hqbIcon = (ImageView) findViewById(R.id.hqb_icon);
		bankIcon = (ImageView) findViewById(R.id.bank_icon);
		bankIcon.setBackgroundResource(BankIconUtil.getIconResId(assetsData.getBankCode()));
		hqbLayout = (RelativeLayout) findViewById(R.id.hqb_layout);
		bankLayout = (LinearLayout) findViewById(R.id.bank_layout);
		hqbLayout.setOnClickListener(clickListener);
		bankLayout.setOnClickListener(clickListener);
	}

	/**
	 * Shows the minimum-sell tip in one of two forms, chosen by whether the fund has a minimum
	 * holding. The server's OtherMessage is appended unless it is empty or the literal "null". It
	 * needs minVol to be parseable, so it is only safe after the 19999 reply.
	 */
	final void updateTipText() {
		tipView.setVisibility(View.VISIBLE);
		if (minSellAmount == -1) {
			minSellAmount = Double.parseDouble(minVol) > fundInfo.getMinShuhui() ? Double.parseDouble(minVol)
					: fundInfo.getMinShuhui();
		}
		if (fundInfo.getMinChicang() == 0) {
			if (!minVolHint.equals("") && minVolHint != null && !minVolHint.equals("null")) {
				tipView.setText(Html.fromHtml("最低卖出份额不能低于<font color=#ff0000>" + minSellAmount + "</font>份，"
						+ " " + minVolHint));
			} else {
				tipView.setText(Html.fromHtml("最低卖出份额不能低于<font color=#ff0000>" + minSellAmount + "</font>份" + " "));
			}
		} else {
			if (!minVolHint.equals("") && minVolHint != null && !minVolHint.equals("null")) {
				tipView.setText(Html.fromHtml("部分卖出时最低卖出份额不能低于<font color=#ff0000>" + minSellAmount
						+ "</font>份 且剩余份额不得低于<font color=#ff0000>" + fundInfo.getMinChicang() + "</font>份，" + minVolHint));
			} else {
				tipView.setText(Html.fromHtml("部分卖出时最低卖出份额不能低于<font color=#ff0000>" + minSellAmount
						+ "</font>份 且剩余份额不得低于<font color=#ff0000>" + fundInfo.getMinChicang() + "</font>份"));
			}

		}
	}

	/**
	 * Linear scan of the cached fund list by fund code. If nothing matches, it falls back to an
	 * empty FundInfo so later getters never see a null. parseResponse calls it again after a
	 * fund-list reply.
	 */
	private void loadFundInfo() {
		ArrayList<FundInfo> listInfos = (ArrayList<FundInfo>) FundDataLoader.getFundInfoList();
		for (FundInfo info : listInfos) {
			if (info.getCode().equals(assetsData.getFundCode())) {
				fundInfo = info;
				break;
			}
		}
		if (fundInfo == null)
			fundInfo = new FundInfo();
	}

	/**
	 * Uses the stored user when one exists, otherwise the session singleton. It sends the raw text
	 * of the share field as Vol, so callers validate first. Request code 18989 routes the reply to
	 * the branch that opens the preview.
	 */
	private void requestPreview() {
		showProgressDialog("处理中...");
		UserInfo user = UserSession.loadUser(preferences) != null ? UserSession.loadUser(preferences)
				: UserSession.getInstance().getUser();
		String userId = user.getUid(this);
		String shareId = assetsData.getShareId();
		String vol = redeemShareEdit.getText().toString();

		TextRequest request = new TextRequest(UrlConstants.redemptionPreviewUrl);
		request.setType(0);
		request.setTimeout(70000L);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("PayType", payType);
		params.put("Vol", vol);
		params.put("CustomerNo", userId);
		params.put("ShareID", shareId);
		params.put("RedemptionFlag", redemptionFlag);
		if (payType.equals("cash"))
			params.put("RechargeCashBagFundCode", cashBagFundCode);
		String body = RequestParams.buildCommonQuery(this, params);
		request.body = body;
		request.code = 18989;
		Logger2.debug("re:", request.body);
		sendRequest(request);
	}

	/**
	 * Hands the current form state to the preview screen, including the share in plain form and as
	 * formatted text under "upperShare". onFinished then pushes a back marker; this activity is
	 * not finished here.
	 */
	private void openPreview() {
		Intent intent = new Intent(FundIndexRedeemActivity.this, FundIndexRedeemPreviewActivity.class);
		intent.putExtra("assetsData", assetsData);
		intent.putExtra("chargeType", fundInfo != null ? fundInfo.getChargeMethod() : "");
		intent.putExtra("bankName", bankName);

		intent.putExtra("redempShare", redeemShareEdit.getText().toString());
		intent.putExtra("upperShare",
				ChineseMoneyFormatter.formatAmount(redeemShareEdit.getText().toString(), "份"));

		intent.putExtra("method", redemptionFlag);
		intent.putExtra("paytype", payType);
		if (payType.equals("cash"))
			intent.putExtra("RechargeCashBagFund", cashBagFundCode);
		startActivity(intent);
		onFinished();
	}

	/**
	 * Cancels any dialog still showing before creating a new one, so only one spinner is visible
	 * at a time; the user can cancel it.
	 */
	public void showProgressDialog(String text) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(text);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	public void postDismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	/**
	 * Checks run in order, and the first failure shows a warning and stops. An entry below the
	 * fund minimum passes only when it equals the whole available amount: with minimum 100 and 50
	 * available, 50 passes but 30 warns. An empty or non-numeric entry lands in the
	 * NumberFormatException branch.
	 */
	final void validateBeforePreview() {
		try {
			BigDecimal vol = new BigDecimal(redeemShareEdit.getText().toString());
			// throws ArithmeticException when the share is zero
			BigDecimal minVolBigDecimal = new BigDecimal(1).divide(vol, 2,
					RoundingMode.HALF_UP);
			BigDecimal available = new BigDecimal(assetsData.getAvailableVol());
			if (vol.compareTo(new BigDecimal(fundInfo.getMinShuhui())) < 0
					&& vol.compareTo(available) != 0) {
				DialogUtil2.showWarning(this, "卖出份额不能低于" + fundInfo.getMinShuhui()
						+ "份");
				return;
			}
			if (availableShare < 0) {// 如果剩余份额小于0
				DialogUtil2.showWarning(this, "超出可用份额，请修改卖出份额");
				return;

			}
		} catch (ArithmeticException e) {
			DialogUtil2.showWarning(this, "卖出份额必须大于0份");
			return;
		} catch (NumberFormatException e) {
			DialogUtil2.showWarning(this, "请输入卖出份额");
			return;
		}

		// Runs only after the parse checks succeed. A remaining share of exactly zero (sell
		// everything) is allowed, but a positive remainder below the minimum holding is not: with
		// minimum 10, a remainder of 5 warns.
		if (availableShare > 0 && availableShare < fundInfo.getMinChicang()) {

			DialogUtil2.showWarning(this, "剩余份额不能低于"
					+ fundInfo.getMinChicang() + "份");
			return;
		}

		requestPreview();
	}

	/**
	 * Validation used on submit. It first requires both startup lookups to have succeeded. The
	 * retry and close buttons are handled by the helper listener classes.
	 */
	final void validateAndSubmit() {
		try {
			if (!workdayQueried || !minVolQueried) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("相关信息获取失败").setPositiveButton("重试", new RedeemDialogConfirmListener(this))
						.setNeutralButton("关闭", new RedeemDialogCancelListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
				return;
			}

			// When no share remains, the entry is compared with minVol alone. An empty entry
			// becomes "0" and a leading dot gains a zero, so ".5" is read as "0.5". With minVol
			// "10.00", an entry of "8" gives minDiff -2 and a warning.
			if (availableShare == 0) {
				String i = redeemShareEdit.getText().toString();
				if (i.equals("")) {
					i = "0";
				} else if (i.startsWith(".")) {
					i = "0" + i;
				}
				minDiff = new BigDecimal(i).subtract(new BigDecimal(minVol)).doubleValue();
				if (minDiff < 0) {
					DialogUtil2.showWarning(this, "不允许小于最低卖出份额");
					return;
				}

			} else {
				BigDecimal vol = new BigDecimal(redeemShareEdit.getText().toString());
				// throws ArithmeticException when the share is zero
				BigDecimal minVolBigDecimal = new BigDecimal(1).divide(vol, 2,
						RoundingMode.HALF_UP);
				BigDecimal available = new BigDecimal(assetsData.getAvailableVol());
				// Computes the minimum exactly as updateTipText does, in case the tip has not run
				// yet.
				if (minSellAmount == -1) {
					minSellAmount = Double.parseDouble(minVol) > fundInfo.getMinShuhui() ? Double
							.parseDouble(minVol) : fundInfo.getMinShuhui();
				}
				if (availableShare < 0) {// 如果剩余份额小于0
					DialogUtil2.showWarning(this, "超出可用份额，请修改卖出份额");
					return;

				}
				// minSellAmount is turned into text through string concatenation, e.g. 100.0
				// becomes "100.0", before the comparison. An entry equal to the full available
				// amount is exempt from the minimum.
				if (vol.compareTo(new BigDecimal(minSellAmount + "")) < 0
						&& vol.compareTo(available) != 0) {
					DialogUtil2.showWarning(this, "不允许小于最低卖出份额");
					return;
				}
			}
			if (availableShare < 0) {// 如果剩余份额小于0
				DialogUtil2.showWarning(this, "超出可用份额，请修改卖出份额");
				return;

			}
		} catch (ArithmeticException e) {
			DialogUtil2.showWarning(this, "卖出份额必须大于0份");
			return;
		} catch (NumberFormatException e) {
			DialogUtil2.showWarning(this, "请输入卖出份额");
			return;
		}

		if (availableShare > 0 && availableShare < fundInfo.getMinChicang()) {
			DialogUtil2.showWarning(this, "剩余份额不能低于"
					+ fundInfo.getMinChicang() + "份");
			return;
		}
		// A cash-bag payout is rejected while the chosen cash-bag fund cannot take purchases. The
		// flag comes from the 19999 reply, or is set true when the user picks a different fund.
		if (payType.equals("cash") && !cashBagFundCanIn) {

			DialogUtil2.showWarning(this, "选择的活期宝充值基金暂停，请更换。");
			return;
		}

		requestPreview();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleBar = (GTitleBar) findViewById(R.id.title_fund);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "卖出指数宝");
	}

	/**
	 * Request code 18956. Its reply decides whether the cash-bag option is offered and may rewrite
	 * hintText.
	 */
	protected void requestWorkday() {
		UserInfo user = UserSession.loadUser(preferences) != null ? UserSession.loadUser(preferences)
				: UserSession.getInstance().getUser();
		String userId = user.getUid(this);
		String fcode = assetsData.getFundCode();
		TextRequest request = new TextRequest(UrlConstants.fillParams(
				UrlConstants.workdayByFcodeUrl, null));
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("uid", userId);
		params.put("fcode", fcode);
		request.code = 18956;
		request.body = RequestParams.buildCommonQuery(this, params);
		sendRequest(request);
		showLoading();
	}

	/**
	 * Request code 19999. The chosen cash-bag fund is included only once one is known, so
	 * onActivityResult runs this again after a new pick. It does not show the loading view itself;
	 * callers do.
	 */
	protected void requestMinRedeemVolume() {
		UserInfo user = UserSession.loadUser(preferences) != null ? UserSession.loadUser(preferences)
				: UserSession.getInstance().getUser();
		TextRequest request = new TextRequest(UrlConstants.fillParams(
				UrlConstants.minRedemptionHqbUrl, null));
		request.setType(0);
		request.setTimeout(70000L);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("CustomerNo", user.getUid(this));
		params.put("uid", user.getUid(this));
		params.put("FundCode", assetsData.getFundCode());
		params.put("MethodType", "T2Recharge");
		if (!cashBagFundCode.equals("")) {
			params.put("HqbRechargeFundCode", cashBagFundCode);
		}
		request.code = 19999;
		request.body = RequestParams.buildCommonQuery(this, params);
		sendRequest(request);
	}

	@Override
	public void onError(final Exception e, HttpHandler handler) {
		cancelLoading();
		Message msg = new Message();
		if (e.getMessage() != null) {
			if (e.getMessage().startsWith("timeout")) {
				Logger2.warn(">>>>>>>>>>>>>>>>>", "超时>>>>>");
				msg.obj = "网络连接超时，请重试。";
				errorHandler.sendMessage(msg);
			} else {
				msg.obj = "网络连接失败，请重试。";
				errorHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		cancelLoading();
		if (response != null && response instanceof NetworkResponse2) {
			NetworkResponse2 netResponse = (NetworkResponse2) response;
			if (netResponse.requestCode == 18956) {
				Logger2.info("AAA", ">>>>>.获取基金code工作日>>" + netResponse.content);
				JSONObject object = new JSONObject(netResponse.content);
				boolean success = object.getBoolean("Success");
				if (success) {
					workdayQueried = true;
					JSONObject result = object.getJSONObject("Data").getJSONObject("Result");
					boolean canInHqb = result.getBoolean("IsCanSaleToCashBag");
					if (canInHqb) {
						int rday = result.getInt("RedemptionDay");
						// A day count of 3 or more, or a fund that cannot sell into the cash bag,
						// hides that option. A count of 1 or 2 rewrites the hint with the count
						// (e.g. 2 days); 0 keeps the default hint.
						if (rday >= 3) {// 3天屏蔽活期宝
							msgHandler.sendEmptyMessage(msgNoCashBag);
						} else {
							if (rday != 0) {
								hintText = "选择回活期宝比回银行卡再充值活期宝至少多享受" + rday + "天活期宝收益。";
								msgHandler.sendEmptyMessage(msgHintUpdate);
							}

						}
					} else {
						msgHandler.sendEmptyMessage(msgNoCashBag);
					}

				} else {
					DialogUtil2.showWarning(this, object.getString("FirstError"));
				}
			} else if (netResponse.requestCode == 19999) {
				Logger2.info("AAA", ">>>>>.获取基金活期宝份额>>>>>" + netResponse.content);
				JSONObject object = new JSONObject(netResponse.content);
				// A token failure returns early, leaving minVolQueried false so submitting stays
				// blocked.
				if (TokenChecker.handleWrongToken(this, object)) {
					return;
				}
				boolean isSuess = object.getBoolean("Success");
				if (isSuess) {
					minVolQueried = true;
					JSONObject data = object.getJSONObject("Data");
					DecimalFormat format1 = new DecimalFormat("#0.00");
					// Normalises the minimum to two decimals, e.g. "5" becomes "5.00" and "12.3"
					// becomes "12.30".
					minVol = format1.format(Double.parseDouble(data.getString("MinVol")));
					cashBagFundCode = data.getString("CashBagFundCode");
					cashBagFundName = data.getString("CashBagFundName");
					minVolHint = data.getString("OtherMessage");
					// optBoolean yields false when the field is missing, which blocks cash payouts
					// on submit.
					cashBagFundCanIn = data.optBoolean("CashBagFundCanIn");
					markText = data.optString("MarkText");
					msgHandler.sendEmptyMessage(msgMinVolLoaded);
				} else {
					DialogUtil2.showWarning(this, object.getString("ErrorMessage"));
				}
			} else if (netResponse.requestCode == 18989) {
				// The spinner shown by requestPreview is closed before the reply is examined, so
				// it also closes when the request fails.
				postDismissProgress();
				Logger2.info("AAA", ">>>>>.预览请求数据>>>>>" + netResponse.content);
				JSONObject object = new JSONObject(netResponse.content);
				if (object.getBoolean("Success")) {
					openPreview();
				} else {
					DialogUtil2.showWarning(this, object.getString("FirstError"));
				}
			} else {
				// Refreshes the cached fund list from this reply, then re-resolves fundInfo and
				// replaces the tip with a plain-text form of both limits.
				FundDataLoader.handleFundDataResponse(this, response);
				loadFundInfo();
				tipView.setText("最低卖出份额不能低于" + fundInfo.getMinShuhui() + "份"
						+ " 且剩余份额不得低于" + fundInfo.getMinChicang() + "份");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PageBackStack.goBack(this);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onFinished() {
		Bundle extras = new Bundle();
		extras.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(extras);

	}

	/**
	 * Colours the single character at index 22 whatever hintText holds, so any replacement text
	 * must be at least 23 characters long or setSpan throws.
	 */
	final SpannableString buildHintText() {
		SpannableString ss = new SpannableString(hintText);
		ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(
				R.color.datecolor_red));
		ss.setSpan(fcs, 22, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Full display width in pixels, used only for the radio-button margin.
	 */
	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == requestSelectHqb && data != null) {
			FundDetail fundhqb = (FundDetail) data.getSerializableExtra("FundHqb");
			if (!cashBagFundCode.equals(fundhqb.getFundCode())) {
				cashBagFundCode = fundhqb.getFundCode();
				selectHqbButton.setText(fundhqb.getFundName());
				cashBagFundCanIn = true;
				showLoading();
				requestMinRedeemVolume();
			}

		}
	}

}
