/*
 * Lets a signed-in user change the account password. The submit button's
 * ModifyPasswordClickListener leads to requestPasswordChange, which posts op=changepass with a
 * ukey to the passport URL under requestId 2002. Because isCurrentRequest accepts everything,
 * parseResponse filters on that id and hands the reply text to handlePasswordResult. On "10" the
 * new password is stored encrypted in preferences and in UserSession, and successHandler is
 * signalled. Any other reply or a parsing exception sends a text to tipHandler, and a network
 * error clears all three inputs.
 */
package com.elveza.android.fundsync.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.EditText;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.LongBytes;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

/**
 * 修改密码界面
 */
public class FundEastModifyPasswordActivity extends BaseActivity2 {

    EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;
    /**
     * This class's methods only read this field, in handlePasswordResult. It must already hold the
     * new password when a success reply is handled, or null is what gets stored.
     */
    String newPassword;

    Handler tipHandler = new PasswordTipHandler(this);

    Handler successHandler = new ModifyPasswordHandler(this);

    private GTitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_sync_modifypswd);
        this.setupViews();
    }

    private void setupViews() {
        titleBar = (GTitleBar) findViewById(R.id.TitleBar);
        TitleBarHelper.setupTitleBar(this,titleBar,10,getString(R.string.rectify_password));
        this.oldPasswordInput = (EditText) this.findViewById(R.id.old_password);
        this.newPasswordInput = (EditText) this.findViewById(R.id.new_password);
        this.confirmPasswordInput = (EditText) this.findViewById(R.id.new_password_confirm);
        this.findViewById(R.id.submit_modify).setOnClickListener(new ModifyPasswordClickListener(this));
    }

    void requestPasswordChange(String msg) {
        showLoading();
        TextRequest request = new TextRequest(UrlConstants.fillParams(UrlConstants.passportMobileUrl, null));
        request.requestId = 2002;
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("op", "changepass");
        // ukey is the user's getPi value, then the Md5.md5Hex digest of the password held in
        // UserSession, then the digest of msg, joined with no separator.
        params.put("ukey", UserSession.getInstance().getUser().getPi() + Md5.md5Hex(UserSession.getInstance()
                .getUser().getPassword()) + Md5.md5Hex(msg));
        // The parameters go in the POST body as a query string, not in the URL, which fillParams
        // built with null parameters.
        request.postData = RequestParams.buildQuery(params);
        sendRequest(request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = true;
        // While the activity is finishing, every key is consumed and nothing else runs.
        if (isFinishing()) {
            return true;
        }
        switch (keyCode) {
            // Menu and search keep isHandled true, so both keys are swallowed without action.
            case KeyEvent.KEYCODE_MENU:
                break;

            case KeyEvent.KEYCODE_BACK: // 返回键
                // Only the first back press navigates through PageBackStack; repeat events from a
                // held key go to the default handling.
                if (event.getRepeatCount() == 0) {
                    PageBackStack.goBack(this);
                } else {
                    isHandled = super.onKeyDown(keyCode, event);
                }
                break;

            case KeyEvent.KEYCODE_SEARCH: // 搜索键
                break;

            default:
                isHandled = super.onKeyDown(keyCode, event);
                break;
        }

        return isHandled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(Exception e, HttpHandler requestor) {
        // On a network failure all three inputs are cleared, so the user must type every password
        // again before the next attempt.
        this.isActive = false;
        this.oldPasswordInput.setText("");
        this.newPasswordInput.setText("");
        this.confirmPasswordInput.setText("");
		showError(e.getMessage());
    }

    @Override
    public void parseResponse(NetworkResponse response) {
        // Only requestId 2002 is handled; replies with any other id are ignored.
        if (((NetworkResponse2) response).requestId == 2002)
        {
            String data = ((NetworkResponse2) response).content;
            try {
                this.handlePasswordResult(data);
            } catch (Exception e) {
                cancelLoading();
                Message msg = new Message();
                msg.obj = "修改密码失败！";
                tipHandler.sendMessage(msg);
                e.printStackTrace();
            }
        }
    }

    private void handlePasswordResult(String data) {
        if ("10".equals(data)) {
            // The order matters. The encrypted password is saved under "PassUsrPswd" with a
            // synchronous commit, then the session copy is updated, and only then is success
            // signalled, so both stores hold the new value first.
            this.getSharedPreferences("eastmoney", MODE_PRIVATE).edit().putString("PassUsrPswd", new LongBytes("eastmoney_sync_login").encrypt(newPassword)).commit();
            UserSession.getInstance().getUser().setPassword(newPassword);
            successHandler.sendEmptyMessage(0);
            cancelLoading();
        } else {
            String msg;
            // Replies "64" to "69" each map to their own message; any other reply, such as "70" or
            // empty text, gets the generic retry message.
            if ("64".equals(data)) {
                msg = "ukey参数为空或太短,不到100位";
            } else if ("65".equals(data)) {
                msg = "ukey的mpi验证失败";
            } else if ("66".equals(data)) {
                msg = "用ukey的mpi获取原密码失败";
            } else if ("67".equals(data)) {
                msg = "旧密码错误";
            } else if ("68".equals(data)) {
                msg = "修改密码失败";
            } else if ("69".equals(data)) {
                msg = "ukey的mpi验证异常";
            } else {
                msg = "修改密码失败,请重试！";
            }
            cancelLoading();
            Message message = new Message();
            message.obj = msg;
            tipHandler.sendMessage(message);
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    /**
     * 判断网络请求是否是预期的请求
     */
    @Override
    public boolean isCurrentRequest(Request request) {
        // Accepts every request, which is why parseResponse must check requestId itself.
        return true;
    }
}
