/*
 * Verifies the SMS code sent while binding a bank card, either when opening an account (from =
 * "open") or when changing a card (from = "add"). Every request carries a numeric code, and
 * parseResponse switches on that code. Submitting the code sends 20037; on success it chains to
 * 15010 (open result) or 20100 (bind confirm). Tapping tv_remind resends the SMS with 20000 or
 * 20098. Outcomes go out as handler messages that onMessage turns into dialogs, a countdown start
 * or a finish. retryCount, shared by the verify and result paths, limits how many failures just
 * show a retry dialog.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.activity.fundtrade.util.OpenAccountBankInfo;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStep;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStepHint;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogHelper;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关联银行卡-验证码验证
 * 
 */
public class FundOpenAccountRelevanceBankCardVerifyActivity extends
		BaseActivity2 implements View.OnClickListener, MessageCallback {

	private TextView tipText;
	 GTitleBar titleBar;
	 EditText codeEdit;
	 TextView remindView;
	private DialogHelper dialogHelper;
	 /**
	  * Obtained from HandlerManager for this activity; the what values sent through it are the
	  * ones onMessage switches on.
	  */
	 CallbackHandler handler;
	private String contextId;
	private String phoneNumber;

	private String from;

	Dialog dialog;
	private OpenAccountBankInfo bankInfo;
	private String realName;
	private String certNo;
	private String bankCardNo;
	private String branchNo;

	private OpenAccountStepHint stepHint;

	int pendingCount;
	/**
	 * Counts failures shown as retry dialogs. Once it reaches 2, the next failure leaves the retry
	 * path.
	 */
	private int retryCount = 0;// 验证失败次数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_open_account_relevance_bank_cardverify);
		handler = HandlerManager.getInstance().getHandler(this);
		dialogHelper = new DialogHelper(this);
		// retryCount is cleared on every creation, so the failure count does not carry over from
		// an earlier screen.
		retryCount = 0;

		// initData runs before initViews because the tip text built in initViews includes
		// phoneNumber.
		initData();
		initViews();

		// 倒计时
		startCountdown();
	}

	@Override
	protected void initData() {
		if (null != getIntent()) {
			contextId = getIntent().getStringExtra(
					"contextID");
			phoneNumber = getIntent().getStringExtra("phone_number");
			from = getIntent().getStringExtra("from");
			bankInfo = (OpenAccountBankInfo) getIntent().getSerializableExtra(
					"OpenAccountBankInfo");
			realName = getIntent().getStringExtra("real_name");

			certNo = getIntent().getStringExtra("certNo");
			bankCardNo = getIntent()
					.getStringExtra("bankCardNo");
			branchNo = getIntent()
					.getStringExtra("branchNo");

		}
	}

	@Override
	protected void initViews() {
		titleBar = (GTitleBar) findViewById(R.id.gt_title);
		setupTitleBar();

		titleBar.setRightButtonVisibility(View.VISIBLE);
		titleBar.setRightButtonEnabled(false);

		// 步骤指示灯
		stepHint = (OpenAccountStepHint) findViewById(R.id.openaccount);
		stepHint.setCurrentStep(OpenAccountStep.step2);

		// 提示验证码已发送的手机号
		tipText = (TextView) this
				.findViewById(R.id.tv_content);
		// phoneNumber is joined straight into the HTML, so a missing extra shows as the word null.
		tipText.setText(Html
				.fromHtml("<font " + "color='#666666'>"
						+ "验证码已发送至" + "</font> <font "
						+ "color='#000000'>" + phoneNumber + "</" +
										"font><font "
						+ "color='#666666'>" + "。" + "</font>"));

		// 验证码输入框
		codeEdit = (EditText) findViewById(R.id.et_num);
		codeEdit.setOnEditorActionListener(new VerifyEditorActionListener(this));
		codeEdit.addTextChangedListener(new VerifyInputWatcher(this));

		// 重新获取
		remindView = (TextView) this
				.findViewById(R.id.tv_remind);
		remindView.setOnClickListener(this);
	}

	/**
	 * 是否为6位数字验证码
	 */
	boolean isValidCode(String text) {
		// \d in Java matches only ASCII digits by default, so "123456" passes while "12345" or
		// "12a456" fail.
		Pattern pattern = Pattern.compile("^\\d{6}$");
		boolean matches = pattern.matcher(text).matches();
		return matches;
	}

	private void setupTitleBar() {

		TitleBarHelper.setupTitleBar(this, titleBar,
				10, "短信验证");

		titleBar.setRightButton(0, "提交验证码", new VerifyCodeClickListener2(
				this));

	}

	/**
	 * 提交验证码
	 */
	final void submitCode() {
		// Whitespace around the code is trimmed only for this emptiness check. An empty result
		// shows a toast and sends nothing.
		String code = codeEdit.getText().toString().trim();
		if (null != code && !"".equals(code)) {
			// 提交
			requestAuthorize();
		} else {
			Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Guards startCountdown so that only one ResendCodeCountdownTask is started while the flag
	 * stays true. The method is synchronized so two callers cannot both see false.
	 */
	protected boolean countdownStarted = false;

	/**
	 * 倒计时
	 */
	protected synchronized void startCountdown() {
		if (!countdownStarted) {
			countdownStarted = true;
			new ResendCodeCountdownTask(this).execute(0);
		}
	}

	/**
	 * Length of the resend countdown in seconds, exposed through getCountdownSeconds.
	 */
	private int countdownSeconds = 180;

	protected int getCountdownSeconds() {
		return countdownSeconds;
	}

	/**
	 * URL-encodes the text as UTF-8, then upper-cases the whole result, letters included. For
	 * example, "Li Na" becomes "LI+NA". If encoding throws, the result is an empty string.
	 */
	public String encodeUrl(String str) {
		String result = "";
		try {
			result = URLEncoder.encode(str, "UTF-8");
			result = result.toUpperCase();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 开户获取验证码
	 */
	public void requestOpenAccountSms() {

		this.postCancelableProgress("短信发送中", false);

		TextRequest tr = null;
		// Account-opening SMS request. Its code 20000 routes the reply to the first case in
		// parseResponse.
		tr = new TextRequest(UrlConstants.certCardRegUrl);
		Hashtable<String, String> qry = new Hashtable<String, String>();

		// The bank name and the real name are URL-encoded and upper-cased before they go into the
		// query.
		String bankName = encodeUrl(bankInfo.getBankName());
		String realName2 = encodeUrl(realName);

		qry.put("ContextID", contextId);
		qry.put("BankCode", bankInfo.getBankCode());
		qry.put("PayChannelNo",
				bankInfo.getSelectedPayChannel().getPayChannel());
		qry.put("BankName", bankName);
		qry.put("CertificateNo", certNo);
		qry.put("BankCardNo", bankCardNo);
		qry.put("UserName", realName2);
		qry.put("MobilePhone", phoneNumber);
		tr.body = RequestParams.buildCommonQuery(this, qry);

		tr.code = 20000;
		sendRequest(tr);
	}

	/*
	 * 换卡获取验证码
	 */
	private void requestBankSms() {
		this.postCancelableProgress("短信发送中", false);

		TextRequest tr = null;
		// Card-change SMS request (code 20098). It sends the branch number and the customer number
		// instead of the certificate number and the name.
		tr = new TextRequest(UrlConstants.certCardAddUrl);
		Hashtable<String, String> qry = new Hashtable<String, String>();
		String bankName = encodeUrl(bankInfo.getBankName());

		qry.put("BankCardNo", bankCardNo);
		qry.put("BankCode", bankInfo.getBankCode());
		qry.put("BankName", bankName);
		qry.put("BranchBankNo", branchNo);
		qry.put("CustomerNo", UserSession.getInstance().getUser()
				.getCustomerNo(this));
		qry.put("MobilePhone", phoneNumber);
		qry.put("PayChannelNo",
				bankInfo.getSelectedPayChannel().getPayChannel());
		tr.body = RequestParams.buildCommonQuery(this, qry);
		tr.code = 20098;
		resendRequest(tr);
	}

	/**
	 * 提交验证码，请求授权
	 */
	private void requestAuthorize() {
		this.postProgressDialog("授权中... ...");

		String url = "";
		// A from value other than "open" or "add" leaves url empty, and the request is still built
		// from it.
		if (this.from.equals("open")) {
			url = UrlConstants.verifyBankSentCodeOpenUrl;
		} else if (this.from.equals("add")) {
			// 换卡
			url = UrlConstants.verifyBankSentCodeAddUrl;
		}

		TextRequest tr = new TextRequest(UrlConstants.fillParams(url,
				null));
		tr.code = 20037;
		Hashtable<String, String> qry = new Hashtable<String, String>();
		qry.put("ContextID", contextId);
		// The raw text of the field is sent here, not the trimmed copy that submitCode checked.
		qry.put("Code", codeEdit.getText().toString());
		tr.body = RequestParams.buildCommonQuery(this, qry);
		resendRequest(tr);
	}

	/**
	 * 开户验证通过后查询开户结果
	 */
	protected void requestOpenAccountResult() {
		// Asked only after the code check succeeds on the "open" path. The progress dialog from
		// requestAuthorize stays up until the 15010 reply dismisses it.
		TextRequest tr = new TextRequest(UrlConstants.fillParams(
				UrlConstants.certCardResultRegUrl, null));
		tr.code = 15010;
		Hashtable<String, String> qry = new Hashtable<String, String>();
		qry.put("ContextID", contextId);
		tr.body = RequestParams.buildCommonQuery(this, qry);
		resendRequest(tr);
	}

	/**
	 * 换卡确认
	 */
	protected void requestBindAccount() {
		// The card-change counterpart of requestOpenAccountResult. Its reply (20100) finishes the
		// activity on success.
		TextRequest tr = new TextRequest(UrlConstants.resultAddUrl);
		tr.code = 20100;
		Hashtable<String, String> qry = new Hashtable<String, String>();
		qry.put("ContextID", contextId);
		tr.body = RequestParams.buildCommonQuery(this, qry);
		resendRequest(tr);
	}

	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		if (response instanceof NetworkResponse2) {

			NetworkResponse2 resp = (NetworkResponse2) response;
			Message msg;
			switch (resp.code) {

			// On success, message 3747 starts the countdown; on failure, message 3748 shows
			// FirstError in a dismiss-only dialog.
			case 20000:
				postDismissProgress();
				JSONObject jobj = new JSONObject(resp.body);
				boolean flag = jobj.getBoolean("Success");
				if (flag) {
					// 成功，重置计数器
					retryCount = 0;
					handler.sendEmptyMessage(3747);
				} else {
					msg = new Message();
					msg.what = 3748;
					msg.obj = jobj.getString("FirstError");
					handler.sendMessage(msg);
				}

				break;
			/**
			 * 提交验证码
			 */
			case 20037:
				JSONObject jobj2 = new JSONObject(resp.body);
				boolean flag2 = jobj2.getBoolean("Success");
				// The progress dialog is not dismissed on this branch because the follow-up
				// request keeps it on screen.
				if (flag2) {
					// 成功
					if (this.from.equals("open")) {
						requestOpenAccountResult();
					} else {
						requestBindAccount();
					}
				} else {
					postDismissProgress();// 关闭加载框
					// With a single pay channel the counter is cleared before the check, so every
					// failure takes the retry-dialog branch. With several channels, the first two
					// failures show dialog 3751 (retryCount becomes 1, then 2). The third failure
					// opens the completion page on "open" or shows dialog 3754 on "add".
					if (!bankInfo.hasMultiplePayChannels()) {
						retryCount = 0;// 重置计数器
					}
					if (retryCount < 2) {
						retryCount++;
						Message msg3 = new Message();
						msg3.what = 3751;
						// optString falls back to a fixed message when FirstError is absent.
						msg3.obj = jobj2.optString("FirstError", "数据格式错误,请重试");
						handler.sendMessage(msg3);
					} else if (this.from.equals("open")) {
						// 多次失败，进入开户结果页
						openCompletePage(jobj2);
					} else {
						// 多次失败，弹框提示
						Message msg3 = new Message();
						msg3.what = 3754;
						msg3.obj = resp.body;
						handler.sendMessage(msg3);
					}
				}
				break;
			/**
			 * 换卡
			 */
			case 20098:
				postDismissProgress();
				JSONObject jobj3 = new JSONObject(resp.body);
				boolean flag3 = jobj3.getBoolean("Success");
				if (flag3) {
					// 成功，重置计数器
					retryCount = 0;
					handler.sendEmptyMessage(3747);
				} else {
					Message msg3 = new Message();
					msg3.what = 3748;
					msg3.obj = jobj3.getString("FirstError");
					handler.sendMessage(msg3);
				}
				break;
			case 15010:
				postDismissProgress();
				handleOpenAccountResult(resp.body);
				break;
			case 20100:
				postDismissProgress();
				handleBindAccountResult(resp.body);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 处理开户结果
	 * 
	 * @param body
	 */
	private void handleOpenAccountResult(String body) throws JSONException {

		JSONObject openAccountJobj = new JSONObject(body);
		// Android's org.json getString coerces a JSON boolean to the text "true", so both a
		// boolean and a string Success are read here.
		String value = openAccountJobj.getString("Success");
		if (value.equals("true")) {
			AppLogger.info("AAA", "又成功啦");
			postDismissProgress();
			openCompletePage(openAccountJobj);
		} else {
			postDismissProgress();
			// This uses the same retryCount as the 20037 branch, so failures of the code check and
			// of the result query add up together.
			if (retryCount < 2) {
				retryCount++;
				Message msg3 = new Message();
				msg3.what = 3751;
				// The retry text here comes from "desc", not from "FirstError".
				msg3.obj = openAccountJobj.optString("desc", "数据格式错误,请重试");
				handler.sendMessage(msg3);
			} else {
				openCompletePage(openAccountJobj);
			}
		}
	}

	/**
	 * 处理换卡确认结果
	 * 
	 * @param body
	 */
	private void handleBindAccountResult(String body) throws JSONException {

		JSONObject jobj4 = new JSONObject(body);
		String value = jobj4.getString("Success");
		if (value.equals("true")) {
			Bundle data = new Bundle();
			data.putString("result", body);
			// Returns the whole response body to the caller under "result" with RESULT_OK.
			setResult(RESULT_OK, new Intent().putExtras(data));
			finish();
		} else {
			postDismissProgress();
			// 失败，给个弹框提示用户
			Message msg2 = new Message();
			msg2.what = 3754;
			msg2.obj = body;
			// The raw body travels with message 3754 to DialogConfirmListener. The dialog itself
			// shows a fixed text.
			handler.sendMessage(msg2);
		}
	}

	/**
	 * 跳转开户完成页面
	 * 
	 * @param jobj
	 */
	private void openCompletePage(JSONObject jobj) {
		// 完成
		Intent intent = new Intent(this, FundOpenAccountCompleteActivity.class);
		intent.putExtra("OpenAccountBankInfo", bankInfo);

		// The first missing key stops the remaining extras, but the page still opens. For example,
		// without "Data", desc is set while TipMessageTitle, TipMessage and succeed are not.
		try {
			String desc = jobj.getString("FirstError");
			intent.putExtra("desc", desc);
			JSONObject tipObj = jobj.getJSONObject("Data");
			intent.putExtra("TipMessageTitle",
					tipObj.getString("TipMessageTitle"));
			intent.putExtra("TipMessage", tipObj.getString("TipMessage"));
			boolean success = jobj.getBoolean("Success");
			intent.putExtra("succeed", success);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startActivity(intent);
		// This screen is finished so that going back does not return to it.
		finish();
	}

	@Override
	public void onMessage(Message message) {
		switch (message.what) {
		case 3747:

			// Sent after a resend succeeds (20000 or 20098). It goes through the countdownStarted
			// guard.
			startCountdown();
			break;
		case 3748:
			dialog = dialogHelper.showTwoButtonDialog(null, message.obj
					.toString(), "知道了", new DialogCancelButtonListener(this));
			dialog.show();
			break;
		case 3750:
			Bundle mBd = new Bundle();
			mBd.putString("result", message.obj.toString());
			// Finishes with result code 4026 and the message text under "result".
			setResult(4026, new Intent()
					.putExtras(mBd));
			finish();
			break;
		case 3751:
			// Same dialog text as 3748, but with a different cancel listener,
			// ConfirmDialogCancelListener.
			dialog = dialogHelper.showTwoButtonDialog(null, message.obj
					.toString(), "知道了", new ConfirmDialogCancelListener(this));
			dialog.show();
			break;

		case 3752:
			dialog = dialogHelper.showTwoButtonDialog(null, message.obj
					.toString(), "好", new DialogCancelListener(this));

			dialog.show();
			break;

		case 3754:
			Object resultObj = message.obj;
			dialog = dialogHelper.showTwoButtonDialog(null, "验证失败，请重试", "知道了",
					new DialogConfirmListener(this, resultObj));
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_remind) {
			// The request methods post a progress dialog of their own again right after this one.
			this.postCancelableProgress("短信发送中", true);

			// The resend request is chosen by from: requestOpenAccountSms when opening an account,
			// requestBankSms when changing card.
			if (from.equals("open")) {
				// 首次开户
				requestOpenAccountSms();
			} else {
				requestBankSms();
			}
		}
	}
}
