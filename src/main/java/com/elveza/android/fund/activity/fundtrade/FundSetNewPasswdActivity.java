/*
 * Screen for entering and confirming a new password, reusing the modify-password layout with the
 * current-password row hidden. A checkbox switches both fields between masked and visible text
 * together. Back navigation, from the title bar or the hardware back key, goes through
 * PageBackStack.goBack. onFinished pushes this class name under "back2" onto PageBackStack so a
 * later page can return here.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

public class FundSetNewPasswdActivity extends BaseActivity2 implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, LeftClickable, ActionCallback {
	private EditText newPwdInput;
	private EditText confirmPwdInput;
	private Button okButton;
	private CheckBox showPwdCheckBox;

	private GTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_modify_password);
		initViews();

	}

	@Override
	public void parseResponse(NetworkResponse t) {

	}

	@Override
	protected void initViews() {
		// Hides the shared layout's current-password row, so only the two new-password fields
		// show.
		findViewById(R.id.current_layout).setVisibility(View.GONE);
		newPwdInput = (EditText) findViewById(R.id.editText_newPwd);
		confirmPwdInput = (EditText) findViewById(R.id.editText_confirmPwd);
		okButton = (Button) findViewById(R.id.button_ok);

		titleBar = (GTitleBar) findViewById(R.id.titlebar_modifyPassword);

		showPwdCheckBox = (CheckBox) this
				.findViewById(R.id.activity_modify_password_ispasswdcansee);
		// The activity itself handles the toggle in onCheckedChanged.
		showPwdCheckBox.setOnCheckedChangeListener(this);

		TitleBarHelper.setupTitleBar(this, titleBar, 10, "设置新密码");

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both fields always get the same input type, so the confirm field is never masked while
		// the new one is visible. TYPE_CLASS_TEXT is kept in both branches because a variation
		// flag only has meaning together with a class.
		if (isChecked) {
			newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

			confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {

			newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);

			confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onLeftClick() {
		PageBackStack.goBack(FundSetNewPasswdActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not run and navigation
		// uses the same PageBackStack path as the title bar's left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PageBackStack.goBack(FundSetNewPasswdActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFinished() {

		// Uses the same "back2" bundle as the account settings screen's recordBackPage.
		Bundle bundle = new Bundle();
		bundle.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}
}
