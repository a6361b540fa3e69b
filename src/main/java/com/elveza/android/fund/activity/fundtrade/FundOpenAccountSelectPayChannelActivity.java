/*
 * Lists the pay channels of the bank passed in through "OpenAccountBankInfo" and lets the user
 * pick one. Tapping an available channel stores it as the bank info's selected channel. It then
 * opens FundOpenAccountRelevanceBankCardActivity with the bank info, context id, real name and
 * phone number. onFinished pushes this class's name under "back2" onto PageBackStack. initData
 * must run before initViews, because initViews reads the bank name from bankInfo.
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

/**
 * 选择卡通道
 * 
 */
public class FundOpenAccountSelectPayChannelActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, ActionCallback {

	LayoutInflater inflater;
	private OpenAccountBankInfo bankInfo;
	private TextView bankNameView;
	private PayChannelAdapter2 adapter;
	private ListView channelList;
	private String contextId;
	private String realName;
	private String phoneNumber;

	private GTitleBar titleBar;

	/**
	 * Replaced by the bank's channel list in initData. It stays empty when no bank info arrives.
	 */
	ArrayList channels = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_open_account_select_paychannel);
		this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Extras are read before the views are built, because initViews uses bankInfo.
		initData();
		initViews();
	}

	@Override
	protected void initViews() {

		titleBar = (GTitleBar) findViewById(R.id.titlebar_bankcard);
		TitleBarHelper.setupTitleBar(this, titleBar,
				10, "请选择验卡方式");

		bankNameView = (TextView) this.findViewById(R.id.bank_select);
		bankNameView.setText(bankInfo.getBankName());

		channelList = (ListView) findViewById(R.id.channel_list);
		adapter = new PayChannelAdapter2(this, this);
		channelList.setAdapter(adapter);
		channelList.setOnItemClickListener(this);

	}

	@Override
	protected void initData() {
		if (null != getIntent()) {
			Intent intent = getIntent();
			bankInfo = (OpenAccountBankInfo) intent
					.getSerializableExtra("OpenAccountBankInfo");
			// The remaining extras are read only when bank info is present.
			if (null != bankInfo) {
				contextId = intent.getStringExtra("contextID");

				realName = intent.getStringExtra("real_name");
				phoneNumber = intent.getStringExtra("phone_number");

				channels = bankInfo.getPayChannelInfos();
			}
		}
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The row id, cast to int, is used as the index into channels, so the adapter's ids must
		// equal list positions. A tap on an unavailable channel does nothing.
		if (((PayChannelInfo) channels.get((int) id)).isAvailable()) {
			bankInfo
					.setSelectedPayChannel((PayChannelInfo) channels.get(
							(int) id));
			openRelevanceActivity();
		}
	}

	private void openRelevanceActivity() {
		onFinished();
		Intent intent = new Intent();
		intent.setClass(this,
				FundOpenAccountRelevanceBankCardActivity.class);
		intent.putExtra("OpenAccountBankInfo", bankInfo);
		// "fromBank" is always true on this path. The same context id, name and phone number are
		// passed on unchanged.
		intent.putExtra("fromBank", true).putExtra("contextID", contextId)
				.putExtra("real_name", realName).putExtra("phone_number",
						phoneNumber);

		onFinished();
		startActivity(intent);
	}

	@Override
	public void onFinished() {
		// Each call pushes a new bundle holding this activity's fully qualified class name under
		// "back2".
		Bundle bsr = new Bundle();
		bsr.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bsr);
	}

}
