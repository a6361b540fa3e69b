/*
 * Shows the logged-in user's bank cards in a list that ends with a fixed hint footer, and the
 * title-bar button leads to adding a card. Every onResume with a valid session and a login sends
 * request 10009 with the user's Uid. Its reply is handed to a BankCardParseTask on the UI thread.
 * parseBankCards turns such a reply into BankInfo entries in bankCards and then signals the
 * handler. Tapping a card pushes a back bundle and opens FundBankCardManagementDetailActivity with
 * that card. Each stop resets the shared BankCardConstants.cachedBankInfo.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.BankCardConstants;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.netcheck.ApiUrls;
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
 * 我的银行卡管理列表页面
 */
public class FundBankCardManagementActivity extends BaseActivity2 implements
		View.OnClickListener, AdapterView.OnItemClickListener, ActionCallback {
	/**
	 * Rendered through Html.fromHtml, giving the label and the bank name different grey shades.
	 */
	private static String hintHtml = "<font color='#666666'>基金销售账户监督银行：</font><font color='#333333'>中国民生银行</font>";
	private GTitleBar titleBar;
	private ListView listView;
	private View footView;
	BankCardAdapter adapter;
	ArrayList bankCards = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_bankcard_management);
		// Only the views are built here; the card data arrives from the request that onResume
		// sends.
		initViews();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cards are fetched again on every resume, but only when the session check passes and the
		// user is logged in.
		if (SessionUtil.checkAndResetSession(this)
				&& UserSession.getInstance().isHasLogined()) {
			requestBankCards();
			showLoading();
		}

	}

	private void requestBankCards() {
		String uid = UserSession.getInstance().getUser().getUid(this);
		TextRequest r = new TextRequest(ApiUrls.banksWithOpenTimeUrl);
		r.code = 10009;
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("Uid", uid);
		r.body = RequestParams.buildCommonQuery(this, params);
		sendRequest(r);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// The static cache is set to null each time this page stops, including when another page
		// opens on top of it.
		BankCardConstants.cachedBankInfo = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void parseResponse(NetworkResponse t) {
		if (t == null) {
			showError("");
		} else if (t instanceof NetworkResponse2) {
			NetworkResponse2 r = (NetworkResponse2) t;
			switch (r.code) {
			case 10009:
				cancelLoading();
				// The cards are bound to the ListView, so they change on the UI thread only.
				runOnUiThread(new BankCardParseTask(this, r));
				break;
			}
		}

	}

	/**
	 * The list is cleared only after BankCardList has been read. A JSONException partway through
	 * the loop leaves just the entries added so far, and is printed rather than shown;
	 * cancelLoading runs in every case.
	 */
	void parseBankCards(NetworkResponse2 r) {
		try {
			JSONObject jo = new JSONObject(r.content);
			Logger2.debug(r.content);
			if (jo.getBoolean("Success")) {
				JSONArray bankCardList = jo.getJSONObject("Data").getJSONArray(
						"BankCardList");
				bankCards.clear();
				for (int i = 0; i < bankCardList.length(); i++) {
					BankInfo bankInfo = new BankInfo(bankCardList
							.getJSONObject(i));
					bankCards.add(bankInfo);
				}
				handler.sendEmptyMessage(0);
			} else {
				DialogUtil2.showWarning(this, jo.getString("FirstError"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cancelLoading();
	}

	private Handler handler = new BankCardManagementHandler(this);

	@Override
	protected void initViews() {
		titleBar = (GTitleBar) findViewById(R.id.titlebar_bankcard_invalidate);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "我的银行卡");
		titleBar.setRightButton(0, "添加卡", new OpenCardListClickListener(
				FundBankCardManagementActivity.this));
		titleBar.setRightButtonVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.lv_mbankcards);
		listView.setOnItemClickListener(this);
		footView = this.getLayoutInflater().inflate(R.layout.footview_mybankcard, null);
		((TextView) footView.findViewById(R.id.tv_hint_mbankcard)).setText(Html
				.fromHtml(hintHtml));
		// The footer is added before setAdapter, which older Android versions require.
		listView.addFooterView(footView);
		adapter = new BankCardAdapter(FundBankCardManagementActivity.this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed and left to PageBackStack.
			PageBackStack.goBack(this);
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public void onFinished() {
		// Records this class under "back2" before the detail page starts, so that page can return
		// here.
		Bundle b = new Bundle();
		b.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(b);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int i, long id) {
		// The footer is also a list item, so a tap on it is filtered out by identity; because it
		// sits after the cards, a card's position equals its index in bankCards.
		if (view != footView) {
			onFinished();
			Intent managenmentIntent = new Intent(
					FundBankCardManagementActivity.this,
					FundBankCardManagementDetailActivity.class);
			managenmentIntent
					.putExtra(BankInfo.tag, (Serializable) bankCards.get(i));
			startActivity(managenmentIntent);
		}
	}
}
