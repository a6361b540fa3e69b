/*
 * First step of the forgot-password flow: it shows the inherited phone-entry screen with texts for
 * an already-bound phone and reads the customer number and phone from the launching intent. It
 * then asks the server to send an SMS code in a request tagged 3662, and parseResponse uses that
 * tag to pick out the reply. On a reply that handleError lets through, it calls pushBackStackEntry
 * and opens FundForgetPasswordVerifySmsStep2 with the server's phone, its display form, the
 * remaining seconds and the customer number. initData must have run before a send, because
 * sendVerifyCode reads both fields it fills.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStep;
import com.elveza.android.fund.ui.fundtrade.StepHintType;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * 忘记密码，输入手机号
 */
public class FundForgetPasswordVerifySmsStep1 extends VerifySmsStep1 {
    /**
     * Customer number from the intent extra "customer_no"; it is sent with the SMS request and
     * handed on to step 2.
     */
    private String customerNo;

    /**
     * Phone number from the intent extra "mobile_phone"; sendVerifyCode sends this field, not the
     * text typed into phoneEdit.
     */
    String mobilePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base setup, so both fields are filled before the user can tap the send
        // button.
        initData();
    }

    @Override
    protected void initTitleBar() {
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "忘记密码");
        // The right title button starts the SMS send through SendSmsClickListener.
        titleBar.setRightButton(0, "获取验证码", new SendSmsClickListener(this));

        stepHint.setType(StepHintType.forgetPassword);
        stepHint.setCurrentStep(OpenAccountStep.step1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.imageview_icon).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textview_tips)).setText("请务必确认该手机号已经绑定过，已绑定的手机号支持登录。");
        bankListLink.setVisibility(View.GONE);
        phoneEdit.setHint("已绑定的手机号");
    }


    protected void sendVerifyCode(String message) {
        TextRequest textRequest = new TextRequest(ApiUrls.sendVerifyCodeUrl);
        // Tag 3662 is the value parseResponse switches on; step 2 uses the same tag for its
        // resend.
        textRequest.code = 3662;
        Hashtable<String, String> params = new Hashtable<>();
        params.put("CustomerNo", customerNo);
        // "false" marks a first send; step 2 sends "true" for a resend.
        params.put("ForSendAgain", "false");
        params.put("MobilePhone", mobilePhone);
        textRequest.body = RequestParams.buildCommonQuery(this, params);

        sendRequest(textRequest);
    }

    @SneakyThrows
    @Override
    public void parseResponse(NetworkResponse response) {
        if (response instanceof NetworkResponse2) {
            NetworkResponse2 response2 = (NetworkResponse2) response;
            Logger2.debug("response.content:" + response2.content);
            switch (response2.code) {
                case 3662:
                    // The loading indicator is closed before parsing, so it also closes when
                    // handleError reports a failure.
                    cancelLoading();
                    JSONObject jsonEntity = null;
                    jsonEntity = new JSONObject(response2.content);
                    // The flow goes on only when handleError returns false; otherwise this page
                    // stays as it is.
                    if (!RequestParams.handleError(loadingHelper, jsonEntity)) {

                        JSONObject dataJsonObject = jsonEntity.getJSONObject("Data");
                        // This local value read from "Data", not the field, is what step 2
                        // receives as "mobile_phone".
                        String mobilePhone = dataJsonObject.getString("MobilePhone");
                        int remainSeconds = dataJsonObject.getInt("RemainSeconds");
                        String mobilePhoneShow = dataJsonObject.getString("MobilePhoneShow");
                        // The back-stack entry is pushed before the next screen starts.
                        pushBackStackEntry();
                        startActivity(new Intent(this, FundForgetPasswordVerifySmsStep2.class)
                                .putExtra("mobile_phone", mobilePhone)
                                .putExtra("ramain_seconds", remainSeconds)
                                .putExtra("phone_show", mobilePhoneShow)
                                .putExtra("customer_no", customerNo)

                        );

                    }
                    break;
            }
        }
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        // With no intent both fields stay null and are sent as they are.
        if (intent != null) {
            mobilePhone = intent.getStringExtra("mobile_phone");
            customerNo = intent.getStringExtra("customer_no");
        }
    }
}
