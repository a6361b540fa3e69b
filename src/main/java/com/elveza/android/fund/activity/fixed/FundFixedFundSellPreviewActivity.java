/*
 * Shows the withdrawal details passed in the Intent. On confirmation it submits the withdrawal
 * under request code 15004, sending the MD5 hex digest of the entered password. A successful JSON
 * reply opens FundFixedFundSellResultActivity with the returned details and records this page on
 * PageBackStack. A failed reply or a JSON error is posted to the CallbackHandler as showErrorMsg,
 * and onMessage shows it in an alert. A progress dialog covers the request and is hidden through
 * small Handler subclasses, both on replies and, via onError, on network errors.
 */
package com.elveza.android.fund.activity.fixed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import common.format.DecimalFormatter;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的基金－赎回预览
 * 
 */
public class FundFixedFundSellPreviewActivity extends BaseActivity2
		implements
			MessageCallback,
			ActionCallback {

	private GTitleBar titleBar;
	private TextView fundNameText;
	private TextView bankCardText;
	private TextView upperMoneyText;
	private TextView methodText;
	private TextView sellAmountText;
	private ImageView iconView;
	EditText pwdEdit;
	Button confirmButton;
	private CallbackHandler handler;
	private String fundCode;
	private String fundName;
	private String bankName;
	private String upperShare;
	private String method;
	private String redempShare;
	private String payBank;
	// 支付方式
	private String payType;
	private String cashBagFundCode;
	/**
	 * hideProgressMsg is sent to timeoutHandler by onError; showErrorMsg is posted by
	 * parseResponse and handled in onMessage.
	 */
	private final int hideProgressMsg = 1002;// 隐藏progress
	private final int showErrorMsg = 1003;// 提示消息
	private View.OnClickListener clickListener = new FixedSellPreviewConfirmListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fixedfund_sell_preview);
		handler = HandlerManager.getInstance().getHandler(this);
		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionUtil.checkAndResetSession(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Requests still pending for this activity are cancelled whenever it leaves the
		// foreground.
		this.requestManager.cancelRequests(this);
	}

	@Override
	protected void initViews() {
		initTitleBar();
		fundNameText = (TextView) findViewById(R.id.txt_fund_name);
		bankCardText = (TextView) findViewById(R.id.txt_bank_card);
		upperMoneyText = (TextView) findViewById(R.id.txt_upper_money);
		methodText = (TextView) findViewById(R.id.txt_method);
		pwdEdit = (EditText) findViewById(R.id.edt_pwd);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(clickListener);
		sellAmountText = (TextView) findViewById(R.id.txt_sell_amount);
		iconView = (ImageView) findViewById(R.id.imageView_icon);
		fundNameText.setText(fundName);
		// 显示图标内容
		if (payType.equals("cash")) {
			iconView.setVisibility(View.VISIBLE);
		} else {
			iconView.setVisibility(View.GONE);
		}
		if (redempShare != null) {
			// Shows the amount with two decimals followed by 元.
			sellAmountText.setText(StringUtils.formatDecimalOrDefault(redempShare,
					2)
					+ "元");
		}
		if (bankName != null) {
			bankCardText.setText(bankName);
		}
		if (upperShare != null) {
			upperMoneyText.setText(upperShare);
		}
		if (method != null) {
			// "1" shows 连续赎回 and any other value shows 取消赎回; the same value is sent as Larger in
			// submitWithdrawal.
			methodText.setText(method.equals("1") ? "连续赎回" : "取消赎回");
		}
	}

	private void initTitleBar() {
		titleBar = (GTitleBar) findViewById(R.id.title_fund);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "预览确认");
	}

	@Override
	protected void initData() {
		Intent intent = this.getIntent();
		if (intent != null) {
			fundCode = intent.getStringExtra("fundCode");
			fundName = intent.getStringExtra("fundName");
			bankName = intent.getStringExtra("bankName");
			upperShare = intent.getStringExtra("upperShare");
			method = intent.getStringExtra("method");
			redempShare = intent.getStringExtra("redempShare");
			payBank = intent.getStringExtra("payBank");
			payType = intent.getStringExtra("payType");
			// equals is called directly, so the Intent must carry payType. RechargeCashBagFund is
			// read only for the cash pay type.
			if (payType.equals("cash")) {
				cashBagFundCode = intent.getStringExtra("RechargeCashBagFund");
			}
		}
	}

	@Override
	protected void initListeners() {

	}

	/**
	 * 赎回请求
	 */
	final void submitWithdrawal() {
		// The password is read when the user confirms, not when the screen opens.
		String pwd = pwdEdit.getText().toString();
		TextRequest req = new TextRequest(ApiUrls.fillParams(
				ApiUrls.dqbWithdrawUrl, null));
		Hashtable<String, String> paramApp = new Hashtable<String, String>();
		paramApp.put("FundAmount", redempShare);
		paramApp.put("FundCode", fundCode);
		paramApp.put("Larger", method);
		paramApp.put("PayType", payType);
		// The password is sent as its MD5 hex digest.
		paramApp.put("Pwd", Md5.md5Hex(pwd));
		paramApp.put("Uid", UserSession.getInstance()
				.getUser().getUid(this));
		paramApp.put("PayBank", payBank);
		// Only the cash pay type adds the cash-bag fund code that came from the previous screen.
		if (payType.equals("cash")) {
			paramApp.put("RechargeCashBagFund", cashBagFundCode);
		}
		req.body = RequestParams.buildCommonQuery(this, paramApp);
		// Code 15004 routes the reply to the withdrawal branch of parseResponse; the progress
		// dialog opens after the request is queued.
		req.code = 15004;
		this.resendRequest(req);
		showProgressDialog();
	}

	/**
	 * 请求返回解析
	 */
	@Override
	public void parseResponse(NetworkResponse response) {
		// The progress dialog is hidden first, for every reply, including a null one.
		hideProgressDialog();
		if (response == null) {
			return;
		}
		if (response instanceof NetworkResponse2) {
			NetworkResponse2 content = (NetworkResponse2) response;
			AppLogger.debug("response = " + content.text);
			int code = content.code;
			switch (code) {
				case 15004 : // 赎回请求
					try {
						JSONObject json = new JSONObject(content.text);
						AppLogger.info("AAA", "结果：" + content.text);
						if (json.optBoolean("Success")) {
							JSONObject data = json.getJSONObject("Data");
							// This local fundName hides the field; the result screen gets the name
							// returned by the server.
							String fundName = data.getString("FundName");
							String amount = data.getString("Amount");
							String applyTime = data.getString("AppTime");
							String applyWorkDay = data.getString("ApplyWorkDay");
							String arriveTime = data.getString("ArriveTime");
							Intent slellResultIntent = new Intent(this,
									FundFixedFundSellResultActivity.class);
							slellResultIntent.putExtra("applyTime", applyTime);
							slellResultIntent.putExtra("applyWorkDay",
									applyWorkDay);
							slellResultIntent.putExtra("fundName", fundName);
							// Amount is formatted with two decimals plus 元. upperShare and
							// bankName are passed through from this screen's Intent.
							slellResultIntent.putExtra("applyAmount",
									DecimalFormatter.format(amount, 2) + "元");
							slellResultIntent.putExtra("upperShare", upperShare);
							slellResultIntent.putExtra("bankName", bankName);
							slellResultIntent.putExtra("arriveTime", arriveTime);
							startActivity(slellResultIntent);
							// Pushes this page onto PageBackStack after starting the result
							// screen; this activity itself is not finished here.
							onFinished();
						} else {
							// optString returns "" for a missing key, so an absent or empty
							// FirstError falls back to the generic message.
							if (json.optString("FirstError") != null
									&& !json.optString("FirstError").equals("")) {
								Message msg = handler.obtainMessage();
								msg.what = showErrorMsg;
								msg.obj = json.optString("FirstError");
								handler.sendMessage(msg);
							} else {

								Message msg = handler.obtainMessage();
								msg.what = showErrorMsg;
								msg.obj = "网络不给力,请稍后重试";
								handler.sendMessage(msg);
							}
						}

					} catch (JSONException e) {
						// Malformed JSON, or a Success reply missing one of the Data fields, ends
						// with the same generic retry message.
						Message msg = handler.obtainMessage();
						msg.what = showErrorMsg;
						msg.obj = "网络不给力,请稍后重试";
						handler.sendMessage(msg);
					}
					break;
			}
		}
	}

	/**
	 * 处理手机返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
		value.putString("back2", getClass().getName());
		PageBackStack.pushBundle(value);
	}

	/**
	 * 请求出错处理
	 */
	@Override
	public void onError(Exception error, HttpHandler handler) {
		// The progress dialog is hidden in both branches. The alert text depends on whether the
		// error message starts with "timeout", and a null message shows no alert.
		Message message = new Message();
		if (error.getMessage() != null) {
			this.timeoutHandler.sendEmptyMessage(hideProgressMsg);
			// 超时
			if (error.getMessage().startsWith("timeout")) {
				message.obj = "网络连接超时，请重试。";
				errorHandler3.sendMessage(message);
			} else {
				message.obj = "网络连接失败，请重试。";
				errorHandler3.sendMessage(message);
			}
		} else {
			this.timeoutHandler.sendEmptyMessage(hideProgressMsg);
		}
	}

	AlertDialog dialog;
	AlertDialog errorDialog2;
	AlertDialog.Builder alertBuilder;

	private void showProgressDialog() {
		// Built once and reused for later submissions; setCancelable(false) keeps the back key
		// from dismissing it, and key events go to FixedSellPreviewKeyListener.
		if (dialog == null) {
			alertBuilder = new AlertDialog.Builder(this);
			View layout = View.inflate(this, R.layout.f_dialog, null);
			alertBuilder.setView(layout);
			dialog = alertBuilder.create();
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new FixedSellPreviewKeyListener(this));
		}
		dialog.show();
	}

	private final Handler errorHandler3 = new FixedSellPreviewErrorHandler(this); // 显示错误提示

	private Handler timeoutHandler = new FixedSellPreviewHandler(this);

	private Handler progressHandler2 = new FixedSellPreviewDismissHandler(this);

	final void hideProgressDialog() {
		// Hiding is done by posting message 0 to progressHandler2, and
		// FixedSellPreviewDismissHandler handles it.
		progressHandler2.sendEmptyMessage(0);
	}

	private void showErrorAlert(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false).setPositiveButton("确定",
				new FixedSellPreviewDialogCancelListener(this));
		// A new builder is made on each call, but a dialog is created and shown only while
		// errorDialog2 is null. Its button uses FixedSellPreviewDialogCancelListener.
		if (errorDialog2 == null) {
			errorDialog2 = builder.create();
			errorDialog2.show();
		}
	}

	/**
	 * 处理解析返回的数据
	 */
	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
			case showErrorMsg :
				// parseResponse always posts a String as obj for this code, so the cast holds.
				showErrorAlert((String)msg.obj);
				break;
		}
	}

}
