/*
 * Confirms a completed fixed-investment revoke on a titled screen that holds no data of its own.
 * The title bar gets a visible 完成 right button wired to WithdrawalResultHomeListener. The back key
 * sends the user to FundThrowHomeActivity through PageBackStack instead of the default back
 * handling.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

public class FundThrowWithdrawalResultActivity extends BaseActivity2 {

	private GTitleBar titleBar;
	private String text1 = "";
	private String text2 = "";
	private String text3 = "";
	private String text4 = "";
	private String text5 = "";
	private String text6 = "";
	private String text7 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_fundthrow_withdrawal_result);

		initData();
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The session is checked on every resume, as on the revoke form.
		SessionUtil.checkAndResetSession(this);
	}

	private void initTitleBar() {
		titleBar = (GTitleBar) this.findViewById(R.id.title_fund);
		TitleBarHelper.setupTitleBar(this, titleBar, 31, "定投撤单");
		titleBar.setRightButton(View.VISIBLE, "完成", new WithdrawalResultHomeListener(this));
		titleBar.setRightButtonVisibility(View.VISIBLE);
	}

	/**
	 * This screen sends no requests, so there is nothing to parse.
	 */
	@Override
	public void parseResponse(NetworkResponse response) {

	}

	@Override
	protected void initViews() {
		initTitleBar();
	}

	@Override
	protected void initData() {
		getIntent();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and routed to FundThrowHomeActivity, the same target the
			// accepted-application home button uses.
			PageBackStack.navigateBackTo(FundThrowWithdrawalResultActivity.this, FundThrowHomeActivity.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
