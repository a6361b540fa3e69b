/*
 * Runs the SMS-code step of an account-opening flow. It registers a receiver for incoming SMS,
 * runs a resend countdown and submits the six-digit code the user typed. Each request carries a
 * numeric code, and parseResponse switches on that code to choose the next request or screen.
 * Intent extras set the mode: with the nonghang_comfirm flag the code goes to the bind-bank
 * endpoint and success leads to the add-card or complete-account request; otherwise success leads
 * to a mobile-existence check and then the name/password screen. UI work from callbacks is posted
 * as Message values to the CallbackHandler and handled in onMessage, and contextId is sent with
 * every request built here.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.BankListManager;
import com.elveza.android.fund.activity.fundtrade.util.OpenAccountBankInfo;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStep;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStepHint;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开户流程.第二步.输入短信验证码.
 *
 */


public class VerifySmsStep2 extends BaseActivity2 implements View.OnClickListener, LeftClickable, MessageCallback {

    /**
     * Serializable bank details from the previous screen. In bind-bank mode its
     * hasMultiplePayChannels result decides whether rejected codes are counted against
     * maxErrorTimes.
     */
    private OpenAccountBankInfo bankInfo;
    protected OpenAccountStepHint stepHint;

    protected GTitleBar titleBar;

    /** 手机号 */
    protected String phoneNumber;
    /** 获取验证码按钮 */
    protected TextView remindText;
    /** 短信内容 */
    protected TextView contentText;
    /** 验证码 */
    protected EditText codeEdit;
    private Button noMessageButton;

    private TextView popupText;
    private PopupWindow popupWindow;

    private FundOpenAccountSMSReceiver smsReceiver;

    /**
     * Handler that HandlerManager gives for this activity. onError and parseResponse post Message
     * values to it, which come back through onMessage, where the what value picks the action.
     */
    private CallbackHandler handler;

    /**
     * Created only by the 1006 branch of onMessage and reused after that, so repeated success
     * messages reshow one dialog instead of building new ones.
     */
    private AlertDialog alertDialog5;

    String bankCardNo;

    int sendCount;

    // ---------------- 农行绑卡升级 start ----------------------
    /** 绑定农行时要跳转的下一步 是添加卡 该标记为：true 去添加卡 为false更新开户信息 */
    private boolean addCardNoHangConfirm;
    /** 农行绑卡传进来的倒数时 */
    int countdownSeconds;
    /** 农行绑定为特殊，不用调检测账号是否已注册的接口，所以这个标记用来区别是否为农行绑卡特殊处理 true是农行绑定 false不是农行绑定 */
    private boolean nonghangConfirm;
    /** 上个界面传过来的ContextID */
    private String contextId;
    // -------------  农行绑卡升级  end ---------------------



    private int maxErrorTimes = 3;


    /**
     * Rejected-code count for bind-bank mode with multiple pay channels. onClick resets it to zero
     * when a new SMS is requested, so each fresh code gets maxErrorTimes tries.
     */
    private int errorTimes = 0;

    /**
     * Cleared by message 1002 in onMessage.
     */
    private boolean isSending = false;

    /**
     * Add-card failure dialog built in the 1004 branch of onMessage.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_input_phone_verification);
        // The handler must exist before any request or receiver callback can post to it.
        handler = HandlerManager.getInstance().getHandler(this);
        // Views are found before initData, because initData writes the phone text into
        // contentText.
        initViews();
        initSmsReceiver();
        initData();
        // The countdown starts only after initData has read the bind-bank flag and the seconds
        // that getCountdownSeconds returns.
        startCountdown();
    }

    @Override
    protected void initViews() {
        stepHint = (OpenAccountStepHint) findViewById(R.id.oas_head);
        codeEdit = (EditText) findViewById(R.id.et_num);
        titleBar = (GTitleBar) findViewById(R.id.gt_title);
        // initTitleBar uses both titleBar and stepHint, so both must be found first.
        initTitleBar();
        titleBar.setRightButtonVisibility(View.VISIBLE);
        // The submit button is visible but disabled when the screen opens.
        titleBar.setRightButtonEnabled(false);
        contentText = (TextView) findViewById(R.id.tv_content);
        remindText = (TextView) findViewById(R.id.tv_remind);//重新获取验证码
        noMessageButton = (Button) findViewById(R.id.tv_no_message);//没有收到短信
        noMessageButton.setText(Html.fromHtml("<u>无法收到短信验证码</u>"));

        remindText.setOnClickListener(this);
        noMessageButton.setOnClickListener(this);
        codeEdit.setOnEditorActionListener(new SmsStep2EditorActionListener(this));
        codeEdit.addTextChangedListener(new RightButtonTextWatcher(this));
        /* 提示用户网络通讯异常问题 */
        popupText = new TextView(this);
        popupText.setText("·网络通讯异常可能会造成短信丢失，请重新获取或稍后再试;\n·请核实手机是否已欠费停机，或者屏蔽了系统短信;\n·如尝试多次仍无法获取到短信，您可以向客服寻求帮助，由客服协助您完成操作。客服热线：400-0000-000");
        popupText.setTextColor(0xff484848);
        popupText.setLineSpacing(0f, 1.5f);
        popupText.setTextSize(15);

        int paddingTop = getResources().getDimensionPixelSize(R.dimen.login_popup_paddingTop);
        int padding = getResources().getDimensionPixelSize(R.dimen.login_popup_padding);
        popupText.setPadding(padding, paddingTop, padding, 0);

        // The bitmap decoded here is recycled in onDestroy, so this decode and that recycle must
        // stay paired.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.notice);
        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
        popupText.setBackgroundDrawable(bd);
        // Full-width popup whose height wraps the text. dispatchTouchEvent adds its height to the
        // button's bottom edge to find the band where taps are kept.
        popupWindow = new PopupWindow(popupText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * 获取验证码，该方法注册了短信监听器
     */
    private void initSmsReceiver() {
        smsReceiver = new FundOpenAccountSMSReceiver();
        // Listens for the platform SMS-received broadcast. The maximum priority asks for delivery
        // ahead of lower-priority receivers of that ordered broadcast.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        // Registered here and unregistered in onDestroy. The callback set next gets the received
        // message text.
        registerReceiver(smsReceiver, filter);
        smsReceiver.setCallback(new SmsStep2TextCallback(this));
    }

    protected void initTitleBar() {
        // TitleBarHelper sets the title 开户 with style 10, and the right button is then bound to
        // code submission.
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "开户");
        titleBar.setRightButton(View.VISIBLE, "提交验证码", new ResendClickListener(this));//提交验证码
        stepHint.setCurrentStep(OpenAccountStep.step1);
    }

    /** The title bar's 提交验证码. */
    void resendVerifyCode() {
        // Hands straight to checkCodeAndSubmit; nothing is resent here.
        checkCodeAndSubmit();
    }

    private void checkCodeAndSubmit() {
        // The trimmed text must be exactly six characters. For example " 123456 " passes, while
        // "12345" shows the warning dialog and sends nothing.
        String verifyCode = codeEdit.getText().toString().trim();
        if (verifyCode == null || verifyCode.length() != 6) {
            DialogUtil2.showMessageWithButton(this, "温馨提示", "请正确填写验证码！", "好");
            return;
        }
        // Bind-bank mode posts to the bind-bank verify URL, otherwise to the open-account verify
        // URL. Both use response code 20012, so one case in parseResponse handles either.
        if (nonghangConfirm) {
            submitVerifyCodeNonghang();
        } else {
            submitVerifyCode();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The bank list is requested again on every resume, except in bind-bank mode.
        if (!nonghangConfirm) {
            BankListManager.getInstance().requestBankList(this);
        }
    }

    protected void submitVerifyCode() {
        showLoading();
        String code = codeEdit.getText().toString();
        TextRequest request = new TextRequest(ApiUrls.fillParams(ApiUrls.verifyPhoneOpenAccountUrl, null));
        // The code tags the response, so parseResponse's 20012 case handles it.
        request.code = 20012;

        Hashtable< String, Object > params = new Hashtable< String, Object >();
        params.put("ContextID", contextId);
        params.put("Code", code);

        request.body = RequestParams.buildCommonQuery(this, params);
        sendRequest(request);
    }


    private void submitVerifyCodeNonghang() {
        showLoading();
        String code = codeEdit.getText().toString();
        // Same body as submitVerifyCode (ContextID and Code); only the endpoint differs.
        TextRequest request = new TextRequest(ApiUrls.fillParams(ApiUrls.verifyPhoneBindBankUrl, null));
        request.code = 20012;

        Hashtable< String, Object > params = new Hashtable<String, Object>();
        params.put("ContextID", contextId);
        params.put("Code", code);
        request.body = RequestParams.buildCommonQuery(this, params);
        sendRequest(request);
    }

    /**
     * 完成开户
     */
    protected void requestCompleteAccount() {
        // Used after a bind-bank code check succeeds with no card to add. Its 15010 response
        // always opens the completion screen and passes the Success flag along.
        TextRequest request = new TextRequest(ApiUrls.fillParams(ApiUrls.certCardResultRegUrl, null));
        request.code = 15010;
        Hashtable< String, Object > params = new Hashtable< String, Object >();
        params.put("ContextID", contextId);
        request.body = RequestParams.buildCommonQuery(this, params);
        resendRequest(request);
    }

    /**
     * 农行绑卡后添加卡
     */
    protected void requestAddCard() {
        // Unlike the other requests, this URL is passed as is, without ApiUrls.fillParams. The
        // 20100 response goes to handleAddCardResult.
        TextRequest request = new TextRequest(ApiUrls.resultAddUrl);
        request.code = 20100;
        Hashtable< String, Object > params = new Hashtable< String, Object >();
        params.put("ContextID", contextId);
        request.body = RequestParams.buildCommonQuery(this, params);
        resendRequest(request);
    }


    /**
     * 取上个界面的参数
     *
     */
    @Override
    protected void initData() {
        // Extra keys must match the previous screen's spelling, including nonghang_comfirm and
        // add_card_nohang_comfirm.
        phoneNumber = getIntent().getStringExtra("phone_number");
        contextId = getIntent().getStringExtra("contextID");
        nonghangConfirm = getIntent().getBooleanExtra("nonghang_comfirm", false);
        addCardNoHangConfirm = getIntent().getBooleanExtra("add_card_nohang_comfirm", false);
        bankCardNo = getIntent().getStringExtra("BankCardNo");
        if (nonghangConfirm) {// true是农行需要去倒数时
            String codes = getIntent().getStringExtra("nong_hang_code");
            // nong_hang_code holds the countdown length as decimal text, so "60" gives 60 seconds.
            // Integer.parseInt throws NumberFormatException if the extra is absent or not a
            // number.
            countdownSeconds = Integer.parseInt(codes);
        }
        // The phone number is placed into HTML: grey label text with the number in black.
        contentText.setText(Html
                .fromHtml("<font color='#666666'>验证码已发送至</font> <font color='#000000'>" + phoneNumber + "</font>"
                        + "<font color='#666666'>。</font>"));
        // Kept for the rejected-code branch of parseResponse.
        bankInfo = (OpenAccountBankInfo) getIntent().getSerializableExtra("OpenAccountBankInfo");
    }

    /**
     * Set by startCountdown so that a second call while a countdown runs does nothing.
     */
    protected boolean isCountdownRunning;

    /**
     * synchronized so the flag check and set happen as one step when called from more than one
     * thread.
     */
    protected synchronized void startCountdown() {
        if (isCountdownRunning) {
            return;
        }
        isCountdownRunning = true;
        new ResendCountdownTask(this).execute(0);
    }

    protected int getCountdownSeconds() {
        // Normal mode always counts 60 seconds. Bind-bank mode uses the intent value, which the
        // 20088 response overwrites with RemainSeconds before message 1005 restarts the countdown.
        if (nonghangConfirm) {
            return countdownSeconds;
        }
        return 60;
    }

    @Override
    public void onError(Exception ex, HttpHandler request) {
        //网络请求失败的提示
        runOnUiThread(new Step2CountdownRunnable(this));
        // Only errors with a message produce a dialog. A message starting with "timeout" picks the
        // timeout text and any other the generic failure text. The bundle keys are read back in
        // the 1003 branch of onMessage.
        if (ex.getMessage() != null) {
            Message m = new Message();
            m.what = 1003;
            Bundle bundle = new Bundle();
            bundle.putString("content", ex.getMessage().startsWith("timeout") ? "网络连接超时，请重试。"
                    : "网络连接失败，请重试。");
            bundle.putString("title", "示例应用");
            bundle.putString("btnPositiveContent", "确定");
            m.setData(bundle);
            handler.sendMessage(m);
        }
    }

    /**
     * 账号信息查询
     */
    private void requestAccountCheck() {
        showLoading();
        TextRequest request = new TextRequest(ApiUrls.isMobileExistUrl);
        // Handled by the 3665 case, which decides whether the phone number may go on to the next
        // screen.
        request.code = 3665;

        Hashtable< String, Object > t = new Hashtable< String, Object >();
        t.put("ContextID", contextId);
        request.body = RequestParams.buildCommonQuery(this, t);
        sendRequest(request);
    }

    @Override
    public void parseResponse(NetworkResponse response) {
        // Only NetworkResponse2 carries the code and body used below; other response types are
        // ignored.
        if (!(response instanceof NetworkResponse2)) {
            return;
        }
        NetworkResponse2 nr = (NetworkResponse2) response;
        Logger2.debug(nr.body);
        try {

            // Switches on the code set when each request was built.
            switch (nr.code) {
                // 获取短信
                case 20011:
                    // On success, the ContextID in Data replaces contextId for every later
                    // request.
                    cancelLoading();
                    JSONObject jObj = new JSONObject(nr.body);
                    boolean b = jObj.getBoolean("Success");
                    if (b) {
                        JSONObject data = jObj.optJSONObject("Data");
                        contextId = data.optString("ContextID");
                        if (contextId == null) {
                            throw new Exception("ContextID not found");
                        }
                        DialogUtil2.showToast(this, "短信已发送");
                    } else {
                        showFirstError(jObj);
                    }
                    break;
                //提交短信
                case 20012:
                    // On success the mode picks the next request: bind-bank with add-card goes to
                    // requestAddCard (20100), bind-bank without it goes to requestCompleteAccount
                    // (15010), and otherwise requestAccountCheck (3665).
                    dismissErrorDialog();
                    jObj = new JSONObject(nr.body);
                    boolean b1 = jObj.getBoolean("Success");
                    if (b1) {
                        if (nonghangConfirm) {
                            if (addCardNoHangConfirm) {// true是添加卡 false是不添加
                                requestAddCard();
                            } else {
                                requestCompleteAccount();
                            }
                        } else {
                            requestAccountCheck();
                        }
                    } else if (nonghangConfirm) {
                        if (bankInfo.hasMultiplePayChannels()) {
                            // Pre-increment with maxErrorTimes 3: the first rejection makes
                            // errorTimes 1 and the second makes it 2, and both post 1007 with
                            // FirstError. The third makes it 3, so the code takes the add-card
                            // failure dialog or the completion screen.
                            if (++errorTimes < maxErrorTimes) {
                                Logger2.warn("errorTimes>>>>>>>>>>>", "" + errorTimes);
                                Message m = new Message();
                                m.obj = jObj.optString("FirstError");
                                m.what = 1007;
                                handler.sendMessage(m);
                            } else if (addCardNoHangConfirm) {
                                Message m = new Message();
                                m.obj = "添加卡失败，请重试";
                                m.what = 1004;
                                handler.sendMessage(m);
                            } else {
                                // 错误次数用完，跳转到开户完成界面
                                backToHome();
                                String verifyError = jObj.optString("FirstError");
                                Intent failIntent = new Intent(this, FundOpenAccountCompleteActivity.class);
                                failIntent.putExtra("desc", verifyError);
                                // Reads the extra again from the intent, not from the bankInfo
                                // field.
                                failIntent.putExtra("OpenAccountBankInfo",(OpenAccountBankInfo)getIntent().getSerializableExtra("OpenAccountBankInfo"));
                                startActivity(failIntent);
                            }
                        } else {
                            showFirstError(jObj);
                        }
                    } else {
                        showFirstError(jObj);
                    }
                    break;
                // 倒数时
                case 20088:
                    // Bind-bank resend result: Data.RemainSeconds comes back as text and becomes
                    // countdownSeconds.
                    Logger2.warn("验证码结果>>>>>", nr.body);
                    jObj = new JSONObject(nr.body);
                    JSONObject data1 = jObj.optJSONObject("Data");
                    cancelLoading();
                    if (jObj.getBoolean("Success")) {
                        countdownSeconds = Integer.parseInt(data1.getString("RemainSeconds"));
                        // The countdown restarts through the handler via 1005, not directly.
                        handler.sendEmptyMessage(1005);
                    } else {
                        showFirstError(jObj);
                    }
                    break;

                /**
                 * 开完户
                 */
                case 15010:
                    // The completion screen opens whatever the Success value. Success, FirstError
                    // and the optional tip title and text are passed as extras.
                    dismissErrorDialog();
                    jObj = new JSONObject(nr.body);
                    // Recorded on PageBackStack before navigating, as in the other branches that
                    // leave this screen.
                    backToHome();
                    String firstError = jObj.optString("FirstError");
                    // 跳转到开户完成界面
                    Intent intent = new Intent(this, FundOpenAccountCompleteActivity.class);
                    intent.putExtra("desc", firstError);
                    intent.putExtra("succeed", jObj.optBoolean("Success"));
                    JSONObject dataJsonObj = jObj.optJSONObject("Data");
                    if (dataJsonObj != null) {
                        intent.putExtra("TipMessageTitle", dataJsonObj.optString("TipMessageTitle"));
                        intent.putExtra("TipMessage", dataJsonObj.optString("TipMessage"));
                    }
                    intent.putExtra("OpenAccountBankInfo",(OpenAccountBankInfo)getIntent().getSerializableExtra("OpenAccountBankInfo"));
                    startActivity(intent);
                    break;
                // 针对已经开户信息
                case 3665:
                    // Data is read only when RequestParams.handleError returns false.
                    dismissErrorDialog();
                    jObj = new JSONObject(nr.body);
                    if (!RequestParams.handleError(loadingHelper, jObj)) {
                        // optBoolean gives false when Data is missing or can't be read as a
                        // boolean, so that case also goes on to the name/password screen. Only
                        // true shows the already-opened message.
                        Boolean b3 = jObj.optBoolean("Data");
                        // 账号信息 true是已存在 false是不存在（调到下一步）
                        if (b3 != null && !b3) {
                            // 跳转到完善信息界面
                            backToHome();
                            startActivity(new Intent(this, FundOpenAccountInputNamePasswordActivity.class).putExtra(
                                    "contextID", contextId)
                                    .putExtra("phone_number", phoneNumber));
                        } else {
                            DialogUtil2.showMessage(this, "开户提示", "该手机号已经开户并成功绑定过，不得重复开户。");
                        }
                    }
                    break;
                case 20100:// 增加 银行卡接口调用
                    // Success and failure both go through handleAddCardResult into messages 1006
                    // or 1004.
                    handleAddCardResult(nr.body);
                    // handleAddCardResult parses the add-card result.
                    break;
                case 20000:
                    dismissErrorDialog();
                    // On success, Data.TipMessage is shown as a warning; on failure, FirstError is
                    // shown.
                    JSONObject bankJsonObj = new JSONObject(nr.body);
                    boolean isSuceess = bankJsonObj.getBoolean("Success");
                    if (isSuceess) {
                        JSONObject dataObj = bankJsonObj.getJSONObject("Data");
                        String remainStr = dataObj.getString("TipMessage");
                        DialogUtil2.showWarning(this, remainStr);
                    } else {
                        showFirstError(bankJsonObj);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Checked exceptions such as JSONException are rethrown unchanged through sneakyThrow,
            // so they leave parseResponse without being wrapped.
            throw sneakyThrow(e);
        }
    }

    private void showFirstError(JSONObject jObj) {
        String error = jObj.optString("FirstError");
        DialogUtil2.showWarning(this, error);
    }

    private void handleAddCardResult(String str) throws JSONException {
        Logger2.warn("开卡卡结果>>>>>", str);
        JSONObject bankjObj = new JSONObject(str);
        // Success is compared as text. getString turns a boolean true into "true", so both a
        // boolean and the string pass, and anything else posts 1004.
        if (bankjObj.getString("Success").equals("true")) {
            Message m = new Message();
            m.obj = "银行卡添加成功";
            m.what = 1006;
            handler.sendMessage(m);
        } else {
            Message m = new Message();
            m.obj = "添加卡失败，请重试";
            m.what = 1004;
            handler.sendMessage(m);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to PageBackStack.goBack and consumed; other keys get the default
        // handling.
        boolean b = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                PageBackStack.goBack(this);
                b = true;
                break;
            default:
                b = super.onKeyDown(keyCode, event);
                break;

        }
        return b;
    }

    @Override
    protected void initListeners() {
    }

    public void backToHome() {
        // The bundle's back2 value is this class name, pushed onto PageBackStack each time a
        // branch of parseResponse leaves this screen.
        Bundle bundle = new Bundle();
        bundle.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public void onLeftClick() {
        // The title bar's left button goes back the same way as the back key.
        PageBackStack.goBack(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only a touch-down while the popup shows is examined. The kept band runs from the
        // button's bottom edge in window coordinates to that edge plus the popup height.
        if (popupWindow != null && popupWindow.isShowing()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int[] location = new int[2];
                noMessageButton.getLocationInWindow(location);
                int y = location[1] + noMessageButton.getHeight();
                int y2 = (int) (y + popupWindow.getHeight());
                Logger2.debug(event.getY() + "," + y + "," + y2);

                // A tap outside the band dismisses the popup and is consumed. Taps while
                // noMessageButton is pressed pass through, so onClick can toggle the popup itself.
                if (((event.getY() < y) || (event.getY() > y2)) && !noMessageButton.isPressed()) {
                    popupWindow.dismiss();
                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 重新发送短信验证码，根据不同id，重新请求接口。
     */
    protected void resendSmsCode() {
        // Bind-bank mode asks the server (20088) and waits for RemainSeconds before counting.
        // Otherwise it reuses VerifySmsStep1's static request and starts the local 60-second
        // countdown at once.
        if (nonghangConfirm) {
            requestCountdown();
        } else {

            VerifySmsStep1.requestSmsCode(this, phoneNumber);
            startCountdown();
        }

    }

    /**
     * 重新获取验证码，或显示收不到短信的提示
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_remind) {// 重新获取验证码
            // A new code resets the rejected-code count, so the user gets a full set of attempts.
            errorTimes = 0;
            // Cancelable progress shown while the SMS request runs.
            postCancelableProgress("短信发送中", true);
            resendSmsCode();
        } else if (view.getId() == R.id.tv_no_message) {// 无法获取到短信码就弹出提示
            // If popup window is showing, just hide it.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(noMessageButton);
                // Showing the popup also hides the soft keyboard opened for codeEdit.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
            }
        }
    }


    /**
     * 农行倒计时
     */
    protected void requestCountdown() {
        // Bind-bank resend. The 20088 response carries the remaining seconds for the countdown.
        TextRequest request = new TextRequest(ApiUrls.fillParams(ApiUrls.sendPhoneBindBankUrl, null));
        request.code = 20088;
        Hashtable< String, Object > params = new Hashtable< String, Object >();
        params.put("ContextID", contextId);
        request.body = RequestParams.buildCommonQuery(this, params);
        sendRequest(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered, then its onReceive is called directly with a null intent
        // before the reference is dropped.
        unregisterReceiver(smsReceiver);
        smsReceiver.onReceive(this, null);
        smsReceiver = null;

        // The view's background is cleared and the drawable's callback detached before the bitmap
        // from initViews is recycled, so the view no longer draws it.
        BitmapDrawable bd = (BitmapDrawable) popupText.getBackground();
        popupText.setBackgroundResource(0);
        bd.setCallback(null);
        Bitmap bitmap = bd.getBitmap();
        bitmap.recycle();
    }

    @Override
    public void onMessage(Message msg) {
        // Codes come from onError (1003), parseResponse (1005, 1007 and 1004), handleAddCardResult
        // (1004 and 1006) and the 1002 reset.
        switch (msg.what) {
            /**重置发送状态**/
            case 1002:
                isSending = false;
                break;
            /**网络请求报错**/
            case 1003:
                // isActive is cleared before the network-error dialog is built from the bundle
                // filled in onError.
                isActive = false;
                Bundle bundle = msg.getData();
                String content = bundle.getString("content");
                String title = bundle.getString("title");
                String btnPositiveContent = bundle.getString("btnPositiveContent");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(content)
                        .setTitle(title)
                        .setPositiveButton(btnPositiveContent, new Step2CancelDialogListener(this));
                AlertDialog errorDialog = builder.create();
                errorDialog.show();
                if (!errorDialog.isShowing()) {
                    errorDialog.show();
                }
                break;
            /**添加卡失败**/
            case 1004:
                isActive = false;
                // The dialog text is fixed here; msg.obj is not used for 1004.
                dialog = loadingHelper.showTwoButtonDialog(null, "添加卡失败，请重试", "知道了", new OpenAccountConfirmListener(this));
                dialog.show();
                break;
            /**远程倒计时**/
            case 1005:
                startCountdown();
                break;
            /**银行卡添加成功**/
            case 1006:
                // msg.obj carries the success text set by handleAddCardResult.
                String bankCardError = (String) msg.obj;
                // 1006 builds a dialog only when alertDialog5 is still null. Only 1006 assigns
                // that field.
                if (alertDialog5 == null) {
                    AlertDialog.Builder localBuild = new AlertDialog.Builder(this);
                    localBuild.setMessage(bankCardError).setCancelable(false)
                            .setNegativeButton("确定", new OpenBankCardManagementListener(this));

                    alertDialog5 = localBuild.create();
                    alertDialog5.show();
                }
                if (!alertDialog5.isShowing()) {
                    alertDialog5.show();
                }
                break;
            /** 验证码错误提示*/
            case 1007:
                // msg.obj holds the FirstError text of the rejected code.
                DialogUtil2.showWarning(this,(String) msg.obj);
                break;
            default:
                break;
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so the original checked exception is thrown as
        // is. The RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
