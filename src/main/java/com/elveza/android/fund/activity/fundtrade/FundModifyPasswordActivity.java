/*
 * Trading-password change screen. onClick checks the three fields in a fixed order and stops at
 * the first failure with a dialog. When all checks pass, submitPasswordChange sends request 10007
 * with the old password as an MD5 hex string and the new one encrypted through
 * LoginCrypt.DESEncrypt. parseResponse shows the outcome in a dialog and passes the success flag
 * to ModifyPasswordDialogListener. A checkbox switches all three fields between visible and hidden
 * text, and the back key and onFinished both go through PageBackStack.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.ValidateUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;
import com.elveza.android.util.ndk.crypt.LoginCrypt;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class FundModifyPasswordActivity extends BaseActivity2 implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ActionCallback {

	/** 显示密码的开关 */
	private CheckBox showPasswordCheck;
	/** 当前密码 */
	private EditText currentPwdEdit;
	/** 新密码 */
	private EditText newPwdEdit;
	/** 再次输入新密码 */
	private EditText confirmPwdEdit;
	/** 确定按钮 */
	private Button okButton;
	/** 标题栏 */
	private GTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_modify_password);

		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The session is checked on every return to this screen.
		SessionUtil.checkAndResetSession(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void parseResponse(NetworkResponse response) {
		// Closing the loading indicator first means the spinner from submitPasswordChange closes
		// on every reply, null included.
		cancelLoading();
		if (response != null) {

			if (response instanceof NetworkResponse2) {
				NetworkResponse2 textResponse = (NetworkResponse2) response;
				switch (textResponse.code) {
				case 10007:
					{
					try {
						Logger2.debug(textResponse.content);
						JSONObject obj = new JSONObject(textResponse.content);
						// Success needs both "Success" and "Data" to be true; otherwise the dialog
						// shows "FirstError". A missing key throws and lands in the catch below.
						boolean success = obj.getBoolean("Success")&&obj.getBoolean("Data");
						DialogUtil2.showMessageWithListener(this,
								"温馨提示",
								success?"交易密码修改成功，请重新登录":
								obj.getString("FirstError")
								,
										"确认", new ModifyPasswordDialogListener(this, success));

					} catch (Exception e) {
						// Parse failures are only printed, and no dialog appears in that case.
						e.printStackTrace();
					}

					}
					break;
				}
			}
		} else {
			// A null response shows the error view with an empty message.
			showError("");
		}
	}

	@Override
	protected void initViews() {
		currentPwdEdit = (EditText) findViewById(R.id.editText_currentPwd);
		newPwdEdit = (EditText) findViewById(R.id.editText_newPwd);
		confirmPwdEdit = (EditText) findViewById(R.id.editText_confirmPwd);
		okButton = (Button) findViewById(R.id.button_ok);
		titleBar = (GTitleBar) findViewById(R.id.titlebar_modifyPassword);
		showPasswordCheck = (CheckBox) findViewById(R.id.activity_modify_password_ispasswdcansee);
		showPasswordCheck.setOnCheckedChangeListener(this);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "密码修改");
		okButton.setOnClickListener(this);
	}

	private void submitPasswordChange() {
		TextRequest textRequest = new TextRequest(ApiUrls.changePasswordUrl);
		// With zero retries the change request goes out once; the timeout is 70000 ms, that is 70
		// seconds.
		textRequest.setRetryCount(0);
		textRequest.setTimeout(70000L);
		textRequest.code = 10007;

		// The customer number comes from the current session user.
		String customerNO = UserSession.getInstance().getUser().getCustomerNo(this);
		String oldPasswd = currentPwdEdit.getText().toString();
		String newPasswd = newPwdEdit.getText().toString();
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("CustomerNo", customerNO);
		// The two passwords are encoded differently: the old one as an MD5 hex digest, the new one
		// as DES output from LoginCrypt.
		params.put("OldPassword", Md5.md5Hex(oldPasswd));
		params.put("NewPassword", LoginCrypt.DESEncrypt("YOUR_DES_KEY", newPasswd));
		textRequest.body = RequestParams.buildCommonQuery(this, params);
		sendRequest(textRequest);
		// The loading indicator shown here is closed at the start of parseResponse.
		showLoading();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {
		
	}

	@Override
	public void onClick(View v) {

		// Check order: current password non-empty, new password non-empty, length 8 to 20,
		// ValidateUtil character rules, no six identical characters in a row, confirmation
		// non-empty, confirmation equal. The first failing check returns.
		if (0 == currentPwdEdit.getText().length()) {
			showTipAlert("请输入当前密码");
			return;
		} else if (0 == newPwdEdit.getText().length()) {
			showTipAlert("请输入新密码");
			return;
		} else {
			// Both bounds are inclusive: 8 and 20 characters pass, while 7 and 21 fail.
			if (newPwdEdit.getText().toString().length() < 8 || newPwdEdit.getText().toString().length() > 20) {
				showTipAlert("长度应为8-20个字符");
				return;
			}

			if (!ValidateUtil.isValidPassword(newPwdEdit.getText().toString())) {
				showTipAlert("密码必须是英文字母、数字、字符和下划线");
				return;
			}

			// Checks every window of six consecutive characters; i stops at length minus 6, so i +
			// 5 stays in range. For "ab111111" the window at i = 2 is "111111" and the warning
			// appears, while a run of five passes.
			for (int i = 0; i < newPwdEdit.getText().length() - 5; i++) {
				char st = newPwdEdit.getText().charAt(i);
				char st1 = newPwdEdit.getText().charAt(i + 1);
				char st2 = newPwdEdit.getText().charAt(i + 2);
				char st3 = newPwdEdit.getText().charAt(i + 3);
				char st4 = newPwdEdit.getText().charAt(i + 4);
				char st5 = newPwdEdit.getText().charAt(i + 5);
				if (st == st1 && st == st2 && st == st3 && st == st4 && st == st5) {
					// This check uses DialogUtil2.showWarning instead of showTipAlert.
					DialogUtil2.showWarning(this, "交易密码不能含有或超过6个连续重复字符！");
					return;
				}
			}

			// The confirmation is only checked once the new password has passed all its own rules.
			if (0 == confirmPwdEdit.getText().length()) {
				showTipAlert("请再次输入新密码");
				return;
			} else if (!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
				showTipAlert("两次输入的新密码不同,请重新输入");
				return;
			}

			submitPasswordChange();
		}
	}

	/**
	 * @param message
	 *            提示信息
	 * @brief 显示模式窗口
	 */
	private void showTipAlert(String message) {
		// The positive button has no listener, so a tap only closes the dialog.
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(message).setPositiveButton("确定", null).create()
				.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handed to PageBackStack.goBack and consumed; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PageBackStack.goBack(this);
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onFinished() {
		// The ActionCallback hook pushes a bundle whose "back2" holds this class name onto
		// PageBackStack.
		Bundle bundle = new Bundle();
		bundle.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// All three fields switch together, between TYPE_TEXT_VARIATION_VISIBLE_PASSWORD and
		// TYPE_TEXT_VARIATION_PASSWORD.
		if (isChecked) {// 显示密码
			currentPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			confirmPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {// 不显示
			currentPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			confirmPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

}
