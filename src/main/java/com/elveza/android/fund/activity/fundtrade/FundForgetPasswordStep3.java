/*
 * Shows the last password-recovery page, which confirms the new password was set. It sends no
 * requests, and its only action is the back button, which GoToLoginClickListener handles.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStepHint;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStep;
import com.elveza.android.fund.ui.fundtrade.StepHintType;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

/**
 * 忘记密码 - 第三步：修改密码成功
 * 
 */
public class FundForgetPasswordStep3 extends BaseActivity2 {
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_forget_password_step3);

		initViews();
	}

	@Override
	public void parseResponse(NetworkResponse response) {
		// This page makes no requests, so any response is ignored.
		return;
	}

	@Override
	protected void initViews() {
		GTitleBar titleBar = (GTitleBar) findViewById(R.id.titlebar);
		TitleBarHelper.setupTitleBar(this, titleBar, 12, "忘记密码");

		OpenAccountStepHint step = (OpenAccountStepHint) findViewById(R.id.stephint);
		step.setType(StepHintType.forgetPassword);
		step.setCurrentStep(OpenAccountStep.step3);

		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(new GoToLoginClickListener(this));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key triggers the same click handler as the on-screen button, so
			// both leave the page the same way.
			backButton.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
