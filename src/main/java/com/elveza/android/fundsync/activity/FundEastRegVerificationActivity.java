/*
 * Runs the second step of phone registration. It takes mobile, password and cookie from the
 * launching intent, runs a 60-second resend countdown, requests SMS codes and submits the final
 * registration. Network callbacks, click listeners and the countdown all post messages to
 * messageHandler, and onMessage switches on their what value, so dialogs and timer updates all
 * happen there. The two requests are tagged with code 1 (send code) and 2 (register), and
 * parseResponse maps each reply's rc field to an alert, the already-registered dialog or success.
 * A successful code request replaces cookie, which the register URL then carries.
 */
package com.elveza.android.fundsync.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Random;

import org.json.JSONObject;

public class FundEastRegVerificationActivity extends BaseActivity2 implements MessageCallback, ActionCallback
{
	/**
	 * 手机号
	 */
	String mobile;

	private TextView hintText;

	private Button submitButton;

	EditText codeInput;

	/**
	 * 点击获取或再次获取验证码控件
	 */
	TextView timerText;

	/**
	 * Seconds left on the resend timer. It is set to 60 by a countdownStart message and
	 * decremented before each delayed tick is posted, so it always equals the what value of the
	 * next tick.
	 */
	private int countdown;



	/**
	 * Last parameter of the register URL. It starts from the intent extra and is replaced by the
	 * data field of a successful SMS-code response.
	 */
	private String cookie;

	/**
	 * Null until a spinner is shown, and null again after msgDismissProgress cancels it.
	 */
	protected ProgressDialog progressDialog;

	/**
	 * 获取验证码请求
	 */
	private Request regRequest;

	/**
	 * 注册请求
	 */
	private Request codeRequest;



	/** 显示对话框 **/
	private final int msgAlert = 1005;

	/** 该手机号被注册 **/
	private final int msgPhoneRegistered = 1006;

	/** 倒计时秒数 **/
	private final int countdownStart = 60;

	/**
	 * All message constants are above countdownStart, so onMessage cannot confuse them with
	 * countdown ticks, which use what values 0 to 59.
	 */
	private final int msgExitConfirm = 1007;

	private final int msgDismissProgress = 1008;

	private final int msgRegisterSuccess = 1009;

	CallbackHandler messageHandler;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_expsms);
		messageHandler = HandlerManager.getInstance().getHandler(this);
		Bundle extras = getIntent().getExtras();
		// Without extras, mobile stays null, and checkMobile then rejects every resend.
		if (extras != null)
		{
			mobile = extras.getString("mobile");
			password = extras.getString("password");
			cookie = extras.getString("cookie");
		}
		setupViews();
	}

	private void setupViews()
	{
		GTitleBar titleBar = (GTitleBar) findViewById(R.id.TitleBar);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "注册");

		titleBar.getLeftButton().setOnClickListener(new VerifyBackClickListener(this));


		codeInput = (EditText) findViewById(R.id.et_phonehint);
		hintText = (TextView) findViewById(R.id.tv_funchint);
		String s = "您的手机  " + mobile;
		hintText.setText(s);

		submitButton = (Button) findViewById(R.id.btn_submit_exp);
		submitButton.setOnClickListener(new VerifySubmitClickListener(this));

		timerText = (TextView) findViewById(R.id.btn_timer);
		timerText.setEnabled(false);
		timerText.setOnClickListener(new ResendCodeClickListener(this));

		// Starts the countdown as the page opens; the resend text disabled above stays disabled
		// until the tick with what 0.
		messageHandler.sendEmptyMessage(countdownStart);
	}

	private String password;

	boolean checkMobile(String mobilenumber)
	{
		boolean res = true;
		// Only the length is checked: a ten-character input fails, while any input of eleven or
		// more characters passes.
		if (mobilenumber == null || mobilenumber.length() < 11)
		{

			Message msg = new Message();
			msg.what = msgAlert;
			msg.obj = "手机号输入有误";
			// With arg1 set to 1, the alert's OK button also goes back through PageBackStack.
			msg.arg1 = 1;
			messageHandler.sendMessage(msg);
			res = false;
		}
		return res;
	}

	final void requestSmsCode()
	{
		String reqUrl = String.format(FundEastRegActivity.sendCodeUrl, mobile);
		TextRequest req = new TextRequest(reqUrl);
		// parseResponse branches on the response's code field using these same values, 1 and 2.
		req.code = 1;
		regRequest = req;
		sendRequest(regRequest);

		showProgressDialog("请稍后...");
	}

	final void submitRegister(String code)
	{

		// Placeholders are filled in the order mobile, password, a random number from 0 to 9998,
		// the typed code and cookie.
		String reqUrl = String.format(FundEastRegActivity.registerUrl, mobile, password, String
				.valueOf(new Random().nextInt(9999)), code, cookie);
		TextRequest req = new TextRequest(reqUrl);
		codeRequest = req;

		req.code = 2;
		sendRequest(codeRequest);
		showProgressDialog("正在注册...");
	}


	@Override
	public void parseResponse(NetworkResponse response)
	{
		// Posted before any checks, so even a null or unrecognised response clears the spinner.
		messageHandler.sendEmptyMessage(msgDismissProgress);

		if (response == null || !(response instanceof NetworkResponse2))
			return;

		NetworkResponse2 resp = (NetworkResponse2) response;

		if (resp.code == 1)
		{
			try
			{
				JSONObject json = new JSONObject(resp.body);
				if ("0".equals(json.optString("rc")) && json.optString("data") != null)
				{
					// The refreshed cookie is sent with the next submitRegister, so a new code
					// request replaces the earlier value.
					cookie = json.optString("data");

					Message msg = new Message();
					msg.what = msgAlert;
					msg.obj = "获取验证码成功";
					msg.arg1 = 0;
					messageHandler.sendMessage(msg);

				}
				else if ("-4".equals(json.optString("rc")))
				{
					// rc -4 opens the dialog that offers password recovery. rc -2 instead shows a
					// plain alert and goes back.
					messageHandler.sendEmptyMessage(msgPhoneRegistered);
				}
				else if ("-2".equals(json.optString("rc")))
				{

					Message msg = new Message();
					msg.what = msgAlert;
					msg.obj = "该手机号已经被注册";
					msg.arg1 = 1;
					messageHandler.sendMessage(msg);

				}
				else if ("-6".equals(json.optString("rc")))
				{

					Message msg = new Message();
					msg.what = msgAlert;
					msg.obj = "已超过当天发送次数,请明日再试";
					msg.arg1 = 1;
					messageHandler.sendMessage(msg);


				}
				else
				{

					Message msg = new Message();
					msg.what = msgAlert;
					msg.obj = "发送验证码出错,请稍后再试" + json.optString("rc");
					msg.arg1 = 1;
					messageHandler.sendMessage(msg);


				}
			}
			catch (Exception e)
			{

				// Malformed JSON is reported as a send failure and goes back on OK.
				Message msg = new Message();
				msg.what = msgAlert;
				msg.obj = "发送验证码出错,请稍后再试";
				msg.arg1 = 1;
				messageHandler.sendMessage(msg);

			}
		}
		else if (resp.code == 2)
		{
			try
			{
				JSONObject json = new JSONObject(resp.body);
				if ("0".equals(json.optString("rc")) && json.optString("data") != null)
				{
					// 绑定成功
					messageHandler.sendEmptyMessage(msgRegisterSuccess);
				}
				else if ("-1".equals(json.optString("rc")) || "-10".equals(json.optString("rc")))
				{
					Message msg = new Message();
					msg.what = msgAlert;
					msg.obj = "手机号格式不正确,请重新输入";
					msg.arg1 = 1;
					messageHandler.sendMessage(msg);
				}
				else if ("-11".equals(json.optString("rc")) || "-12".equals(json.optString("rc")))
				{
					Message msg = new Message();
					msg.what = msgAlert;
					msg.obj = "该手机号已经被注册";
					msg.arg1 = 1;
					messageHandler.sendMessage(msg);
				}
				else if ("-7".equals(json.optString("rc")))
				{
					Message msg = new Message();
					msg.what = msgAlert;
					msg.obj = "验证码错误,请重新输入";
					// arg1 0 keeps the user on the page to retype the code instead of going back.
					msg.arg1 = 0;
					messageHandler.sendMessage(msg);
				}
				else
				{
					Message msg = new Message();
					msg.what = msgAlert;
					msg.obj = "绑定手机号出错,请稍后再试" + json.optString("rc");
					msg.arg1 = 1;
					messageHandler.sendMessage(msg);
				}
			}
			catch (Exception e)
			{
				Message msg = new Message();
				msg.what = msgAlert;
				msg.obj = "绑定手机号出错,请稍后再试";
				msg.arg1 = 1;
				messageHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onFinished()
	{

	}

	public void trimBackStack()
	{
		// Run just before the login screen starts on success, so that PageBackStack is resized to
		// 1 first.
		PageBackStack.resizeStack(1);
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// Only the first press of back is intercepted to ask for confirmation; repeated key events
		// fall through to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			messageHandler.sendEmptyMessage(msgExitConfirm);
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onMessage(Message msg)
	{
		switch (msg.what)
		{
			// Example: what 60 sets countdown to 60, shows 60, decrements it to 59 and posts 59
			// after one second.
			case countdownStart:
				countdown = msg.what;
				timerText.setText("重新发送验证码(" + countdown + ")");
				messageHandler.sendEmptyMessageDelayed(--countdown, 1000l);
				return;

			case msgExitConfirm:
				AlertDialog.Builder builder0 = new AlertDialog.Builder(this);
				builder0.setMessage("验证码短信可能略有延迟,确定返回并重新开始?");
				builder0.setTitle("温馨提示");
				builder0.setPositiveButton("返回", new VerifyReturnDialogListener(this));
				builder0.setNegativeButton("等待", new VerifyWaitDialogListener(this));
				builder0.setCancelable(false);
				builder0.create().show();
				return;

			case msgAlert:
				String obj = (String) msg.obj;
				int fin = msg.arg1;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("温馨提示").setMessage(obj)
						.setPositiveButton("确定", new VerifyErrorDialogListener(this, fin));
				AlertDialog alert = builder.create();
				alert.show();
				return;

			case msgPhoneRegistered:
				AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				builder2.setMessage("该号码已被注册,请换一个号码注册或点击客户端的\"找回密码\"功能找回密码。");
				builder2.setTitle("温馨提示");
				builder2.setPositiveButton("找回密码", new VerifyDisclaimerDialogListener(this));
				builder2.setNegativeButton("关闭", new VerifyDismissDialogListener(this));
				builder2.setCancelable(true);
				builder2.create().show();
				return;

			case msgDismissProgress:
				if (progressDialog != null)
					progressDialog.cancel();
				// Cleared even when the user already dismissed the spinner, so the next
				// showProgressDialog always builds a new one.
				progressDialog = null;
				return;

			case msgRegisterSuccess:
				android.widget.Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
				
				// Sends the login screen the same mobile and password just registered.
				trimBackStack();
				Intent intent = new Intent();
				intent.putExtras(new Bundle());
				intent.putExtra("mobile", mobile);
				intent.putExtra("password", password);
				intent.setClass(this, FundEastLoginActivity.class);
				startActivity(intent);
				
				return;

			default:
				// Example: what 1 shows 1, drops countdown to 0 and posts 0. The tick with what 0
				// then re-enables the text so another code can be requested.
				if (msg.what < countdownStart && msg.what > 0)
				{
					timerText.setText("重新发送验证码(" + countdown + ")");
					messageHandler.sendEmptyMessageDelayed(--countdown, 1000l);
				}
				else if (msg.what <= 0)
				{
					timerText.setText("点击重新获取验证码");
					timerText.setEnabled(true);
				}
				return;

		}
	}


	protected void showProgressDialog(String msg)
	{
		// While a spinner is already showing, a second call keeps the old one and its message.
		if (progressDialog == null || !progressDialog.isShowing())
		{
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(msg);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}


}
