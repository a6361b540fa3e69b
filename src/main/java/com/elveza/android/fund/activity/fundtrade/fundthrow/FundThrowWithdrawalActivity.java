/*
 * Shows one fixed-investment application and lets the user revoke it with the trading password.
 * initData pulls a RevokeDetail from the intent, requestApplyDetail fetches the full record tagged
 * with code 2216, and parseResponse stores the fields and then posts loadedMsg so that onMessage
 * fills the PreviewItems. The confirm button sends a revoke request tagged 2219; on success
 * revokedMsg makes onMessage push a back-stack marker and open FundThrowWithdrawalResultActivity.
 * Request codes route the responses and message codes route the handler work, so each pair must
 * stay in step.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.RevokeDetail;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.PreviewItem;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.stock.cache.FundCacheManager;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundThrowWithdrawalActivity extends BaseActivity2 implements View.OnClickListener,MessageCallback,ActionCallback{

	private GTitleBar titleBar;
	private Button confirmButton;//确认按钮。
	private String serialNo;
	
	private PreviewItem applyDateItem,// 申请日期
								applyWorkDayItem,//申请工作日
								busTypeItem,//业务类型
								fundCodeItem,//基金代码
								fundNameItem,//基金名称
								chargeTypeItem,//费用分类
								bankCardItem,//关联银行卡
								applyAmountItem,//申请金额
								applyVolItem,//申请份额
								statusItem;//申请状态
	
	private String applyTime,//申请时间
								applyWorkDay,//申请工作日
								busType,//业务类型
								fundCode,//基金代码
								fundName,//基金名称
								chargeType,//费用分类
								relativeBankCard,//关联银行卡
								applyAmount,//申请金额
								applyVol,//申请份额
								applyState;//申请状态
	
	private EditText passwordEdit;//交易密码
	
	/**
	 * Handler message codes; onMessage switches on them, so the two values must differ.
	 */
	private final int loadedMsg = 1002;//获取申请信息成功
	private final int revokedMsg = 1003;//撤销成功
	private CallbackHandler messageHandler13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_fundthrow_withdrawal);
		// Handler obtained for this MessageCallback; parseResponse posts to it and onMessage
		// handles what arrives.
		messageHandler13 = HandlerManager.getInstance().getHandler(this);
		// initData runs before requestApplyDetail so that serialNo, taken from the intent, is already
		// set when the detail request is built.
		initData();
		initViews();
		requestApplyDetail();
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Each time the screen returns to the foreground, the session is checked through
		// SessionUtil.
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
		// Requests registered for this activity are paused whenever it pauses.
		requestManager.pauseRequests(this);
	}

	@Override
	protected void initViews() {
		initTitleBar();
		applyDateItem = (PreviewItem) findViewById(R.id.pi_applydate);
		applyWorkDayItem = (PreviewItem) findViewById(R.id.pi_applyworkday);
		busTypeItem = (PreviewItem) findViewById(R.id.pi_busintype);
		fundCodeItem = (PreviewItem) findViewById(R.id.pi_fundcode);
		fundNameItem = (PreviewItem) findViewById(R.id.pi_fundname);
		if(FundCacheManager.getInstance(this).containsXjb(fundCode)){
			fundNameItem.setLable("活期宝关联基金");
		}
		chargeTypeItem = (PreviewItem) findViewById(R.id.pi_chargetype);
		bankCardItem = (PreviewItem) findViewById(R.id.pi_relativebankcard);
		applyAmountItem = (PreviewItem) findViewById(R.id.pi_applyamount);
		applyVolItem = (PreviewItem) findViewById(R.id.pi_applyvol);
		statusItem = (PreviewItem) findViewById(R.id.pi_status);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		passwordEdit = (EditText) findViewById(R.id.edt_pwd);
	}
	private void initTitleBar() {
		titleBar = (GTitleBar) this.findViewById(R.id.title_fund);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "定投撤单");
	}
	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// The RevokeDetail extra supplies the serial number used by both requests, the share
			// amount shown later, and a first fund name that the detail response replaces.
			if ((revokeDetail = intent.getParcelableExtra("Detail")) != null) {
				serialNo = revokeDetail.appSheetSerialNo;
				applyVol = revokeDetail.appVol;
				fundName = revokeDetail.fundName;
			}
		}
	}

	@Override
	protected void initListeners() {
	}

	/**
	 * Parcel read from the intent; it stays null when the extra is absent, which leaves serialNo
	 * null as well.
	 */
	private RevokeDetail revokeDetail;
	/**
	 * 请求撤单详情
	 */
	private void requestApplyDetail(){
		showLoading();
		TextRequest request = new TextRequest(
				UrlConstants.investmentApplyDetailUrl);
		Hashtable<String, String> requestParams = new Hashtable<String, String>();
		// serialNo must be non-null here, since Hashtable.put throws NullPointerException for a
		// null value.
		requestParams.put("AppSheetSerialNo", serialNo);
		
		request.body = RequestParams.buildCommonQuery(this, requestParams);
		// parseResponse switches on this code to treat the reply as the detail response.
		request.code = 2216; // 返回码定义
		resendRequest(request);
		
	}
	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		// Only NetworkResponse2 carries the code and content used below; any other response is
		// dropped.
		if (response == null || !(response instanceof NetworkResponse2)) {
			return;
		}
		
		NetworkResponse2 rsp = (NetworkResponse2) response;
		AppLogger.debug("response = "+rsp.content);
		
		JSONObject obj;
		
		
		switch (rsp.code) {
		case 2216:// 详情请求
			cancelLoading();
			obj = new JSONObject(rsp.content);
			if(obj.optBoolean("Success")) {
				// getString throws JSONException when a key is missing, which leaves parseResponse
				// before loadedMsg is sent, so the items stay empty.
				obj = obj.getJSONObject("Data");
				applyTime = obj.getString("AppTime");
				applyWorkDay = obj.getString("AppWordDay");
				busType = obj.getString("BusinType");
				fundCode = obj.getString("FundCode");
				fundName = obj.getString("FundName");
				chargeType = obj.getString("ChargeType");
				relativeBankCard = obj.getString("ReletiveBank");
				applyAmount = obj.getString("AppAmount");
				applyState = obj.getString("AppState");
				// The views are filled in onMessage through the handler, not here.
				messageHandler13.sendEmptyMessage(loadedMsg);
			} else {
				String errorInfo = obj.optString("FirstError");
				showError(errorInfo);
			}
			break;
		case 2219://撤单
			// The revoke request opened a cancelable progress dialog, so this branch dismisses
			// that dialog instead of calling cancelLoading.
			postDismissProgress();
			obj = new JSONObject(rsp.content);
			if(obj.optBoolean("Success")) {
				messageHandler13.sendEmptyMessage(revokedMsg);
			} else {
				String errorInfo = obj.optString("FirstError");
				showError(errorInfo);
			}
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Back is consumed here and passed to PageBackStack.goBack instead of the default
			// handling.
			PageBackStack.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onFinished() {
		Bundle bundle = new Bundle();
		// Records this class name under the key back2 on PageBackStack; onMessage calls this
		// before opening the result screen.
		bundle.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}
	@Override
	public void onError(Exception e, HttpHandler handler) {
		// Dismisses the revoke progress dialog on a network failure before the base class handles
		// the error.
		postDismissProgress();
		super.onError(e, handler);
	}
	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case loadedMsg:
			applyDateItem.setContent(applyTime);
			applyWorkDayItem.setContent(applyWorkDay);
			busTypeItem.setContent(busType);
			fundCodeItem.setContent(fundCode);
			fundNameItem.setContent(fundName);
			chargeTypeItem.setContent(chargeType);
			bankCardItem.setContent(relativeBankCard);
			applyAmountItem.setContent(applyAmount);
			// applyVol comes from the intent, not the response, and a blank value shows as 0.00.
			applyVolItem.setContent(StringUtils.isBlank(applyVol)?"0.00":applyVol);
			statusItem.setContent(applyState);
			break;
		case revokedMsg:
			onFinished();
			startActivity(new Intent(FundThrowWithdrawalActivity.this,FundThrowWithdrawalResultActivity.class));
			break;
		}
	}



	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == confirmButton.getId()) {
			// An empty password only raises a warning; no request is sent.
			if(passwordEdit.getText().length()==0) {
				DialogUtil2.showWarning(this, "请输入交易密码");
			} else {
				submitWithdrawal();
			}
		}
	}
	/**
	 * 提交撤单
	 */
	private void submitWithdrawal() {
		showCancelableProgress("数据加载中...", false);
		TextRequest request = new TextRequest(
				UrlConstants.execInvestmentCancelUrl);
		request.setPriority(0);
		Hashtable<String, String> requestParams = new Hashtable<String, String>();
		requestParams.put("Sno", serialNo);
		requestParams.put("Uid", UserSession.getInstance().getUser().getUid(this));
		// The password is sent as its MD5 hex digest, never as typed.
		requestParams.put("Pwd", com.elveza.android.fund.util.Md5.md5Hex(passwordEdit.getText().toString()));
		request.body = RequestParams.buildCommonQuery(this, requestParams);
		// Matches the 2219 case in parseResponse, which handles the revoke result.
		request.code = 2219; // 返回码定义
		resendRequest(request);
	}
}
