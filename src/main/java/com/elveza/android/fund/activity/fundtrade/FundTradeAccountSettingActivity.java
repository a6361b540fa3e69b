/*
 * Account settings screen showing the bank-card count, the account name, a gesture-lock switch and
 * a logout button. initData reads a starting card count from the launching Intent, and initViews
 * displays it. onResume, when the session is valid and a user is logged in, refreshes the gesture
 * state from preferences and requests the current count. parseResponse stores the count and posts
 * message 82837, and onMessage writes it to the view. Switching the gesture lock on or off, or
 * tapping the modify row, first opens FundPwdCheckActivity; a result of 122342 with valid true
 * opens FundGesturePatternActivity.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.activity.FundGesturePatternActivity;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.CheckChangeListener;
import com.elveza.android.fund.ui.SlipButton;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundTradeAccountSettingActivity extends BaseActivity2 implements View.OnClickListener,
		CheckChangeListener, MessageCallback {
	public static boolean needRefresh;
	private RelativeLayout bankCardLayout, modifyPwdLayout;
	private Button exitButton;

	private SlipButton gestureSwitch;
	private LinearLayout gestureModifiedLayout, gestureSwitchLayout;

	private TextView cardCountText, modifyGestureText, accountNameText;

	/**
	 * Always either a count followed by 张 or "--". It is written by initData and parseResponse and
	 * shown by initViews and onMessage.
	 */
	private String cardCountStr;
	private CallbackHandler handler;

	private GTitleBar titleBar;

	/**
	 * Assigned in initViews; onResume reads it, which works because onCreate calls initViews
	 * before the first onResume.
	 */
	private SharedPreferences prefs;

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_trade_account_setting);
		handler = HandlerManager.getInstance().getHandler(this);
		suppressErrors = true;
		// Must run before initViews, which displays cardCountStr.
		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		// checkAndResetSession runs first, and the login check only runs when it passes. If either
		// fails, the views keep their state and no count request is sent.
		if (SessionUtil.checkAndResetSession(this)
				&& UserSession.getInstance().isHasLogined()) {
			// The gesture lock counts as set when the preference under the user's uid plus
			// "lock_pwd" is non-empty. A missing key defaults to "", which shows the lock as off
			// and greys the modify text.
			if (!prefs
					.getString(
							UserSession.getInstance().getUser().getUid(this)
									+ "lock_pwd", "").equals("")) {
				gestureModifiedLayout.setVisibility(View.VISIBLE);
				modifyGestureText.setTextColor(this.getResources().getColor(
						R.color.grey_666666));
				gestureSwitch.setCheck(true);
			} else {
				gestureModifiedLayout.setVisibility(View.GONE);
				modifyGestureText.setTextColor(this.getResources().getColor(
						R.color.grey_cccccc));
				gestureSwitch.setCheck(false);
			}

			requestBankCount();
		}
		super.onResume();
	}

	@Override
	protected void initData() {
		try {
			intent = this.getIntent();
			// -1 marks a missing extra. For example, an extra of 3 gives "3张" and an absent extra
			// gives "--".
			if (intent != null && intent.getIntExtra("card", -1) != -1) {
				cardCountStr = intent.getIntExtra("card", 0) + "张";
			} else {
				cardCountStr = "--";
			}
		} catch (Exception e) {
			// Any failure reading the Intent falls back to "--".
			cardCountStr = "--";
		}
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initViews() {
		prefs = getPreferences();
		titleBar = (GTitleBar) findViewById(R.id.TitleBar);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "账户管理");
		bankCardLayout = (RelativeLayout) findViewById(R.id.layout_bankCard);
		modifyPwdLayout = (RelativeLayout) findViewById(R.id.layout_modifyPassword);
		gestureModifiedLayout = (LinearLayout) findViewById(R.id.gesture_pwd_modified);
		gestureSwitchLayout = (LinearLayout) findViewById(R.id.gesture_pwd_switch);

		bankCardLayout.setOnClickListener(this);
		modifyPwdLayout.setOnClickListener(this);
		gestureModifiedLayout.setOnClickListener(this);
		gestureSwitchLayout.setOnClickListener(this);

		modifyGestureText = (TextView) findViewById(R.id.tv_modify_geture);
		gestureSwitch = (SlipButton) findViewById(R.id.geture_pwd_swtich);
		gestureSwitch.setOnChangeListener(this);

		cardCountText = (TextView) findViewById(R.id.textView_cardCount);
		cardCountText.setText(cardCountStr);

		accountNameText = (TextView) findViewById(R.id.account_name);
		accountNameText.setText(UserSession.getInstance().getUser()
				.getAccountName(this));
		exitButton = (Button) findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(this);
	}

	private void requestBankCount() {

		TextRequest textRequest = new TextRequest(
				UrlConstants.myAssetMainUrl);

		Hashtable<String, String> params = new Hashtable<String, String>();

		params.put("Uid", UserSession.getInstance().getUser().getUid(this));

		// Only Uid is supplied here; RequestParams.buildCommonQuery builds the request body from
		// it.
		textRequest.body = RequestParams.buildCommonQuery(this, params);

		// parseResponse matches this code to read the bank count.
		textRequest.code = 26520;
		resendRequest(textRequest);
		// Paired with the cancelLoading call in parseResponse's 26520 case.
		showLoading();

	}

	public void recordBackPage() {

		Bundle bundle = new Bundle();
		bundle.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bundle);

	}

	@Override
	public void onClick(View v) {
		// Runs on every click, including the switch row and the exit button, before the branch is
		// chosen.
		recordBackPage();
		if (v.getId() == R.id.layout_bankCard) {
			startActivity(new Intent(this, FundBankCardManagementActivity.class));
		} else if (v.getId() == R.id.layout_modifyPassword) {
			startActivity(new Intent(this, FundModifyPasswordActivity.class));
		} else if (v.getId() == R.id.gesture_pwd_modified) {
			// The modify row does nothing unless the gesture switch is on.
			if (gestureSwitch.getCheckState()) {
				startActivityForResult(
						new Intent(this, FundPwdCheckActivity.class)
								.putExtra(
										"type",
										878787),
						878787);
			}
		} else if (v.getId() == R.id.gesture_pwd_switch) {

		} else if (v.getId() == R.id.btn_exit) {
			// The dialog is built once and reused; the isShowing check keeps a second tap from
			// showing it twice.
			if (exitDialog == null) {
				exitDialog = new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("确认退出登录？")
						.setPositiveButton("取消", new AccountSettingCancelListener(this))
						.setNegativeButton("确定", new AccountSettingConfirmListener(this))
						.create();
			}

			if (!exitDialog.isShowing())
				exitDialog.show();
		}
	}

	AlertDialog exitDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode. For 122342, data and its extras must be
		// present, because getExtras is called without a null check.
		switch (resultCode) {
		case 122342:// 密码验证通过后跳转至手势密码修改
			boolean valid = data.getExtras().getBoolean("valid");
			if (valid) {
				Intent intent = new Intent(FundTradeAccountSettingActivity.this,
						FundGesturePatternActivity.class);
				intent.putExtra("from", "setting");
				// Request code 200 has no case in this switch, so that result is not handled here.
				startActivityForResult(intent, 200);
			}
			break;
		}
	}

	@Override
	public void parseResponse(NetworkResponse t) throws JSONException {
		if (t == null) {
			return;
		}
		if (t instanceof NetworkResponse2) {
			NetworkResponse2 textResume = (NetworkResponse2) t;
			switch (textResume.requestCode) {
			case 26520:
				cancelLoading();
				String result = textResume.content;
				// Expects the reply as {"Data":{"BankCount":n}}; a missing key throws
				// JSONException out of this method. For example, BankCount 2 becomes "2张".
				int count = new JSONObject(result).getJSONObject("Data")
						.getInt("BankCount");
				cardCountStr = count + "张";
				// The text view is updated through the handler in onMessage, not directly here.
				handler.sendEmptyMessage(82837);
				break;
			}
		}
	}

	@Override
	public void onCheckChanged(boolean checkState) {
		// Both branches open FundPwdCheckActivity with the type extra equal to the request code:
		// 878787 when switching on, 878788 when switching off.
		if (checkState) {// 开关打开时，先进行密码验证
			startActivityForResult(
					new Intent(this, FundPwdCheckActivity.class)
							.putExtra(
									"type",
									878787),
					878787);
		} else {// 开关关闭时，先进行密码验证
			startActivityForResult(
					new Intent(this, FundPwdCheckActivity.class)
							.putExtra(
									"type",
									878788),
					878788);
		}
	}

	@Override
	public void onMessage(Message msg) {
		// Only 82837 is handled; other message codes are ignored.
		switch (msg.what) {
		case 82837:
			cardCountText.setText(cardCountStr);
			break;

		}

	}
}
