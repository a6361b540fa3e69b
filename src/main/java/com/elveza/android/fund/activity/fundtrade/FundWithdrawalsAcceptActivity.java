/*
 * Shows the acceptance result of a withdrawal request: time, workday and state, taken from a
 * WithdrawalDetailData passed in the starting Intent. onCreate reads the extra in initData before
 * initViews fills the three text views. The title bar's done button and the back key both return
 * to FundTradeMainActivity through PageBackStack.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.WithdrawalDetailData;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

/**
 * 撤单申请受理Activity
 * 
 */
public class FundWithdrawalsAcceptActivity extends BaseActivity2 {

	private GTitleBar titleBar;

	private TextView confirmDateView;

	private TextView confirmWorkdayView;

	private TextView confirmStateView;

	private WithdrawalDetailData withdrawalsDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_fund_withdrawals_accept_result);
		// initData must run before initViews, because initViews reads withdrawalsDetail to fill
		// the text views.
		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionUtil.checkAndResetSession(FundWithdrawalsAcceptActivity.this);
	}

	private void initTitleBar() {
		titleBar = (GTitleBar) this.findViewById(R.id.title_fund);
		TitleBarHelper.setupTitleBar(FundWithdrawalsAcceptActivity.this, titleBar, 31, "撤单申请受理");
		// The done button navigates back to FundTradeMainActivity, the same target the back key
		// uses.
		titleBar.setRightButton(0, "完成", new OnClickListener() {
			@Override
			public void onClick(View v) {
				PageBackStack.navigateBackTo(FundWithdrawalsAcceptActivity.this, FundTradeMainActivity.class);
			}
		});
		titleBar.setRightButtonVisibility(View.VISIBLE);
	}

	/**
	 * Replies are ignored; the screen only displays data passed in.
	 */
	@Override
	public void parseResponse(NetworkResponse response) {

	}

	@Override
	protected void initViews() {
		initTitleBar();

		confirmDateView = (TextView) findViewById(R.id.txt_confirm_date);
		confirmWorkdayView = (TextView) findViewById(R.id.txt_confirm_workday);
		confirmStateView = (TextView) findViewById(R.id.txt_confirm_cut_state);

		// Without the extra, the three views keep their layout text.
		if (withdrawalsDetail != null) {
			confirmDateView.setText(withdrawalsDetail.getAppTime());
			confirmWorkdayView.setText(withdrawalsDetail.getAppWordDay());
			confirmStateView.setText(withdrawalsDetail.getAppState());
		}
	}

	@Override
	protected void initData() {

		Intent intent = getIntent();
		if (intent != null) {
			// The key must match the one the sender used; a missing extra leaves withdrawalsDetail
			// null.
			withdrawalsDetail = (WithdrawalDetailData) intent.getSerializableExtra("fundWithdrawalsDetailData");
		}
	}

	@Override
	protected void initListeners() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed, so the default finish does not run.
			PageBackStack.navigateBackTo(FundWithdrawalsAcceptActivity.this, FundTradeMainActivity.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
