/*
 * Runs the first withdrawal step for a fixed fund. Once per activity instance, after the session
 * check passes and the user is logged in, it sends a bank-list request tagged 15003 and a cash-bag
 * (活期宝) request tagged 19999. parseResponse parses each JSON reply and posts the result to the
 * CallbackHandler, and onMessage applies it to the views: the bank radios, the pay-type items, the
 * cash-bag button and the minimum-amount tip. Fields such as cashBagFundCode, payType,
 * otherMessage and minShareText are shared by the reply parser, the UI handler and the tip
 * builder. A cash-bag fund picked on another screen comes back through onActivityResult, which
 * re-sends only the cash-bag request.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.FundDetail;
import com.elveza.android.fund.bean.fundtrade.BankCardSummary;
import com.elveza.android.fund.bean.fundtrade.FundHoldingInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.BankCardItemView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.BankIconUtil;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的基金－赎回第一步
 * 
 */
public class FundFixedFundSellNextActivity extends BaseActivity2
		implements
			TextWatcher,
			MessageCallback,
			ActionCallback {

	private GTitleBar titleBar;
	private TextView nameText;
	TextView tipText;
	// 输入的赎回份额
	EditText redemptShareEdit;
	// 最大可卖份额
	private Button allShareButton;
	private RadioGroup methodRadioGroup;
	private LinearLayout banksLayout;
	// 储蓄罐选择
	LinearLayout hqbSelectLayout;
	private Button selectHqbButton;
	private RadioGroup bankRadioGroup;
	private Button nextButton;
	/**
	 * Obtained from HandlerManager in onCreate; parseResponse posts its parsed results here, and
	 * they come back through onMessage.
	 */
	private CallbackHandler handler;
	/**
	 * 基金基本信息
	 */
	boolean fundInfoLoaded;
	/**
	 * 活期宝信息
	 */
	boolean hqbInfoLoaded;
	/**
	 * 当前选择的银行卡
	 */
	BankCardSummary selectedBank;
	/**
	 * Read from the launching Intent in initData and sent as FundCode in both requests; it stays
	 * null if the Intent lacks the extra.
	 */
	String fundCode;
	String fundName;
	private String cashBagFundName;
	/**
	 * These are what-codes for handler messages: fundInfoMsg and hqbInfoMsg are posted by
	 * parseResponse and matched in onMessage.
	 */
	private final int fundInfoMsg = 998;// 请求基金信息
	private final int errorMsg = 1002;
	private final int hqbInfoMsg = 1013;// 请求活期宝
	/**
	 * Must equal the request code used when the cash-bag picker is started, or onActivityResult
	 * ignores the result.
	 */
	private final int hqbSelectRequest = 0xAAAA;// 选择活期宝
	/**
	 * Cleared after the first pair of requests, so the requests are not repeated when the activity
	 * resumes again. It stays true while the session or login check fails, so a later resume still
	 * loads.
	 */
	private boolean firstLoad = true;
	String defaultPayType = "1";
	// 基金的name code 还有表格数据
	FundHoldingInfo fundInfo = new FundHoldingInfo();
	// 选择储蓄罐接口返回的参数
	boolean cashBagCanIn = false;
	/**
	 * Empty until the cash-bag reply or the picker fills it; requestHqbInfo sends
	 * HqbRechargeFundCode only when this is non-empty.
	 */
	String cashBagFundCode = "";
	/**
	 * Compared with payType in showBankViews to decide whether the bank card item starts checked.
	 */
	private final String cardPayType = "card";
	/**
	 * Starts as "0", which matches neither "card" nor "cash"; onMessage shows the minimum-amount
	 * tip only when this equals "cash".
	 */
	String payType = "0";
	// 最小赎回份额
	String minShareText = "";
	// 附加提示信息
	private String otherMessage = "";
	/**
	 * Filled from MarkText in the cash-bag reply and used as the status text of the cash-bag item
	 * built in showBankViews.
	 */
	private String markText;
	// 按钮点击监听
	private View.OnClickListener clickListener = new FixedSellNextClickListener(
			this);
	// 赎回方式radioGroup选择监听
	private RadioGroup.OnCheckedChangeListener checkedListener = new FixedSellNextRedeemModeListener(
			this);
	double minShare;
	double minHold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fixedfund_sell_next);
		// initData runs before initViews because initViews puts fundName and fundCode into the
		// name text.
		handler = HandlerManager.getInstance().getHandler(this);
		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// checkAndResetSession runs on every resume; the login check and firstLoad are looked at
		// only when it returns true, and both requests are sent together.
		if (SessionUtil.checkAndResetSession(this) && UserSession.getInstance().isHasLogined() && firstLoad) {
			requestFundInfo();
			requestHqbInfo();
			firstLoad = false;
		}
	}

	final void requestFundInfo() {
		String uid = UserSession.getInstance().getUser().getUid(this);
		TextRequest req = new TextRequest(ApiUrls.fillParams(
				ApiUrls.dqbWitBanksUrl, null));
		Hashtable<String, String> paramApp = new Hashtable<String, String>();
		paramApp.put("uid", uid);
		paramApp.put("FundCode", fundCode);
		req.body = RequestParams.buildCommonQuery(this, paramApp);
		// Code 15003 tags the reply so that parseResponse sends it to the bank-list parser.
		req.code = 15003;
		this.sendRequest(req);
		showLoading();
	}

	protected void requestHqbInfo() {
		TextRequest req = new TextRequest(ApiUrls.fillParams(
				ApiUrls.minRedemptionHqbUrl, null));
		req.setType(0);
		req.setTimeout(70000L);
		Hashtable<String, String> paramApp = new Hashtable<String, String>();
		// The same uid is sent under both CustomerNo and uid.
		paramApp.put("CustomerNo", UserSession.getInstance().getUser().getUid(this));
		paramApp.put("uid", UserSession.getInstance().getUser().getUid(this));
		paramApp.put("FundCode", fundCode);
		paramApp.put("MethodType", "T2Recharge");
		// On the first call cashBagFundCode is "", so the key is left out; once a reply or a
		// picker choice sets it, later calls include it.
		if (!cashBagFundCode.equals("")) {
			paramApp.put("HqbRechargeFundCode", cashBagFundCode);
		}
		// Code 19999 routes the reply to the cash-bag branch of parseResponse.
		req.code = 19999;
		req.body = RequestParams.buildCommonQuery(this, paramApp);
		this.sendRequest(req);
		showLoading();
	}

	@Override
	protected void initViews() {
		initTitleBar();
		nameText = (TextView) findViewById(R.id.txt_name);
		tipText = (TextView) findViewById(R.id.txt_tip);
		redemptShareEdit = (EditText) findViewById(R.id.edt_redemp_share);
		redemptShareEdit.addTextChangedListener(this);
		allShareButton = (Button) findViewById(R.id.btn_all_share);
		methodRadioGroup = (RadioGroup) findViewById(R.id.rdg_method);
		nextButton = (Button) findViewById(R.id.btn_next);
		banksLayout = (LinearLayout) findViewById(R.id.rdg_banks);
		bankRadioGroup = (RadioGroup) findViewById(R.id.rdg_out_banks);
		hqbSelectLayout = (LinearLayout) findViewById(R.id.hqb_select_layout);
		selectHqbButton = (Button) findViewById(R.id.select_hqb_fund);
		// Builds name（code）; for example, fund "A" with code "001" shows "A（001）". A missing extra
		// appears as "null".
		nameText.setText(fundName + "（" + fundCode + "）");
		// 选择储蓄罐
		selectHqbButton.setOnClickListener(clickListener);
		methodRadioGroup.setOnCheckedChangeListener(checkedListener);
		// 全部卖出
		allShareButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
	}

	private void fillBankRadios() {
		// Clearing first lets each fund-info message rebuild the list without duplicates.
		bankRadioGroup.removeAllViews();
		for (int i = 0; i < fundInfo.getRecordList().size(); i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(this)
					.inflate(R.layout.f_fixedfund_radio_style, null);
			// Each radio's id is its index in the record list, so the third card gets id 2.
			radioButton.setId(i);
			radioButton.setText(Html.fromHtml(fundInfo.getRecordList().get(i)
					.toString()
					+ "[最大可取:<font color='#ff0000'>"
					+ StringUtils.formatTwoDecimalString(((BankCardSummary) fundInfo.getRecordList()
							.get(i)).getBankAlias()) + "</font>元]"));
			radioButton.setSingleLine(true);
			radioButton.setPadding(0, 15, 0, 0);
			if (i == 0) {
				radioButton.setChecked(true);
			}
			bankRadioGroup.addView(radioButton);
		}
		// The listener is attached after the loop, so pre-checking the first radio does not fire
		// it.
		bankRadioGroup.setOnCheckedChangeListener(new SellNextCheckedListener(
				this));
	}

	final void showBankViews() {
		banksLayout.removeAllViews();
		// A separate 活期宝 entry, with markText as its status, is always added first and passed
		// true. The selected card is passed true only when payType equals "card".
		BankCardSummary hqbInfo = new BankCardSummary();
		hqbInfo.setBankCode("活期宝");
		hqbInfo.setBankStatus(markText);
		hqbSelectLayout.setVisibility(View.VISIBLE);
		banksLayout.addView(new BankCardItemView(this, hqbInfo, true, false));
		banksLayout.addView(new BankCardItemView(this, selectedBank, payType
				.equals(cardPayType), false));
		// Every child is cast to BankCardItemView, so banksLayout must hold only those items; each
		// one gets a pay-type listener.
		for (int i = 0; i < banksLayout.getChildCount(); i++) {
			BankCardItemView item = (BankCardItemView) banksLayout.getChildAt(i);
			item
					.setRadionItemListener(new FixedSellNextPayTypeListener(
							this));
		}
	}

	final void showMinAmountTip() {
		// marketValue holds the MinHold value. When it parses to zero, the remaining-share clause
		// is left out. For example, with minShareText "100.00" and MinHold "10", the text asks for
		// at least 100.00 元 and at least 10 份 left over.
		if (Double.valueOf(fundInfo.getMarketValue()) == 0) {
			// In this branch the literal text "null" also counts as no extra message.
			if (!otherMessage.equals("")
					&& otherMessage != null
					&& !otherMessage.equals("null")) {
				tipText.setText(Html.fromHtml("最低取款金额不能低于<font color=#ff0000>"
						+ minShareText + "</font>元，" + " " + otherMessage));
			} else {
				tipText.setText(Html.fromHtml("最低取款金额不能低于<font color=#ff0000>"
						+ minShareText + "</font>元" + " "));
			}
		} else {
			if (!otherMessage.equals("") && otherMessage != null) {
				tipText
						.setText(Html
								.fromHtml("最低取款金额不能低于<font color=#ff0000>"
										+ minShareText
										+ "</font>元 "
										+ "且部分取款时剩余份额不得低于<font color=#ff0000>"
										+ fundInfo.getMarketValue()
										+ "</font>份，" + otherMessage));
			} else {
				tipText
						.setText(Html
								.fromHtml("最低取款金额不能低于<font color=#ff0000>"
										+ minShareText
										+ "</font>元 "
										+ "且部分取款时剩余份额不得低于<font color=#ff0000>"
										+ fundInfo.getMarketValue()
										+ "</font>份"));
			}
		}
	}

	/**
	 * 标题
	 */
	private void initTitleBar() {
		titleBar = (GTitleBar) findViewById(R.id.title_fund);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "取款（卖基金）");
	}

	@Override
	protected void initData() {
		Intent intent = this.getIntent();
		// Without an Intent, fundCode and fundName stay null.
		if (intent != null) {
			fundCode = intent.getStringExtra("fundCode");
			fundName = intent.getStringExtra("fundName");
		}
	}

	@Override
	protected void initListeners() {

	}

	/**
	 * 请求返回解析
	 */
	@Override
	public void parseResponse(NetworkResponse response) {
		if (response != null) {
			// Any non-null reply ends the loading indicator, whichever request it answers.
			cancelLoading();
			if (response instanceof NetworkResponse2) {
				NetworkResponse2 content = (NetworkResponse2) response;
				int code = content.code;
				switch (code) {
					case 15003 :
						try {
							AppLogger.info("AAA", content.text);
							JSONObject json = new JSONObject(content.text);
							// fundInfoLoaded is set before parsing, so it is true even when
							// parseFundInfo returns null.
							if (json.optBoolean("Success")) {
								fundInfoLoaded = true;
								FundHoldingInfo info = parseFundInfo(json
										.getJSONObject("Data"));
								Message msg = handler.obtainMessage();
								msg.what = fundInfoMsg;
								msg.obj = info;
								handler.sendMessage(msg);
							} else {
								// getString throws if FirstError is absent; the catch below only
								// prints the exception.
								DialogUtil2.showWarning(this,
										json.getString("FirstError"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 19999 :
						AppLogger.info("AAA", "hqb::" + content.text);
						try {
							JSONObject json = new JSONObject(content.text);
							// Only the presence of Data is checked; Success is not read for this
							// reply.
							if (json.opt("Data") != null) {
								hqbInfoLoaded = true;
								JSONObject hqbInfo = json.getJSONObject("Data");
								cashBagCanIn = hqbInfo
										.optBoolean("CashBagFundCanIn");
								cashBagFundCode = hqbInfo
										.optString("CashBagFundCode");
								cashBagFundName = hqbInfo
										.optString("CashBagFundName");
								markText = hqbInfo.optString("MarkText");
								// OtherMessage and MinVol are read with getString, so if either is
								// missing the JSONException skips the handler message. Fields
								// assigned above it keep their new values.
								otherMessage = hqbInfo.getString("OtherMessage");
								DecimalFormat formater = new DecimalFormat(
										"#0.00");
								// Formatted with "#0.00"; for example, MinVol "5" becomes "5.00"
								// and "1234.5" becomes "1234.50".
								minShareText = formater.format(Double
										.parseDouble(hqbInfo.getString("MinVol")));
								handler.sendEmptyMessage(hqbInfoMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
				}
			}
		}
	}

	/**
	 * 基金基本信息解析 持仓信息
	 * 
	 * @param jsonObject
	 */
	private FundHoldingInfo parseFundInfo(JSONObject jsonObject) {
		FundHoldingInfo info = new FundHoldingInfo();
		try {
			info.setFundCode(jsonObject.getString("FundCode"));
			info.setFundName(jsonObject.getString("FundName"));
			// MinSh is stored in holdingShare and MinHold in marketValue; showMinAmountTip reads
			// marketValue as the minimum share that must remain.
			info.setHoldingShare(jsonObject.getString("MinSh"));
			info.setMarketValue(jsonObject.getString("MinHold"));
			// 银行list
			JSONArray banks = jsonObject.getJSONArray("Banks");
			ArrayList<BankCardSummary> bankItems = new ArrayList<BankCardSummary>();
			for (int i = 0; i < banks.length(); i++) {
				BankCardSummary item = new BankCardSummary();
				item.setAccountNo(banks.getJSONObject(i).getString("AccountNo"));
				item.setBankBranchCode(banks.getJSONObject(i).getString(
						"BankBranchCode"));
				// The raw BankCode is kept in bankStatus, and bankCode receives the display name
				// that BankIconUtil looks up from it.
				item.setBankStatus(banks.getJSONObject(i).optString("BankCode"));
				item.setBankCode(BankIconUtil.getBankName(item.getBankStatus()));
				item.setBankCardNo(banks.getJSONObject(i).getString("BankCardNo"));
				// DqbAvaVol is kept in bankAlias; fillBankRadios shows it as the maximum
				// withdrawable amount.
				item.setBankAlias(banks.getJSONObject(i).getString("DqbAvaVol"));
				item.setBankState(banks.getJSONObject(i).getString("BankState"));
				bankItems.add(item);
			}
			info.setRecordList(bankItems);
		} catch (JSONException e) {
			// Any missing required key makes the whole result null, and onMessage then skips the
			// bank views.
			info = null;
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 处理手机返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is routed through PageBackStack and consumed, so the default finish
			// does not run.
			PageBackStack.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 保存返回信息
	 */
	@Override
	public void onFinished() {
		Bundle value = new Bundle();
		// Records this class name under "back2" on PageBackStack.
		value.putString("back2", getClass().getName());
		PageBackStack.pushBundle(value);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Three StringUtils helpers edit the Editable in place, in this order. Android notifies
		// this watcher again for each edit made here.
		StringUtils.removeLeadingZero(s);
		StringUtils.prependZeroIfDotStart(s);
		StringUtils.trimDecimalDigits(s);
	}

	/**
	 * 选择储蓄罐
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case hqbSelectRequest :
				// A non-null result is taken as a selection. The chosen fund's name and code
				// replace the cash-bag fields, the fund is marked open for deposits, and
				// requestHqbInfo re-sends with HqbRechargeFundCode set.
				if (data != null) {
					FundDetail fund = (FundDetail) data
							.getSerializableExtra("FundHqb");
					cashBagFundName = fund.getFundName();
					cashBagFundCode = fund.getFundCode();
					selectHqbButton.setText(cashBagFundName);
					cashBagCanIn = true;
					showLoading();
					requestHqbInfo();
				}
				break;
		}
	}

	/**
	 * 处理解析返回的数据
	 */
	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
			case errorMsg :
				cancelLoading();
				break;
			case fundInfoMsg :
				// fundInfo is replaced even when the parsed result is null.
				fundInfo = (FundHoldingInfo) msg.obj;
				// 整理银行列表
				if (fundInfo != null && fundInfo.getRecordList() != null
						&& fundInfo.getRecordList().size() > 0) {
					// The first card becomes selectedBank, matching the pre-checked radio with id
					// 0.
					selectedBank = (BankCardSummary) fundInfo.getRecordList().get(0);
					fillBankRadios();
					showBankViews();
				}
				break;
			case hqbInfoMsg :
				// A cash-bag fund not open for deposits shows its name followed by a grey 暂停.
				if (cashBagCanIn) {
					selectHqbButton.setText(cashBagFundName);
				} else {
					selectHqbButton.setText(Html.fromHtml(cashBagFundName
							+ "<font color=grey>暂停</font>"));
				}
				if (payType.equals("cash")) {
					showMinAmountTip();
				}
				break;
		}
	}
}
