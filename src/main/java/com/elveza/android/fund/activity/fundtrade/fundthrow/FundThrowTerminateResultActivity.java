/*
 * Shows the outcome of a termination request and keeps it across restarts of the page. initData
 * reads the fields from the launching Intent, or from the default SharedPreferences when there is
 * no Intent, and initViews puts them into preview rows. onStop saves the same fields back under
 * the same keys, which is what the fallback reads later. A right-hand title button is handled by
 * TerminateResultHomeListener, and Back goes to FundThrowHomeActivity.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.PreviewItem;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.stock.cache.FundCacheManager;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

public class FundThrowTerminateResultActivity extends BaseActivity2{

	private GTitleBar titleBar;
	private PreviewItem applyDateItem;
	private PreviewItem applyWorkDayItem;
	private PreviewItem reminderItem;
	private PreviewItem fundNameItem;
	private PreviewItem chargePeriodItem;
	private PreviewItem chargeDateItem;
	private PreviewItem chargeAmountItem;
	
	/**
	 * The empty defaults last only until initData, because getStringExtra returns null for missing
	 * extras.
	 */
	private String applyTime = "";
	private String applyWorkDay = "";
	private String rationReminder = "";
	private String fundName = "";
	private String chargePeriod = "";
	private String chargeDate = "";
	private String amountOrVol = "";
	/**
	 * Unlike the fields above it has no default and is null until initData.
	 */
	private String fundCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_fundthrow_terminate_result);
		
		// Must precede initViews, which reads fundCode and the detail fields.
		initData();
		
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SessionUtil.checkAndResetSession(this);
	}
	
	private void initTitleBar(){
		titleBar = (GTitleBar) findViewById(R.id.title_fund);
		TitleBarHelper.setupTitleBar(this, titleBar, 31, "定投终止");
		// The right-hand button's clicks go to a TerminateResultHomeListener built with this
		// activity.
		titleBar.setRightButton(0, "完成", new TerminateResultHomeListener(this));
		titleBar.setRightButtonVisibility(View.VISIBLE);
	}
	
	@Override
	public void parseResponse(NetworkResponse response) {
		
	}
	
	@Override
	protected void initViews() {
		initTitleBar();
		applyDateItem = (PreviewItem)findViewById(R.id.pi_applydate);
		applyWorkDayItem = (PreviewItem)findViewById(R.id.pi_applyworkday);
		reminderItem = (PreviewItem)findViewById(R.id.pi_reminder);
		fundNameItem = (PreviewItem)findViewById(R.id.pi_fundname);
		// The same label switch as on the confirmation page, keyed on the forwarded fundCode.
		if(FundCacheManager.getInstance(this).containsXjb(fundCode)){
			fundNameItem.setLable("活期宝关联基金");
		}
		chargePeriodItem = (PreviewItem)findViewById(R.id.pi_chargeperiod);
		chargeDateItem = (PreviewItem)findViewById(R.id.pi_chargedate);
		chargeAmountItem = (PreviewItem)findViewById(R.id.pi_chargeamount);
		
		applyDateItem.setContent(applyTime);
		applyWorkDayItem.setContent(applyWorkDay);
		reminderItem.setContent(rationReminder);
		fundNameItem.setContent(fundName);
		chargePeriodItem.setContent(chargePeriod);
		chargeDateItem.setContent(chargeDate);
		// The amount gets the same formatting and unit suffix as on the confirmation page.
		chargeAmountItem.setContent(StringUtils.formatDoubleString(amountOrVol) + "元");
	}
	
	@Override
	protected void initData() {
		Intent it = getIntent();
		if(it != null){
			applyTime = it.getStringExtra("applytime");
			applyWorkDay = it.getStringExtra("applyworkday");
			rationReminder = it.getStringExtra("rationreminder");
			fundName = it.getStringExtra("fundname");
			chargePeriod = it.getStringExtra("chargeperiod");
			chargeDate = it.getStringExtra("chargedate");
			amountOrVol = it.getStringExtra("amountorvol");
			fundCode = it.getStringExtra("fundcode");
			
		}else{
			// Fallback to the values stored by onStop, with an empty string for any key never
			// written.
			SharedPreferences  shareInfo = PreferenceManager.getDefaultSharedPreferences(this);
			applyTime = shareInfo.getString("applytime", "");
			applyWorkDay = shareInfo.getString("applyworkday", "");
			rationReminder = shareInfo.getString("rationreminder", "");
			fundName = shareInfo.getString("fundname", "");
			chargePeriod = shareInfo.getString("chargeperiod", "");
			chargeDate = shareInfo.getString("chargedate", "");
			amountOrVol = shareInfo.getString("amountorvol", "");
			fundCode = shareInfo.getString("fundcode", "");
		}
	}
	
	@Override
	protected void onStop() {
		// Saved before super.onStop, so the fields are stored whenever the page stops.
		saveResultToPreferences();
		super.onStop();
	}
	
	@Override
	protected void initListeners() {
		
	}
	
	private void saveResultToPreferences(){
		// The same default SharedPreferences keys are written by FundThrowSuspendResultActivity,
		// so the last result page to stop decides what either fallback shows.
		SharedPreferences  shareInfo = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = shareInfo.edit();
		editor.putString("applytime", applyTime);
		editor.putString("applyworkday", applyWorkDay);
		editor.putString("rationreminder", rationReminder);
		editor.putString("fundname", fundName);
		editor.putString("chargeperiod", chargePeriod);
		editor.putString("chargedate", chargeDate);
		editor.putString("amountorvol", amountOrVol);
		editor.putString("fundcode", fundCode);
		// commit is synchronous, so the write has finished before onStop carries on.
		editor.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and goes to FundThrowHomeActivity through
			// PageBackStack.navigateBackTo instead of returning to the confirmation page.
			PageBackStack.navigateBackTo(this, FundThrowHomeActivity.class);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
