/*
 * Logs a user in with account and password, pulls the account's watchlist in four kinds, merges it
 * into the phone's list and writes the result back. requestLogin sends the login form.
 * parseResponse routes replies by request code: the login reply goes to onLoginResult and each
 * watchlist kind goes to onFavorList. A successful login stores the user and sends four list
 * requests. Only when all four have arrived is mergeWatchlists posted to the main thread through
 * MergeTask. state moves from LOGIN_VALIDATING to success or failure, and the Handler fields carry
 * dialogs and messages to the UI.
 */
package com.elveza.android.fundsync.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.sync.SyncManager;
import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.request.CustomerServiceRequest;
import com.elveza.android.fund.request.StockListOperation;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.LongBytes;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * 通行证登录：登录后取回账号的自选基金，与手机上的自选基金合并，再把合并后的列表存回账号和本地
 * (syncstock.txt)，之后自选的增删都同步到账号。
 */
public class FundEastLoginActivity extends BaseActivity2 {

	/** 登录请求的 code */
	private final int loginCode = 3001;
	/** 自选基金四类 (开放、货币、理财、封闭) 请求的 code，与 CustomerServiceRequest 一致 */
	private final int[] favorCodes = { 1002, 1008, 1009, 1010 };
	/** 与 favorCodes 对应的名称前缀 */
	private final String[] favorPrefixes = { FundTypeConstants.openCode, FundTypeConstants.currencyCode,
			FundTypeConstants.financeCode, FundTypeConstants.closedCode };

	EditText accountInput;
	EditText passwordInput;

	/** 输入提示 */
	Handler loginHandler = new ErrorMessageHandler(this);
	/** 登录失败提示，what 为 -2 时可重试 */
	Handler errorHandler = new LoginErrorHandler(this);
	/** 进度框：1 显示"登录中"，0 改为"正在获取自选基金" */
	Handler progressHandler = new ProgressHandler(this);
	/**
	 * Receives the success message with the synced count once merging is done.
	 */
	Handler tipHandler = new TipHandler(this);

	AlertDialog errorDialog3;
	ProgressDialog progressDialog15;

	/**
	 * Null until the first login. It stops requestLogin from sending a second login while one is
	 * pending, and it decides whether onError reports anything.
	 */
	LoginState state;
	/**
	 * The trimmed password read when the request is sent; it is stored with the user after a
	 * successful login.
	 */
	private String password;
	private TextRequest loginRequest;
	/** 账号上的自选基金，按 code 收到的各类依次放入 */
	private final Map accountFunds = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_sync_login);
		// initData can start a login straight away, so the views and listeners must be set up
		// first.
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void initViews() {
		GTitleBar titleBar = (GTitleBar) findViewById(R.id.TitleBar);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "通行证登录");
		titleBar.getLeftButton().setOnClickListener(new ReturnResultClickListener(this));
		accountInput = (EditText) findViewById(R.id.accountinput);
		passwordInput = (EditText) findViewById(R.id.passwordinput);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.login).setOnClickListener(new LoginClickListener(this));
		findViewById(R.id.sync_register).setOnClickListener(new ProtocolClickListener(this));
		findViewById(R.id.sync_register_web).setOnClickListener(new RegisterClickListener(this));
		findViewById(R.id.sync_forget_password).setOnClickListener(new LoginForgotPasswordClickListener(this));
		findViewById(R.id.sync_open_sms).setOnClickListener(new OpenSmsVerifyListener(this));
	}

	/** 注册成功后带着手机号和密码回到这里：填入后直接登录 */
	@Override
	protected void initData() {
		String mobile = getIntent().getStringExtra("mobile");
		String pass = getIntent().getStringExtra("password");
		// Both extras must be present; with only one, the fields stay empty and nothing is sent.
		if (mobile != null && pass != null) {
			accountInput.setText(mobile);
			passwordInput.setText(pass);
			requestLogin(mobile, true);
		}
	}

	/**
	 * 发送登录请求。autoLogin 为 true 时是注册后自动登录。
	 */
	final void requestLogin(String account, boolean autoLogin) {
		// A tap while a login is pending does nothing. After success or failure a new login can
		// start.
		if (state == LoginState.LOGIN_VALIDATING) {
			return;
		}
		state = LoginState.LOGIN_VALIDATING;
		isActive = true;
		password = passwordInput.getText().toString().trim();
		progressHandler.sendEmptyMessage(1);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("op", "login");
		params.put("u", account);
		// The request carries the password only as Md5.md5Hex of the trimmed text.
		params.put("p", Md5.md5Hex(password));
		loginRequest = new TextRequest(ApiUrls.passportMobileUrl);
		loginRequest.code = loginCode;
		loginRequest.requestCharset = "UTF-8";
		loginRequest.body = RequestParams.buildQuery(params);
		sendRequest(loginRequest);
	}

	@Override
	public void parseResponse(NetworkResponse response) {
		if (!(response instanceof NetworkResponse2)) {
			return;
		}
		NetworkResponse2 r = (NetworkResponse2) response;
		// The login code is checked first. The watchlist codes are matched by index, so kind i
		// lines up with favorPrefixes[i].
		if (r.code == loginCode) {
			onLoginResult(r.content);
			return;
		}
		for (int i = 0; i < favorCodes.length; i++) {
			if (r.code == favorCodes[i]) {
				onFavorList(i, r.content);
			}
		}
	}

	private void onLoginResult(String content) {
		String message;
		try {
			JSONObject json = new JSONObject(content);
			String rc = json.optString("rc");
			// rc 0 means success, and -3 and -5 get their own messages. Any other value is
			// appended to the general message, so rc 7 gives the general text followed by 7. A
			// reply with rc 0 but no data object throws in getJSONObject and ends as a failed
			// login.
			if ("0".equals(rc)) {
				onLoggedIn(json.getJSONObject("data"));
				return;
			} else if ("-3".equals(rc)) {
				message = "密码错误，请重新输入";
			} else if ("-5".equals(rc)) {
				message = "该账号不存在";
			} else {
				message = "登录失败，请稍后再试" + rc;
			}
		} catch (Exception e) {
			message = "登录失败，请稍后再试";
		}
		failLogin(message, 0);
	}

	/** what -2 gives a retry button */
	private void failLogin(String message, int what) {
		// Dismisses the progress dialog and posts the message to errorHandler with its what value:
		// 0 from onLoginResult, -2 from onError.
		state = LoginState.LOGIN_VALIDATE_FAIL;
		if (progressDialog15 != null) {
			progressDialog15.dismiss();
		}
		Message msg = new Message();
		msg.what = what;
		msg.obj = message;
		errorHandler.sendMessage(msg);
	}

	private void onLoggedIn(JSONObject data) {
		state = LoginState.LOGIN_VALIDATE_SUCCESS;
		// The account is trimmed and lower-cased before it is stored, so "User1 " is saved as
		// "user1".
		String account = accountInput.getText().toString().trim().toLowerCase();
		UserInfo user = UserSession.getInstance().getUser();
		user.setPi(data.optString("pi"));
		user.setUid(this, data.optString("uid"));
		user.setEastUserName(this, account);
		user.setUserName(this, data.optString("nickname"));
		user.setPassword(password);
		// Stores the account, the password passed through LongBytes.encrypt, and two flags set to
		// true, all in one commit.
		getSharedPreferences("eastmoney", Context.MODE_PRIVATE).edit().putString("PassUsrName", account)
				.putString("PassUsrPswd", new LongBytes("eastmoney_sync_login").encrypt(password))
				.putBoolean("PassAuLoginFlag", true).putBoolean("PassFlag", true).commit();
		QueryRecordManager.getInstance().saveUserCode(this, data.optString("usercode"));
		QueryRecordManager.getInstance().setSyncStock(true);

		progressHandler.sendEmptyMessage(0);
		// The map is cleared before the four requests go out, so lists left over from an earlier
		// login cannot complete the count early.
		accountFunds.clear();
		sendRequest(CustomerServiceRequest.buildCustomerServiceRequest(this));
		sendRequest(CustomerServiceRequest.buildHbRequest(this));
		sendRequest(CustomerServiceRequest.buildLcRequest(this));
		sendRequest(CustomerServiceRequest.buildFbRequest(this));
	}

	/** 收到账号上一类自选基金；四类到齐后合并 */
	private void onFavorList(int kind, String content) {
		Vector entries = new Vector();
		try {
			JSONObject json = new JSONObject(content);
			String list = json.optString("list");
			// list and name are split on '_' and matched by position. list "a_b" with name "X"
			// gives [a, prefix+X] and [b, prefix].
			if (list.length() > 0) {
				String[] codes = list.split("_");
				String[] names = json.optString("name").split("_");
				for (int i = 0; i < codes.length; i++) {
					entries.add(new String[] { codes[i], favorPrefixes[kind] + (i < names.length ? names[i] : "") });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A reply that fails to parse still stores an empty list, so the count of four is still
		// reached.
		accountFunds.put(Integer.valueOf(kind), entries);
		// The merge runs once the map holds one entry per kind. A kind that arrives twice only
		// replaces its own entry.
		if (accountFunds.size() == favorCodes.length) {
			runOnUiThread(new MergeTask(this));
		}
	}

	/**
	 * 合并：账号上有而手机上没有的基金加到手机上，合并后的列表存回账号和本地文件。
	 */
	final void mergeWatchlists() {
		QueryRecordManager records = QueryRecordManager.getInstance();
		for (int kind = favorCodes.length - 1; kind >= 0; kind--) {
			Vector entries = (Vector) accountFunds.get(Integer.valueOf(kind));
			for (int i = entries.size() - 1; i >= 0; i--) {
				String[] entry = (String[]) entries.get(i);
				// Only codes not already on the phone are inserted, so existing phone entries and
				// their names are left untouched.
				if (!records.hasRecord(entry[0])) {
					records.insertRecord(entry);
				}
			}
		}
		// The saved list is every record code joined by '_', so codes 001 and 002 give "001_002".
		StringBuilder codes = new StringBuilder();
		for (int i = 0; i < records.getRecordCount(); i++) {
			if (i > 0) {
				codes.append("_");
			}
			codes.append(records.getRecord(i)[0]);
		}
		SyncManager.getInstance(this).handleAction(StockListOperation.SAVESTOCKLIST, codes.toString());
		new AutoLoginThread(this, "syncstock.txt").start();
		if (progressDialog15 != null) {
			progressDialog15.dismiss();
		}
		Message msg = new Message();
		msg.obj = "登录成功，已同步 " + records.getRecordCount() + " 只自选基金";
		tipHandler.sendMessage(msg);
		// Tells the caller the result with NFinish false, then leaves the page through
		// PageBackStack.goBack.
		setResult(RESULT_OK, new Intent().putExtra("NFinish", false));
		PageBackStack.goBack(this);
	}

	/** 手机上的自选基金，每只写成 "代码,名称;" */
	final String buildStockList() {
		StringBuilder sb = new StringBuilder();
		QueryRecordManager records = QueryRecordManager.getInstance();
		for (int i = 0; i < records.getRecordCount(); i++) {
			sb.append(records.getRecord(i)[0]).append(",").append(records.getRecord(i)[1]).append(";");
		}
		return sb.toString();
	}

	@Override
	public void onError(Exception e, com.elveza.android.network.http.HttpHandler task) {
		// Network errors while the login is pending or the lists are loading show the retryable
		// message; after a failure they are ignored.
		if (state == LoginState.LOGIN_VALIDATING || state == LoginState.LOGIN_VALIDATE_SUCCESS) {
			failLogin("网络不给力，请重试", -2);
		}
	}

	/** 离开本页去注册等页面前，记下返回本页 */
	final void prepareToLeave() {
		// The bundle pushed on PageBackStack names this class under "back2" for the page opened
		// next.
		Bundle bundle = new Bundle();
		bundle.putString("back2", getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	final void prepareForgotPassword() {
		passwordInput.setText("");
		prepareToLeave();
	}

	/** 网页注册地址；为空时用客户端内的手机注册页 */
	final String getRegUrl() {
		String url = getIntent().getStringExtra("regUrl");
		return url == null ? "" : url;
	}
}
