/*
 * Lists the banks a user can open an account with and passes the chosen bank on to the
 * card-linking screen. onCreate takes the cached bank list and its information text from
 * BankListManager, reads the context ID, name, phone and rechoose flag from the Intent, and binds
 * the list view. When the list is empty, onResume fetches it from the server. handleBankList then
 * refills bankCards, filters entries by their Platform code and signals the handler, and onMessage
 * rebinds the view.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.activity.fundtrade.ui.OpenAccountBankCardListView;
import com.elveza.android.fund.activity.fundtrade.util.BankCardConstants;
import com.elveza.android.fund.activity.fundtrade.util.BankListManager;
import com.elveza.android.fund.activity.fundtrade.util.OpenAccountBankInfo;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开户-选择开户银行
 */

public class FundOpenAccountBankCardListActivity extends BaseActivity2 implements View.OnClickListener,
		AdapterView.OnItemClickListener, MessageCallback, ActionCallback {

	private OpenAccountBankCardListView listView;

	private GTitleBar titleBar;
	/**
	 * A raw list holding OpenAccountBankInfo entries. onCreate replaces it with BankListManager's
	 * list, and onResume checks whether it is empty to decide on a fetch.
	 */
	private ArrayList bankCards = new ArrayList<OpenAccountBankInfo>();
	private CallbackHandler handler;
	private String bankListInfo = "";
	/** 是否重新选择银行卡 */
	private boolean rechoose;
	private String contextId;
	private String realName;
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.f_activity_openaccount_bankcard);
		// The handler comes from HandlerManager for this activity; handleBankList sends it message
		// 0 after a reload.
		handler = HandlerManager.getInstance().getHandler(this);
		bankCards = BankListManager.getInstance().getBanks();
		bankListInfo = BankListManager.getInstance().getBankListInformation();
		// initData runs after the cache is read and before initViews, which binds whatever list is
		// cached, possibly an empty one.
		initData();
		initViews();
	}

	@Override
	protected void initData() {
		Intent i = getIntent();
		if (i != null) {
			this.rechoose = i.getBooleanExtra("rechoose", false);
			this.contextId = i.getStringExtra("contextID");
			this.realName = i.getStringExtra("real_name");
			this.phoneNumber = i.getStringExtra("phone_number");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched only when nothing is cached, so returning to a loaded page sends no
		// request; the loading indicator shown here is closed by cancelLoading in parseResponse.
		if (bankCards.size() == 0) {
			requestBankList();
			showLoading();
		}
	}

	private void requestBankList() {
		String url = ApiUrls.fillParams(ApiUrls.bankListAddUrl, null);
		TextRequest req = new TextRequest(url);
		// 15012 routes the reply to handleBankList; the params table is empty, so only the common
		// query fields are sent.
		req.code = 15012;
		Hashtable<String, String> params = new Hashtable<String, String>();
		req.body = RequestParams.buildCommonQuery(this, params);
		this.resendRequest(req);
	}

	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		if (response != null) {
			if (response instanceof NetworkResponse2) {
				NetworkResponse2 s = ((NetworkResponse2) response);
				switch (s.requestCode) {
				case 15012:
					this.cancelLoading();
					this.handleBankList(s);
					break;
				}
			}
		} else {
			showError("");
		}
	}

	private void handleBankList(NetworkResponse2 s) throws JSONException {
		JSONObject json = new JSONObject(s.content);
		Logger2.debug(s.content);
		if (json.getBoolean("Success")) {

			// The list is cleared only after Success is true, so a failed reply keeps the old
			// entries.
			bankCards.clear();
			JSONArray array = json.getJSONObject("Data").getJSONArray("BankList");
			for (int i = 0; i < array.length(); i++) {
				// substring(3, 4) is the fourth character of Platform: for example, "1101" is
				// skipped and "1111" is kept.
				if (array.getJSONObject(i).optString("Platform").substring(3, 4).equals("0")) {
					// Platform 第4位为0的跳过
				} else {// 过滤掉该字段为0的
					OpenAccountBankInfo bank = new OpenAccountBankInfo(array.getJSONObject(i));
					bankCards.add(bank);
				}
			}
			// The information text is replaced together with the list, so onMessage binds a
			// matching pair.
			bankListInfo = json.getJSONObject("Data").getString("BankListInformation");

			handler.sendEmptyMessage(0);
		} else {
			DialogUtil2.showWarning(this, json.getString("FirstError"));
		}
	}

	@Override
	protected void initViews() {
		titleBar = (GTitleBar) findViewById(R.id.titlebar_bankcard_invalidate);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "请选择开户银行卡");
		listView = (OpenAccountBankCardListView) this.findViewById(R.id.lv_openaccount_bankcards);
		listView.setOptype(BankCardConstants.OPEN_ACCOUNT);
		listView.setonItemClickListener(this);
		listView.setData(bankCards, bankListInfo);

	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			PageBackStack.goBack(this);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onFinished() {
		Bundle bundle = new Bundle();
		bundle.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks on banks that are not available do nothing.
		if (((OpenAccountBankInfo) bankCards.get(position)).isAvailable()) {
			Intent intent = new Intent();
			intent.setClass(this, FundOpenAccountRelevanceBankCardActivity.class);
			((OpenAccountBankInfo) bankCards.get(position)).resetPayChannel();
			intent.putExtra("OpenAccountBankInfo", (Serializable) bankCards.get(position));
			intent.putExtra("fromBank", true).putExtra("contextID", contextId).putExtra("real_name", realName)
					.putExtra("phone_number", phoneNumber);
			// In rechoose mode the Intent is returned to the caller as result code 1 rather than
			// starting a new page.
			if (rechoose) {
				this.setResult(1, intent);
				PageBackStack.goBack(this);
			} else {
				onFinished();
				startActivity(intent);
			}

		}
	}

	@Override
	public void onMessage(Message msg) {
		// Rebinds with the list and information text that handleBankList has just refilled.
		listView.setData(bankCards, bankListInfo);

	}
}
