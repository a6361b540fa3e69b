/*
 * Shows a bank's authorization or signing page in a WebView, then runs the follow-up server
 * requests of the account-opening flow. initData reads the context ID, page content and bank code
 * from the launching Intent and picks a hint. initViews shows that hint above the page and as a
 * toast, then loads the content. Server replies arrive in parseResponse and are routed by request
 * code to handlers that open the completion screen, start SMS verification or show a warning. Each
 * handler that leaves this page calls onFinished just before startActivity, so PageBackStack
 * records where the user came from.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.BankCardConstants;
import com.elveza.android.fund.activity.fundtrade.util.OpenAccountBankInfo;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.BankIconUtil;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.TokenChecker;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 农行链接页
 */
public class FundOpenAccountBankCardAddJHWebActivity extends BaseActivity2 implements
		View.OnClickListener, ActionCallback {

	/**
	 * Server-side context ID from the launching Intent; every request built here sends it as the
	 * ContextID parameter.
	 */
	private String contextId;
	private String content;
	private TextView hintView; // 提示语句
	private GTitleBar titleBar;
	private WebView webView;
	private String platformUrl = "https://ibsbjstar.ccb.com.cn/app/B2CMainPlatV5";
	private String bankTel; // 银行客服电话
	private final String authHint = "完成银行授权后，务必点击右上角确认按钮！";
	private final String signHint = "完成银行签约后，必须点击页面中的“示例平台”链接，即可完成开户！";
	private final String authHintHtml = "<font color='red'>完成银行授权后，务必点击右上角确认按钮！</font>";
	private final String signHintHtml = "<font color='red'>完成银行签约后，必须点击页面中的“<b>示例平台</b>”链接，即可完成开户！</font>";
	/**
	 * hintText and hintHtml stay empty when there is no launching Intent; otherwise initData fills
	 * both from the same pair, so the toast and the banner always match.
	 */
	private String hintText = "";
	private String hintHtml = "";
	String bankCardNo;
	
	String bankCode ;

	/**
	 * firstError, tipMessageTitle, tipMessage and succeed are written by the result handlers and
	 * read back by jumpToCompleteActivity as Intent extras.
	 */
	private String firstError;
	private String tipMessageTitle;
	private String tipMessage;
	private boolean succeed;
	boolean fromBank ;

	Handler messageHandler8 = new AuthorizeHandler(this);

	/** 显示提示信息 */
	private final Handler resultHandler = new ResultDialogHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.f_activity_bankcard_addjh_web);
		initData();
		initViews();
	}

	@Override
	protected void initData() {
		Intent i = getIntent();
		if (i != null) {
			this.contextId = i.getStringExtra("contextID");
			this.content = i.getStringExtra("Content");
			this.bankTel = i.getStringExtra("banktel");
			// A missing extra defaults to false.
			fromBank = i.getBooleanExtra(BankCardConstants.KEY_FROM_BANK, false);
			bankCardNo = i.getStringExtra("BankCardNo");
			bankCode = i.getStringExtra("bankcode");
			// The auth hint is the default; banks that BankIconUtil reports as sign-contract banks
			// switch to the sign hint instead.
			hintText = authHint;
			hintHtml = authHintHtml;
			if (BankIconUtil.isSignContractBank(bankCode)) {
				hintText = signHint;
				hintHtml = signHintHtml;
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		hintView = (TextView) this.findViewById(R.id.tv_openaccount_bankcardhint);
		// hintHtml is set in initData, so initData must run before initViews, which is the order
		// onCreate uses.
		hintView.setText(Html.fromHtml(hintHtml));
		titleBar = (GTitleBar) findViewById(R.id.titlebar_bankcard_invalidate);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "开户");
		titleBar.setRightButton(0, "确认", new ProcessingClickListener(this));
		titleBar.setRightButtonVisibility(View.VISIBLE);

		webView = (WebView) findViewById(R.id.webview_mbankcardsaddjh);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient());
		// JavaScript is turned on before anything is loaded, so scripts in the content run on the
		// first load.
		webView.getSettings().setJavaScriptEnabled(true);

		// The page content comes from the Content extra read in initData.
		loadWebContent(content);
		loadingHelper.showToast(hintText);
	}

	/**
	 * 以 http 开头时加载网址，否则按 HTML 内容加载
	 * 
	 * @param url
	 */
	private void loadWebContent(String url) {
		// Null content loads nothing and leaves the WebView blank. A value starting with http is
		// loaded as a URL. Anything else, such as a bare form fragment, is rendered as inline
		// UTF-8 HTML with no base URL.
		if (url != null) {
			if (url.startsWith("http")) {
				webView.loadUrl(url);
			} else {
				webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
			}
		}
	}

	protected void requestVerifyBankCard() {
		String url = ApiUrls.fillParams(ApiUrls.certCardResultRegUrl, null);
		TextRequest req = new TextRequest(url);
		// 15010 is the key that parseResponse uses to route this reply to handleVerifyResult.
		req.code = 15010;
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("ContextID", contextId);
		req.body = RequestParams.buildCommonQuery(this, params);
		this.resendRequest(req);
	}

	/**
	 * 请求短信验证码
	 */
	protected void requestBindSmsCode() {
		String url = ApiUrls.fillParams(ApiUrls.sendPhoneBindBankUrl, null);
		TextRequest req = new TextRequest(url);
		// 20088 routes the reply to handleSmsCodeResult, which opens VerifySmsStep2.
		req.code = 20088;
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("ContextID", contextId);
		req.body = RequestParams.buildCommonQuery(this, params);
		this.sendRequest(req);
	}

	@Override
	protected void initListeners() {
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is consumed and handed to PageBackStack instead of the default finish.
			PageBackStack.goBack(this);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onFinished() {
		// Records this activity's class name under back2 on PageBackStack; callers invoke it
		// immediately before startActivity so the entry is in place when the next page opens.
		Bundle bundle = new Bundle();
		bundle.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		// A null response shows the error with an empty message; responses that are not
		// NetworkResponse2, and unknown request codes, are silently ignored.
		if (response != null) {
			if (response instanceof NetworkResponse2) {
				NetworkResponse2 s = ((NetworkResponse2) response);
				Logger2.debug(s.content);
				switch (s.requestCode) {
				case 15010:
					this.handleVerifyResult(s.content);
					break;
				case 15011:
					// A successful phone check chains into requestBindSmsCode, so this reply leads
					// to a 20088 reply.
					handleSmsPhoneCheck(s.content);
					break;
				case 20088:
					this.handleSmsCodeResult(s.content);
					break;
				case 20100:
					this.handleAddBankResult(s.content);
					break;
				}
			}
		} else {
			showError("");
		}
	}

	private void handleAddBankResult(String result) throws JSONException {
		// The progress indicator is dismissed first, so it goes away whichever branch runs.
		postDismissProgress();
		Logger2.warn("开卡卡结果>>>>>", result);
		JSONObject json = new JSONObject(result);
		// Success is read as text and compared with "true"; any other value counts as failure.
		if (json.getString("Success").equals("true")) {
			Message msg = new Message();
			msg.obj = "银行卡添加成功";
			msg.what = 0;
			resultHandler.sendMessage(msg);
		} else {
			firstError = json.getString("FirstError");
			// An empty FirstError posts a generic failure to resultHandler with what=1, and
			// success posts what=0; a non-empty FirstError is shown directly as a warning.
			if (firstError.equals("")) {
				Message msg = new Message();
				msg.obj = "验证失败,请核对信息或重新确认";
				msg.what = 1;
				resultHandler.sendMessage(msg);
			} else {
				DialogUtil2.showWarning(this, firstError);
			}
		}
	}

	@Override
	public void onError(Exception exception, HttpHandler handler) {
		// The progress indicator is dismissed before the base class handles the failure.
		postDismissProgress();
		super.onError(exception, handler);
	}

	/**
	 * 处理认证结果
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private void handleVerifyResult(String result) throws JSONException {

		JSONObject json = new JSONObject(result);
		// Both outcomes end in jumpToCompleteActivity. On success the tip title and message come
		// from Data. On failure succeed is false, and an empty FirstError is replaced by a fixed
		// fallback text, so the completion page always has a description.
		if (json.getString("Success").equals("true")) {
			tipMessageTitle = json.getJSONObject("Data").getString("TipMessageTitle");
			tipMessage = json.getJSONObject("Data").getString("TipMessage");
			succeed = true;

		} else {
			succeed = false;
			firstError = json.getString("FirstError");
			if (firstError.equals("")) {
				firstError = "开户信息返回异常，请回首页使用身份证登录。如登录成功则开户完成，如登录不成功，请致电客服：400-000-0000人工协助完成开户。";
			}
		}
		jumpToCompleteActivity();
	}

	/**
	 * 验证手机号是否和输入号码一致
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private void handleSmsPhoneCheck(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		// When TokenChecker handles an expired session it returns true, and nothing else is done
		// with the reply.
		if (!TokenChecker.handleSessionExpired(this, json)) {
			if (json.getString("Success").equals("true")) {
				// This progress message stays up until handleSmsCodeResult dismisses it.
				postProgressMessage("验证手机号...");
				requestBindSmsCode();
			} else {
				DialogUtil2.showWarning(this, json.getString("FirstError"));
			}
		}
	}

	private void handleSmsCodeResult(String result) throws JSONException {
		postDismissProgress();
		JSONObject json = new JSONObject(result);
		Logger2.warn(">>>>>>>>>>农行验证码>>>>>", json.toString());
		// Unlike the other handlers, this one reads Success as a boolean.
		if (json.getBoolean("Success")) {
			JSONObject dataJson = json.optJSONObject("Data");
			// optInt returns 0 when RemainCount is absent, which still passes the check; only a
			// negative count stops the move to VerifySmsStep2.
			int remainCount = dataJson.optInt("RemainCount");
			if (remainCount >= 0) {
				onFinished();
				// Passes contextID and the MobilePhone value from Data, so the SMS step continues
				// the same server context.
				startActivity(new Intent(this, VerifySmsStep2.class).putExtra("nonghang_comfirm", true)
						.putExtra("contextID", contextId)
						.putExtra("phone_number", dataJson.getString("MobilePhone")));
			}
		} else {
			DialogUtil2.showWarning(this, json.getString("FirstError"));
		}
	}

	private void jumpToCompleteActivity() {
		postDismissProgress();
		Intent intent = new Intent(this, FundOpenAccountCompleteActivity.class);
		intent.putExtra("succeed", succeed);
		intent.putExtra("desc", firstError);
		intent.putExtra("TipMessageTitle", tipMessageTitle);
		intent.putExtra("TipMessage", tipMessage);
		// The OpenAccountBankInfo from the launching Intent is forwarded, so the completion page
		// sees the bank chosen on the list page.
		intent.putExtra("OpenAccountBankInfo",
				(OpenAccountBankInfo) getIntent().getSerializableExtra("OpenAccountBankInfo"));
		onFinished();
		startActivity(intent);
	}

	protected void requestAddBankResult() {
		// Unlike the other requests, this URL is used directly without going through fillParams.
		String url = ApiUrls.resultAddUrl;
		TextRequest req = new TextRequest(url);
		// 20100 routes the reply to handleAddBankResult.
		req.code = 20100;
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("ContextID", contextId);
		req.body = RequestParams.buildCommonQuery(this, params);
		this.resendRequest(req);
	}

}
