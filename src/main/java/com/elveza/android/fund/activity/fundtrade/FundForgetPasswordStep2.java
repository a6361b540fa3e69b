/*
 * Runs the second step of password recovery, where the user enters a new password twice. The
 * confirm button is enabled once both fields have text and leads to a reset request for the
 * customer number passed from the previous step. requestPasswordReset encrypts the trimmed
 * password with LoginCrypt.DESEncrypt and tags the request 3664, and parseResponse opens the
 * success page when the reply carries no error.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStepHint;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStep;
import com.elveza.android.fund.ui.fundtrade.StepHintType;
import com.elveza.android.fund.ui.sortlistview.ClearEditText;
import com.elveza.android.fund.ui.sortlistview.EditTextWatcher;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;
import com.elveza.android.util.ndk.crypt.LoginCrypt;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码 - 第二步：输入新密码
 * 
 */
public class FundForgetPasswordStep2 extends BaseActivity2 implements EditTextWatcher {
	GTitleBar titleBar;
	ClearEditText passwordEdit, repeatEdit;
	/**
	 * Taken from the "customer_no" extra in initData and sent as CustomerNo; Hashtable rejects
	 * null values, so it must be set before requestPasswordReset runs.
	 */
	private String customerNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_forget_password_step2);

		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		titleBar = (GTitleBar) findViewById(R.id.gt_title);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "忘记密码");
		titleBar.setRightButton(0, "确定", new PasswordConfirmClickListener(this));
		titleBar.setRightButtonVisibility(View.VISIBLE);
		// Starts disabled; afterTextChanged enables it once both fields have text.
		titleBar.setRightButtonEnabled(false);

		passwordEdit = (ClearEditText) findViewById(R.id.edittext_password);
		repeatEdit = (ClearEditText) findViewById(R.id.edittext_repeat);
		passwordEdit.addTextWatcher(this);
		repeatEdit.addTextWatcher(this);
		repeatEdit.setOnEditorActionListener(new PasswordEditorActionListener(this));

		OpenAccountStepHint step = (OpenAccountStepHint) findViewById(R.id.oas_head);
		step.setType(StepHintType.forgetPassword);
		step.setCurrentStep(OpenAccountStep.step2);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			customerNo = intent.getStringExtra("customer_no");
		}
	}

	@Override
	protected void initListeners() {
	}

	/**
	 * Shows a warning and returns false when the length is outside 8 to 20, or when any character
	 * repeats six times in a row; e.g. "abcdddddd1" fails at index 3. The loop stops at length -
	 * 6, so index i + 5 stays in range.
	 */
	boolean checkPassword(String password) {
		if (password.length() < 8 || password.length() > 20) {

			DialogUtil2.showWarning(this, "交易密码长度应为8-20个字符");

			return false;
		}
		boolean isCheck = true;
		for (int i = 0; i < password.length() - 5; i++) {
			if (password.charAt(i) == password.charAt(i + 1) && password.charAt(i) == password.charAt(i + 2)
					&& password.charAt(i) == password.charAt(i + 3) && password.charAt(i) == password.charAt(i + 4)
					&& password.charAt(i) == password.charAt(i + 5)) {
				isCheck = false;
				break;
			}
		}
		if (!isCheck) {

			DialogUtil2.showWarning(this, "交易密码不能含有或超过6个连续重复字符！");

			return false;
		}
		return true;
	}

	final void requestPasswordReset() {
		showLoading();
		TextRequest tr = new TextRequest(UrlConstants.ApiUrls.setNewPwdUrl);
		tr.code = 3664;
		Hashtable<String, String> h = new Hashtable<String, String>();

		// The password is trimmed before encryption, so leading and trailing spaces never become
		// part of it.
		h.put("NewPassword", LoginCrypt.DESEncrypt("TRADE_DES_KEY_PLACEHOLDER",
				passwordEdit.getText().toString().trim()));
		h.put("CustomerNo", customerNo);
		tr.body = RequestParams.buildCommonQuery(this, h);

		sendRequest(tr);
	}

	@Override
	public void parseResponse(NetworkResponse result) throws JSONException {
		if (result instanceof NetworkResponse2) {
			NetworkResponse2 r = (NetworkResponse2) result;
			AppLogger.Logger2.debug("response.content:" + r.content);
			switch (r.code) {
			case 3664: {
				JSONObject obj = new JSONObject(r.content);
				if (!RequestParams.handleError(loadingHelper, obj)) {
					// Pushes this page onto the back stack before opening the success page.
					setBackTarget();
					startActivity(new Intent(this, FundForgetPasswordStep3.class));
				}
			}
				break;
			}
			// Runs for every NetworkResponse2 whatever its code, so the loading indicator is
			// always dismissed.
			cancelLoading();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only checks that both fields are non-empty; it does not check whether they match.
		boolean enabled = passwordEdit.getText().length() > 0 && repeatEdit.getText().length() > 0;
		titleBar.setRightButtonEnabled(enabled);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PageBackStack.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setBackTarget() {
		Bundle values = new Bundle();
		values.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(values);
	}
}
