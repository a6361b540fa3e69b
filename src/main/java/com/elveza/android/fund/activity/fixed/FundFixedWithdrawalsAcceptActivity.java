/*
 * Shows a read-only summary of an accepted withdrawal request taken from the
 * "fixedWithdrawalsConfirm" intent extra. It sends no network request, and the title bar's "完成"
 * button and the back key both lead away from the page, the back key to FundFixedHomeActivity.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.FixedDepositWithdrawal;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

public class FundFixedWithdrawalsAcceptActivity extends BaseActivity2 {

	private GTitleBar titleBar;

	private FixedDepositWithdrawal withdrawInfo;

	private TextView confirmDateView;
	private TextView workdayView;
	private TextView typeView;
	private TextView codeView;
	private TextView nameView;
	private TextView bankCardView;
	private TextView shareBonusView;
	private TextView chargeView;
	private TextView moneyView;
	private TextView shareView;
	private TextView goalFundView;
	private TextView cutStateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_fund_withdrawals_accept);
		// initData has to run before initViews because initViews fills the text views from
		// withdrawInfo.
		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionUtil.checkAndResetSession(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// With no intent or no extra, withdrawInfo stays null and initViews leaves every view with
		// its layout text.
		if (intent != null) {
			withdrawInfo = (FixedDepositWithdrawal) intent
					.getSerializableExtra("fixedWithdrawalsConfirm");
		}
	}

	@Override
	public void parseResponse(NetworkResponse response) {

	}

	@Override
	protected void initViews() {
		initTitleBar();
		confirmDateView = (TextView) findViewById(R.id.txt_confirm_date);
		workdayView = (TextView) findViewById(R.id.txt_confirm_workday);
		typeView = (TextView) findViewById(R.id.txt_confirm_type);
		codeView = (TextView) findViewById(R.id.txt_confirm_code);
		nameView = (TextView) findViewById(R.id.txt_confirm_name);
		bankCardView = (TextView) findViewById(R.id.txt_confirm_bank_card);
		shareBonusView = (TextView) findViewById(R.id.txt_confirm_share_bonus);
		chargeView = (TextView) findViewById(R.id.txt_confirm_charge);
		moneyView = (TextView) findViewById(R.id.txt_confirm_money);
		shareView = (TextView) findViewById(R.id.txt_confirm_share);
		goalFundView = (TextView) findViewById(R.id.txt_confirm_goal_fund);
		cutStateView = (TextView) findViewById(R.id.txt_confirm_cut_state);

		if (withdrawInfo != null) {
			confirmDateView.setText(withdrawInfo.getAppTime());
			workdayView.setText(withdrawInfo.getWorkday());
			String businType = withdrawInfo.getBusinType();
			typeView.setText(businType);
			codeView.setText(withdrawInfo.getFundCode());
			nameView.setText(withdrawInfo.getFundName());
			bankCardView.setText(withdrawInfo.getExtraBankCardNo());
			chargeView.setText(withdrawInfo.getChargeType());
			Logger2.warn(">>>>>>>>>>>>>AppVol>",withdrawInfo.getAppVol());
			// Only the exact type "定期宝存款" shows AppVol as a money amount with "元" and a zero
			// share. Every other type shows AppVol as the share and zero money.
			if(businType.equals("定期宝存款"))
			{
				moneyView.setText(withdrawInfo.getAppVol() + "元");
				shareView.setText("0.00");
			}
			else{
				moneyView.setText("0.00元");
				shareView.setText(withdrawInfo.getAppVol());
			}
			goalFundView.setText(withdrawInfo.getTargetFundName());
			cutStateView.setText(withdrawInfo.getBusinState());
		}

	}
	
	@Override
	protected void initListeners(){
		
	}

	private void initTitleBar() {
		titleBar = (GTitleBar) findViewById(R.id.title_fund);
		TitleBarHelper.setupTitleBar(this, titleBar, 31, "撤单申请受理");
		// Right button 0 shows "完成"; its click is handled by WithdrawalsAcceptHomeClickListener
		// with this activity.
		titleBar.setRightButton(0, "完成", new WithdrawalsAcceptHomeClickListener(this));
		titleBar.setRightButtonVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back goes straight to FundFixedHomeActivity instead of the previous page.
			PageBackStack.navigateBackTo(this, FundFixedHomeActivity.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
