/*
 * Shows the confirmation screen for a fixed-fund sell request. initData fills seven text fields
 * from the launching Intent, or from default SharedPreferences when there is no Intent, and
 * initViews then writes them into the text views. onStop writes the same fields back under the
 * same preference keys, so the fallback reads what the last stop saved. The back key skips the
 * previous screen and returns to FundFixedHomeActivity through PageBackStack.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

public class FundFixedFundSellResultActivity extends BaseActivity2
{
	private TextView confirmWorkdayText;

	private TextView confirmBankCardText;

	private TextView confirmShareText;

	private TextView confirmDateText;

	private TextView confirmNameText;

	private TextView confirmUpperMoneyText;

	private Button acceptBackButton;

	private String applyTime = "";

	private String applyWorkDay = "";

	private String fundName = "";

	private String applyAmount = "";

	private String upperShare = "";

	private String bankName = "";

	private String arriveTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fixedfund_sell_result);
		// initData must run first, because initViews reads the fields it sets.
		initData();
		initViews();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every return to the foreground; the boolean result is not used here.
		SessionUtil.checkAndResetSession(this);
	}

	private void initTitleBar()
	{
		titleBar = (GTitleBar) findViewById(R.id.title_fund);
		TitleBarHelper.setupTitleBar(this, titleBar, 31, "申请受理");
		titleBar.setRightButton(0, "完成", new FixedSellResultHomeClickListener(this));
		titleBar.setRightButtonVisibility(View.VISIBLE);
	}

	/**
	 * Left empty, since no code in this class issues a network request.
	 */
	@Override
	public void parseResponse(NetworkResponse response)
	{

	}

	@Override
	protected void initViews()
	{
		initTitleBar();
		confirmDateText = (TextView) findViewById(R.id.txt_confirm_date);
		confirmWorkdayText = (TextView) findViewById(R.id.txt_confirm_workday);
		confirmNameText = (TextView) findViewById(R.id.txt_confirm_name);
		confirmBankCardText = (TextView) findViewById(R.id.txt_confirm_bank_card);
		confirmUpperMoneyText = (TextView) findViewById(R.id.txt_confirm_upper_money);
		confirmShareText = (TextView) findViewById(R.id.txt_confirm_share);

		acceptBackButton = (Button) findViewById(R.id.btn_accept_back);

		confirmDateText.setText(applyTime);
		// Stays empty unless the parsed hour is 15 or later.
		String addString = "";
		try
		{
			// the hour sits just before the trailing ":mm" of the apply time
			int appLen = applyTime.length();
			// For an applyTime ending in "15:30", the two characters before the last three are
			// "15". A value shorter than five characters throws StringIndexOutOfBoundsException,
			// which is caught below and leaves addString empty.
			String hourString = applyTime.substring(appLen - 5, appLen - 3);
			int hour = Integer.parseInt(hourString);
			// Hour 15 adds the note that the apply time and its workday fall on different days,
			// while hour 14 adds nothing. A non-numeric hour throws NumberFormatException and is
			// also swallowed.
			if (hour >= 15)
			{
				addString = "\n" + "(您的申请时间与所属工作日不在同一天)";
			}
		}
		catch (Exception e)
		{

		}

		// The workday and any note are wrapped in a red font tag and parsed as HTML, so they show
		// as styled text rather than the raw tag.
		confirmWorkdayText.setText(Html.fromHtml("<font color='#ff0000'>" + applyWorkDay
				+ addString
				+ "</font>"));
		confirmNameText.setText(fundName);
		confirmBankCardText.setText(bankName);
		confirmUpperMoneyText.setText(upperShare);
		confirmShareText.setText(applyAmount);
		acceptBackButton.setOnClickListener(new FixedSellResultNoOpClickListener(this));
	}

	@Override
	protected void initData()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			// getStringExtra returns null for a missing extra, so the field becomes null and loses
			// its empty default.
			applyTime = intent.getStringExtra("applyTime");
			applyWorkDay = intent.getStringExtra("applyWorkDay");
			fundName = intent.getStringExtra("fundName");
			applyAmount = intent.getStringExtra("applyAmount");
			upperShare = intent.getStringExtra("upperShare");
			bankName = intent.getStringExtra("bankName");
			arriveTime = intent.getStringExtra("arriveTime");
		}
		else
		{
			// These keys must match the ones written in saveState.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// A key that was never saved reads as "".
			applyTime = preferences.getString("applyTime", "");
			applyWorkDay = preferences.getString("applyWorkDay", "");
			fundName = preferences.getString("fundName", "");
			applyAmount = preferences.getString("applyAmount", "");
			upperShare = preferences.getString("upperShare", "");
			bankName = preferences.getString("bankName", "");
			arriveTime = preferences.getString("arriveTime", "");
		}
	}

	@Override
	protected void onStop()
	{
		// State is saved before super.onStop, on every stop, so a later launch without an Intent
		// can restore it.
		saveState();
		super.onStop();
	}

	private void saveState()
	{
		// 保存设置并提交保存
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("applyTime", applyTime);
		editor.putString("applyWorkDay", applyWorkDay);
		editor.putString("fundName", fundName);
		editor.putString("applyAmount", applyAmount);
		editor.putString("upperShare", upperShare);
		editor.putString("bankName", bankName);

		editor.putString("arriveTime", arriveTime);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			PageBackStack.navigateBackTo(this, FundFixedHomeActivity.class);

			// Returning true consumes the back key, so the default finish does not run.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initListeners()
	{

	}

	private GTitleBar titleBar;
}
