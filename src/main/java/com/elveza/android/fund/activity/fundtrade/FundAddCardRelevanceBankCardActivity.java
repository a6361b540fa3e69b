/*
 * A bank with several pay channels is first sent to the channel page, which opens this page again.
 * Otherwise the form is built from the bank extra and the customer's name, certificate and phone
 * taken from the session. startVerify asks through sendSmsHandler before sendSmsCode posts request
 * 20098. parseResponse routes that answer to a dialog or to one of three handlers, and the
 * code-sent dialog leads on to the verify page. The branch returns through request 170, and the
 * verify page's result through 173 picks the success or failure dialog.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.OpenAccountBankInfo;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.BankBranchInfo;
import com.elveza.android.fund.bean.fundtrade.ProtocolBean;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.sortlistview.ClearEditText;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.ValidateUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Timer;

/**
 * 添加银行卡-关联银行卡: a logged-in customer binds another card. The bank comes from the bank
 * list, its pay channel from the channel page when it has several, the branch from the validate
 * page (request code 170); the server sends the bank's SMS code and the verify page (request code
 * 173) binds the card.
 */
public class FundAddCardRelevanceBankCardActivity extends BaseActivity2 {

	private GTitleBar titleBar;
	ClearEditText bankCardEdit;
	ClearEditText telEdit;
	TextView usernameText;
	CheckBox protocolCheckBox;
	/**
	 * The OpenAccountBankInfo extra, which may be null; the bank name then shows as empty.
	 */
	OpenAccountBankInfo openAccountBankInfo;
	/**
	 * Null until the validate page returns a branch through request 170.
	 */
	BankBranchInfo bankBranchInfo;
	/**
	 * The code-sent dialog; dismissAlert closes it if it is showing.
	 */
	AlertDialog alertDialog4;
	AlertDialog loginDialog;
	/**
	 * Read by sendSmsCode but never assigned in this class.
	 */
	String bankCardNo;
	String customerName;
	String certificateNo;
	String mobilePhone;
	/**
	 * The ContextID of a successful 20098 answer, or "" when Data is missing.
	 */
	String contextId;
	/** 0 before a verification started from the submit button. */
	int retryState;

	/**
	 * messageHandler shows a tip from the server, loginHandler the 401 login timeout and
	 * verifyFailHandler any other failure, while sendSmsHandler asks before the code is sent.
	 */
	private final Handler messageHandler = new AddCardMessageHandler(this);
	private final Handler loginHandler = new BankCardHandler(this);
	private final Handler sendSmsHandler = new SendSmsDialogHandler(this);
	private final Handler verifyFailHandler = new VerifyFailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_add_card_relevance_bank_card);
		// Must run before the channel check, which reads openAccountBankInfo.
		initData();
		// a bank with several pay channels has its channel chosen first; the channel page then opens this page again
		if (openAccountBankInfo != null && openAccountBankInfo.hasMultiplePayChannels()
				&& !FundAddAccountSelectPayChannelActivity.class.getName().equals(PageBackStack.lastBackTo())) {
			// The new Intent copies this one's extras, so the channel page receives the same
			// OpenAccountBankInfo; finish and return skip building the form.
			startActivity(new Intent(getIntent()).setClass(this, FundAddAccountSelectPayChannelActivity.class));
			finish();
			return;
		}
		initViews();
		// Runs once, 300 ms after creation, on the Timer's own thread, with the input method
		// manager passed in.
		new Timer().schedule(new AddCardShowInputTask(this,
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)), 300);
	}

	@Override
	protected void initData() {
		if (getIntent() != null) {
			openAccountBankInfo = (OpenAccountBankInfo) getIntent().getSerializableExtra("OpenAccountBankInfo");
		}
		customerName = UserSession.getInstance().getUser().getCustomerName(this);
		certificateNo = UserSession.getInstance().getUser().getCertificateNo(this);
		mobilePhone = UserSession.getInstance().getUser().getMobilePhone(this);
	}

	@Override
	protected void initViews() {
		titleBar = (GTitleBar) findViewById(R.id.titlebar_bankcard);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "添加银行卡");
		View.OnClickListener actions = new ActionClickListener(this);
		((TextView) findViewById(R.id.bank_select)).setText(openAccountBankInfo == null ? "" : openAccountBankInfo.getBankName());
		findViewById(R.id.bank_select_btn).setOnClickListener(actions);
		findViewById(R.id.bank_location_layout).setOnClickListener(actions);
		findViewById(R.id.protocal_text).setOnClickListener(actions);
		findViewById(R.id.rale_text).setOnClickListener(actions);
		findViewById(R.id.query).setOnClickListener(actions);
		// The channel row is wrapped in DebouncedClickListener, while the other five views share
		// one ActionClickListener instance.
		findViewById(R.id.tiny_channel).setOnClickListener(new DebouncedClickListener(new BankChannelCallback(this)));
		usernameText = (TextView) findViewById(R.id.textView_name);
		usernameText.setText(customerName);
		protocolCheckBox = (CheckBox) findViewById(R.id.checkbox);
		bankCardEdit = (ClearEditText) findViewById(R.id.et_bankcard_no);
		telEdit = (ClearEditText) findViewById(R.id.et_phone);
		bankCardEdit.addTextWatcher(new BankCardFormatWatcher(this));
		telEdit.addTextWatcher(new PhoneNumberFormatWatcher(this));
		bankCardEdit.setOnFocusChangeListener(new ClearIconFocusListener(this));
		telEdit.setOnFocusChangeListener(new ClearIconFocusListener(this));
		if (mobilePhone != null && mobilePhone.length() > 0) {
			// The account's phone fills the field in advance; hasPresetPhone later compares the
			// field against this same value.
			telEdit.setText(mobilePhone);
		}
		// Runs after both fields exist, since isInputComplete reads them.
		refreshRelevance();
	}

	@Override
	protected void initListeners() {
	}

	/** Shows the branch picked on the validate page and the state of the submit button. */
	void refreshRelevance() {
		((TextView) findViewById(R.id.tv_choosebranchbank)).setText(bankBranchInfo == null ? "请选择开户支行"
				: bankBranchInfo.getBranchName());
		// The button depends only on both fields being non-empty; a missing branch does not
		// disable it.
		setRightButtonEnabled(isInputComplete());
	}

	/** The phone that the customer's account holds, which the card is then bound with. */
	boolean hasPresetPhone() {
		// Spaces are stripped before the comparison, so a stored 11-digit number typed in groups
		// still matches.
		return mobilePhone != null && mobilePhone.length() > 0
				&& mobilePhone.equals(telEdit.getText().toString().replaceAll(" ", ""));
	}

	boolean isInputComplete() {
		// The lengths include any formatting spaces, so a field holding only spaces still counts
		// as filled.
		return bankCardEdit.length() > 0 && telEdit.length() > 0;
	}

	void setRightButtonEnabled(boolean enabled) {
		findViewById(R.id.query).setEnabled(enabled);
	}

	/** A card number of 12 to 19 digits and an 11-digit mobile number, each with its warning. */
	boolean validateInputs() {
		String card = bankCardEdit.getText().toString().replaceAll(" ", "");
		// Spaces are removed first, so a 16-digit number typed in groups of four passes, while 11
		// digits or any letter fails.
		if (!card.matches("^\\d{12,19}$")) {
			DialogUtil2.showWarning(this, "银行卡号格式不正确");
			return false;
		}
		if (!ValidateUtil.isPhoneNumber(telEdit.getText().toString().replaceAll(" ", ""))) {
			DialogUtil2.showWarning(this, "手机号码格式不正确");
			return false;
		}
		return true;
	}

	/** Records this page so that the pages it opens come back here. */
	void setBackToSelf() {
		Bundle bundle = new Bundle();
		// back2 names this class; it is the entry PageBackStack receives through pushBundle.
		bundle.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	ProtocolBean buildBankCardInfo() {
		ProtocolBean bean = new ProtocolBean();
		bean.setUserName(customerName);
		bean.setBankName(openAccountBankInfo == null ? "" : openAccountBankInfo.getBankName());
		bean.setCertificateNo(certificateNo);
		bean.setBankCardNo(bankCardEdit.getText().toString().replaceAll(" ", ""));
		// The certificate type is always 身份证, whatever the customer holds.
		bean.setCertificateType("身份证");
		return bean;
	}

	void dismissAlert() {
		if (alertDialog4 != null && alertDialog4.isShowing()) {
			alertDialog4.dismiss();
		}
	}

	void closePage() {
		PageBackStack.goBack(this);
	}

	void showProgress(String message) {
		postProgressDialog(message);
	}

	/** Asks before the SMS code is sent to the phone. */
	void startVerify() {
		Message msg = sendSmsHandler.obtainMessage();
		// The stored account phone is sent, not the field's text, and sendSmsCode sends the same
		// mobilePhone.
		msg.obj = mobilePhone;
		sendSmsHandler.sendMessage(msg);
	}

	private static String encodeUrl(String str) {
		try {
			// toUpperCase applies to the whole encoded string, so letters of the name become upper
			// case as well as the percent escapes. The catch can only return "" if UTF-8 were
			// missing, which Java always provides.
			return URLEncoder.encode(str, "UTF-8").toUpperCase();
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** 换卡获取验证码 (code 20098): the answer holds the ContextID that the verify page sends back. */
	void sendSmsCode() {
		TextRequest tr = new TextRequest(UrlConstants.fillParams(UrlConstants.certCardAddUrl, null));
		Hashtable<String, String> qry = new Hashtable<String, String>();
		qry.put("BankCardNo", bankCardNo);
		// openAccountBankInfo, bankBranchInfo and the selected pay channel must all be set by now,
		// or these calls throw NullPointerException.
		qry.put("BankCode", openAccountBankInfo.getBankCode());
		qry.put("BankName", encodeUrl(openAccountBankInfo.getBankName()));
		qry.put("BranchBankNo", bankBranchInfo.getBranchCode());
		qry.put("CustomerNo", UserSession.getInstance().getUser().getCustomerNo(this));
		qry.put("MobilePhone", mobilePhone);
		qry.put("PayChannelNo", openAccountBankInfo.getSelectedPayChannel().getPayChannel());
		tr.body = RequestParams.buildCommonQuery(this, qry);
		tr.code = 20098;
		sendRequest(tr);
	}

	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		if (!(response instanceof NetworkResponse2) || ((NetworkResponse2) response).code != 20098) {
			return;
		}
		// The progress dialog is dismissed for every 20098 answer before its body is parsed,
		// including failures.
		postDismissProgress();
		JSONObject json = new JSONObject(((NetworkResponse2) response).content);
		if (json.optBoolean("Success")) {
			JSONObject data = json.optJSONObject("Data");
			contextId = data == null ? "" : data.optString("ContextID");
			// The answer arrives on the request's thread; the dialog is built on the main one.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showCodeSent();
				}
			});
		} else if (json.optInt("ErrorCode") == 401) {
			// The login timeout takes priority over a tip, and FirstError goes along as the
			// message object.
			loginHandler.sendMessage(loginHandler.obtainMessage(0, json.optString("FirstError")));
		} else if (json.has("Data") && json.optJSONObject("Data") != null && json.optJSONObject("Data").has("TipMessage")) {
			Bundle bundle = new Bundle();
			bundle.putString("title", json.optJSONObject("Data").optString("TipMessageTitle"));
			bundle.putString("content", json.optJSONObject("Data").optString("TipMessage"));
			bundle.putString("btnPositiveContent", "知道了");
			Message msg = messageHandler.obtainMessage();
			msg.setData(bundle);
			messageHandler.sendMessage(msg);
		} else {
			// When FirstError is missing, the fixed retry text is sent instead.
			verifyFailHandler.sendMessage(verifyFailHandler.obtainMessage(0, json.optString("FirstError", "数据格式错误,请重试")));
		}
	}

	/** The bank's SMS code is on its way: 确定 opens the verify page. */
	void showCodeSent() {
		// Because the dialog cannot be cancelled, 确定 is the only way past it.
		alertDialog4 = new AlertDialog.Builder(this).setMessage("验证码已发送至:\n" + mobilePhone)
				.setCancelable(false).setPositiveButton("确定", new VerifyNavigateListener(this)).create();
		alertDialog4.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked: any result that carries a BankBranchInfo extra replaces the
		// branch.
		if (requestCode == 170 && data != null && data.getSerializableExtra("BankBranchInfo") != null) {
			bankBranchInfo = (BankBranchInfo) data.getSerializableExtra("BankBranchInfo");
			refreshRelevance();
		} else if (requestCode == 173 && resultCode == RESULT_OK) {
			new AlertDialog.Builder(this).setMessage("银行卡添加成功").setCancelable(false)
					.setPositiveButton("确定", new GoToCardManagementListener(this)).create().show();
		} else if (requestCode == 173 && resultCode == 4026) {
			new AlertDialog.Builder(this).setMessage("银行卡添加失败").setPositiveButton("确定",
					new NavigateToCardManagementListener(this)).setNegativeButton("取消", new DialogCancelListener2(this))
					.create().show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always goes through PageBackStack instead of the default finish.
			PageBackStack.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
