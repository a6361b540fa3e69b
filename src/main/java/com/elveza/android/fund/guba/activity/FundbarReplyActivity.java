/*
 * Screen for writing a free-text reply to one article, identified by the stockId and id extras of
 * the starting intent. The title bar's right action calls onRightClick, which checks the text,
 * shows loading and calls postReply. postReply builds a GET URL and sends it as request code 8.
 * parseResponse turns the answer for code 8 into a status of 1 or -1 and hands it to
 * PostResultRunnable on the UI thread. The login button remembers this page on PageBackStack
 * before opening the login screen, and the back key returns through PageBackStack.
 */
package com.elveza.android.fund.guba.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.elveza.android.decode.DesTokenEncoder;
import com.elveza.android.fund.activity.fundtrade.FundLoginActivity;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.callbacks.RightClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.netcheck.NetworkChecker;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;

public class FundbarReplyActivity extends BaseActivity2 implements RightClickable, View.OnClickListener {


    /**
     * Kept so showPromptDialog can tell whether a prompt is already on screen.
     */
    private AlertDialog dialog;
    EditText contentInput;
    private String content;
    private String stockId;
    private String articleId;

    private GTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.f_activity_fundbar_reply);
        bindViews();
    }

    private void bindViews() {
        contentInput = (EditText) findViewById(R.id.newarticlecontent);
        Intent intent = getIntent();
        // Both extras must be present, because onRightClick trims them and would fail on null.
        stockId = intent.getStringExtra("stockId");
        articleId = intent.getStringExtra("id");

        titleBar = (GTitleBar) findViewById(R.id.guba_main_head);
        TitleBarHelper.setupTitleBar(this, titleBar,
                21,
                "回复主题",
                "发表");

        // ShowInputTask runs once, on the timer's own thread, 500 ms after setup.
        Timer timer = new Timer();
        timer.schedule(new ShowInputTask(this), 500);

    }

    public void showPromptDialog(String msg) {
        // While a prompt is showing, a new message is dropped rather than stacked.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", new DismissDialogListener(this)).show();
        }
    }

    public void postReply(String stockId, String articleId, String content) {
        // Without a network the loading indicator is cancelled here, since no response will arrive
        // to cancel it.
        if (!NetworkChecker.checkNetwork(this, true)) {
            cancelLoading();
            return;
        }
        String urlpage=FundbarArticleActivity.getPostHost(stockId);
        String userPi = UserSession.getInstance().getUser().getPi();
        String url = "";
        try {
            // An empty pi selects the type=4 form of the URL. Otherwise the pi value is
            // gbk-encoded and appended after pi=.
            if (userPi.equals("")) {
                String fullUrl = urlpage + "/ruanjian_lpost.aspx" + "?code=" + stockId
                        + "&id=" + articleId + "&text="
                        + URLEncoder.encode(content, "gbk") + "&pass="
                        + DesTokenEncoder.buildToken(content) + "&type=4";
                url = new String(fullUrl.getBytes("utf-8"), "gbk");
            } else {
                String fullUrl = urlpage + "/ruanjian_lpost.aspx" + "?code=" + stockId
                        + "&id=" + articleId + "&text="
                        + URLEncoder.encode(content, "gbk") + "&pass="
                        + DesTokenEncoder.buildToken(content) + "&pi=";
                url = new String(fullUrl.getBytes("utf-8"), "gbk");
                url = url + URLEncoder.encode(userPi, "gbk");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        TextRequest request = new TextRequest(url);
        // Code 8 is the value parseResponse matches to recognise the reply result.
        request.code = 8;
        resendRequest(request);
        // The input is cleared as soon as the request is sent, before the outcome is known.
        contentInput.setText("");
    }


    /**
     * 进入登录界面前 入栈
     */
    public void rememberBackTarget() {
        Bundle args = new Bundle();
        // The back2 entry records this class name so the page can be found again after login.
        args.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(args);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // While finishing, every key is reported as handled and nothing else happens. Otherwise
        // the back key is consumed by PageBackStack.goBack.
        if (!isFinishing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                PageBackStack.goBack(this);
            } else
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login) {
            openLogin();
        }
    }

    private void openLogin() {
        rememberBackTarget();
        Intent intent = new Intent(this, FundLoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void parseResponse(NetworkResponse response) {
        if (response != null && response instanceof NetworkResponse2) {
            NetworkResponse2 resp = (NetworkResponse2) response;
            int status = -1;
            switch (resp.code) {

                case 8: {
                    // Success means the trimmed message is "ok" in any letter case, or contains
                    // the fixed marker text. A null message or anything else gives -1.
                    if ((resp.message == null || !resp.message.trim().equalsIgnoreCase("ok")) && (resp.message == null || !resp.message.trim().contains("垃圾"))) {
                        status = -1;
                    } else {
                        status = 1;
                    }

                    runOnUiThread(new PostResultRunnable(this, status));
                    break;
                }

            }
        }
    }

    static {
        // The native library is loaded once, when the class is first initialised, before any
        // instance exists.
        System.loadLibrary("JniTest");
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

    //接口

    @Override
    public void onRightClick() {
        try {
            // The text is rebuilt from its platform-default bytes read as UTF-8. If that throws,
            // content keeps its previous value.
            content = new String(contentInput.getText().toString().getBytes(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Blank or whitespace-only input shows a prompt and sends nothing.
        if (content == null || content.trim().equals("")) {
            showPromptDialog("请输入您要回复的内容");
            return;
        }

        showLoading();

        // Text and ids are trimmed, so "  hi " is posted as "hi".
        postReply(stockId.trim(), articleId.trim(), content.trim());
    }
}
