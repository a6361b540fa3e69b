/*
 * First step of phone-number registration. The submit listener is expected to fill mobile and
 * password and check them with isValidMobile and isValidPassword, then call requestVerifyCode.
 * That method formats sendCodeUrl with the mobile, sends it as request 1 and shows a progress
 * dialog. parseResponse always dismisses that dialog, then maps the JSON "rc" field to messages
 * posted through userManager, and onMessage turns those into dialogs or navigation. On rc "0" the
 * returned data is kept as cookie and passed, with mobile and password, to
 * FundEastRegVerificationActivity.
 */
package com.elveza.android.fundsync.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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

import org.json.JSONObject;

/**
 * 注册界面类
 */
public class FundEastRegActivity extends BaseActivity2 implements MessageCallback,ActionCallback {

    public static String sendCodeUrl = "sso.example/user/pt_mob_getvcode_20140214?mob=%s";
    public static String registerUrl = "sso.example/user/pt_mob_reg_20140214?mob=%s&pwd1=%s&rd=%s&vcode=%s&vccookie=%s";

    // 等待框
    protected ProgressDialog progressDialog;


    private CallbackHandler userManager;


    // 帐号 , 手机号.
    EditText mobileInput;
    // 密码
    EditText passwordInput;

    private TextView disclaimerText;

    private CheckBox agreeCheckBox;

    /**
     * The msg* values are what codes for onMessage; being private final int constants lets them
     * serve as case labels there.
     */
    private final int msgError = 1005;

    // 该号码已经注册
    private final int msgRegistered = 1006;
    // 发送验证码成功
    private final int msgVerifySent = 1007;

    private final int msgDismiss = 1008;
    // 发送验证的请求
    private TextRequest verifyCodeRequest;
    // 手机号
    String mobile = "";

    String password = "";

    /**
     * Filled from the "data" field of a successful code reply and forwarded to the verification
     * screen.
     */
    private String cookie = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = HandlerManager.getInstance().getHandler(this);
        this.setContentView(R.layout.f_activity_reg);
        GTitleBar reg_titleBar = (GTitleBar) this.findViewById(R.id.TitleBar);
        TitleBarHelper.setupTitleBar(this,reg_titleBar, 10,"注册");
        reg_titleBar.getLeftButton().setOnClickListener(new RegBackClickListener(this));

        this.mobileInput = (EditText) findViewById(R.id.accountinput);
        this.passwordInput = (EditText) findViewById(R.id.passwordinput);
        this.mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        final Button submit = (Button) this.findViewById(R.id.login);
        submit.setOnClickListener(new RegSubmitClickListener(this));

        agreeCheckBox = (CheckBox) this.findViewById(R.id.trade_confirmToggleButton);
        agreeCheckBox.setOnCheckedChangeListener(new RegAgreementCheckListener(this,submit));
        // Checked after the listener is attached, so the agreement starts accepted and the
        // listener sees the state if this call changes it.
        agreeCheckBox.setChecked(true); //默认选中

        this.disclaimerText = (TextView) this.findViewById(R.id.mzsm);
        this.disclaimerText.setOnClickListener(new RegDisclaimerClickListener(this));
    }

    boolean isValidMobile(String mobile) {
        // Only length is checked: null or fewer than 11 characters fails with an error dialog.
        // Longer input and non-digit characters pass.
        if (mobile == null || mobile.length() < 11) { // 手机号长度不足
            final Message msg = new Message();
            msg.what = msgError;
            msg.obj = "手机号输入有误";
            userManager.sendMessage(msg);
            return false;
        }
        return true;
    }

    /**
     * 密码有效性验证
     */

    final boolean isValidPassword(String password) {
        // Null or empty gets "请输入密码". Otherwise lengths 6 to 18 inclusive pass, so 5 characters
        // are rejected and 18 accepted.
        if (password == null || password.length() == 0) {
            final Message msg = new Message();
            msg.what = msgError;
            msg.obj = "请输入密码";
            userManager.sendMessage(msg);
            return false;
        }
        if (password.length() < 6 || password.length() > 18) { // 没有匹配达到给的密码长度
            final Message msg = new Message();
            msg.what = msgError;
            msg.obj = "密码设置错误，请重新输入";
            userManager.sendMessage(msg);
            return false;
        }
        return true;
    }

    final void requestVerifyCode() {
        // The mobile field must be set before this call; it fills the single %s, for example
        // sendCodeUrl with "13800000000" ends in mob=13800000000.
        String url = String.format(sendCodeUrl, mobile);
        TextRequest sendRequest = new TextRequest(url);
        // Id 1 is the value parseResponse looks for; the request is also stored so
        // isCurrentRequest matches it.
        sendRequest.requestId = 1;
        verifyCodeRequest = sendRequest;
        sendRequest(sendRequest);
        showProgressDialog("请稍后...");
    }

    @Override
    public boolean isCurrentRequest(Request request) {
        return verifyCodeRequest == request;
    }

    @Override
    public void parseResponse(NetworkResponse response) {
        // Sent before any parsing, so the progress dialog closes whatever the outcome, parse
        // errors included.
        userManager.sendEmptyMessage(msgDismiss);
        if (response instanceof NetworkResponse2) {
            final NetworkResponse2 testResponse = (NetworkResponse2) response;
            if (testResponse.requestId == 1) {
                try {
                    JSONObject result = new JSONObject(testResponse.content);
                    // On success, optString returns the empty string when "data" is missing, so
                    // cookie can end up empty.
                    if ("0".equals(result.optString("rc"))
                            && result.optString("data") != null) { // 返回码为0则成功
                        cookie = result.optString("data");
                        userManager.sendEmptyMessage(msgVerifySent);
                    } else if ("-4".equals(result.optString("rc"))) { // 号码存在
                        userManager.sendEmptyMessage(msgRegistered);
                    } else if ("-2".equals(result.optString("rc"))) {
                        Message msg = new Message();
                        msg.what = msgError;
                        msg.obj = "该手机号已经被注册";
                        userManager.sendMessage(msg);
                    } else if("-6".equals(result.optString("rc"))){
                    	Message msg = new Message();
                        msg.what = msgError;
                        msg.obj = "已超过当天发送次数，请明日再试";
                        userManager.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = msgError;
                        msg.obj = "发送验证码出错，请稍后再试" + result.optString("rc");
                        userManager.sendMessage(msg);
					}

                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = msgError;
                    msg.obj = "发送验证码出错，请稍后再试";
                    userManager.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void onFinished() {
        // Records this page under "back2" in PageBackStack; onMessage calls it just before opening
        // the verification screen.
        Bundle bundle = new Bundle();
        bundle.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case msgDismiss:
                // Clearing the field as well makes showProgressDialog build a new dialog next
                // time.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                progressDialog = null;
                break;
            case msgError:

                String strError = (String) msg.obj;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示").setMessage(strError).setPositiveButton("确定", new RegCancelDialogListener(this));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
            case msgRegistered:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage("该号码已被注册，请换一个号码注册或点击客户端的\"找回密码\"功能找回密码。");
                builder1.setTitle("温馨提示");
                // The positive button runs RegDisclaimerDialogListener and the negative one
                // RegDismissDialogListener; the dialog can also be cancelled with back.
                builder1.setPositiveButton("找回密码", new RegDisclaimerDialogListener(this));
                builder1.setNegativeButton("关闭", new RegDismissDialogListener(this));
                builder1.setCancelable(true);
                builder1.create().show();
                break;
            case msgVerifySent:
                this.onFinished();
                Intent intent1 = new Intent();// 实例化意图对象
                Bundle data1 = new Bundle();// 实例化用于传递数据的Bundle对象
                // The added Bundle is empty, so the only extras are the three put below: mobile,
                // password and cookie.
                intent1.putExtras(data1);// 将数据添加到intent对象中去
                intent1.putExtra("mobile" , mobile);
                intent1.putExtra("password" , password);
                intent1.putExtra("cookie" , cookie);

                intent1.setClass(this, FundEastRegVerificationActivity.class);
                startActivity(intent1);

                break;
            default:
                break;
        }
    }

    /**
     * 等待弹出对话框的函数
     *
     * @param message 对话框上显示的文本
     */
    protected void showProgressDialog(String message) {
        // A new dialog is built only when none exists or the current one is hidden; while one is
        // showing, this call does nothing and the message argument is ignored.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle(getResources().getString(R.string.app_name));
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

}
