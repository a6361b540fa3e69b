/*
 * Shows a fixed-term order that is being revoked, taken from the "fixedwithdrawals" intent extra,
 * then asks for the trading password and submits the revoke request. onCreate must run initViews,
 * initData and initListeners in that order, because initListeners fills the views from
 * withdrawalInfo. submitRevoke sends request code 10118 and opens a modal dialog, which
 * parseResponse or onError closes. A successful reply goes to ConfirmMessageHandler as message
 * successWhat carrying the reply's Data object; a failed reply shows its FirstError text.
 */
package com.elveza.android.fund.activity.fixed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.FundTradeOrderDetail;
import com.elveza.android.fund.activity.fundtrade.util.WithdrawalDetailData;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundFixedWithdrawalsConfirmActivity extends BaseActivity2 implements ActionCallback {

	private Button commitButton;

	private TextView dateText;
	private TextView workdayText;// 工作日
	private TextView typeText;
	private TextView nameText;
	private TextView bankCardText;
	private TextView moneyText;// 赎回金额
	private EditText pwdInput;// 密码框
	private TextView bottomOneLeftText;// 第一行左边
	private TextView bottomOneRightText;// 第一行右边
	private TextView bottomTwoLeftText;// 第二行左边
	private TextView bottomTwoRightText;// 第二行右边
	private ImageView hqbIcon;// 活期宝图标

	private final int noSelection = -1;
	/**
	 * Message code posted to handler after a successful revoke.
	 */
	private final int successWhat = 888;

	private final int listWhat = 666;

	AlertDialog.Builder dialogBuilder;
	AlertDialog dialog;
	 private GTitleBar titleBar;

	 private WithdrawalDetailData tradeHelper = new WithdrawalDetailData();
	 FundTradeOrderDetail withdrawalInfo;

	/**
	 * Built when the activity is constructed, before onCreate, so it already exists when the first
	 * response arrives.
	 */
	private Handler handler = new ConfirmMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fixed_fund_withdrawals_confirm);
		initViews();
		initData();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, not only on creation.
		SessionUtil.checkAndResetSession(this);
	}
	
	private void initTitleBar(){
		titleBar = (GTitleBar)findViewById(R.id.title_fund);
		TitleBarHelper.setupTitleBar(this,titleBar,10,"撤单确认");
		
	}

	@Override
	protected void initData() {
		// A missing extra leaves withdrawalInfo null, and initListeners then throws on its first
		// getter.
		withdrawalInfo = (FundTradeOrderDetail) this.getIntent().getSerializableExtra("fixedwithdrawals");
	}

	@Override
	protected void initListeners() {
		dateText.setText(withdrawalInfo.getAppTime());
		workdayText.setText(withdrawalInfo.getWorkday());
		typeText.setText(withdrawalInfo.getBusinType());
		nameText.setText(withdrawalInfo.getFundName());
		bankCardText.setText(withdrawalInfo.getReletiveBank());
		moneyText.setText(withdrawalInfo.getAppAmount() + "元");
		
		// The business type text picks the labels. "定期宝取款" shows the expected arrival and
		// large-redemption handling; any other type shows the confirmation status and date. Both
		// branches read getPredictedDay.
		if(withdrawalInfo.getBusinType().equals("定期宝取款")){
			bottomOneLeftText.setText("预计到账时间:");
			bottomOneRightText.setText(withdrawalInfo.getPredictedDay());
			bottomTwoLeftText.setText("巨额赎回处理:");
			bottomTwoRightText.setText(withdrawalInfo.getLargeRedemptionFlag());
		}else{
			bottomOneLeftText.setText("确认扣款状态:");
			bottomOneRightText.setText(withdrawalInfo.getAppState());
			bottomTwoLeftText.setText("确认日期:");
			bottomTwoRightText.setText(withdrawalInfo.getPredictedDay());
		}
		
		// This only ever makes the icon visible; its initial visibility comes from the layout.
		if (withdrawalInfo.getReletiveBank().contains("活期宝"))
			hqbIcon.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initViews() {
		initTitleBar();
		dateText = (TextView) findViewById(R.id.txt_confirm_date);
		workdayText = (TextView) findViewById(R.id.txt_confirm_workday);
		typeText = (TextView) findViewById(R.id.txt_confirm_type);
		nameText = (TextView) findViewById(R.id.txt_confirm_name);
		bankCardText = (TextView) findViewById(R.id.txt_confirm_bank_card);
		moneyText = (TextView) findViewById(R.id.txt_confirm_money);
		pwdInput = (EditText) findViewById(R.id.txt_confirm_pwd_input);
		bottomOneLeftText = (TextView) findViewById(R.id.bottom_one_left);
		bottomOneRightText = (TextView) findViewById(R.id.bottom_one_right);
		bottomTwoLeftText = (TextView) findViewById(R.id.bottom_two_left);
		bottomTwoRightText = (TextView) findViewById(R.id.bottom_two_right);
		hqbIcon = (ImageView) findViewById(R.id.iv_hqbicon);
		
		commitButton = (Button) findViewById(R.id.btn_confirm_commit);
		commitButton.setOnClickListener(new ConfirmButtonClickListener(this));
	}

	final void confirmRevoke() {
		String pwd = pwdInput.getText().toString();
		// An empty password stops here with a prompt, and nothing is sent.
		if (pwd.length() == 0) {
			new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("请输入交易密码")
					.setPositiveButton("确定", null).create().show();
			return;
		}
		submitRevoke(pwd);
	}

	private void submitRevoke(String pwd) {
		UserSession.getInstance().getUser().reload();
		UserSession.getInstance().getUser().restore(FundFixedWithdrawalsConfirmActivity.this);
		String uid = UserSession.getInstance().getUser().getUid(FundFixedWithdrawalsConfirmActivity.this);

		HkTimeUtil.getHkTimeNoSeconds();
		String sno = withdrawalInfo.getSerialNo();

		TextRequest request = new TextRequest(ApiUrls.dqbRevokeUrl);
		request.setRequestMethod(0);
		// 70000 ms is a 70-second timeout.
		request.setTimeout(70000L);
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("Uid", uid);
		params.put("Sno", sno);
		// Only the MD5 hex digest of the password is sent, not the plain text.
		params.put("Pwd", Md5.md5Hex(pwd));
		request.body = RequestParams.buildCommonQuery(FundFixedWithdrawalsConfirmActivity.this, params);
		// parseResponse matches on this code, so changing it here means changing the case there
		// too.
		request.code = 10118;

		sendRequest(request);

		// The dialog is shown after sending and cannot be cancelled, so the user waits until
		// parseResponse or onError dismisses it.
		showConfirmDialog();

	}

	@Override
	public void parseResponse(NetworkResponse response) {
		// The dialog is dismissed before the null check, so it also closes for an empty response.
		cancelLoading();
		dismissDialog();
		if (response == null) {
			return;
		}
		cancelLoading();
		if (response instanceof NetworkResponse2) {
			NetworkResponse2 response2 = (NetworkResponse2) response;

			// Only code 10118 is handled. Other codes and responses that are not NetworkResponse2
			// are ignored once the dialog is closed.
			switch (response2.code) {
			case 10118:
				Logger2.warn("定期宝撤单受理>>>>>>>>", response2.body);
				try {
					JSONObject object = new JSONObject(response2.body);
					// getBoolean throws if "Success" is missing or not a boolean, and the catch
					// below only prints the trace, so the user sees no message.
					if (object.getBoolean("Success")) {
						sendMessage(successWhat, object.getJSONObject("Data"));
						return;
					} else {
						DialogUtil2.showWarning(
								FundFixedWithdrawalsConfirmActivity.this,
								object.getString("FirstError"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Hands the reply to handler instead of acting on it inside parseResponse.
	 */
	private void sendMessage(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through PageBackStack.goBack, so the default finish
		// never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回按钮
			PageBackStack.goBack(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onFinished() {

		// Records this class name under "back2" on PageBackStack.
		Bundle b = new Bundle();
		b.putString("back2", getClass().getName());
		PageBackStack.pushBundle(b);

	}

	@Override
	public void onError(Exception e, HttpHandler httpHandler) {
		// Only closes the dialog; the user is shown no error.
		dismissDialog();
	}

	private void showConfirmDialog() {
		dialogBuilder = new AlertDialog.Builder(this);
		View dialogView = android.view.View.inflate(this, R.layout.f_dialog, null);
		dialogBuilder.setView(dialogView);
		dialog = dialogBuilder.create();
		// Because the dialog cannot be cancelled, back and outside taps do not close it. Key
		// events go to the listener attached after show.
		dialog.setCancelable(false);
		dialog.show();
		dialog.setOnKeyListener(new ConfirmBackKeyListener(this));

	}

	private void dismissDialog() {
		// dialog stays null until the first submission creates it, hence the check.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
