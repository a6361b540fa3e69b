/*
 * Asks for the trade password in an animated panel, verifies it with the server, and then acts
 * according to the type extra. Clicks start verifyPassword, which sends request code 5003.
 * parseResponse hands the reply to handleVerifyResult, which either finishes with a result or
 * posts a message to uiHandler. onMessage runs the UI steps: 12302 scrolls and fades in the panel,
 * 12301 shows the keyboard, 12303 clears the stored lock value and closes, and 120304 shows an
 * error dialog. Confirming with type 878787 returns result code 122342 carrying valid=true, and
 * cancelling returns the same code with valid=false.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.util.ndk.crypt.LoginCrypt;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundPwdCheckActivity extends BaseActivity2 implements
        View.OnClickListener, MessageCallback {
    /**
     * Handler obtained from HandlerManager for this MessageCallback; messages sent to it arrive in
     * onMessage.
     */
    private CallbackHandler uiHandler;
    private EditText pwdInput;
    private View pwdBackground;
    /**
     * Read from the "type" extra. 878787 returns a result to the caller after a successful check,
     * and 878788 clears the stored lock value instead.
     */
    private int type;
    private InputMethodManager inputMethodManager;
    private TextView accountName;
    private ProgressDialog progressDialog;
    private Button confirmButton, cancelButton;
    private SharedPreferences prefs;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_check_frame);
        // The handler must exist before initViews, because initViews posts 12302 to it.
        this.uiHandler = HandlerManager.getInstance().getHandler(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.prefs = getPreferences();
        initData();
        initViews();
    }

    @Override
    protected void initViews() {
        accountName = (TextView) findViewById(R.id.account_name);
        accountName
                .setText("账号:"
                        + UserSession.getInstance().getUser().getAccountName(this));
        pwdBackground = findViewById(R.id.bg);
        pwdInput = (EditText) findViewById(R.id.et_pwd);
        inputMethodManager.showSoftInput(pwdInput, 0);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        confirmButton = (Button) findViewById(R.id.btn_comfirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Starts the open sequence: 12302 after 100 ms scrolls to the bottom and fades in the
        // panel, then queues 12301 after another 300 ms to show the keyboard.
        this.uiHandler.sendEmptyMessageDelayed(12302, 100);

    }

    @Override
    protected void initData() {
        // The launching intent must carry extras, because getExtras() is used without a null
        // check.
        type = getIntent().getExtras().getInt("type");
    }

    @Override
    protected void initListeners() {

    }

    /**
     * 校验密码
     */
    private void verifyPassword() {
        // The form is hidden while the request is in flight. The trimmed password is DES-encrypted
        // by LoginCrypt before it is sent, and code 5003 routes the reply in parseResponse.
        showVerifyingDialog();
        scrollView.setVisibility(View.INVISIBLE);
        TextRequest req = new TextRequest(ApiUrls.fillParams(
                ApiUrls.verifyPasswordUrl, null));
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("Pwd",
                LoginCrypt.DESEncrypt("TRADE_DES_KEY_PLACEHOLDER", pwdInput.getText().toString().trim()));
        ht.put("Uid", UserSession.getInstance().getUser().getUid(this));
        req.body = RequestParams.buildCommonQuery(this, ht);
        req.code = 5003;
        sendRequest(req);

    }

    @Override
    public void parseResponse(NetworkResponse obj) {
        if (obj == null || !(obj instanceof NetworkResponse2)) {
            return;
        }
        NetworkResponse2 response = (NetworkResponse2) obj;
        switch (response.code) {
            case 5003:
                // The verifying dialog is dismissed before the result is handled, so any follow-up
                // dialog or finish happens with no progress dialog showing.
                dismissVerifyingDialog();
                handleVerifyResult(response.body);

                break;
        }

    }

    private void handleVerifyResult(String result) {

        Message msg;
        msg = new Message();
        msg.what = 120304;
        try {
            JSONObject data = new JSONObject(result);
            // Three outcomes: Success false shows DebugError; Success true with Data false shows
            // FirstError; Success true with Data true acts on type.
            if (data.optBoolean("Success")) {
                if (data.optBoolean("Data")) {
                    if (type == 878787) {
                        finishWithResult(true);
                    } else if (type == 878788) {
                        uiHandler.sendEmptyMessage(12303);
                    }
                } else {// 不成功
                    msg.obj = data.opt("FirstError");
                    uiHandler.sendMessage(msg);
                }
            } else {
                msg.obj = data.opt("DebugError");
                uiHandler.sendMessage(msg);
            }
        } catch (JSONException e1) {
            // Unparseable reply text falls back to a fixed retry message.
            msg.obj = "密码验证有误,请稍后重试";
            uiHandler.sendMessage(msg);
            e1.printStackTrace();

        }
    }

    /**
     * Result code 122342 is what the caller checks. The "valid" extra carries the outcome.
     */
    void finishWithResult(boolean valid) {
        Intent data = new Intent(this, FundTradeAccountSettingActivity.class);
        data.putExtra("valid", valid);
        setResult(122342, data);
        finish();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_comfirm) {
            if (pwdInput.getText().length() == 0) {
                DialogUtil2.showWarning(this, "请输入交易密码！");
            } else {
                inputMethodManager.hideSoftInputFromWindow(pwdInput.getWindowToken(), 0);
                verifyPassword();
            }

        } else if (v.getId() == R.id.btn_cancel) {
            // Cancelling returns the same result code with valid=false, so the caller treats it
            // like a failed check.
            Intent data = new Intent(this, FundTradeAccountSettingActivity.class);
            data.putExtra("valid", false);
            setResult(122342, data);
            finish();

        }

    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 12301:
                inputMethodManager.showSoftInput(pwdInput, 0);
                break;
            case 12302:
                scrollView.fullScroll(View.FOCUS_DOWN);
                pwdBackground.setVisibility(View.VISIBLE);
                AlphaAnimation aa = new AlphaAnimation(0.0F, 2.0F);
                aa.setDuration(800);
                pwdBackground.startAnimation(aa);
                uiHandler.sendEmptyMessageDelayed(12301, 300);
                break;
            case 12303:
                // Overwrites the preference stored under uid + "lock_pwd" with an empty string,
                // then confirms with a toast and closes.
                prefs.edit()
                        .putString(
                                UserSession.getInstance().getUser().getUid(this)
                                        + "lock_pwd", "").commit();
                Toast.makeText(this, "关闭成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 120304:
                String message = "密码验证有误,请稍后重试";
                // If obj is not a String the cast throws and the default message is kept; a null
                // obj passes the cast, so the message becomes null.
                try {
                    message = (String) msg.obj;
                } catch (Exception e) {
                }
                AlertDialog.Builder validateBuilder = new AlertDialog.Builder(
                        this);
                validateBuilder.setMessage(message).setCancelable(false)
                        .setPositiveButton("确定", new PwdCheckDialogListener(this));
                AlertDialog alert = validateBuilder.create();
                alert.show();
                break;

        }

    }

    /**
     * The dialog is built once and can be cancelled with back, which goes to
     * PwdCheckCancelListener. It is shown only if it is not already visible, so repeated calls do
     * not stack dialogs.
     */
    private void showVerifyingDialog() {
        try {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage("验证中...");
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setCancelable(true);
                this.progressDialog
                        .setOnCancelListener(new PwdCheckCancelListener(this));
            }
            if (!this.progressDialog.isShowing())
                this.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissVerifyingDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing())
            this.progressDialog.dismiss();
    }

}
