/*
 * Second step of the forgot-password flow: the user enters the SMS code and submits it as request
 * 3663, or asks for a new code as request 3662. Both requests go through sendRequest, and
 * parseResponse tells the replies apart by their code. While a submit is pending, the right button
 * is disabled and a progress dialog is shown. Both are undone on reply 3663 or in onError, where
 * the disabled button serves as the sign that a submit was pending. A verified code leads through
 * backToHome to FundForgetPasswordStep2, and a resend reply stores the new remaining seconds and
 * restarts the countdown via ResendCodeRunnable.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStep;
import com.elveza.android.fund.ui.fundtrade.StepHintType;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;

import java.util.Hashtable;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class FundForgetPasswordVerifySmsStep2 extends VerifySmsStep2 {
    /**
     * Starts from the intent extra and is overwritten by each successful resend reply.
     */
    private int remainSeconds;
    private String customerNo;
    /**
     * Progress dialog for the verify request; it is created once and reused for later submits.
     */
    private ProgressDialog progressDialog6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initTitleBar() {
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "忘记密码");
        titleBar.setRightButton(0, "提交验证码", new VerifyCodeClickListener(this));

        stepHint.setType(StepHintType.forgetPassword);
        // The step hint stays on step1, the same as on the phone-entry screen.
        stepHint.setCurrentStep(OpenAccountStep.step1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        codeEdit.setHint("请输入收到的验证码");
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            customerNo = intent.getStringExtra("customer_no");
            // Falls back to 180 when the extra is absent.
            remainSeconds = intent.getIntExtra("ramain_seconds", 180);
            phoneNumber = intent.getStringExtra("mobile_phone");
            // Masks the middle of the number: the first three characters, then four asterisks,
            // then everything from index 7 on, so "12345678901" shows as "123****8901", in black
            // between grey texts.
            contentText.setText(Html.fromHtml("<font color='#666666'>验证码已发送至</font> <font color='#000000'>"+phoneNumber.substring(0, 3)+"****"+phoneNumber.substring(7)+"</font><font color='#666666'>。</font>"));
        }
    }

    @Override
    protected int getCountdownSeconds() {
        // Countdown length for the base class; a constant 60, whatever value remainSeconds holds.
        return 60;
    }

    /**
     * Shows the progress dialog. It is built on first use and cannot be cancelled by a touch
     * outside it, and show is skipped when it is already visible, so repeated submits do not stack
     * dialogs.
     */
    private void initSmsReceiver() {
        if (progressDialog6 == null) {
            progressDialog6 = new ProgressDialog(this);
            progressDialog6.setMessage("请稍后");
            progressDialog6.setCanceledOnTouchOutside(false);
        }

        if (!progressDialog6.isShowing()) {
            progressDialog6.show();
        }
    }

    /**
     * Dismisses the progress dialog when it exists and is visible; it does nothing when no submit
     * has ever created it.
     */
    private void checkCodeAndSubmit() {
        if (progressDialog6 != null && progressDialog6.isShowing()) {
            progressDialog6.dismiss();
        }
    }


    /**
     * 提交验证码校验请求
     */
    @Override
    protected void submitVerifyCode() {

        // Disabling the button blocks a second submit and is also the sign that onError checks.
        titleBar.getRightButton().setEnabled(false);
        initSmsReceiver();

        TextRequest textRequest = new TextRequest(ApiUrls.verifySmsCodeUrl);
        textRequest.code = 3663;
        Hashtable<String, String> params = new Hashtable<>();
        // The typed code is trimmed before sending.
        params.put("Code", codeEdit.getText().toString().trim());
        params.put("CustomerNo", customerNo);


        textRequest.body = RequestParams.buildCommonQuery(this, params);

        sendRequest(textRequest);

    }

    @Override
    protected void resendSmsCode() {
        TextRequest textRequest = new TextRequest(ApiUrls.sendVerifyCodeUrl);
        textRequest.code = 3662;
        Hashtable<String, String> params = new Hashtable<>();
        params.put("CustomerNo", customerNo);
        // "true" marks this as a resend; the phone comes from phoneNumber, set in initData.
        params.put("ForSendAgain", "true");
        params.put("MobilePhone", phoneNumber);
        textRequest.body = RequestParams.buildCommonQuery(this, params);

        sendRequest(textRequest);
    }

    @Override
    public void onError(Exception error, HttpHandler handler) {

        // Only a pending submit is undone here; a failed resend leaves the button state untouched.
        if (!titleBar.getRightButton().isEnabled()) {
            setNextEnabled(true);
            checkCodeAndSubmit();
        }
        super.onError(error, handler);
    }

    @SneakyThrows
    @Override
    public void parseResponse(NetworkResponse response) {
        if (response instanceof NetworkResponse2) {
            NetworkResponse2 response2 = (NetworkResponse2) response;
            Logger2.debug("response.content:" + response2.content);
            JSONObject jsonEntity = null;
            switch (response2.code) {
                case 3662:
                    cancelLoading();
                    jsonEntity = new JSONObject(response2.content);
                    if (!RequestParams.handleError(loadingHelper, jsonEntity)) {

                        DialogUtil2.showToast(this, "短信已发送");
                        remainSeconds = jsonEntity.getJSONObject("Data").getInt("RemainSeconds");
                        // The countdown restart is posted through runOnUiThread.
                        runOnUiThread(new ResendCodeRunnable(this));
                    }
                    break;
                case 3663:
                    // The button and dialog are reset before parsing, so they recover even when
                    // the reply holds an error or the JSON fails to parse (@SneakyThrows rethrows
                    // that exception unchecked).
                    setNextEnabled(true);

                    checkCodeAndSubmit();
                    cancelLoading();
                    jsonEntity = new JSONObject(response2.content);
                    if (!RequestParams.handleError(loadingHelper, jsonEntity)) {

                        // backToHome runs before FundForgetPasswordStep2 is started with the
                        // customer number.
                        backToHome();
                        startActivity(new Intent(this, FundForgetPasswordStep2.class).putExtra("customer_no", customerNo));
                    }
                    break;
            }
        }
    }

    private void setNextEnabled(boolean enabled) {
        // Enabling goes through runOnUiThread with EnableButtonRunnable, so it may be called from
        // the network callbacks.
        runOnUiThread(new EnableButtonRunnable(this, enabled));
    }
}
