/*
 * Shows the changed auto-investment plan for confirmation, takes the trading password and submits
 * the change, then opens FundThrowModifyResultActivity with the server's summary. initData copies
 * the extras sent by FundThrowModifyActivity, initViews displays them, and the confirm button
 * leads to requestConfirm. The reply returns through parseResponse, which stores the server's
 * values in fields and sends msgApplyDone so that onMessage moves on to navigateToResult.
 * PageBackStack links the pages: the back key calls PageBackStack.goBack, and onFinished pushes
 * this page's name before the result page opens.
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
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.stock.cache.FundCacheManager;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundThrowModifyPreviewActivity extends BaseActivity2 implements View.OnClickListener, MessageCallback,
		ActionCallback {
	private CallbackHandler handler;
	/**
	 * Sent by parseResponse after a successful reply; onMessage answers it with navigateToResult.
	 */
	private final int msgApplyDone = 0x3ea;
	private final int msgFailed = 0x3eb;

	private GTitleBar titleBar;
	private PreviewItem fundNameItem;
	private PreviewItem chargeTypeItem;
	private PreviewItem payAccountItem;
	private PreviewItem chargeDateItem;
	private PreviewItem chargePeriodItem;
	private PreviewItem chargeAmountItem;
	private PreviewItem nextChargeDateItem;

	private Button confirmButton;

	private EditText passwordInput;

	private String serialNo;
	private String fundName;
	private String chargeType;
	private String payAccount;
	private String chargeDate;
	private String chargePeriod;
	/**
	 * chargeDate and chargePeriod are display names, while these two hold the server codes built
	 * on the modify page, e.g. monthly on 15日 gives "15" and "3".
	 */
	private String chargeDateParam;
	private String chargePeriodParam;
	private String chargeAmount;
	private String nextChargeDate;
	private String fundCode;
	private String bankCode;

	/**
	 * These are filled from the reply's Data object and forwarded to the result page.
	 */
	private String applyTime;
	private String applyWorkDay;
	private String rationReminder;
	private String periodTypeName;
	private String periodName;
	private String amountOrVol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_fundthrow_modify_preview);
		handler = HandlerManager.getInstance().getHandler(this);
		// initData must run first, because initViews reads fundCode, bankCode and the display
		// fields that it sets.
		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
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
	protected void initListeners() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels this activity's pending requests each time it pauses, so a confirmation sent
		// just before leaving may never report back here.
		requestManager.cancelRequests(this);
	}

	@Override
	protected void initViews() {
		initTitleBar();

		fundNameItem = (PreviewItem) this.findViewById(R.id.pi_fundname);
		// Changes the fund-name label when FundCacheManager.containsXjb reports this fund code.
		if (FundCacheManager.getInstance(this).containsXjb(fundCode))
			fundNameItem.setLable("活期宝关联基金");

		chargeTypeItem = (PreviewItem) this.findViewById(R.id.pi_chargetype);
		payAccountItem = (PreviewItem) this.findViewById(R.id.pi_payaccount);

		chargeDateItem = (PreviewItem) this.findViewById(R.id.pi_chargedate);

		chargePeriodItem = (PreviewItem) this.findViewById(R.id.pi_chargeperiod);
		chargeAmountItem = (PreviewItem) this.findViewById(R.id.pi_chargeamount);
		nextChargeDateItem = (PreviewItem) this.findViewById(R.id.pi_nextchagedate);

		fundNameItem.setContent(fundName);
		chargeTypeItem.setContent(chargeType);
		payAccountItem.setContent(payAccount);
		// The bank icon is set only when a non-blank bank code was passed.
		if (!StringUtils.isBlank(bankCode))
			payAccountItem.setBankIcon(bankCode);

		chargeDateItem.setContent(chargeDate);
		chargePeriodItem.setContent(chargePeriod);
		// The amount typed on the modify page is reformatted for display and given a currency
		// suffix.
		chargeAmountItem.setContent(StringUtils.formatDoubleString(chargeAmount) + "元");
		nextChargeDateItem.setContent(nextChargeDate);
		confirmButton = (Button) this.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		passwordInput = (EditText) this.findViewById(R.id.edt_pwd);
	}

	private void initTitleBar() {
		titleBar = (GTitleBar) this.findViewById(R.id.title_fund);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "定投预览");
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			fundName = intent.getStringExtra("fundname");
			chargeType = intent.getStringExtra("chargetype");
			payAccount = intent.getStringExtra("payaccount");
			chargePeriod = intent.getStringExtra("chargeperiod");
			chargeDate = intent.getStringExtra("chargedate");
			chargeAmount = intent.getStringExtra("chargeamount");
			chargeDateParam = intent.getStringExtra("chargedateparam");
			chargePeriodParam = intent.getStringExtra("chargeperiodparam");
			nextChargeDate = intent.getStringExtra("nextchargedate");
			serialNo = intent.getStringExtra("BusinSerialNo");
			fundCode = intent.getStringExtra("fundcode");
			bankCode = intent.getStringExtra("bankcode");
		}
	}

	@Override
	public void parseResponse(NetworkResponse t) throws JSONException {
		// A null response is ignored.
		if (t == null)
			return;

		if (t instanceof NetworkResponse2) {
			NetworkResponse2 nr = (NetworkResponse2) t;
			Logger2.debug("response = " + nr.content);
			switch (nr.code) {
			case 2213:
				postDismissProgress();
				JSONObject json = new JSONObject(nr.content);
				// optBoolean treats a missing or non-boolean Success as failure, which shows
				// FirstError, or an empty string if that key is absent.
				if (json.optBoolean("Success")) {
					JSONObject obj = json.getJSONObject("Data");
					applyTime = obj.getString("ApplyTime");
					applyWorkDay = obj.getString("ApplyWorkDay");
					rationReminder = obj.getString("RationReminder");
					// Replaces fundName with the server's value, and that value is what the result
					// page receives.
					fundName = obj.getString("FundName");
					periodTypeName = obj.getString("PeriodTypeName");
					periodName = obj.getString("PeriodName");
					amountOrVol = obj.getString("AmountOrVol");

					handler.sendEmptyMessage(msgApplyDone);
				} else {
					loadingHelper.showMessage(json.optString("FirstError"));
				}

				break;

			default:
				break;
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through PageBackStack instead of the default handling, and returning
		// true keeps the default from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PageBackStack.goBack(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onFinished() {
		// 保存基本信息
		Bundle bundle = new Bundle();
		// navigateToResult calls this just before leaving, so the pushed bundle names this class
		// under back2.
		bundle.putString("back2", this.getClass().getName());

		PageBackStack.pushBundle(bundle);
	}

	@Override
	public void onError(Exception error, HttpHandler t) {
		postDismissProgress();
		super.onError(error, t);
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case msgApplyDone:
			navigateToResult();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Only an empty password is rejected here before the request is sent.
		if (view.getId() == confirmButton.getId()) {
			if (passwordInput.getText().length() == 0) {
				DialogUtil2.showWarning(this, "请输入交易密码");
			} else {
				requestConfirm();
			}
		}
	}

	private void navigateToResult() {
		onFinished();
		Intent intent = new Intent(this, FundThrowModifyResultActivity.class);
		intent.putExtra("applytime", applyTime);
		intent.putExtra("applyworkday", applyWorkDay);
		intent.putExtra("rationreminder", rationReminder);
		intent.putExtra("fundname", fundName);
		// The result page gets the server's period names under the same keys the modify page used
		// for its own names.
		intent.putExtra("chargeperiod", periodTypeName);
		intent.putExtra("chargedate", periodName);
		intent.putExtra("amountorvol", amountOrVol);
		intent.putExtra("fundcode", fundCode);

		startActivity(intent);
	}

	private void requestConfirm() {
		// The progress indicator stays up until parseResponse or onError dismisses it.
		postCancelableProgress("数据处理中...", false);
		TextRequest t = new TextRequest(ApiUrls.fillParams(ApiUrls.modifyRationPlanUrl, null));
		t.setRequestMode(0);
		t.code = 2213;
		Hashtable<String, String> param = new Hashtable<String, String>();
		// AmountOrVol is the raw text typed on the modify page, not the formatted value shown on
		// this page.
		param.put("AmountOrVol", chargeAmount);
		param.put("BusinSerialNo", serialNo);
		param.put("IsCurrDayEffect", "false");
		// The typed password is passed through Md5.md5Hex before it goes into the request.
		param.put("PassWord", Md5.md5Hex(passwordInput.getText().toString()));
		// Period and PeriodType carry the codes from the modify page, e.g. "15" and "3" for
		// monthly on 15日.
		param.put("Period", chargeDateParam);
		param.put("PeriodType", chargePeriodParam);
		param.put("Uid", UserSession.getInstance().getUser().getUid(this));
		t.body = RequestParams.buildCommonQuery(this, param);

		sendRequest(t);
	}
}
