/*
 * Shows the second screen of a fund purchase, where the user chooses whether to pay from the hqb
 * balance (payment code 800) or from a bank card, and then moves on to FundFixedPayActivity.
 * onCreate takes the fund either from FundCacheManager or from the intent and sends two requests.
 * parseResponse routes each reply to a handler by its request code. The bank-list reply fills
 * hqbBankList, hqbBalance and hasBankCard and then posts code 188, which onMessage handles by
 * choosing the default payment option and enabling the next button. Before opening another page,
 * onFinished records this page on PageBackStack.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.bean.fundtrade.FundTradeDetail;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.stock.cache.FundCacheManager;
import com.elveza.android.fundsync.activity.FundDisclaimerActivity;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认购、申购第二步
 * 
 */
public class FundFixedFundPurchaseNextActivity extends BaseActivity2
		implements
			TextWatcher,
			View.OnClickListener,
			AdapterView.OnItemSelectedListener,
			MessageCallback,
			ActionCallback {
	private TextView codeAndNameView;
	RadioButton hqbRadio, bankCardRadio;
	private CallbackHandler eventHandler;
	private RelativeLayout hqbLayout, bankCardLayout;
	private TextView hqbBalanceText;
	private TextView hqbMarkText;
	private TextView manualText;
	private TextView hqbText;
	private TextView hqbIntroView;
	private String fundCode;
	private Button nextButton;
	/**
	 * Fund record used by the views and passed on to the pay page; onCreate builds the views and
	 * sends its requests only when this is non-null.
	 */
	private FundTradeDetail chooseData;

	private final String zeroAmountText = "0.00元";
	private final String lsBankTag = "lsbank";
	/**
	 * These are DecimalFormat patterns: the text around #0.00 becomes prefix and suffix, and the
	 * apostrophes are pattern quote marks. Formatting 10 therefore gives the tip with 10.00 in
	 * place of #0.00, and the colour value loses its quotes.
	 */
	private final String lowAmountTip = "购买金额不能低于<font color='#ff0000'>#0.00</font>元";
	private final String highAmountHtmlTip = "购买金额不能高于<font color='#ff0000'>#0.00</font>元";
	private final String highAmountTip = "购买金额不能高于#0.00 元";
	private final String dailyLimitTip = "，日累计最高购买上限<font color='#ff0000'>#0.00</font>元";
	/**
	 * Message codes in use: handler receives 108 (minimum-amount tip) and 109 (round data), while
	 * 188 and 1001 are sent through eventHandler and handled in onMessage.
	 */
	private final int code101 = 101;
	private final int code102 = 102;
	private final int code103 = 103;
	private final int code104 = 104;
	private final int code105 = 105;
	private final int code106 = 106;
	private final int code107 = 107;
	private final int code108 = 108;
	private final int code109 = 109;
	private final int code188 = 188;
	private final int code1001 = 1001;

	/**
	 * Holds only hqb banks whose available volume parses to a positive number. It is rebuilt on
	 * each bank-list reply and sent to the pay page as BANK_LIST when hqb is chosen.
	 */
	private ArrayList hqbBankList = new ArrayList();
	private ArrayList bankList = new ArrayList();

	ArrayAdapter spinnerAdapter;
	/**
	 * initViews replaces both defaults with chooseData's getAmountValue and getSharesValue.
	 */
	private double minAmount = 0, maxAmount = 9999999.99;
	private final double dailyMaxAmount = 9999999.99;

	/**
	 * Filled from the reply's HqbPayText (optString gives an empty string if the key is absent),
	 * shown in hqbMarkText and passed on as the hint extra.
	 */
	private String hqbPayText = "";
	/**
	 * Sum of the positive hqb volumes; a value of zero makes onMessage disable the hqb option.
	 */
	private double hqbBalance = 0;
	private String balanceText = "";
	/**
	 * True when the reply lists at least one hqb bank or bank card; while it is false, onResume
	 * turns the next button off.
	 */
	private boolean hasBankCard = false;
	private boolean bankVerified = false;

	TextView selfSaveHintView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fixedfund_purchase_next);
		eventHandler = HandlerManager.getInstance().getHandler(this);

		// A recharge entry carries only a SecurityId, so the full record is read from the cache by
		// its code. Otherwise the intent carries the whole record, and its getFee value serves as
		// the fund code.
		if (getIntent().getBooleanExtra("recharge", false)) {
			SecurityId fund = (SecurityId) getIntent()
					.getSerializableExtra("fund");
			chooseData = FundCacheManager.getInstance(this).getDqbBean(
					fund.getCode());
			fundCode = fund.getCode();
		} else {
			chooseData = (FundTradeDetail) getIntent()
					.getSerializableExtra("FixedFundChooseData");
			fundCode = chooseData.getFee();
		}

		// Both requests go out together. Loading is ended by the bank-list reply path, by a null
		// reply or by onError, never by the round reply.
		if (chooseData != null) {
			initViews();
			showLoading();
			requestFinancialRound();

			requestBankList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionUtil.checkAndResetSession(this);
		// Runs again each time the user comes back to this page, so the button that code 188
		// enabled is switched off again when no bank or card was listed.
		if (!hasBankCard) {
			nextButton.setEnabled(false);
		}
	}

	/**
	 * Requests round data for fundCode under request code 10116; handleDetailResponse handles the
	 * reply.
	 */
	private void requestFinancialRound() {
		TextRequest request = new TextRequest(UrlConstants.fundFinancialRoundUrl);
        Hashtable params = new Hashtable();
        params.put("fundcode", fundCode);
        request.body = RequestParams.buildCommonQuery(this, params);
        request.code = 10116;
        sendRequest(request);
	}

	/**
	 * Requests the user's banks and hqb banks by the session uid under request code 10080;
	 * handleBankListResponse handles the reply.
	 */
	private void requestBankList() {
		TextRequest textRequest = new TextRequest(UrlConstants.bankWithHqbUrl);
		Hashtable params = new Hashtable();
		 params.put("uid", UserSession.getInstance()
				.getUser().getUid(this));
		 textRequest.body = RequestParams.buildCommonQuery(this, params);
		 textRequest.code = 10080;
		 sendRequest(textRequest);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The pay page receives the fund as SecurityId(unit, fee), PAYMENT set to 800 for hqb or
		// bankcard otherwise, and the hqb bank list only when hqb is chosen.
		if (id == nextButton.getId()) {
			if (hqbRadio.isChecked() || bankCardRadio.isChecked()) {
				Intent intent = new Intent(this,
						FundFixedPayActivity.class);
				intent.putExtra("fund", new SecurityId(chooseData.getUnit(),
						chooseData.getFee()));
				intent.putExtra("CODE", chooseData.getFee());
				intent.putExtra("PAYMENT", (hqbRadio.isChecked()
						? "800"
						: "bankcard"));
				if (hqbRadio.isChecked()) {
					intent.putExtra("BANK_LIST", hqbBankList);
				}
				intent.putExtra("hint", hqbPayText);
				intent.putExtra("FixedFundChooseData", chooseData);
				startActivity(intent);
				// The back-stack entry is pushed after the pay page starts, and this activity is
				// not finished.
				onFinished();
			} else {
				DialogUtil2.showWarning(this, "请选择支付方式");
			}

		} else if (id == hqbLayout.getId()) {
			hqbRadio.setChecked(true);
			bankCardRadio.setChecked(false);
		} else if (id == bankCardLayout.getId()) {
			bankCardRadio.setChecked(true);
			hqbRadio.setChecked(false);
		} else  if (id == hqbIntroView.getId()) {
			// Taps are blocked until code 1001 arrives 1500 ms later, so repeated taps in that
			// window cannot open a second help page.
			hqbIntroView.setClickable(false);

			onFinished();
			Intent ISH = new Intent(this, FundDisclaimerActivity.class);
			ISH.putExtra("title", "帮助中心");
			// The current time in milliseconds makes each help URL distinct.
			ISH.putExtra("url",
					UrlConstants.helpUrl + "q_646.html?version="
							+ FundBuyUtil.getVersionName(this)
							+ "&os=android&random=" + System.currentTimeMillis());
			ISH.putExtra("style", 11);
			startActivity(ISH);
			eventHandler.sendEmptyMessageDelayed(code1001, 1500);
		}

	}

	@Override
	protected void initViews() {
		// 初始化标题头部
		GTitleBar titleBar = (GTitleBar) findViewById(R.id.titlebar_fundPurchase);
		TitleBarHelper.setupTitleBar(this, titleBar,
				10,
				"存款（买基金）");

		codeAndNameView = (TextView) findViewById(R.id.tv_codeandname);
		// Shows the unit followed by the fee value in full-width brackets; unit A with fee 000001
		// shows A（000001）.
		codeAndNameView.setText(chooseData.getUnit()+"（"+chooseData.getFee()+"）");


		minAmount = chooseData.getAmountValue();
		maxAmount = chooseData.getSharesValue();
		showMinAmountTip(minAmount, maxAmount);

		nextButton = (Button) findViewById(R.id.button_next);
		nextButton.setOnClickListener(this);

		// 实例化存放银行选项的适配器

		spinnerAdapter = new ArrayAdapter(this,
				R.layout.spinner_item);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		hqbIntroView = (TextView) findViewById(R.id.hqb_intro);
		hqbIntroView.setOnClickListener(this);
		selfSaveHintView = (TextView) findViewById(R.id.tvSelfSaveHint);
		hqbRadio = (RadioButton) findViewById(R.id.radio_HQB);
		bankCardRadio = (RadioButton) findViewById(R.id.radio_bankCard);
		hqbRadio.setOnCheckedChangeListener(new PrimaryCheckChangeListener(this));
		bankCardRadio.setOnCheckedChangeListener(new SecondaryCheckChangeListener(this));

		hqbLayout = (RelativeLayout) findViewById(R.id.rl_hqb);
		bankCardLayout = (RelativeLayout) findViewById(R.id.rl_bankcard);
		hqbLayout.setOnClickListener(this);;
		bankCardLayout.setOnClickListener(this);
		hqbBalanceText = (TextView) findViewById(R.id.tv_hqb_balancetext);
		hqbMarkText = (TextView) findViewById(R.id.tv_hqb_marktext);
		hqbText = (TextView) findViewById(R.id.tv_hqb_text);

		manualText = (TextView) findViewById(R.id.tv_manual);
		manualText.setOnClickListener(new FixedFundDisclaimerClickListener(this));
	}


	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void parseResponse(NetworkResponse data) {

		// A null reply shows a generic error and ends loading.
		if (data != null) {
			if (data instanceof NetworkResponse2) {
                NetworkResponse2 response = (NetworkResponse2) data;
                switch (response.code) {
                    case 10080:
						// A JSON error in the bank list reply is only printed, and the loading
						// state is then ended here.
						try {
							handleBankListResponse(response);
						} catch (Exception e) {
							e.printStackTrace();
							cancelLoading();
						}
						break;
					case 10116:
						handleDetailResponse(response);
						break;

					default:
						break;
				}
			}
		} else {
            showError("");
            cancelLoading();
		}
	}

	private void handleDetailResponse(NetworkResponse2 response) {
		try {
			JSONObject jsonObject = new JSONObject(response.content);
			// On success the Data string is posted to handler as code 109; otherwise FirstError is
			// shown. JSON errors are only printed.
			if (jsonObject.getBoolean("Success")
					&& jsonObject.getString("Data") != null) {
				Message m = new Message();
				m.what = code109;
				m.obj = jsonObject.getString("Data");
				handler.sendMessage(m);
			} else {
				DialogUtil2.showWarning(this, jsonObject.getString("FirstError"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Data is read only after Success is checked, so a failed reply without a Data object still
	 * shows its error text.
	 */
	private void handleBankListResponse(NetworkResponse2 response) throws JSONException {
		JSONObject jsonObject = new JSONObject(response.content);
		AppLogger.debug(response.content);
		if (jsonObject.getBoolean("Success")) {
			// getJSONObject and getJSONArray throw when Data, HqbBanks or Banks is missing;
			// parseResponse catches that and then ends loading.
			JSONObject data = jsonObject.getJSONObject("Data");
			hqbPayText = data.optString("HqbPayText");
			// Balance and list are reset first, so a repeated reply does not add onto earlier
			// totals.
			hqbBalance = 0;
			hqbBankList.clear();
			JSONArray hqbBanks = data.getJSONArray("HqbBanks");
			JSONArray bankCards = data.getJSONArray("Banks");

			if (hqbBanks.length() <= 0 && bankCards.length() <= 0) {
				hasBankCard = false;
			} else {
				hasBankCard = true;
			}

			for (int i = 0; i < hqbBanks.length(); i++) {
				BankInfo bank = new BankInfo(hqbBanks.getJSONObject(i));
				AppLogger.debug(bank.toString());
				try {
					// Volumes that fail to parse are skipped without notice; for example, "100.5",
					// "0" and "abc" leave one bank in the list and a balance of 100.5.
					double b = Double.parseDouble(bank.getBankAvaVol());
					if (b > 0) {
						hqbBankList.add(bank);
						hqbBalance += b;
					}
				} catch (Exception e) {
				}
				// This runs inside the loop, so with no hqb banks balanceText keeps its earlier
				// value; onMessage then writes 0.00 because the balance is zero.
				balanceText = StringUtils.formatPrice(hqbBalance);
			}
				// Sent whether or not any bank was listed; the screen update happens in onMessage.
				eventHandler.sendEmptyMessage(code188);// 更新余额界面
		} else {
			DialogUtil2.showWarning(this, jsonObject.getString("FirstError"));
		}
        // Reached after both the success and the failure branch, so either outcome ends loading.
        cancelLoading();
		return;
	}

	private Handler handler = new FixedFundNextHandler(this);

	/**
	 * 发送最低购买金额提示
	 */
	private void showMinAmountTip(double min, double max) {
		// Formats the field minAmount, which initViews sets just before this call, and posts the
		// result to handler as code 108.
		Message msg = handler.obtainMessage();
		msg.what = code108;
		String amountTip = lowAmountTip;
		msg.obj = new DecimalFormat(amountTip).format(minAmount);
		handler.sendMessage(msg);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
							   long arg3) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case  KeyEvent.KEYCODE_BACK :
				// Back is routed through PageBackStack and the event is consumed, so the default
				// back handling never runs for it.
				PageBackStack.goBack(this);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFinished() {
		// Stores this class's name under back2 on PageBackStack; called before opening the pay
		// page or the help page.
		Bundle bundle = new Bundle();
		bundle.putString("back2",
				FundFixedFundPurchaseNextActivity.this.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start,
								  int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start,
							  int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	/* ----------------Message-------------------------- */

	@Override
	public void onError(Exception t, HttpHandler httpHandler) {
		// Ends loading for any failed request before the base class reports the error.
		cancelLoading();
		super.onError(t, httpHandler);
	}

	String noVerifyTip = "您选择的银行卡尚未完成验证，请先前往天天基金网完成验证。";

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {

			case code188 :
				// A zero balance greys out and disables the hqb option and preselects the bank
				// card. Otherwise hqb is preselected and its balance is shown in red.
				if (hqbBalance == 0) {
					// 活期宝余额=0,走银行卡渠道
					balanceText = "0.00";
					hqbRadio.setEnabled(false);
					hqbBalanceText.setText(Html.fromHtml("可用余额:"
							+ balanceText + "元"));
					hqbBalanceText.setTextColor(0xffaaaaaa);
					hqbText.setTextColor(0xffaaaaaa);
					bankCardRadio.setChecked(true);
					hqbLayout.setClickable(false);
					hqbLayout.setEnabled(false);
				} else {
					hqbBalanceText
							.setText(Html.fromHtml("可用余额:"
									+ "<font color='#ff0000'>"
									+ balanceText + "</font>元"));
					hqbRadio.setChecked(true);
					bankCardRadio.setChecked(false);
				}
				hqbMarkText.setText(hqbPayText);
				// Enabled on every code 188; only onResume turns it off, and only when hasBankCard
				// is false.
				nextButton.setEnabled(true);
				break;
			case code1001 :
				// Ends the 1500 ms tap block that onClick set on the help link.
				hqbIntroView.setClickable(true);
				break;
		}
	}
}
