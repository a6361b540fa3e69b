/*
 * Shows the last step of account opening, a success or failure page, and for the UnionPay path
 * finishes the account on the server first. Without UnionPay, the result comes straight from
 * Intent extras and is drawn in initViews. With UnionPay, initData parses the returned XML to set
 * isSucceed, then reportPayResult sends request 20017; a successful reply chains to
 * requestCreateUser (20018). Replies and errors set isSucceed and failDesc and send 6901 or 6900
 * to messageHandler9; onMessage then draws the result or offers a retry dialog. Back and the
 * title-bar left button go to login on success and back to the bank-card page otherwise.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.OpenAccountBankInfo;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStep;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStepHint;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class FundOpenAccountCompleteActivity extends BaseActivity2 implements View.OnClickListener, LeftClickable, MessageCallback {
    private GTitleBar titleBar;
    private OpenAccountStepHint stepHint;
    private RelativeLayout successLayout;
    private RelativeLayout failedLayout;
    private TextView failedText;
    private Button successButton;
    private TextView completeHintText;
    private Button homeCallButton;
    private TextView netAddressText;
    private Button tryAgainButton;
    private LinearLayout tryAgainLayout;
    private TextView helpHintText;

    private boolean isSucceed;
    private String tipTitle;
    private String tipMessage;
    private String failDesc;
    /**
     * Read in updateResultView's failure branch and in reportPayResult, so both dereference it and
     * need the extra to have been supplied.
     */
    private OpenAccountBankInfo bankInfo;
    private String contextId;
    private String realName;
    private String certNo;
    private String mobile;
    private String cardNo;
    private String appSheetSerialNo;
    private CallbackHandler messageHandler9;
    /**
     * Gates the network-failure retry dialog in onMessage: while it is below 2 a retry is offered,
     * otherwise the page is forced into the failure state.
     */
    int retryCount = 0;
    private boolean isUnionPay;
    /**
     * Set to the same value as request.code whenever a request is sent, so it tracks the latest
     * request.
     */
    int currentRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_openaccount_complete);

        // Fetched before initData because the UnionPay branch there already sends a request, and
        // its reply and error paths post messages to this handler.
        messageHandler9 = HandlerManager.getInstance().getHandler(this);

        // Must precede initViews: updateResultView, called there for the non-UnionPay case, reads
        // isSucceed, tipTitle, tipMessage and failDesc set here.
        initData();
        initViews();

        // The bank-card activity's static handler is dereferenced directly, so that activity must
        // have set it before this page is created.
        FundOpenAccountRelevanceBankCardActivity.messageHandler10.sendEmptyMessage(6603);
    }

    @Override
    protected void initData() {
        if (getIntent() == null) {
            return;
        }
        bankInfo = (OpenAccountBankInfo) getIntent().getSerializableExtra("OpenAccountBankInfo");
        isUnionPay = getIntent().getBooleanExtra("unionpay", false);
        appSheetSerialNo = getIntent().getStringExtra("appSheetSerialNo");
        contextId = getIntent().getStringExtra("contextID");
        realName = getIntent().getStringExtra("real_name");
        mobile = getIntent().getStringExtra("mobile");
        certNo = getIntent().getStringExtra("cerno");
        cardNo = getIntent().getStringExtra("cardno");
        if (isUnionPay) {
            // 银联支付
            String result = getIntent().getStringExtra("result");
            // Must run before reportPayResult, whose State field is taken from the isSucceed
            // set here.
            parseRespXml(result);
            // Starts the retry budget afresh for this page's first report.
            retryCount = 0;
            reportPayResult();
        } else {
            isSucceed = getIntent().getBooleanExtra("succeed", false);
            if (isSucceed) {
                tipTitle = getIntent().getStringExtra("TipMessageTitle");
                tipMessage = getIntent().getStringExtra("TipMessage");
                // The login label is prefixed to the supplied title, so a null extra becomes
                // "立即登录null" here and the later null default in updateResultView does not apply.
                tipTitle = "立即登录" + tipTitle;
                tipMessage = "<font color='#666666'>友情提示：</font>" + "<font color='#333333'>" + tipMessage + "</font>"
                        + "<font color='#666666'>。</font>";
            } else {
                failDesc = getIntent().getStringExtra("desc");
                // A missing or empty desc extra falls back to a fixed failure text telling the
                // user how to finish opening the account by hand.
                if (failDesc == null || failDesc.equals("")) {
                    failDesc = "开户信息返回异常，请回首页使用身份证登录。如登录成功则开户完成，如登录不成功，请致电客服：400-0000-000人工协助完成开户。";
                }
            }
        }
    }

    @Override
    protected void initViews() {
        titleBar = (GTitleBar) findViewById(R.id.titlebar_openaccount_complete);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "开户");
        stepHint = (OpenAccountStepHint) findViewById(R.id.openaccount_stephint);
        stepHint.setCurrentStep(OpenAccountStep.step3);

        successLayout = (RelativeLayout) findViewById(R.id.rlSuccess);
        failedLayout = (RelativeLayout) findViewById(R.id.rlFailed);
        failedText = (TextView) findViewById(R.id.tv_failed);
        successButton = (Button) findViewById(R.id.btn_success);
        completeHintText = (TextView) findViewById(R.id.tv_complete_hint);
        // For UnionPay the result is not known until the server replies, so drawing waits for the
        // 6901 message.
        if (!isUnionPay) {
            updateResultView();
        }

        // 客户联系方式
        homeCallButton = (Button) findViewById(R.id.home_call);
        homeCallButton.setOnClickListener(this);

        // 网站地址
        netAddressText = (TextView) findViewById(R.id.tvNetAddress);
        String tmp = "<font color='#999999'>© www.</font><font color='#444444'>fundsite</font><font color='#999999'>.example</font>";
        netAddressText.setText(Html.fromHtml(tmp));
        tryAgainButton = (Button) findViewById(R.id.btnTryAgain);
        tryAgainButton.setOnClickListener(this);
        findViewById(R.id.tv_change_channel).setOnClickListener(this);

        tmp = "您也可以登录示例理财平台www.fundsite.example进行绑定，或拨打客服热线：<font color='0066cc'>400-0000-000</font>";
        helpHintText = (TextView) findViewById(R.id.tvhelphint);

        helpHintText.setText(Html.fromHtml(tmp));
        helpHintText.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Switches between the two result layouts. On success, null title or message fall back to
     * placeholder keys. On failure, the retry row appears only when bankInfo reports more than one
     * pay channel.
     */
    private void updateResultView() {
        if (isSucceed) {
            successLayout.setVisibility(View.VISIBLE);
            failedLayout.setVisibility(View.GONE);

            if (tipTitle == null) {
                tipTitle = "successTipMessageTitle";
            }
            if (tipMessage == null) {
                tipMessage = "successTipMessage";
            }
            successButton.setText(tipTitle);

            // tipMessage carries font markup built in initData or parseRespXml, so it is rendered
            // through Html.fromHtml rather than set as plain text.
            completeHintText.setText(Html.fromHtml(tipMessage));

            successButton.setOnClickListener(this);
        } else {
            if (bankInfo.hasMultiplePayChannels()) {
                tryAgainLayout = (LinearLayout) findViewById(R.id.llTryAgain);
                tryAgainLayout.setVisibility(View.VISIBLE);
            }
            successLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.VISIBLE);
            failedText.setText(failDesc);
        }
    }

    /**
     * Reports the payment outcome to the contract-result endpoint. State and NotifyMsg follow
     * isSucceed, so parseRespXml must already have run. Both ContextID and Context carry
     * contextId, and the pay channel comes from bankInfo's selected channel.
     */
    final void reportPayResult() {
        postProgressDialog("数据处理中......");
        TextRequest request = new TextRequest(UrlConstants.ApiUrls.fillParams(
                UrlConstants.ApiUrls.contractFundResultUrl, null));
        Hashtable<String, String> emap = new Hashtable<String, String>();
        emap.put("AppSheetSerialNo", appSheetSerialNo);
        emap.put("ContextID", contextId);
        emap.put("Context", contextId);
        emap.put("NewOrAdd", "0");
        emap.put("PayChannelNo", bankInfo.getSelectedPayChannel().getPayChannel());

        if (isSucceed) {
            emap.put("State", "true");
            emap.put("NotifyMsg", encodeUrl("成功"));
        } else {
            emap.put("State", "false");
            emap.put("NotifyMsg", encodeUrl("失败"));
        }
        request.body = RequestParams.buildCommonQuery(this, emap);
        request.code = 20017;
        currentRequestCode = 20017;
        sendRequest(request);
    }

    /**
     * Second server call, made only after the pay report succeeds; it registers the user by
     * certificate number (type "0") and mobile under the same context id.
     */
    final void requestCreateUser() {
        postProgressDialog("数据处理中...");

        TextRequest request = new TextRequest(UrlConstants.ApiUrls.fillParams(
                UrlConstants.ApiUrls.createUserRegUrl, null));
        Hashtable<String, String> emap = new Hashtable<String, String>();
        emap.put("ContextID", contextId);
        emap.put("CertificateNo", certNo);
        emap.put("CertificateType", "0");
        emap.put("Mobile", mobile);
        request.body = RequestParams.buildCommonQuery(this, emap);
        request.code = 20018;

        currentRequestCode = 20018;
        sendRequest(request);
    }

    @Override
    public void parseResponse(NetworkResponse response) throws JSONException {
        if (response != null) {
            cancelLoading();

            if (response instanceof NetworkResponse2) {
                NetworkResponse2 result2 = ((NetworkResponse2) response);
                switch (result2.code) {
                    case 20017:
                        postDismissProgress();
                        JSONObject obj1 = new JSONObject(result2.content);
                        if (obj1.getString("Success").equals("true")) {
                            if (isSucceed) {
                                // 刷新计数器
                                retryCount = 0;
                            }
                            requestCreateUser();
                        } else {
                            isSucceed = false;
                            failDesc = obj1.getString("FirstError");
                            // FirstError may come back as the literal text "null" or as blanks,
                            // and both fall back to the generic busy message.
                            if (failDesc == null || failDesc.equals("null") || failDesc.trim().equals("")) {
                                failDesc = "系统繁忙，请稍后再试或联系客服进行人工协助开户。";
                            }
                            messageHandler9.sendEmptyMessage(6901);
                        }
                        break;

                    case 20018:
                        postDismissProgress();
                        JSONObject obj2 = new JSONObject(result2.content);
                        if (obj2.getString("Success").equals("true")) {
                            AppLogger.Logger2.info("AAA", "开户成功");
                        } else {
                            isSucceed = false;
                            failDesc = obj2.getString("FirstError");
                            if (failDesc == null || failDesc.equals("null") || failDesc.trim().equals("")) {
                                failDesc = "系统繁忙，请稍后再试或联系客服进行人工协助开户。";
                            }
                        }
                        messageHandler9.sendEmptyMessage(6901);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Percent-encodes the text as UTF-8 and then upper-cases the whole result, so any ASCII
     * letters in the input are upper-cased too; on an encoding failure it returns the empty
     * string.
     */
    public String encodeUrl(String name) {
        String nameUrl = "";
        try {
            nameUrl = URLEncoder.encode(name, "UTF-8");
            nameUrl = nameUrl.toUpperCase(); // URLencode（）方法编码会出现小写字母，所以需要将小写字母转换成大写字母
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return nameUrl;
    }

    /**
     * Walks start tags of the UnionPay result. respCode "0000" marks success with fixed login
     * tips, and any other code marks failure. respDesc copies its text into tipTitle, tipMessage
     * and failDesc, so if it follows respCode it overwrites the success tips. Any exception,
     * including a null string, is swallowed, leaving fields as set so far and isSucceed false if
     * nothing was parsed.
     */
    private void parseRespXml(String xmlStr) {
        try {
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            ByteArrayInputStream tInputStringStream = null;
            tInputStringStream = new ByteArrayInputStream(xmlStr.getBytes("UTF-8")); // 将要解析的XML字符串转换为字节数组并作为输入流

            parser.setInput(tInputStringStream, "utf-8"); //设置输入流 并指明编码方式

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagtmp = parser.getName();
                        if (tagtmp.trim().equals("respCode")) {
                            if (parser.nextText().equals("0000")) {
                                isSucceed = true;
                                tipTitle = "交易登录(支持手机号和身份证)";
                                tipMessage =
                                        "如需使用示例账号登录请先在网页端交易系统的安全中心进行绑定即可";
                                tipMessage =
                                        "<font color='#666666'>友情提示：</font>" + "<font color='#ff0000'>"
                                                + tipMessage + "</font>"
                                                + "<font color='#666666'>。</font>";
                            } else {
                                isSucceed = false;
                            }
                        }
                        if (tagtmp.trim().equals("respDesc")) {
                            tipTitle = parser.nextText();
                            tipMessage = tipTitle;
                            failDesc = tipTitle;
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                // Advances the parser; without this the loop would never reach END_DOCUMENT.
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On success the back stack is cut to one entry before login opens, so back from
                // login cannot return into the finished flow.
                if (isSucceed) {
                    PageBackStack.resizeStack(1);
                    startActivity(new Intent(this, FundLoginActivity.class));
                    finish();
                } else {
                    PageBackStack.navigateBackTo(this, FundOpenAccountRelevanceBankCardActivity.class);
                }
                break;

        }
        // Runs for every key, including back after the navigation above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_success) {
            PageBackStack.resizeStack(1);
            startActivity(new Intent(this, FundLoginActivity.class));
            finish();
        } else if (v.getId() == R.id.tv_change_channel) {
            PageBackStack.navigateBackTo(this, FundOpenAccountSelectPayChannelActivity.class);
        } else if (v.getId() == R.id.home_call) {
            FundBuyUtil.dial(FundOpenAccountCompleteActivity.this, "400-0000-000");
        } else if (v.getId() == R.id.btnTryAgain) {
            // Result code 172 is set before returning to the bank-card page so that the page can
            // tell a retry request apart.
            setResult(172);
            PageBackStack.navigateBackTo(this, FundOpenAccountRelevanceBankCardActivity.class);
        } else if (v.getId() == R.id.tvhelphint) {
            FundBuyUtil.dial(FundOpenAccountCompleteActivity.this, "400-0000-000");
        }
    }

    @Override
    public void onLeftClick() {
        if (isSucceed) {
            PageBackStack.navigateBackTo(this, FundLoginActivity.class);
        } else {
            PageBackStack.navigateBackTo(this, FundOpenAccountRelevanceBankCardActivity.class);
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 6900:
                postDismissProgress();

                // Network failures show a non-cancelable retry dialog while retryCount is under 2;
                // past that, the page gives up with the generic busy message and draws the failure
                // view via 6901.
                if (retryCount < 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("网络连接失败，请重试。").setTitle("温馨提示").setPositiveButton("重试", new
                            CompleteDialogListener(this));
                    errorDialog = builder.create();
                    errorDialog.setCancelable(false);
                    errorDialog.show();
                    if (!errorDialog.isShowing()) {
                        errorDialog.show();
                    }
                } else {
                    isSucceed = false;
                    failDesc = "系统繁忙，请稍后再试或联系客服进行人工协助开户。";
                    messageHandler9.sendEmptyMessage(6901);
                }
                break;
            case 6901:
                updateResultView();
                break;
        }
    }

    @Override
    public void onError(Exception exception, HttpHandler httpHandler) {
        // Every transport error, from either request, goes through the 6900 retry path.
        messageHandler9.sendEmptyMessage(6900);
    }

}
