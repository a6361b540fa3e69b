/*
 * Shows the details of one fixed-investment revoke application. initData reads a RevokeDetail
 * parcel named "Detail" from the launching intent to get the serial number, the applied volume and
 * the fund code. onCreate then builds the views and sends request code 2216 with that serial
 * number. parseResponse stores the fields of the reply's Data object and posts msgDetailLoaded
 * through the CallbackHandler, and onMessage copies those fields into the PreviewItem rows. The
 * back key and the bottom button both return through PageBackStack, and onFinished pushes this
 * class name as the "back2" target.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.RevokeDetail;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.PreviewItem;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.UrlConstants.ApiUrls;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.stock.cache.FundCacheManager;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金定投撤单详细信息
 */
public class FundThrowDetailWithdrawalActivity extends BaseActivity2 implements View.OnClickListener, MessageCallback,
		ActionCallback {

	/**
	 * Parcel from the caller; it stays null when the intent has no "Detail" extra, and then
	 * sheetSerialNo, applyVol and fundCode stay null as well.
	 */
	private RevokeDetail revokeDetail;

	/**
	 * Handler from HandlerManager for this activity; parseResponse posts to it and onMessage
	 * receives what it posts.
	 */
	private CallbackHandler handler;
	private GTitleBar titleBar;
	private String sheetSerialNo;
	// item
	private PreviewItem applyDateItem;// 申请日期
	private PreviewItem applyWorkdayItem;// 申请工作日
	private PreviewItem busiTypeItem;// 交易类型
	private PreviewItem fundCodeItem;// 基金代码
	private PreviewItem fundNameItem;// 基金名称
	private PreviewItem chargeTypeItem;// 费用类型
	private PreviewItem relativeBankItem;// 关联银行卡
	private PreviewItem applyAmountItem;// 申请金额
	private PreviewItem applyVolItem;// 申请份额
	private PreviewItem statusItem;// 状态

	/**
	 * parseResponse fills all of these except applyVol, which comes only from the intent's
	 * RevokeDetail; fundCode starts from the intent and is overwritten by the response.
	 */
	private String appTime, applyWorkDay, busiTypeName, fundCode, fundName, chargeTypeName, relativeBankName,
			applyAmount, applyVol, appState;

	private Button backButton;// 底部返回按钮

	/**
	 * Message codes posted to handler; onMessage fills the rows only for msgDetailLoaded.
	 */
	final private int msgDetailLoaded = 1002;// 详细信息已经加载完
	final private int msgNetworkError = 1003;// 网络异常

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_fundthrow_detail_withdrawal);
		// The handler must exist before requestApplyDetail runs, because response parsing posts to
		// it.
		handler = HandlerManager.getInstance().getHandler(this);
		// initData has to run before initViews, which reads fundCode from the intent to choose the
		// fund-name label.
		initData();
		initViews();

		requestApplyDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The session is checked again on every resume, including the return from other pages.
		SessionUtil.checkAndResetSession(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void initViews() {
		// This only sets up the title bar; it must run before the views below are looked up.
		initTitleBar();
		applyDateItem = (PreviewItem) this.findViewById(R.id.pi_applydate);
		applyWorkdayItem = (PreviewItem) this.findViewById(R.id.pi_applyworkday);
		busiTypeItem = (PreviewItem) this.findViewById(R.id.pi_busintype);
		fundCodeItem = (PreviewItem) this.findViewById(R.id.pi_fundcode);
		fundNameItem = (PreviewItem) this.findViewById(R.id.pi_fundname);
		// When the fund code from the intent is in the cache's Xjb set, the fund-name row gets a
		// different label; without a "Detail" extra, fundCode is null at this point.
		if (FundCacheManager.getInstance(this).containsXjb(fundCode))
			fundNameItem.setLable("活期宝关联基金");
		chargeTypeItem = (PreviewItem) this.findViewById(R.id.pi_chargetype);
		relativeBankItem = (PreviewItem) this.findViewById(R.id.pi_relativebankcard);
		applyAmountItem = (PreviewItem) this.findViewById(R.id.pi_applyamount);
		applyVolItem = (PreviewItem) this.findViewById(R.id.pi_applyvol);
		statusItem = (PreviewItem) this.findViewById(R.id.pi_status);
		backButton = (Button) this.findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
	}

	private void initTitleBar() {
		titleBar = (GTitleBar) findViewById(R.id.title_fund);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "定投撤单");

	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			revokeDetail = intent.getParcelableExtra("Detail");
			if (revokeDetail != null) {
				sheetSerialNo = revokeDetail.appSheetSerialNo;
				applyVol = revokeDetail.appVol;
				fundCode = revokeDetail.fundCode;
			}
		}
	}

	@Override
	protected void initListeners() {
	}

	/**
	 * The loading indicator shown here is cancelled at the start of parseResponse; the body is the
	 * common query plus AppSheetSerialNo.
	 */
	private void requestApplyDetail() {
		showLoading();
		TextRequest textRequest = new TextRequest(ApiUrls.investmentApplyDetailUrl);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("AppSheetSerialNo", sheetSerialNo);
		textRequest.body = RequestParams.buildCommonQuery(this, params);

		// Tag that parseResponse switches on to recognise this reply.
		textRequest.code = 2216;
		resendRequest(textRequest);
	}

	@Override
	public void parseResponse(NetworkResponse response) {
		// Loading is cancelled before the type check, so an unexpected response type still stops
		// the indicator.
		cancelLoading();
		NetworkResponse2 response2;
		if (response != null && (response instanceof NetworkResponse2)) {
			response2 = (NetworkResponse2) response;
			AppLogger.Logger2.debug("response = " + response2.responseText);
		} else {
			return;
		}
		JSONObject jsonObject = null;
		Message msg = null;
		switch (response2.code) {
		case 2216:
			try {
				jsonObject = new JSONObject(response2.responseText);
				// Rows are only filled when Success is true; otherwise the FirstError text is
				// toasted and the rows stay empty.
				if (jsonObject.optBoolean("Success")) {
					JSONObject data = jsonObject.getJSONObject("Data");
					appTime = data.getString("AppTime");// 撤单申请日期
					applyWorkDay = data.getString("AppWordDay");// 申请工作日
					busiTypeName = data.getString("BusinType");// 交易类型
					fundCode = data.getString("FundCode");// 基金代码
					fundName = data.getString("FundName");// 基金名称
					chargeTypeName = data.getString("ChargeType");// 费用类型
					relativeBankName = data.getString("ReletiveBank");// 关联银行
					applyAmount = data.getString("AppAmount");// 申请金额
					appState = data.getString("AppState");// 状态
					// View updates are left to onMessage, which reads the fields stored above.
					handler.sendEmptyMessage(msgDetailLoaded);
				} else {
					DialogUtil2.showToast(this, jsonObject.optString("FirstError"));
				}
			} catch (JSONException e) {
				// Reached when the text is not JSON or any getString key above is absent; fields
				// set before the missing key keep their new values.
				msg = handler.obtainMessage();
				msg.what = msgNetworkError;
				msg.obj = "网络不给力,请稍后重试";
				handler.sendMessage(msg);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not run and
		// PageBackStack decides where to go.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PageBackStack.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFinished() {
		// Records this class under "back2" so PageBackStack can return here.
		Bundle bundle = new Bundle();
		bundle.putString("back2", getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case msgDetailLoaded:// 加载详细信息完成
			applyDateItem.setContent(appTime);
			applyWorkdayItem.setContent(applyWorkDay);
			busiTypeItem.setContent(busiTypeName);
			fundCodeItem.setContent(fundCode);
			fundNameItem.setContent(fundName);
			chargeTypeItem.setContent(chargeTypeName);
			relativeBankItem.setContent(relativeBankName);
			// Amount is formatted and gets the yuan suffix "元".
			applyAmountItem.setContent(StringUtils.formatDoubleString(applyAmount) + "元");
			// A blank volume from the intent shows "0.00" rather than being formatted.
			applyVolItem.setContent(StringUtils.isBlank(applyVol) ? "0.00" : StringUtils.formatDoubleString(applyVol));

			statusItem.setContent(appState);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the bottom button is registered with this listener, and its id is matched before
		// navigating back.
		if (v.getId() == backButton.getId()) {
			PageBackStack.goBack(this);
		}
	}
}
