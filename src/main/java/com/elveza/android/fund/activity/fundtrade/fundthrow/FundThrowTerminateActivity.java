/*
 * Shows a confirmation screen for terminating a plan identified by a serial number, and submits
 * the termination to the server. onCreate gets a handler, then loads the plan details from the
 * launching Intent before building the preview rows and the confirm button. A click with a
 * non-empty password calls requestTerminatePlan, which sends the serial number, the user id and an
 * MD5 hex of the password to stopRationPlanUrl. On success, parseResponse stores the returned
 * fields and posts successMessage, and onMessage then opens FundThrowTerminateResultActivity.
 * Progress is dismissed by a matched response or by onError.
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
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.PreviewItem;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.stock.cache.FundCacheManager;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundThrowTerminateActivity extends BaseActivity2 implements View.OnClickListener, MessageCallback, ActionCallback{

	/**
	 * Handler bound to this activity; parseResponse posts successMessage on it so that onMessage,
	 * not the response callback, starts the result page.
	 */
	private CallbackHandler messageHandler12;
	
	private GTitleBar titleBar;
	private PreviewItem fundNameItem;
	private PreviewItem chargeTypeItem;
	private PreviewItem payAccountItem;
	private PreviewItem chargeDateItem;
	private PreviewItem chargePeriodItem;
	private PreviewItem chargeAmountItem;
	private EditText passwordEdit;
	private Button confirmButton;
	
	/**
	 * Displayed plan details from the Intent; a successful reply replaces fundName, chargeDate,
	 * chargePeriod and chargeAmount before they are forwarded.
	 */
	private String fundName;
	private String chargeType;
	private String payAccount;
	private String chargeDate;
	private String chargePeriod;
	private String chargeAmount;
	private final int requestCode = 1002;
	/**
	 * The what value posted after a successful termination and matched in onMessage.
	 */
	private final int successMessage = 1003;
	
	/**
	 * Set only by a successful reply and forwarded to the result page; serialNo and fundCode are
	 * read from the Intent.
	 */
	private String applyTime;
	private String applyWorkDay;
	private String rationReminder;
	private String serialNo;
	private String fundCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_fundthrow_terminate);
		// Created before initData and initViews, so it exists before any request can be sent.
		messageHandler12 = HandlerManager.getInstance().getHandler(this);
		initData();
		// Runs after initData because it reads fundCode and the loaded detail fields.
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs SessionUtil's session check each time the page becomes visible again.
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
		(requestManager).pauseRequests(FundThrowTerminateActivity.this);
	}
	
	@Override
	protected void initViews() {
		initTitleBar();
		fundNameItem = (PreviewItem)findViewById(R.id.pi_fundname);
		// Uses the fundCode loaded by initData; when containsXjb is true, the name row shows the
		// alternate label.
		if(FundCacheManager.getInstance(this).containsXjb(fundCode)){
			fundNameItem.setLable("活期宝关联基金");
		}
		chargeTypeItem = (PreviewItem)findViewById(R.id.pi_chargetype);
		payAccountItem = (PreviewItem)findViewById(R.id.pi_payaccount);
		chargeDateItem = (PreviewItem)findViewById(R.id.pi_chargedate);
		chargePeriodItem = (PreviewItem)findViewById(R.id.pi_chargeperiod);
		chargeAmountItem = (PreviewItem)findViewById(R.id.pi_chargeamount);
		passwordEdit = (EditText)findViewById(R.id.edt_pwd);
		
		// A missing Intent extra is null here, since getStringExtra returns null for absent keys.
		fundNameItem.setContent(fundName);
		chargeTypeItem.setContent(chargeType);
		payAccountItem.setContent(payAccount);
		chargeDateItem.setContent(chargeDate);
		chargePeriodItem.setContent(chargePeriod);
		// Reformats the amount string with StringUtils.formatDoubleString and appends a fixed unit
		// suffix.
		chargeAmountItem.setContent(StringUtils.formatDoubleString(chargeAmount) + "元");
		
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		// Clicks are handled by onClick in this activity.
		confirmButton.setOnClickListener(this);
	}
	
	private void initTitleBar(){
		titleBar = (GTitleBar) findViewById(R.id.title_fund);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "定投终止");
	}
	
	@Override
	protected void initData() {
		Intent it = getIntent();
		// Without an Intent, all fields remain null.
		if(it != null){
			fundName = it.getStringExtra("fundname");
			chargeType = it.getStringExtra("chargetype");
			payAccount = it.getStringExtra("payaccount");
			chargePeriod = it.getStringExtra("chargeperiod");
			chargeDate = it.getStringExtra("chargedate");
			chargeAmount = it.getStringExtra("chargeamount");
			// The serial number comes from the mixed-case key "BusinSerialNo" and is what the
			// request uses to name the plan.
			serialNo = it.getStringExtra("BusinSerialNo");
			fundCode = it.getStringExtra("fundcode");
			
		}
	}
	
	@Override
	protected void initListeners() {
		
	}
	
	private void requestTerminatePlan(){
		// Dismissed by parseResponse for code 2215 or by onError.
		showCancelableProgress("数据加载中...", false);
		TextRequest textRequest = new TextRequest(ApiUrls.stopRationPlanUrl);
		textRequest.setRequestType(0);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("businSerialNo", serialNo);
		params.put("Uid", UserSession.getInstance().getUser().getUid(this));
		// The password goes into params only as its MD5 hex.
		params.put("PassWord", Md5.md5Hex((passwordEdit.getText().toString())));
		
		textRequest.body = RequestParams.buildCommonQuery(this, params);
		// Must match the 2215 case in parseResponse; a reply with any other code is ignored there
		// and the progress stays up.
		textRequest.code = 2215;
		resendRequest(textRequest);
	}
	
	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		// A null response, or one that is not a NetworkResponse2, is skipped.
		if (response != null && response instanceof NetworkResponse2) {
			NetworkResponse2 wrapper = (NetworkResponse2) response;
			Logger2.debug("response = " + wrapper.content);
			switch (wrapper.code) {
			case 2215:// 提交
				postDismissProgress();
				// Invalid JSON throws JSONException out of this method after the progress has been
				// dismissed.
				JSONObject obj = new JSONObject(wrapper.content);
				// A missing or non-boolean Success reads as false through optBoolean and leads to
				// the error message.
				if(obj.optBoolean("Success")){
					// getString throws JSONException on a missing key; earlier fields stay set,
					// and no success message is sent.
					obj = obj.getJSONObject("Data");
					applyTime = obj.getString("ApplyTime");
					applyWorkDay = obj.getString("ApplyWorkDay");
					rationReminder = obj.getString("RationReminder");
					fundName = obj.getString("FundName");
					// PeriodTypeName fills chargePeriod, PeriodName fills chargeDate and
					// AmountOrVol fills chargeAmount.
					chargePeriod = obj.getString("PeriodTypeName");
					chargeDate = obj.getString("PeriodName");
					chargeAmount = obj.getString("AmountOrVol");
					// Opening the result page is deferred to onMessage through the handler.
					messageHandler12.sendEmptyMessage(successMessage);
				}else{
					// optString yields an empty string if FirstError is absent.
					loadingHelper.showMessage(obj.optString("FirstError"));
				}
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed and passed to PageBackStack.goBack rather than finishing the activity
		// by default.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PageBackStack.goBack(this);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void onFinished() {
		Bundle configure = new Bundle();
		// Stores this class name under back2 in PageBackStack.
		configure.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(configure);
	}
	
	@Override
	public void onError(Exception ex, HttpHandler httpHandler) {
		// Dismisses the progress from requestTerminatePlan before the base class handles the
		// error.
		postDismissProgress();
		super.onError(ex, httpHandler);
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case successMessage:
			openResultPage();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == confirmButton.getId()){
			// With an empty password, a warning is shown and no request is made.
			if(passwordEdit.getText().length() == 0){
				DialogUtil2.showWarning(FundThrowTerminateActivity.this, "请输入交易密码");
			}else{
				requestTerminatePlan();
			}
		}
	}
	
	private void openResultPage(){
		// The back2 entry is pushed before the result page starts.
		onFinished();
		Intent intent = new Intent(this, FundThrowTerminateResultActivity.class);
		intent.putExtra("applytime", applyTime);
		intent.putExtra("applyworkday", applyWorkDay);
		intent.putExtra("rationreminder", rationReminder);
		intent.putExtra("fundname", fundName);
		intent.putExtra("chargeperiod", chargePeriod);
		intent.putExtra("chargedate", chargeDate);
		// The amount is sent as amountorvol, the key the result page reads, though it arrived as
		// chargeamount.
		intent.putExtra("amountorvol", chargeAmount);
		intent.putExtra("fundcode", fundCode);
		startActivity(intent);
	}
}
