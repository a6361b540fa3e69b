/*
 * Collects name, ID number, card number and phone for the chosen bank and sends them for card
 * verification. onCreate reads the intent extras and may forward to the pay-channel page and
 * finish; otherwise it builds the views, posts BankCardInitTask on the shared main-looper handler
 * and schedules OpenAccountShowInputTask. The 下一步 button, or message 38, runs submitVerify, which
 * validates, shows a progress dialog and sends request 20000. parseResponse turns the answer into
 * message 1 or 2 on messageHandler10, which uses the static current field to call onVerifyAnswer
 * on the open page. onCreate sets current, and onDestroy clears it only while it still points at
 * the same page.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.OpenAccountBankInfo;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStep;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStepHint;
import com.elveza.android.fund.ui.sortlistview.ClearEditText;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.ValidateUtil;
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
 * 开户-关联银行卡: the second step of opening an account. The bank comes from the bank list, its pay
 * channel from the channel page when it has several; the user gives name, ID number, card number
 * and phone, the server sends the bank's SMS code, and the verify page (request code 173) takes it
 * from there.
 */
public class FundOpenAccountRelevanceBankCardActivity extends BaseActivity2 {

	/**
	 * Reaches the page that is open now from other pages and from the delayed retry: 38 verifies
	 * again, 6603 (the complete page is up) closes the progress dialog.
	 */
	static Handler messageHandler10 = new RelevanceMessageHandler();

	/** The page that messageHandler10 acts on; null while none is open. */
	static FundOpenAccountRelevanceBankCardActivity current;

	/**
	 * Its right button is 下一步; initViews sets its enabled state from isInputFilled.
	 */
	GTitleBar titleBar;
	ClearEditText usernameEdit;
	ClearEditText idEdit;
	ClearEditText bankEdit;
	ClearEditText telEdit;
	/**
	 * Null when the intent has no OpenAccountBankInfo extra; onCreate then skips the channel
	 * check, and initBankCardViews leaves the bank texts untouched.
	 */
	OpenAccountBankInfo bankInfo;
	/**
	 * Sent as ContextID; a missing extra is sent as an empty value rather than left out.
	 */
	String contextId;
	/**
	 * Prefills the name field; submitVerify replaces it with the trimmed name it sends.
	 */
	String realName;
	String phoneNumber;
	/**
	 * The answer dialog shown last; onVerifyAnswer dismisses it before it builds a new one, so at
	 * most one answer dialog is up.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_open_account_relevance_bank_card);
		// Set before the possible finish() below, so a page that forwards also holds current for a
		// while; onDestroy gives it up only if no newer page has taken it.
		current = this;
		initData();
		// a bank with several pay channels has its channel chosen first; the channel page then opens this page again
		if (bankInfo != null && bankInfo.hasMultiplePayChannels()
				&& !FundOpenAccountSelectPayChannelActivity.class.getName().equals(PageBackStack.lastBackTo())) {
			// Copying this intent passes every extra (bank info, contextID, name, phone) on to the
			// channel page.
			startActivity(new Intent(getIntent()).setClass(this, FundOpenAccountSelectPayChannelActivity.class));
			finish();
			// Returning here skips initViews and the init tasks for a page that is already
			// finishing.
			return;
		}
		initViews();
		// The handler is bound to the main looper, so BankCardInitTask runs only after onCreate
		// has returned.
		messageHandler10.post(new BankCardInitTask(this));
		// OpenAccountShowInputTask runs once, 300 ms later, on the Timer's own thread and not on
		// the main thread.
		new Timer().schedule(new OpenAccountShowInputTask(this,
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)), 300);
	}

	@Override
	protected void onDestroy() {
		// A newer page may already have replaced current; clearing it here would make
		// messageHandler10 drop that page's messages.
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initData() {
		if (getIntent() != null) {
			// Each extra is null when absent; a null name or phone just leaves that field empty in
			// initViews.
			bankInfo = (OpenAccountBankInfo) getIntent().getSerializableExtra("OpenAccountBankInfo");
			contextId = getIntent().getStringExtra("contextID");
			realName = getIntent().getStringExtra("real_name");
			phoneNumber = getIntent().getStringExtra("phone_number");
		}
	}

	@Override
	protected void initViews() {
		titleBar = (GTitleBar) findViewById(R.id.titlebar_bankcard);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "关联银行卡");
		titleBar.setRightButton(0, "下一步", new NextStepClickListener(this));
		titleBar.setRightButtonVisibility(View.VISIBLE);
		((OpenAccountStepHint) findViewById(R.id.openaccount_stephint)).setCurrentStep(OpenAccountStep.step2);

		usernameEdit = (ClearEditText) findViewById(R.id.et_name);
		idEdit = (ClearEditText) findViewById(R.id.et_cert_no);
		bankEdit = (ClearEditText) findViewById(R.id.et_bankcard_no);
		telEdit = (ClearEditText) findViewById(R.id.et_phone);
		usernameEdit.addTextWatcher(new BankCardInputFilter(this));
		idEdit.addTextWatcher(new BankCardNumberFormatter(this));
		bankEdit.addTextWatcher(new CardNumberTextWatcher2(this));
		telEdit.addTextWatcher(new CardNumberTextWatcher(this));
		telEdit.setOnEditorActionListener(new OpenAccountEditorDoneListener(this));
		findViewById(R.id.tiny_channel).setOnClickListener(new DoubleClickDetector(new BankCardClickCallback(this)));
		// The fields are prefilled only after their watchers are attached.
		if (realName != null) {
			usernameEdit.setText(realName);
		}
		if (phoneNumber != null) {
			telEdit.setText(phoneNumber);
		}
		// Sets the starting state: with name and phone prefilled but ID and card empty, the button
		// starts disabled.
		updateBottomEnabled(isInputFilled());
	}

	@Override
	protected void initListeners() {
	}

	/** Shows the bank and the pay channel chosen on the list page. */
	void initBankCardViews() {
		if (bankInfo != null) {
			((TextView) findViewById(R.id.bank_select)).setText(bankInfo.getBankName());
			((TextView) findViewById(R.id.tv_openaccount_bankcardhint)).setText(bankInfo.getSelectedPayChannel().getDescription());
		}
	}

	/** Name, ID number, card number and phone all given. */
	boolean isInputFilled() {
		// length() counts spaces, so a field holding only spaces counts as filled here;
		// validateInputs still rejects it.
		return usernameEdit.length() > 0 && idEdit.length() > 0 && bankEdit.length() > 0 && telEdit.length() > 0;
	}

	void updateBottomEnabled(boolean enabled) {
		titleBar.setRightButtonEnabled(enabled);
	}

	/** Records this page so that the pages after it can come back here. */
	void recordBackRoute() {
		Bundle bundle = new Bundle();
		// back2 holds the class name, the same form that onCreate compares
		// PageBackStack.lastBackTo against.
		bundle.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	void showProgressDialog(String message) {
		postProgressDialog(message);
	}

	/**
	 * Checks the fields, each with its own warning: an 18-character ID number (17 digits and a
	 * digit or X), a card number of 12 to 19 digits, an 11-digit mobile number.
	 */
	boolean validateInputs() {
		// Spaces are stripped first, so "1234 5678 9012 3456" is checked as 16 digits and passes
		// the 12-to-19 rule.
		String id = idEdit.getText().toString().replaceAll(" ", "");
		String card = bankEdit.getText().toString().replaceAll(" ", "");
		String phone = telEdit.getText().toString().replaceAll(" ", "");
		// The checks run in field order and stop at the first failure; a trimmed name of one
		// character fails.
		if (usernameEdit.getText().toString().trim().length() < 2) {
			DialogUtil2.showWarning(this, "请输入真实姓名");
			return false;
		}
		// 17 digits followed by x or X passes, and so do 18 digits; 17 digits alone fails, and so
		// does a 15-digit number.
		if (!id.matches("^\\d{17}[\\dXx]$")) {
			DialogUtil2.showWarning(this, "身份证号码格式不正确");
			return false;
		}
		if (!card.matches("^\\d{12,19}$")) {
			DialogUtil2.showWarning(this, "银行卡号格式不正确");
			return false;
		}
		// The phone rule belongs to ValidateUtil.isPhoneNumber; only the stripped text reaches it.
		if (!ValidateUtil.isPhoneNumber(phone)) {
			DialogUtil2.showWarning(this, "手机号码格式不正确");
			return false;
		}
		return true;
	}

	private static String encodeUrl(String str) {
		try {
			// The whole result is upper-cased, so %xx escapes come out as upper-case hex and any
			// Latin letters in a name are sent upper-case; a space becomes +. Java always supports
			// UTF-8, so the empty fallback is not reached in practice.
			return URLEncoder.encode(str, "UTF-8").toUpperCase();
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * Asks the server to check the card with the selected pay channel and send the bank's SMS
	 * code (code 20000); the answer opens the verify page or tells why not.
	 */
	void submitVerify() {
		if (!validateInputs()) {
			return;
		}
		// Stored trimmed, so the UserName that is sent has no leading or trailing blanks.
		realName = usernameEdit.getText().toString().trim();
		postCancelableProgress("银行卡验证中...", false);
		TextRequest tr = new TextRequest(UrlConstants.fillParams(UrlConstants.certCardRegUrl, null));
		Hashtable<String, String> qry = new Hashtable<String, String>();
		qry.put("ContextID", contextId == null ? "" : contextId);
		qry.put("BankCode", bankInfo.getBankCode());
		qry.put("PayChannelNo", bankInfo.getSelectedPayChannel().getPayChannel());
		// Only the two name values can hold non-digit text, so only they are URL-encoded; the
		// numbers go out with spaces stripped, exactly as they were validated.
		qry.put("BankName", encodeUrl(bankInfo.getBankName()));
		qry.put("CertificateNo", idEdit.getText().toString().replaceAll(" ", ""));
		qry.put("BankCardNo", bankEdit.getText().toString().replaceAll(" ", ""));
		qry.put("UserName", encodeUrl(realName));
		qry.put("MobilePhone", telEdit.getText().toString().replaceAll(" ", ""));
		tr.body = RequestParams.buildCommonQuery(this, qry);
		// 20000 tags the request so that parseResponse can pick out its answer.
		tr.code = 20000;
		sendRequest(tr);
	}

	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		// Any other response type or request code is left alone, and the progress dialog stays up
		// for it.
		if (!(response instanceof NetworkResponse2)) {
			return;
		}
		NetworkResponse2 resp = (NetworkResponse2) response;
		if (resp.code != 20000) {
			return;
		}
		// Dismissed before parsing, so a malformed body that makes new JSONObject throw still
		// leaves no progress dialog behind.
		postDismissProgress();
		JSONObject json = new JSONObject(resp.content);
		// Success true gives what 1 and anything else gives 2; FirstError rides along in obj, with
		// the fallback text when the key is missing.
		Message msg = messageHandler10.obtainMessage(json.optBoolean("Success") ? 1 : 2,
				json.optString("FirstError", "数据格式错误,请重试"));
		// Sending through the main-looper handler runs onVerifyAnswer on the main thread, on
		// whichever page current holds when the message arrives.
		messageHandler10.sendMessage(msg);
	}

	/** 1: the code is sent, ask to go on; 2: the card was refused, offer another try. */
	void onVerifyAnswer(Message msg) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (msg.what == 1) {
			// The phone number is shown as typed, spaces included.
			builder.setMessage("验证码已发送至:\n" + telEdit.getText().toString())
					.setPositiveButton("确定", new VerifyDialogListener(this))
					.setNegativeButton("取消", new CancelDialogListener(this));
		} else if ("登录超时".equals(msg.obj)) {
			builder.setMessage(String.valueOf(msg.obj)).setPositiveButton("重新登录", new LoginDialogListener(this))
					.setNegativeButton("取消", new CancelDialogListener2(this));
		} else {
			builder.setTitle("验卡失败").setMessage(String.valueOf(msg.obj))
					.setPositiveButton("重试", new AuthDialogListener(this))
					.setNegativeButton("取消", new CancelDialogListener3(this));
		}
		dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 173 coming back with 4026 and data shows its result text; every other
		// result passes silently.
		if (requestCode == 173 && resultCode == 4026 && data != null) {
			DialogUtil2.showWarning(this, data.getStringExtra("result"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through PageBackStack instead of finishing directly, and returning true
			// stops the default handling.
			PageBackStack.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The title bar's 下一步. */
	static class NextStepClickListener implements View.OnClickListener {
		/**
		 * The static nested listeners hold the page in an explicit field instead of through an
		 * inner-class reference.
		 */
		final FundOpenAccountRelevanceBankCardActivity activity;

		NextStepClickListener(FundOpenAccountRelevanceBankCardActivity owner) {
			activity = owner;
		}

		@Override
		public void onClick(View v) {
			activity.submitVerify();
		}
	}

	/** Runs messageHandler10's messages on the open page. */
	static class RelevanceMessageHandler extends Handler {
		RelevanceMessageHandler() {
			// Bound to the main looper, so a message sent from any thread is handled on the UI
			// thread.
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// current is read once; with no page open, the message is dropped.
			FundOpenAccountRelevanceBankCardActivity activity = current;
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
			case 2:
				activity.onVerifyAnswer(msg);
				break;
			// 38 runs validation again, so the retry uses the field values as they are at that
			// moment.
			case 38:
				activity.submitVerify();
				break;
			case 6603:
				activity.postDismissProgress();
				break;
			default:
				break;
			}
		}
	}
}
