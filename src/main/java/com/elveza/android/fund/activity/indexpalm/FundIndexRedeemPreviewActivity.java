/*
 * Shows a preview of an index-fund redemption built from intent extras, takes the trade password
 * and submits the withdrawal request. initData must run before initViews, because the views read
 * the fields it fills from the intent. submitRedeem posts the request under code 18899 and shows a
 * non-cancelable progress dialog. The reply comes back through parseResponse or onError, and both
 * dismiss that dialog first. On success the response fields are passed to the result screen, and
 * this screen records itself on PageBackStack.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.RedemptionConfirmBean;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.trade.FundHolding;
import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.BankIconUtil;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.TokenChecker;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.log.Logger2;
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

public class FundIndexRedeemPreviewActivity extends BaseActivity2 implements ActionCallback {

	private TextView fundNameTextView;
	private TextView chargeTypeTextView;
	private TextView redempShareTextView;
	private TextView bankCardTextView;
	private TextView upperTextView;
	private TextView methodTextView;
	private ImageView bankIcon;

	private TextView saleGoView;
	/**
	 * Taken from the intent, shown here and forwarded unchanged to the result screen.
	 */
	private String upperShare;
	/**
	 * Holding being redeemed. It supplies the fund code, share id, bank code, bank name and card
	 * number, and it is dereferenced without a null check in initData, initViews and submitRedeem.
	 */
	private FundHolding assetsData;
	private String chargeType;
	private String bankCard;
	private String redempShare;
	private String method;
	/**
	 * Read from the intent only when payType is "cash", and sent with the request only in that
	 * case.
	 */
	private String rechargeCashBagFund;
	/**
	 * Compared against "card" and "cash". It is dereferenced directly, so the intent must carry
	 * the "paytype" extra.
	 */
	private String payType;
	private GTitleBar titleBar;

	EditText pwdEdit;
	Button confirmButton;
	AlertDialog.Builder dialogBuilder;
	AlertDialog dialog;
	private View.OnClickListener clickListener = new RedeemPreviewClickListener(this);
	/**
	 * Receives the server's "desc" text when an 18989 reply reports failure.
	 */
	private final Handler errorHandler6 = new RedeemPreviewDialogHandler(this);
	/**
	 * Receives the RedemptionConfirmBean parsed from an 18890 reply.
	 */
	private Handler fundInfoHandler = new RedeemPreviewLogHandler(this);
	/**
	 * Target of the empty message that dismissDialog sends.
	 */
	private Handler dismissHandler = new RedeemPreviewDismissHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.f_activity_fund_index_redeem_preview);

		// Must come before initViews, which reads the fields set here.
		initData();

		initViews();
	}


	@Override
	protected void onResume() {
		super.onResume();
		SessionUtil.checkAndResetSession(this);
	}

	@Override
	protected void initViews() {
		initTitleBar();
		fundNameTextView = (TextView) findViewById(R.id.txt_fund_name);
		chargeTypeTextView = (TextView) findViewById(R.id.txt_charge_type);
		bankCardTextView = (TextView) findViewById(R.id.txt_bank_card);
		redempShareTextView = (TextView) findViewById(R.id.txt_redemp_share);
		upperTextView = (TextView) findViewById(R.id.txt_upper_money);
		methodTextView = (TextView) findViewById(R.id.txt_method);

		pwdEdit = (EditText) findViewById(R.id.edt_pwd);
		confirmButton = (Button) findViewById(R.id.btn_confirm);

		confirmButton.setOnClickListener(clickListener);

		// Each optional value is shown only when present, so a missing extra leaves the layout's
		// own text.
		if (assetsData != null) {
			fundNameTextView.setText(assetsData.getFundName());
		}
		if (chargeType != null) {
			chargeTypeTextView.setText(chargeType);
		}
		if (bankCard != null) {
			bankCardTextView.setText(bankCard);
		}
		if (redempShare != null) {
			// Formatted to two decimal places and followed by the share unit.
			redempShareTextView.setText(StringUtils.formatDecimalOrDefault(redempShare,2)+"份");
		}
		if (upperShare != null) {
			upperTextView.setText(upperShare);
		}
		if (method != null) {
			// Method "1" is shown as continuous redemption, and any other value as cancel
			// redemption.
			methodTextView.setText(method.equals("1")?"连续赎回":"取消赎回");
		}

		bankIcon=(ImageView)findViewById(R.id.bank_icon);
		saleGoView=(TextView)findViewById(R.id.txt_sale_go);

		// Card payouts show the bank name, the card number and the bank icon. Any other payType is
		// labeled as the cash account linked to that card. Unlike the checks above, this branch
		// requires payType and assetsData to be non-null.
		if(payType.equals("card")){
			saleGoView.setText(bankCard+"|"+assetsData.getBankCardNo());
			bankIcon.setBackgroundResource(BankIconUtil.getIconResId(assetsData.getBankCode()));

		}else{
			saleGoView.setText("活期宝(关联账户:"+bankCard+"|"+assetsData.getBankCardNo()+")");
		}
	}

	private void initTitleBar() {

        titleBar = (GTitleBar)findViewById(R.id.title_fund);

        TitleBarHelper.setupTitleBar(this, titleBar, 10,"预览确认");

	}

	@Override
	protected void initData() {

		Intent intent = getIntent();
		// bankCard is taken from assetsData, so assetsData has to be read first.
		if (intent != null) {
			assetsData = (FundHolding) intent.getSerializableExtra("assetsData");
			chargeType = intent.getStringExtra("chargeType");
			bankCard = assetsData.getBankName();
			redempShare = intent.getStringExtra("redempShare");
			upperShare = intent.getStringExtra("upperShare");
			method = intent.getStringExtra("method");
			payType  =  intent.getStringExtra("paytype");
			// For the card pay type rechargeCashBagFund stays null.
			if(payType.equals("cash")){
				rechargeCashBagFund = intent.getStringExtra("RechargeCashBagFund");
			}
		}

	}
	@Override
	protected void initListeners() {

	}
	/**
	 * Builds the withdrawal request from the preview fields and the typed password, sends it, then
	 * shows the blocking progress dialog. The reply arrives in parseResponse under code 18899.
	 */
	final void submitRedeem() {
		UserInfo userInfo=UserSession.loadUser(preferences);
		String pwdStr = pwdEdit.getText().toString();

		TextRequest request = new TextRequest(ApiUrls.fillParams(
				ApiUrls.execIndexBagWithdrawalUrl, null));
		request.setType(0);
		// 70-second timeout. onError shows a separate message when the error text starts with
		// "timeout".
		request.setTimeout(70000L);
		Hashtable<String, Object> queryparams = new Hashtable<String, Object>();
		queryparams.put("FundAmount", redempShare);
		queryparams.put("FundCode", assetsData.getFundCode());
		queryparams.put("PayWay", payType);
		// The password goes out as its MD5 hex digest.
		queryparams.put("Pwd",Md5.md5Hex(pwdStr));
		queryparams.put("RedemptionFlag", method);
		queryparams.put("ShareId", assetsData.getShareId());
		queryparams.put("Uid", userInfo.getUid(FundIndexRedeemPreviewActivity.this));
		// The cash-account fund code is included only for the cash pay type.
		if(payType.equals("cash")){
			queryparams.put("RechargeCashBagFundCode", rechargeCashBagFund);
		}


		request.body = RequestParams.buildCommonQuery(this, queryparams);
		// This code routes the reply to the matching case in parseResponse.
		request.code = 18899;
		resendRequest(request);

		// Shown after the request is sent. parseResponse and onError both dismiss it.
		showProgressDialog();
	}


	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		dismissDialog();
		cancelLoading();
		if (response == null || !(response instanceof NetworkResponse2))
			return;
		NetworkResponse2 response2 = (NetworkResponse2) response;
		Logger2.debug("response = " + response2.body);
		// Codes other than 18899, 18890 and 18989 fall through the switch with no effect.
		switch (response2.code) {
		case 18899:

			Logger2.info("AAA", response2.body);
			JSONObject jo = new JSONObject(response2.body);
			// getBoolean throws JSONException when "Success" is missing, and the exception
			// propagates out of this method.
			boolean ret = jo.getBoolean("Success");
			if(ret){
				// Every Data field below is required. Any missing key throws before the result
				// screen is opened.
				JSONObject dataObj = jo.getJSONObject("Data");
				String predInfo = dataObj.getString("PredInfo");
				String exceptConfirmTime = dataObj.getString("ExceptConfirmTime");
				String fundName = dataObj.getString("FundName");
				String applyAmount = dataObj.getString("ApplyAmount");
				String applyUpperAmount = dataObj.getString("ApplyUpperAmount");
				String applyTime = dataObj.getString("ApplyTime");
				String applyWorkDay = dataObj.getString("ApplyWorkDayTips");
				String redeemForRecharge = dataObj.getString("RedeemForRecharge");
				// ApplyWorkDayTips is read twice, so applyWorkDay and applyWorkDay2 always carry
				// the same text.
				String applyWorkDay2  = dataObj.getString("ApplyWorkDayTips");
				Intent intent=new Intent(FundIndexRedeemPreviewActivity.this, FundIndexRedeemResultActivity.class);
				intent.putExtra("PredInfo", predInfo);
				intent.putExtra("exceptConfirmTime", exceptConfirmTime);
				intent.putExtra("fundName", fundName);
				intent.putExtra("applyAmount", applyAmount);
				intent.putExtra("ApplyUpperAmount",applyUpperAmount);
				intent.putExtra("applyTime", applyTime);
				intent.putExtra("applyWorkDay", applyWorkDay);
				intent.putExtra("RedeemForRecharge", redeemForRecharge);
				intent.putExtra("ApplyWorkDay2", applyWorkDay2);
				// upperShare comes from this screen's own intent, not from the response.
				intent.putExtra("upperShare", upperShare);
				startActivity(intent);
				// Runs after the result screen is started, and records this screen on the back
				// stack.
				onFinished();
			}else {
				// On failure the server's FirstError text is shown; optString gives an empty
				// string when that key is absent.
				DialogUtil2.showWarning(FundIndexRedeemPreviewActivity.this, jo.optString("FirstError"));
			}

			break;
		case 18890:
			JSONObject jsonObject = new JSONObject(response2.body);
			// Parsed here and handed to fundInfoHandler through a message.
			RedemptionConfirmBean  bean = new RedemptionConfirmBean(jsonObject);
			Message msg = new Message();
			msg.obj=bean;
			fundInfoHandler.sendMessage(msg);
			break;

		case 18989:
			Logger2.warn(">>>>>>.预览请求数据>>>>>>>>>>>>>>>>",response2.body);
			JSONObject jo1 = new JSONObject(response2.body);
			// 判断session是否过期
			if (TokenChecker.handleSessionExpired((Context) this, jo1))
				return;
			boolean result = jo1.getBoolean("succeed");

			if (result) {
				jo1.getJSONObject("result");
			} else {
				// Only failures lead to further action: the "desc" text is passed to
				// errorHandler6.
				Message msg6 = new Message();
				msg6.obj=jo1.getString("desc");
				errorHandler6.sendMessage(msg6);
			}
		}

	}
	//重写方法处理退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through PageBackStack instead of the default finish and is reported as
		// consumed. Other keys fall through to the superclass.
		boolean isBack=keyCode == KeyEvent.KEYCODE_BACK;
		if (isBack) {
			PageBackStack.goBack(this);
		}
		return (isBack ? true : super.onKeyDown(keyCode, event));
	}
	@Override
	public void onFinished() {
		Bundle bundle=new Bundle();
		bundle.putString("back2", getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	@Override
	public void onError(Exception error, HttpHandler request) {
		dismissDialog();
		cancelLoading();
		String str = "网络连接失败，请重试。";
		// The message is checked for null first, so errors without a message get the generic
		// failure text.
		if (error.getMessage() != null && error.getMessage().startsWith("timeout")) {
			str = "网络连接超时，请重试。";
		}
		DialogUtil2.showWarning(FundIndexRedeemPreviewActivity.this, str);
	}
	/**
	 * Builds a new builder and dialog on every call, using a custom layout. The dialog cannot be
	 * canceled by touch, and back key presses go to RedeemPreviewBackKeyListener.
	 */
	private void showProgressDialog() {
		dialogBuilder=new AlertDialog.Builder(FundIndexRedeemPreviewActivity.this);
		View v= View.inflate(FundIndexRedeemPreviewActivity.this, R.layout.f_dialog, null);
		dialogBuilder.setView(v);
		dialog = dialogBuilder.create();
		dialog.setCancelable(false);
		dialog.show();
		dialog.setOnKeyListener(new RedeemPreviewBackKeyListener(this));
	}

	private void dismissDialog() {
		dismissHandler.sendEmptyMessage(0);
	}

}
