/*
 * Lets the user pick a pay channel for a bank card being added. The OpenAccountBankInfo from the
 * intent supplies the bank name and the channel list, and a PayChannelAdapter fills the list view.
 * Tapping an available channel stores it on bankInfo and opens
 * FundAddCardRelevanceBankCardActivity with that bankInfo and fromBank set to true. onFinished
 * pushes this class name onto PageBackStack under "back2".
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.OpenAccountBankInfo;
import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.bean.fundtrade.PayChannelInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.smb.R;

import java.util.ArrayList;

public class FundAddAccountSelectPayChannelActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, ActionCallback {
	private GTitleBar titleBar;
	LayoutInflater inflater;
	private OpenAccountBankInfo bankInfo;
	private TextView bankSelectText;

	private ListView channelList;
	private PayChannelAdapter adapter;
	/**
	 * Starts empty and is replaced by the bank's channel list when bankInfo is present.
	 */
	ArrayList channels= new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_open_account_select_paychannel);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initData();
		initViews();
	}
	
	@Override
	protected void initViews() {

		titleBar=(GTitleBar) findViewById(R.id.titlebar_bankcard);
		TitleBarHelper.setupTitleBar(this, titleBar, 10,"请选择验卡方式");
		bankSelectText = (TextView) findViewById(R.id.bank_select);
		bankSelectText.setText(bankInfo.getBankName());
		channelList = (ListView) findViewById(R.id.channel_list);
		adapter=new PayChannelAdapter(this, this);
		channelList.setAdapter(adapter);
		channelList.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		// Without the extra or the bank info, channels stays the empty list.
		if (getIntent() != null) {
			bankInfo = (OpenAccountBankInfo) getIntent().getSerializableExtra(
					"OpenAccountBankInfo");
			if (bankInfo != null) {
				channels=bankInfo.getPayChannelInfos();
			}
		}
	}

	@Override
	public void onFinished() {
		Bundle bundle = new Bundle();
		bundle.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item id is cast to int and used as the index into channels; taps on unavailable
		// channels are ignored with no feedback.
		if(((PayChannelInfo)channels.get((int)id)).isAvailable()){
			bankInfo.setSelectedPayChannel((PayChannelInfo)channels.get((int)id));
			goToAddCardBank();
		}
	}

	private void goToAddCardBank() {
		onFinished();
		Intent intent=new Intent();
		intent.setClass(this, FundAddCardRelevanceBankCardActivity.class);
		// bankInfo now carries the chosen channel and goes out under the same key this page read
		// it from.
		intent.putExtra("OpenAccountBankInfo", bankInfo);
		intent.putExtra("fromBank", true);
		onFinished();
		startActivity(intent);
	}
}
