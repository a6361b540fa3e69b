/*
 * Asks for the stored gesture pattern when the user returns to the app, and shows the user's
 * display name. If no pattern has been saved for the current user, it opens the setup page and
 * finishes. Drawing events go to a confirm callback holding this activity, which can use
 * checkPattern, the attempts counter and the handler. The forgot-pattern and switch-account links
 * each open a confirmation dialog, and onMessage handles the codes for clearing the grid (10001)
 * and logging out to the login page (10002).
 */
package com.elveza.android.fund.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.FundLoginActivity;
import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.lockpattern.LockPatternUtils;
import com.elveza.android.fund.util.lockpattern.LockPatternView;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.smb.R;

import java.util.List;

/**
 * 再次进入app时候的手势密码输入界面
 */
public class FundGesturePatternComfirmActivity extends BaseActivity implements View.OnClickListener, MessageCallback {
    SharedPreferences prefs;
    // 消息处理handler
    CallbackHandler messageHandler;
    AlertDialog dialog;
    // 绘制控件
    LockPatternView lockPatternView;
    TextView tipsView;
    private TextView nameView;  //显示用户名
    private TextView forgetPwdView;
    private TextView changeAccountView;
    // 失败次数记录，默认 5
    int failFrequency = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_gesture_pattern_comfirm);
        // Registers this activity as the handler's callback, so posted codes reach onMessage.
        messageHandler = HandlerManager.getInstance().getHandler(this);
        prefs = getPreferences();

        // finish() does not leave onCreate early, so the view setup below still runs after the
        // setup page has been started.
        if (getLockPattern().equals("")) {  // 从未设置过手势密码，跳转到设置界面
            final Intent intent = new Intent(this, FundGesturePatternActivity.class);
            startActivity(intent);
            finish();
        }
        // Remaining attempts for this user; this is 5 when none are stored.
        failFrequency = getFailFrequency();


        lockPatternView = (LockPatternView) findViewById(R.id.lpv_lock);
        tipsView = (TextView) findViewById(R.id.tips);
        nameView = (TextView) findViewById(R.id.name);
        //初始化设置
        tipsView.setText("请输入手势密码");
        // The name comes from the current session user.
        nameView.setText(UserSession.getInstance().getUser().getDisplayName(this));

        forgetPwdView = (TextView) findViewById(R.id.forget_geture_pwd);
        changeAccountView = (TextView) findViewById(R.id.change_other_account);
        forgetPwdView.setOnClickListener(this);
        changeAccountView.setOnClickListener(this);

        lockPatternView.setTactileFeedbackEnabled(false);
        // The callback gets this activity so it can compare drawings with checkPattern and post
        // messages.
        lockPatternView.setOnPatternListener(new GesturePatternConfirmCallback(this));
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

    //清除已保存的手势密码
    public void resetPattern() {
        // Stores the encoding of a null pattern and resets the counter to 5 through
        // saveLockPattern.
        saveLockPattern(null);
    }

    public void saveLockPattern(List pattern) {
        // It uses the same per-user key scheme as the setup page, so both pages read and write one
        // shared pattern.
        String value = UserSession.getInstance().getUser().getUserKey(this) + "lock_pwd";
        prefs.edit()
                .putString(
                        value,
                        LockPatternUtils.encode(pattern)
                ).commit();
        saveFailFrequency(5);
    }

    /**
     * Written with commit, which is synchronous, so a following getFailFrequency sees the new
     * value.
     */
    public void saveFailFrequency(int i) {
        prefs.edit()
                .putInt(
                        UserSession.getInstance().getUser().getUserKey(this) + "lock_pwd_fail_frequency",
                        i
                ).commit();
    }

    public int getFailFrequency() {
        return prefs.getInt(UserSession.getInstance().getUser().getUserKey(this) + "lock_pwd_fail_frequency", 5);
    }

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case 10001:  //清空数据
                // Re-enables touch on the grid and erases the previous drawing.
                lockPatternView.setClickable(true);
                lockPatternView.clearPattern();
                break;

            case 10002:  //退出登录，重新登录
                UserSession.logout(this, true);
                // Cuts the back stack to one page before opening login, and passes arg1 on as the
                // reason extra.
                PageBackStack.resizeStack(1);
                final Intent intent = new Intent(this, FundLoginActivity.class);
                intent.putExtra("forget_geture_or_change_account", message.arg1);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 检测 绘制手势密码是否正确：未设置返回 -1，正确返回 1，错误返回 0
     */
    public int checkPattern(List pattern) {
        // It returns -1 when no pattern is stored, 1 when the drawn pattern encodes to the stored
        // string, and 0 otherwise.
        String pwdString = getLockPattern();
        if (pwdString.equals("")) {
            return -1;
        } else {
            if (pwdString.equals(LockPatternUtils.encode(pattern))) {
                return 1;
            }

            return 0;
        }
    }

    public String getLockPattern() {
        return prefs.getString(UserSession.getInstance().getUser().getUserKey(this) + "lock_pwd", "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, it marks the session as first-time and leaves through the shared back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getIntent();
            UserSession.getInstance().setFirstTime(true);
            PageBackStack.goBack(this);
        }
        // Returns false for every key, including back.
        return false;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Both dialogs put the cancel label on the positive button and the action on the negative
        // button, and they cannot be dismissed by tapping outside.
        if (view.getId() == R.id.forget_geture_pwd) {   //忘记手势密码，提示重新登录
            dialog = new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage("忘记手势密码，需重新登录")
                    .setPositiveButton("取消", new GesturePatternDismissListener(this))
                    .setNegativeButton("重新登录", new GesturePatternConfirmFailDialogListener(this)).show();
        } else if (view.getId() == R.id.change_other_account) {  //切换其他账号登录
            dialog = new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage("确定用其他账号登录？")
                    .setPositiveButton("取消", new GesturePatternCloseListener(this))
                    .setNegativeButton("确定", new GesturePatternFailListener(this)).show();
        }
    }
}
