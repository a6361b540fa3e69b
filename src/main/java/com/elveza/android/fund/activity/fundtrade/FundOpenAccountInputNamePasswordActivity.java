/*
 * Collects the real name and a trade password typed twice, and submits them as the first step of
 * opening an account. The title-bar "下一步" button stays disabled until afterTextChanged sees all
 * three fields non-empty. validatePassword applies length, character, repeat and match rules.
 * submitName sends request 20013 with the URL-encoded name and the password encrypted by
 * LoginCrypt. A successful reply records this page on PageBackStack and opens the bank-card list,
 * passing contextID, the name and the phone number along. A rare-character picker inserts its
 * result into the name field.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elveza.android.util.ndk.crypt.LoginCrypt;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStep;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStepHint;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.ValidateUtil;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundOpenAccountInputNamePasswordActivity extends BaseActivity2 implements TextWatcher {

    EditText nameEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView rareWordText;
    private TextView protocolText;
    CheckBox agreeCheckBox;
    /**
     * Matched in onActivityResult to pick up the character returned by the rare-word picker.
     */
    private final int rareWordRequestCode = 10086;

    GTitleBar titleBar;
    private String contextId;

    private String realName;

    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_input_name_password);

        buildViews();

        initData();
    }

    /**
     * Runs before initData in onCreate, so it must not depend on contextId or phoneNumber.
     */
    private void buildViews() {
        ((OpenAccountStepHint) findViewById(R.id.oas_head)).setCurrentStep(OpenAccountStep.step1);

        nameEdit = (EditText) findViewById(R.id.et_name);
        passwordEdit = (EditText) findViewById(R.id.et_password1);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_password2);
        rareWordText = (TextView) findViewById(R.id.textview_rareWord);
        protocolText = (TextView) findViewById(R.id.textview_protocol);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);

        rareWordText.setText(Html.fromHtml("<u>生僻字</u>"));
        rareWordText.setOnClickListener(new OpenRarelyWordClickListener(this));

        titleBar = (GTitleBar) findViewById(R.id.gt_title);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "开户");
        titleBar.setRightButton(0, "下一步", new NameSubmitClickListener(this));
        titleBar.setRightButtonVisibility(View.VISIBLE);

        confirmPasswordEdit.setOnEditorActionListener(new EditorDoneListener(this));

        nameEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        confirmPasswordEdit.addTextChangedListener(this);

        // The two hrefs are not web addresses; they become keys handed to ProtocolSpan below.
        StringBuilder tmp = new StringBuilder();
        tmp.append("我已阅读并同意")
                .append("<a style=\"text-decoration:none;\"" + " href='username'>" + "《销售服务协议》 " + "</a>").append(
                "、")
                .append(
                "<a style=\"color:blue;text-decoration:none;\"" + " href='singstar'>" + "  " + "《投资人权益须知》" + "</a>");
        protocolText.setText(Html.fromHtml(tmp.toString()));
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());

        // Rebuilds the text with a ProtocolSpan over each original URLSpan's range. clearSpans on
        // the copy drops the URLSpans, so taps reach ProtocolSpan instead of the default link
        // handling.
        CharSequence text = protocolText.getText();
        int ends = text.length();
        Spannable sp = (Spannable) protocolText.getText();
        URLSpan[] urls = sp.getSpans(0, ends, URLSpan.class);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.clearSpans();// should clear old spans
        ProtocolSpan tmpSpan;
        for (URLSpan url : urls) {
            tmpSpan = new ProtocolSpan(this, url.getURL());
            style.setSpan(tmpSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        protocolText.setText(style);

        // The button starts disabled and only afterTextChanged turns it on.
        TextView rightBtn = titleBar.getRightButton();
        rightBtn.setTextColor(Color.GRAY);
        rightBtn.setEnabled(false);
    }

    /**
     * Pushes a bundle whose "back2" entry names this class onto PageBackStack, before the next
     * page opens.
     */
    public void goBackWithRecord() {
        Bundle bd = new Bundle();
        bd.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(bd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == rareWordRequestCode) {
            if (data != null) {
                String raretext = data.getStringExtra("raretext");
                if (raretext != null) {
                    Editable editable = nameEdit.getEditableText();
                    // The picked text goes in at the cursor, and the cursor is then moved to the
                    // end of the name.
                    int start = nameEdit.getSelectionStart();
                    editable.insert(start, raretext);
                    nameEdit.requestFocusFromTouch();
                    nameEdit.setSelection(nameEdit.getText().length());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @return 检查密码输入是否有效，包括字符，长度，连续字符等检查
     */
    final boolean validatePassword() {
        String pwd = passwordEdit.getText().toString();
        // 密码格式校验1：密码位数是否在8-20位之间
        if (pwd.length() < 8 || pwd.length() > 20) {
            DialogUtil2.showWarning(FundOpenAccountInputNamePasswordActivity.this, "交易密码长度应为8-20个字符");
            return false;
        }

        // This character rule is applied to the confirmation field's text, not to pwd.
        if (!ValidateUtil.isValidPassword(confirmPasswordEdit.getText().toString())) {
            DialogUtil2.showWarning(FundOpenAccountInputNamePasswordActivity.this, "密码必须是英文字母、数字、字符和下划线");
            return false;
        }
        // 密码格式校验2：密码是否含有六个连续重复字符
        for (int i = 0; i < pwd.length() - 5; i++) {
            char tmp = pwd.charAt(i);
            if (tmp == pwd.charAt(i + 1) && tmp == pwd.charAt(i + 2) && tmp == pwd.charAt(i + 3)
                    && tmp == pwd.charAt(i + 4) && tmp == pwd.charAt(i + 5)) {
                DialogUtil2.showWarning(FundOpenAccountInputNamePasswordActivity.this, "交易密码不能含有或超过6个连续重复字符！");
                return false;
            }
        }
        if (confirmPasswordEdit.getText().length() == 0) {
            DialogUtil2.showWarning(FundOpenAccountInputNamePasswordActivity.this, "请重复您输入的密码！");
            return false;
        }

        // 密码次数校验：密码与确认密码是否相等
        if (pwd.equals(confirmPasswordEdit.getText().toString())) {
            return true;
        } else {
            DialogUtil2.showWarning(FundOpenAccountInputNamePasswordActivity.this, "两次密码输入不匹配，请检查");
            return false;
        }
    }

    /**
     * Removes every space from the name and keeps it in realName for the next page; the trimmed
     * copy is then URL-encoded and upper-cased by encodeUrl. The password is encrypted with
     * LoginCrypt before it is put in the body.
     */
    final void submitName() throws UnsupportedEncodingException {
        showLoading();
        realName = nameEdit.getText().toString().replace(" ", "");
        String name = encodeUrl(realName.trim());
        String pwd = passwordEdit.getText().toString();
        pwd = LoginCrypt.DESEncrypt("TRADE_DES_KEY_PLACEHOLDER", pwd);

        TextRequest request = new TextRequest(UrlConstants.ApiUrls.fillParams(
                UrlConstants.ApiUrls.submitBaseInfoRegUrl, null));
        request.code = 20013;
        Hashtable<String, String> emap = new Hashtable<String, String>();
        emap.put("ContextID", contextId);
        emap.put("UserName", name);// 设置用户名
        emap.put("Password", pwd);
        request.body = RequestParams.buildCommonQuery(this, emap);
        sendRequest(request);
    }

    /**
     * Both extras are only read later, by submitName and parseResponse, so the call order after
     * buildViews is harmless.
     */
    @Override
    protected void initData() {
        contextId = this.getIntent().getStringExtra("contextID");
        phoneNumber = this.getIntent().getStringExtra("phone_number");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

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

    @Override
    public void parseResponse(NetworkResponse response) throws JSONException {

        // The loading indicator is cleared for any reply, including one that is not a
        // NetworkResponse2 and is otherwise ignored.
        cancelLoading();

        if (response instanceof NetworkResponse2) {
            NetworkResponse2 result2 = ((NetworkResponse2) response);
            AppLogger.Logger2.debug("response.content:" + result2.content);
            switch (result2.code) {
                case 20013:
                    JSONObject json = new JSONObject(result2.content);
                    // On failure the user stays on this page with the server's FirstError text;
                    // nothing is pushed onto the back stack.
                    if (json.getBoolean("Success")) {
                        // The bundle is pushed before startActivity so that it is already on the
                        // stack when the bank-card list starts.
                        goBackWithRecord();
                        Intent intent = new Intent(this, FundOpenAccountBankCardListActivity.class);
                        intent.putExtra("contextID", contextId);
                        intent.putExtra("real_name", realName);
                        intent.putExtra("phone_number", phoneNumber);
                        startActivity(intent);
                    } else {
                        DialogUtil2.showWarning(FundOpenAccountInputNamePasswordActivity.this, json
                                .getString("FirstError"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean retValue;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is handled by PageBackStack and the key is consumed, so super.onKeyDown
                // does not run for it.
                PageBackStack.goBack(this);
                retValue = true;
                break;
            default:
                retValue = super.onKeyDown(keyCode, event);
                break;
        }
        return retValue;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Despite the names, each flag is true when its field holds at least one character; all
        // three must be true to enable the button.
        boolean nameEmpty = nameEdit.getText().length() > 0;
        boolean passwordEmpty = passwordEdit.getText().length() > 0;
        boolean confirmPasswordEmpty = confirmPasswordEdit.getText().length() > 0;

        TextView rightBtn = titleBar.getRightButton();

        if (nameEmpty && passwordEmpty && confirmPasswordEmpty) {
            rightBtn.setTextColor(Color.WHITE);
            rightBtn.setEnabled(true);
        } else {
            rightBtn.setTextColor(Color.GRAY);
            rightBtn.setEnabled(false);
        }
    }
}
