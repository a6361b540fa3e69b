/*
 * Lists banks fetched from the server, either as cards a logged-in user can pick (CHOOSE_CARD) or
 * as banks that support opening an account (OPEN_ACCOUNT). The op type from the Intent decides the
 * title, the title-bar buttons and whether items react to taps. onResume may send request 15012,
 * and its reply is parsed on the UI thread into bankCards, the same list object handed to the list
 * view in initViews. The handler is then signalled. Tapping an available card either returns it to
 * the caller as a result or opens FundAddCardRelevanceBankCardActivity.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.activity.fundtrade.ui.OpenAccountBankCardListView;
import com.elveza.android.fund.activity.fundtrade.util.BankCardConstants;
import com.elveza.android.fund.activity.fundtrade.util.OpenAccountBankInfo;
import com.elveza.android.fund.base.BaseActivity2;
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

public class FundBankCardListActivity extends BaseActivity2 implements
		View.OnClickListener, AdapterView.OnItemClickListener, ActionCallback {
	private GTitleBar titleBar;
	private String title;
	/**
	 * Defaults to 0 when the extra is absent; any value other than CHOOSE_CARD or OPEN_ACCOUNT
	 * gets the title "未知".
	 */
	private int opType;
	OpenAccountBankCardListView bankCardListView;
	ArrayList bankCards = new ArrayList();
	String bankListInformation = "";
	/**
	 * When true, the chosen card is returned to the caller as a result instead of starting the
	 * next page.
	 */
	private boolean rechoose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_bankcardlist);

		initData();
		initViews();
	}

	@Override
	protected void initData() {
		if (getIntent() != null) {
			rechoose = getIntent().getBooleanExtra("rechoose", false);
			opType = getIntent().getIntExtra(
					BankCardConstants.OP_TYPE_EXTRA, 0);
			if (opType == BankCardConstants.CHOOSE_CARD)
				title = "请选择银行卡";
			else if (opType == BankCardConstants.OPEN_ACCOUNT)
				title = "支持手机开户的银行";
			else
				title = "未知";
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean valid = true;
		if (opType == BankCardConstants.CHOOSE_CARD) {
			valid = SessionUtil.checkAndResetSession(this);
		}
		// A request is sent when choosing a card while logged in with a valid session, on any op
		// type while logged out, or when opening an account. It is skipped only when a logged-in
		// user's session check fails under CHOOSE_CARD, or when the op type is unknown and the
		// user is logged in.
		if ((valid && UserSession.getInstance().isHasLogined() && opType == BankCardConstants.CHOOSE_CARD)
				|| !UserSession.getInstance().isHasLogined()
				|| opType == BankCardConstants.OPEN_ACCOUNT) {
			requestBankList();
			showLoading();
		}
	}

	private void requestBankList() {
		String bankListURL = ApiUrls.bankListAddUrl;
		bankListURL = ApiUrls.fillParams(bankListURL, null);
		TextRequest r = new TextRequest(bankListURL);
		// The code tags the request so parseResponse can recognise its reply; the empty table adds
		// nothing beyond the common query fields.
		r.code = 15012;
		Hashtable<String, String> params = new Hashtable<String, String>();
		r.body = RequestParams.buildCommonQuery(this, params);
		resendRequest(r);

	}

	@Override
	public void parseResponse(NetworkResponse t) throws JSONException {
		// A null response shows an error with an empty message, and replies of any other type or
		// code are ignored.
		if (t == null) {
			showError("");
		} else if (t instanceof NetworkResponse2) {
			NetworkResponse2 r = (NetworkResponse2) t;
			Logger2.debug(r.content);
			switch (r.code) {
			case 15012:
				cancelLoading();
				// The list is bound to the ListView, so it changes on the UI thread only.
				final NetworkResponse2 reply = r;
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							parseBankList(reply);
						} catch (JSONException e) {
							showError("网络不给力，请稍后重试");
						}
					}
				});
				break;
			}
		}

	}

	/**
	 * On success the old entries are cleared and the list is refilled; on failure the server's
	 * FirstError is shown and the current list is left as it was.
	 */
	private void parseBankList(NetworkResponse2 r) throws JSONException {
		JSONObject jo = new JSONObject(r.content);
		Logger2.debug(r.content);
		if (jo.getBoolean("Success")) {
			bankCards.clear();
			JSONArray bankCardList = jo.getJSONObject("Data").getJSONArray(
					"BankList");
			for (int i = 0; i < bankCardList.length(); i++) {
				// Keeps an entry only when the fourth character of Platform is not "0": "1110" is
				// skipped and "1101" is kept. This needs Platform to be at least four characters
				// long.
				if (bankCardList.getJSONObject(i).optString("Platform")
						.substring(3, 4).equals("0")) {
					continue;
				}
				OpenAccountBankInfo bankInfo = new OpenAccountBankInfo(
						bankCardList.getJSONObject(i));
				bankCards.add(bankInfo);

			}
			// A missing BankListInformation key throws JSONException, which the UI-thread task
			// turns into the network error message.
			bankListInformation = jo.getJSONObject("Data").getString(
					"BankListInformation");
			// Message 0 goes to the handler only after the whole list is built.
			handler.sendEmptyMessage(0);
		} else {
			DialogUtil2.showWarning(this, jo.getString("FirstError"));
		}
	}

	/**
	 * Created during construction, so it exists before any response can arrive.
	 */
	private Handler handler = new BankCardListHandler(this);

	@Override
	protected void initViews() {
		titleBar = (GTitleBar) findViewById(R.id.titlebar_bankcard_invalidate);
		// Relies on title and opType, which initData has already set.
		TitleBarHelper.setupTitleBar(this, titleBar, 10, title);
		if (opType == BankCardConstants.OPEN_ACCOUNT) {
			titleBar.setLeftButtonVisibility(View.GONE);
			titleBar.setRightButton(0, "关闭", new BankCardListBackListener(this));
			titleBar.setRightButtonVisibility(View.VISIBLE);
		}
		bankCardListView = (OpenAccountBankCardListView) findViewById(R.id.lv_openaccount_bankcards);
		if (opType == BankCardConstants.OPEN_ACCOUNT)
			bankCardListView.setOptype(BankCardConstants.OPEN_ACCOUNT);
		else
			bankCardListView.setOptype(BankCardConstants.CHOOSE_CARD);
		if (opType == BankCardConstants.CHOOSE_CARD) {
			bankCardListView.setonItemClickListener(this);
		}
		// The list view receives the bankCards object itself, which parseBankList later clears and
		// refills in place.
		bankCardListView.setData(bankCards, bankListInformation);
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
			PageBackStack.goBack(this);
			// Returning true consumes Back, so PageBackStack alone handles leaving the page.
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
		Bundle b = new Bundle();
		// Records this class under "back2", so a later page can return here through PageBackStack.
		b.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(b);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int i, long id) {
		if (opType == BankCardConstants.CHOOSE_CARD) {
			OpenAccountBankInfo itemBankInfo = (OpenAccountBankInfo) bankCards
					.get(i);
			// Taps on unavailable cards do nothing; position i is used directly as the index into
			// bankCards.
			if (itemBankInfo.isAvailable()) {
				Intent bankCardListIntent = new Intent();
				bankCardListIntent
						.setClass(this,
								FundAddCardRelevanceBankCardActivity.class);
				// The channel is reset on the same object that is then put in the Intent, so the
				// extra carries the reset state.
				itemBankInfo
						.resetPayChannel();
				bankCardListIntent.putExtra("OpenAccountBankInfo",
						(Serializable) bankCards.get(i));
				// When re-choosing, result code 1 with fromBank=true goes back to the caller.
				// Otherwise the back bundle is pushed before the next page starts.
				if (rechoose) {
					bankCardListIntent.putExtra("fromBank", true);
					setResult(1, bankCardListIntent);
					PageBackStack.goBack(this);
				} else {
					onFinished();
					startActivity(bankCardListIntent);
				}
			}
		}
	}
}
