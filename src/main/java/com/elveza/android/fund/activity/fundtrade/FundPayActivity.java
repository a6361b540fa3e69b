/*
 * Runs the payment step of buying a fund: it takes the fund, payment kind, charge flag and
 * purchase type from the launching Intent, or from default SharedPreferences when there is none,
 * and onStop writes the same values back. A rate request (code 10010) fetches purchase limits and
 * discount tiers, and a card-list request (code 10009) runs for bank-card payment or restored
 * state. parseResponse routes each reply by code, and each parser clears its own loading flag.
 * cancelLoading keeps the loading indicator up while either flag is set. Each edit to the amount
 * is normalized, checked against the selected card's balance and maxLimit, shown in Chinese money
 * words and priced by updateFeeDisplay. The next button validates everything, then opens
 * FundPurchasePreviewActivity and pushes a back-stack bundle.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.BankCardRadioView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.ChineseMoneyFormatter;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TextWatcher for the amount field, as click listener for the next button, and as
 * ActionCallback, whose onFinished records this page for PageBackStack.
 */
public class FundPayActivity extends BaseActivity2 implements TextWatcher, View.OnClickListener, ActionCallback {

	/** 支付方式 */
	private String payment;
	private Button nextButton;
	private TextView detailsView;

	// ***********基金信息 *********
	/** 基金 */
	SecurityId fund;
	/** 收费情况 */
	private String charge = "";
	/** 申购类型 */
	private String purchaseType;

	/** 支付方式 */
	private TextView paymentView;
	/** 支付方式的图标 */
	private ImageView logoView;

	// ************金额相关 ******************/
	/** 输入的金额 */
	private EditText amountInput;
	/** 金额说明 */
	private TextView chineseAmountView;
	/** 最小购买限额文本提示显示控件 */
	TextView minValueView;
	/** 最小购买限额值，默认大于等于0即可购买 */
	double minLimit = 0;
	/** 最大购买限额值 */
	double maxLimit = 0;
	/** 购买费用 */
	private TextView estimateFeesView;
	
	// 现金券折扣后
	private ArrayList discountRates;

	/** 日累计最高购买上限 万元提示 */
	private final String chargeHintWan = "，日累计最高购买上限<font color='#ff0000'>#0</font>万元";
	/** 日累计最高购买上限 元提示 */
	private final String chargeHint = "，日累计最高购买上限<font color='#ff0000'>#0</font>元";
	/** 最低限额提示 */
	private final String minAmountHint = "购买金额不能低于<font color='#ff0000'>#0.00</font>元";
	/** 超过最高上限提示 */
	private final String maxAmountHint = "购买金额不能高于 #0.00 元";
	/** 百分比显示 */
	private TextView rateView;
	/** 前一次输入信息 */
	private String previousInput;
	/** 零金额 */
	private final String zeroAmountText = "0.00元";
	// *************银行卡相关*****************//
	/** 银行卡信息列表容器 */
	private LinearLayout radioGroupLayout;
	/** 存储银行卡信息列表 */
	private ArrayList bankCards = new ArrayList();
	/** 银行卡信息 */
	private BankInfo selectedBankCard;
	/** 现金券优惠文字提示 */
	private TextView discountView;
	/** 支行信息提示框 */
	private AlertDialog branchDialog;

	// *******窗口交互状态*********
	/** 获取银行卡列表的进度提示框 */
	private ProgressDialog progressDialog7;
	/** 银行卡列表获取中标识 */
	private boolean loadingBankCards = false;
	/** 费率信息获取标识 */
	private boolean loadingDiscount = false;

	/**
	 * initData must come first: requestDiscountRates reads fund, payment and purchaseType. initViews
	 * must run before refreshBankCardViews, which fills radioGroupLayout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// initData may already send the card-list request, so both network requests can be in
		// flight at once.
		initData();
		requestDiscountRates();
		initViews();
		refreshBankCardViews();
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			charge = intent.getStringExtra("CHARGE");
			fund = (SecurityId) intent.getSerializableExtra("fund");
			payment = intent.getStringExtra("PAYMENT");
			boolean bRenGou = intent.getBooleanExtra("CANRENGOU", false);
			// Sent as Ttype in the rate request: "rg" when the CANRENGOU extra is true, otherwise
			// "sg".
			purchaseType = bRenGou ? "rg" : "sg";

			// Only bank-card payment fetches cards from the server; other payments reuse the
			// BANK_LIST extra, and keep the empty list when it is absent.
			if (payment.equals("bankcard")) {
				requestBankCards();
			} else {
				Serializable listObj = intent.getSerializableExtra("BANK_LIST");
				if (listObj != null) {
					bankCards = (ArrayList) listObj;
				}
			}
		} else {
			// Restores what onStop saved. The fund is rebuilt from name and code alone, and bank
			// cards are always re-requested on this path.
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			String name = sp.getString("FP_FUND_NAME", "");
			String code = sp.getString("FP_FUND_CODE", "");
			fund = new SecurityId(name, code);
			payment = sp.getString("PAYMENT", "");
			charge = sp.getString("CHARGE", "");
			// Under this key the preferences hold the "rg"/"sg" string, while the Intent extra of
			// the same name is a boolean.
			purchaseType = sp.getString("CANRENGOU", "sg");
			requestBankCards();
		}
	}

	@Override
	protected void onStop() {
		// Uses the keys read by initData's fallback branch; commit writes synchronously before the
		// activity stops.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("FP_FUND_NAME", fund.getName());
		editor.putString("FP_FUND_CODE", fund.getCode());
		editor.putString("PAYMENT", payment);
		editor.putString("CHARGE", charge);
		editor.putString("CANRENGOU", purchaseType);
		editor.commit();
		super.onStop();
	}

	@Override
	protected void initViews() {
		paymentView = (TextView) findViewById(R.id.textview_payment);
		logoView = (ImageView) findViewById(R.id.imageview_logo);
		chineseAmountView = (TextView) findViewById(R.id.textview_chineseAmount);
		estimateFeesView = (TextView) findViewById(R.id.textview_estimateFees);
		minValueView = (TextView) findViewById(R.id.textView_minValue);
		amountInput = (EditText) findViewById(R.id.edittext_purchaseAmount);
		radioGroupLayout = (LinearLayout) findViewById(R.id.linearlayout_radiobutton);
		rateView = (TextView) findViewById(R.id.textview_rate);
		nextButton = (Button) findViewById(R.id.button_next);
		detailsView = (TextView) findViewById(R.id.textview_details);
		discountView = (TextView) findViewById(R.id.textview_discount);
		nextButton.setOnClickListener(this);
		detailsView.setOnClickListener(new FundDetailClickListener(this));
		TextView tView = (TextView) findViewById(R.id.textview_hint);

		// The hint line is shown only when payment is not "bankcard"; its text comes straight from
		// the "hint" extra.
		boolean isBankCard = payment.equals("bankcard");
		tView.setVisibility(isBankCard ? View.GONE : View.VISIBLE);

		tView.setText(getIntent().getStringExtra("hint"));

		GTitleBar titlebar = (GTitleBar) findViewById(R.id.titlebar);
		TitleBarHelper.setupTitleBar(this, titlebar, 10, "买基金");
		amountInput.addTextChangedListener(this);
		// Only "bankcard" and "800" get a payment label, and only "800" shows a logo.
		if (payment.equals("bankcard")) {
			paymentView.setText("银行卡支付:");
			logoView.setVisibility(View.GONE);
		} else if (payment.equals("800")) {
			paymentView.setText("活期宝支付:");
			logoView.setImageResource(R.drawable.huoqibao_icon);
		}
		// For any charge other than "0" these fixed texts stay: discountRates is filled only when
		// charge is "0", so updateFeeDisplay never replaces them.
		if (!charge.equals("0")) {
			rateView.setText("后端收费");
			estimateFeesView.setText("---");
		} else {
			rateView.setText("--");
			estimateFeesView.setText("--");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, not only on first start.
		SessionUtil.checkAndResetSession(this);
	}

	@Override
	protected void initListeners() {
	}

	/**
	 * Posts Uid, Fcode, Ttype and DiscountType ("cash" for payment "800", else "0"); request code
	 * 10010 routes the reply to parseDiscountResponse.
	 */
	private void requestDiscountRates() {
		String customerId = UserSession.getInstance().getUser().getCustomerId(this);
		String fundCode = fund.getCode();
		TextRequest request = new TextRequest(UrlConstants.ApiUrls.rateUrl);
		request.code = 10010;
		Hashtable<String, String> p = new Hashtable<String, String>();
		p.put("Uid", customerId);
		p.put("Fcode", fundCode);
		p.put("Ttype", purchaseType);
		p.put("DiscountType", payment.equals("800") ? "cash" : "0");
		request.body = RequestParams.buildCommonQuery(this, p);
		sendRequest(request);
		// The flag is set so cancelLoading and the next button wait for this reply. The general
		// spinner is shown here only for payment "800".
		loadingDiscount = true;
		if (payment.equals("800")) {
			showLoading();
		}
	}

	/**
	 * 重新请求银行卡列表
	 */
	private void requestBankCards() {
		String customerId = UserSession.getInstance().getUser().getCustomerId(this);
		TextRequest request = new TextRequest(UrlConstants.ApiUrls.banksWithOpenTimeUrl);
		request.code = 10009;
		Hashtable<String, String> p = new Hashtable<String, String>();
		p.put("Uid", customerId);
		request.body = RequestParams.buildCommonQuery(this, p);
		sendRequest(request);
		// The progress dialog is created once and reused; the isShowing check keeps a repeat
		// request from showing it twice.
		loadingBankCards = true;
		if (progressDialog7 == null) {
			progressDialog7 = new ProgressDialog(this);
			progressDialog7.setMessage("银行卡获取中...");
		}
		if (!progressDialog7.isShowing()) {
			progressDialog7.show();
		}
	}

	@Override
	public void parseResponse(NetworkResponse t) throws JSONException {
		// Only NetworkResponse2 carries a requestCode; other responses and unknown codes are
		// ignored.
		if (t instanceof NetworkResponse2) {
			NetworkResponse2 nbt = ((NetworkResponse2) t);
			switch (nbt.requestCode) {
			// 请求银行卡列表
			case 10009:
				parseBankCardResponse(nbt);
				break;
			// 费率信息获取
			case 10010:
				 parseDiscountResponse(nbt);
				 break;
			}
		}
	}

	@Override
	public void onError(Exception e, HttpHandler task) {
		// A failed rate request no longer holds the next step at "获取费率中...".
		loadingDiscount = false;
		cancelLoading();
		super.onError(e, task);
	}

	@Override
	public boolean cancelLoading() {
		// Refuses to hide the indicator while either request is pending, so the first reply to
		// arrive cannot dismiss the indicator the other still needs.
		if (loadingBankCards == true || loadingDiscount == true) {
			return false;
		}
		return super.cancelLoading();
	}

	/**
	 * 解析费率信息请求
	 * @param nbt
	 * @throws JSONException
	 */
	private void parseDiscountResponse(NetworkResponse2 nbt) throws JSONException {
		// Cleared first so the cancelLoading call at the end can hide the indicator once no card
		// request is pending.
		loadingDiscount = false;
		Logger2.debug(nbt.content);
		JSONObject object = new JSONObject(nbt.content);
		if (object.getBoolean("Success")) {
			JSONObject dataObj = object.getJSONObject("Data");
			// Until a successful reply, maxLimit stays 0, so typing 100 gives 100 > 0 in
			// afterTextChanged, which raises the alert and reverts the edit.
			minLimit = dataObj.getDouble("MinBusinLimit");
			maxLimit = dataObj.getDouble("MaxBusinLimit");
			runOnUiThread(new PurchaseLimitTextUpdater(this));
			// Tiers are parsed only for charge "0". An empty DiscountRateList gives an empty list,
			// which updateFeeDisplay shows as a zero fee.
			if (charge.equals("0")) {
				discountRates = new ArrayList();
				JSONArray discountRateArray = dataObj.getJSONArray("DiscountRateList");
				for (int i = 0; i < discountRateArray.length(); i++) {
					PurchaseDiscountInfo discountRate = new PurchaseDiscountInfo(this, discountRateArray
							.getJSONObject(i));
					discountRates.add(discountRate);
				}
				runOnUiThread(new PayRefreshTask(this));
			}
		} else {
			// On failure the FirstError text is shown, and the limits and tiers keep their earlier
			// values.
			String msg = object.getString("FirstError");
			loadingHelper.showMessage(msg);
		}
		cancelLoading();
		return;
	}

	/**解析银行卡列表请求
	 * @param nbt
	 * @throws org.json.JSONException
	 */
	private void parseBankCardResponse(NetworkResponse2 nbt)
			throws JSONException {
		loadingBankCards = false;
		JSONObject object = new JSONObject(nbt.content);
		Logger2.debug(nbt.content);
		if (object.getBoolean("Success")) {
			JSONObject dataObj = object.getJSONObject("Data");
			JSONArray cardList = dataObj.getJSONArray("BankCardList");
			// Cleared before filling, so a repeated request replaces the list instead of appending
			// to it.
			bankCards.clear();
			for (int i = 0; i < cardList.length(); i++) {
				BankInfo bankInfo = new BankInfo(cardList.getJSONObject(i));
				Logger2.debug(bankInfo.toString());
				bankCards.add(bankInfo);
			}
			runOnUiThread(new PayLoadTask(this));
		} else {
			String msg = object.getString("FirstError");
			DialogUtil2.showWarning(this, msg);
		}
		// The card dialog is dismissed on both success and failure.
		if (progressDialog7 != null) {
			if (progressDialog7.isShowing()) {
				progressDialog7.dismiss();
			}
		}
		// If the rate reply is still pending, the general spinner takes over from the card dialog.
		if(loadingDiscount){
			showLoading();
		} else {
			cancelLoading();
		}
	}

	/** * 刷新银行卡视图 */
	final void refreshBankCardViews() {
		// Rebuilds one radio view per card, in list order. checkAmountLimit relies on this order,
		// because it uses a child index as an index into bankCards.
		radioGroupLayout.removeAllViews();
		for (Object bankInfo : bankCards) {
			BankCardRadioView bankcardView = new BankCardRadioView(this, (BankInfo) bankInfo,
					payment.equals("800"));
			radioGroupLayout.addView(bankcardView);
		}
		// Preselects the first card. With no cards nothing is checked, and the next button then
		// warns that a card must be chosen.
		View firstView = radioGroupLayout.getChildAt(0);
		if (firstView != null && firstView instanceof BankCardRadioView) {
			((BankCardRadioView) firstView).setChecked(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handed to PageBackStack.goBack and consumed, so the default finish does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PageBackStack.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 更新费率
	 */
	final void updateFeeDisplay() {
		// Nothing is shown until a rate reply with charge "0" has set discountRates. Empty input
		// shows placeholders, and an empty tier list shows a zero fee.
		if (discountRates != null) {
			if (amountInput.getText().length() == 0) {
				estimateFeesView.setText("--");
				rateView.setText("--");
				discountView.setText("");
			} else if(discountRates!= null && discountRates.size() == 0) {
				estimateFeesView.setText(zeroAmountText);
				rateView.setText("0费率");
				discountView.setText("");
			} else if (charge.equals("0")) {
				// The text has already been normalized by afterTextChanged before it reaches here.
				double amount = Double
						.parseDouble(amountInput.getText().toString());
				PurchaseDiscountInfo currentFee = null;
				if (discountRates != null && discountRates.size() > 0) {
					Iterator it = discountRates.iterator();
					// A tier matches when lowerLimit <= amount <= upperLimit. The loop does not
					// break, so at an overlapping boundary the last matching tier wins. With no
					// match, the views keep their earlier text.
					while (it.hasNext()) {
						PurchaseDiscountInfo feeAndDiscount = (PurchaseDiscountInfo) it
								.next();
						if (amount >= feeAndDiscount.getLowerLimit()
								&& amount <= feeAndDiscount.getUpperLimit()) {
							currentFee = feeAndDiscount;
						}
					}
				}
				if (currentFee != null && amountInput.getText().length() > 0) {
					DecimalFormat df = new DecimalFormat("#0.00");
					String feeText = "";
					String rateText = "";
					// A rate of 1 or less is a fraction of the amount; anything above 1 is shown
					// as a flat fee in yuan.
					double fee = currentFee.getRate();
					double discount = payment.equals("800") ? currentFee
							.getDiscountCash() : currentFee.getDiscount();
					// The fee is taken on the net amount: amount - amount/(1+rate). Example:
					// amount 10000, rate 0.015, discount 0.4 gives 10000 - 10000/1.006 = 59.64
					// discounted against 10000 - 10000/1.015 = 147.78 normal.
					if (fee <= 1) {
						// 折扣后的费用
						double firstEstimateFee = amount
								- (amount / (1 + fee * discount));
						// 第二种，正常计算方式
						double tempValue = (amount / (1 + fee));
						double secondEstimateFee = amount - tempValue;
						// A zero discounted fee shows "0费率" and returns early, so the discount
						// tips below are not updated.
						if (firstEstimateFee == 0) {
							estimateFeesView.setText(zeroAmountText);
							rateView.setText("0费率");
							return;
						}
						if (discount > 0) {
							secondEstimateFee = amount - (amount / (1 + fee));
							try {
								// The saving is taken from the two already rounded values, so it
								// always matches the displayed figures; in the example it is
								// 147.78 - 59.64 = 88.14.
								Double read = Double.parseDouble(df
										.format(secondEstimateFee));
								Double save = Double.parseDouble(df
										.format(firstEstimateFee));
								feeText = df
										.format(secondEstimateFee)
										+ "元   "
										+ df.format(firstEstimateFee)
										+ "元   (省"
										+ df.format(read - save) + "元)";
								SpannableString feeSpanString = new SpannableString(
										feeText);
								// The span up to the first "元" is the normal fee, struck through
								// and gray; the text between "省" and the last "元" is the saving,
								// in red.
								if (feeSpanString.length() > 1) {
									feeSpanString
											.setSpan(
													new StrikethroughSpan(),
													0,
													feeText.indexOf("元") + 1,
													Spanned.SPAN_INCLUSIVE_INCLUSIVE);
									feeSpanString
											.setSpan(
													new TextAppearanceSpan(
															"sans",
															0,
															getResources()
																	.getDimensionPixelSize(
																			R.dimen.sp_14),
															ColorStateList
																	.valueOf(Color.GRAY),
															ColorStateList
																	.valueOf(Color.GRAY)),
													0,
													feeText.indexOf("元") + 1,
													Spanned.SPAN_INCLUSIVE_INCLUSIVE);
									feeSpanString
											.setSpan(
													new TextAppearanceSpan(
															"sans",
															0,
															getResources()
																	.getDimensionPixelSize(
																			R.dimen.sp_14),
															ColorStateList
																	.valueOf(Color.RED),
															ColorStateList
																	.valueOf(Color.RED)),
													feeText.indexOf("省") + 1,
													feeText.lastIndexOf("元"),
													Spanned.SPAN_INCLUSIVE_INCLUSIVE);
								}
								estimateFeesView.setText(feeSpanString);
								// Gives, for example, "1.50%   0.60%", with the first,
								// undiscounted rate struck through and gray.
								rateText = df.format(fee * 100) + "%" + "   "
										+ df.format(fee * discount * 100)
										+ "%";
								SpannableString rateSpanString = new SpannableString(
										rateText);
								rateSpanString
										.setSpan(
												new StrikethroughSpan(),
												0,
												rateText.indexOf("%") + 1,
												Spanned.SPAN_INCLUSIVE_INCLUSIVE);
								rateSpanString
										.setSpan(
												new TextAppearanceSpan(
														"sans",
														0,
														getResources()
																.getDimensionPixelSize(
																		R.dimen.sp_14),
														ColorStateList
																.valueOf(Color.GRAY),
														ColorStateList
																.valueOf(Color.GRAY)),
												0, rateText.indexOf("%") + 1,
												Spanned.SPAN_INCLUSIVE_INCLUSIVE);
								rateView.setText(rateSpanString);
							} catch (Exception ex) {
							}
						} else {
							// With no discount, the plain rate and the undiscounted fee are shown,
							// for example "1.50%" and "147.78元".
							feeText = df.format(100 * fee) + "%";
							rateView.setText(feeText);
							feeText = df.format(secondEstimateFee) + "元";
							estimateFeesView.setText(feeText);
						}
					} else {
						feeText = df.format(fee) + "元";
						rateView.setText(feeText);
						estimateFeesView.setText(df.format(fee) + "元");
					}
					// Bank-card payment shows the card discount tips; every other payment shows
					// the cash discount tips.
					if (payment.endsWith("bankcard")) {
						discountView.setText(currentFee.getDiscountTips());
					} else {
						discountView.setText(currentFee.getDiscountCashTips());
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		BankCardRadioView.release();
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Keeps the text from before each edit, so a rejected amount can be put back.
		previousInput = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Normalizing runs before any parsing, so the checks and the fee calculation see the
		// cleaned text.
		StringUtils.removeLeadingZero(editable);
		StringUtils.prependZeroIfDotStart(editable);
		StringUtils.trimDecimalDigits(editable);
		// A true result means the edit was already reverted for exceeding the card balance.
		if (checkAmountLimit(editable))
			return;
		if (editable.length() > 0) {
			try {
				double amount = Double.parseDouble(editable.toString());
				// Only the upper limit is enforced while typing; the minimum is checked when next
				// is pressed.
				if (amount > maxLimit) {
					new AlertDialog.Builder(this)
							.setTitle("温馨提示")
							.setMessage(
									"输入金额不能大于"
											+ StringUtils
													.formatTwoDecimals(maxLimit))
							.setPositiveButton("关闭",
									new PayDialogNoOpListener(this)).create()
							.show();
					// The text is copied to a local first, because clear() notifies this watcher
					// again, and beforeTextChanged overwrites previousInput.
					String input = previousInput;
					editable.clear();
					editable.append(input);
					return;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// After the checks pass, the amount is shown in Chinese words and the fee view is
		// refreshed.
		String chineseValue = ChineseMoneyFormatter.formatAmount(editable.toString(), "元");
		chineseAmountView.setText(chineseValue);
		updateFeeDisplay();
	}

	/**
	 * Finds the index of the checked card view, or 0 if none is checked, and compares the amount
	 * with that card's available balance. A parse error, for example on empty input, or having no
	 * cards lands in the catch and returns false.
	 */
	private boolean checkAmountLimit(Editable editable) {
		try {
			double amount = Double.parseDouble(amountInput.getText().toString());
			int checkedIndex = 0;
			for (int i = 0; i < radioGroupLayout.getChildCount(); i++) {
				View subView = radioGroupLayout.getChildAt(i);
				if (subView != null && subView instanceof BankCardRadioView) {
					BankCardRadioView bankCardView = (BankCardRadioView) subView;
					if (bankCardView.isSelectedCard()) {
						checkedIndex = i;
						break;
					}
				}
			}
			if (amount > Double.parseDouble(((BankInfo) bankCards.get(checkedIndex)).getBankAvaVol())) {
				new AlertDialog.Builder(this).setTitle("温馨提示")
						.setMessage("不得高于所选活期宝关联银行卡的可用余额")
						.setPositiveButton("关闭", new PayDialogCancelNoOpListener(this))
						.create().show();
				String input = previousInput;
				editable.clear();
				editable.append(input);
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_next:
			// Reads the checked card from the views; if none is checked, selectedBankCard keeps
			// its previous value.
			for (int i = 0; i < radioGroupLayout.getChildCount(); i++) {
				View subView = radioGroupLayout.getChildAt(i);
				if (subView instanceof BankCardRadioView) {
					BankCardRadioView bankCardView = (BankCardRadioView) subView;
					if (bankCardView.isSelectedCard()) {
						selectedBankCard = bankCardView.getBankInfo();
						break;
					}
				}
			}
			// Checks run in order: rates still loading, no card, empty amount, below minimum,
			// above maximum, missing branch. The first one that fails stops the click.
			if (loadingDiscount) {
				showLoading();
				DialogUtil2.showWarning(this, "获取费率中...");
				return;
			} else if (selectedBankCard == null) {
				DialogUtil2.showWarning(this, "请选择银行卡");
				return;
			} else if (amountInput.length() == 0) {
				DialogUtil2.showWarning(this, "请输入买入金额");
				return;
			} else if (Double.parseDouble(amountInput.getText().toString()) < minLimit) {
				DialogUtil2.showWarning(this, "买入金额必须大于最低额");
				return;
			} else if (Double.parseDouble(amountInput.getText().toString()) > maxLimit) {
				// DecimalFormat treats the Chinese text in the pattern as a literal prefix and
				// suffix, so 50000 gives "购买金额不能高于 50000.00 元".
				DialogUtil2.showWarning(this, new DecimalFormat(maxAmountHint)
						.format(maxLimit));
				return;
			} else if (selectedBankCard.getHasBranch().equals("false")) {
				final BankInfo selectedBankCard = this.selectedBankCard;
				if (branchDialog == null || !branchDialog.isShowing()) {
					branchDialog = new AlertDialog.Builder(this)
							.setTitle("温馨提示")
							.setMessage("您选择的银行卡尚未填写开户支行，填写支行信息后方可进行交易。")
							.setPositiveButton("填写支行",
									new StartCardValidateListener(this,
											selectedBankCard))
							.setNegativeButton("我知道了", null).create();
				}
				if (!branchDialog.isShowing()) {
					branchDialog.show();
				}
				return;
			} else {
				// CHARGE, RISK and CANRENGOU are read again from the launching Intent, not from
				// the fields.
				Intent intent = new Intent(this,
						FundPurchasePreviewActivity.class);
				intent.putExtra("fund", fund);
				intent.putExtra("CODE", fund.getCode());
				intent.putExtra("ACCOUNT", selectedBankCard.getAccountNo());
				intent.putExtra("AMOUNT",
						Double.parseDouble(amountInput.getText().toString()));
				intent.putExtra("CHINESE", chineseAmountView.getText());
				intent.putExtra("CHARGE", getIntent().getStringExtra("CHARGE"));
				intent.putExtra("RISK", getIntent().getStringExtra("RISK"));
				intent.putExtra("BANK", selectedBankCard.getBankLabel());
				intent.putExtra("BANK_CODE", selectedBankCard.getBankCode());
				intent.putExtra("PAYMENT", payment);
				boolean bRenGou = getIntent().getBooleanExtra(
						"CANRENGOU", false);
				intent.putExtra("CANRENGOU", bRenGou);
				startActivity(intent);
				// Only records this page on the back stack; the activity is not finished here.
				onFinished();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 marks the selected card as having a branch, so the next click goes past
		// the branch check; other codes change nothing.
		if (resultCode == 1) {
			if (selectedBankCard != null) {
				selectedBankCard.setHasBranch("true");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onFinished() {
		// Pushes a "back2" bundle holding this class name, for PageBackStack to use when
		// navigating back.
		Bundle bundle = new Bundle();
		bundle.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}
}
