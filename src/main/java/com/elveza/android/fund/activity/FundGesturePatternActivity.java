/*
 * Lets the signed-in user draw and store a gesture unlock pattern, opened from login or from
 * account settings as the launching intent's extras say. The pattern and a remaining-attempts
 * counter live in preferences under keys that begin with the current user's key, so each account
 * keeps its own pair. Drawing events go to a setup callback holding this activity, which can call
 * the save and check methods. onMessage then reacts to codes 10001 to 10003 by clearing the grid,
 * logging out to the login page, or returning result 7978 and closing.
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
import com.elveza.android.fund.activity.fundtrade.FundTradeAccountSettingActivity;
import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.lockpattern.LockPatternThumb;
import com.elveza.android.fund.util.lockpattern.LockPatternUtils;
import com.elveza.android.fund.util.lockpattern.LockPatternView;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.smb.R;

import java.util.List;

/**
 * 手势密码设置界面
 */
public class FundGesturePatternActivity extends BaseActivity implements MessageCallback {
    LockPatternView lockPatternView;
    LockPatternThumb lockPatternThumb;
    TextView tipsView, wrongTipsView;
    AlertDialog dialog;
    // 消息处理handler
    CallbackHandler messageHandler;
    private SharedPreferences prefs;
    /**
     * Cached once in onCreate so getFrom can read the launch extras later.
     */
    private Intent intent;
    private GTitleBar titleBar;
    boolean isEnabled = true;
    String source = "";
    // 失败次数记录，默认 5
    int failFrequency = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_gesture_pattern);
        // The handler is bound to this activity as its MessageCallback, so codes sent through it
        // arrive in onMessage below.
        messageHandler = HandlerManager.getInstance().getHandler(this);
        prefs = getPreferences();
        intent = getIntent();

        titleBar = (GTitleBar) findViewById(R.id.TitleBar);
        // The right button is labelled skip and the left one acts as back; their listeners are
        // attached just below.
        TitleBarHelper.setupTitleBar(this, titleBar, 77, "设置手势密码", "跳过");
        titleBar.setSelfBackground(R.color.transparent);
        titleBar.getRightButton().setOnClickListener(new GesturePatternSkipListener(this));
        titleBar.getLeftButton().setOnClickListener(new GesturePatternFinishListener(this));
        try {
            // getFrom never returns null, so these comparisons are plain string checks. From
            // settings the skip button is hidden, and from login the back button is hidden.
            if (getFrom().equals("setting")) {
                titleBar.getRightButton().setVisibility(View.GONE);
            }
            if (getFrom().equals("login")) {
                titleBar.getLeftButton().setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // Loads this user's remaining attempts, which is 5 when nothing has been stored yet.
        failFrequency = getFailFrequency();
        lockPatternView = (LockPatternView) findViewById(R.id.lpv_lock);
        lockPatternThumb = (LockPatternThumb) findViewById(R.id.lpt_lock);
        tipsView = (TextView) findViewById(R.id.tips);
        wrongTipsView = (TextView) findViewById(R.id.wrong_tips);
        wrongTipsView.setOnClickListener(new GesturePatternClearListener(this));

        //初始化设置
        tipsView.setText("绘制手势密码");
        lockPatternView.setTactileFeedbackEnabled(false);
        // The callback receives this activity, giving it access to saveLockPattern, checkPattern
        // and the handler.
        lockPatternView.setOnPatternListener(new GesturePatternSetupCallback(this));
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
     * Checks the extras in a fixed order: "from" first, then "login", then "setting", and returns
     * the first one present. If none is present or there is no intent, it returns the empty
     * string, so a launch without extras matches neither "login" nor "setting".
     */
    public String getFrom() {
        String fromString = "";
        try {
            if ((intent != null) && (intent.getStringExtra("from") != null)) {
                fromString = intent.getStringExtra("from");
            } else if ((intent != null) && (intent.getStringExtra("login") != null)) {
                fromString = intent.getStringExtra("login");
            } else if ((intent != null) && (intent.getStringExtra("setting") != null)) {
                fromString = intent.getStringExtra("setting");
            }
        } catch (Exception e) {
        }
        return fromString;
    }

    //保存用户绘制的手势密码，并重置失败次数
    public void saveLockPattern(List pattern) {
        // The key is the user key followed by "lock_pwd", which keeps patterns apart per account;
        // commit writes synchronously before the counter is reset.
        String value = UserSession.getInstance().getUser().getUserKey(this) + "lock_pwd";
        prefs.edit()
                .putString(
                        value,
                        LockPatternUtils.encode(pattern)
                ).commit();
        // Any newly saved pattern restores the full 5 attempts.
        saveFailFrequency(5);
    }

    public String getLockPattern() {
        // Returns the empty string when no pattern is stored, and checkPattern treats that as "not
        // set".
        return prefs.getString(UserSession.getInstance().getUser().getUserKey(this) + "lock_pwd", "");
    }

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


    /**
     * 检测 绘制手势密码是否正确：未设置返回 -1，正确返回 1，错误返回 0
     */
    public int checkPattern(List pattern) {
        // For example, with nothing stored this returns -1 before encoding anything. With a stored
        // value, it returns 1 only if the drawn pattern encodes to exactly the same string, and 0
        // otherwise.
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

    //清除已保存的手势密码
    public void resetPattern() {
        // Stores the encoding of a null pattern and, through saveLockPattern, also resets the
        // attempts counter to 5.
        saveLockPattern(null);
    }

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case 10001:  //清空数据
                // Code 10001 makes the grid clickable again and wipes the drawn path so a new
                // attempt can start.
                lockPatternView.setClickable(true);
                lockPatternView.clearPattern();
                break;
            case 10002:  //退出登录，重新登录
                UserSession.logout(this, true);
                PageBackStack.resizeStack(1);
                final Intent intent = new Intent(this, FundLoginActivity.class);
                // arg1 from the sender is passed on to the login page. The back stack is cut to
                // one entry first so this page is not returned to.
                intent.putExtra("forget_geture_or_change_account", message.arg1);
                startActivity(intent);
                finish();
                break;
            case 10003:
                try {
                    if (getFrom().equals("login")) {
                        // Result code 7978 goes back to the caller. If the source is neither login
                        // nor setting, no result is set and the page simply finishes.
                        this.setResult(7978, new Intent(this, FundLoginActivity.class));
                    } else if (getFrom().equals("setting")) {
                        this.setResult(7978, new Intent(this, FundTradeAccountSettingActivity.class));
                    }
                    finish();
                } catch (Exception e) {
                    finish();
                }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press acts. From login it asks for confirmation to
        // skip; from anywhere else it posts 10003 to close with a result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (getFrom().equals("login")) {   //从登录启动的设置页面
                dialog = new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setCancelable(false)
                        .setMessage("手势密码，登录更安全快捷，确认跳过 ? ( 跳过后如需开启，可在账户管理中设置 )")
                        .setPositiveButton("取消", new GesturePatternDialogCancelListener(this))
                        .setNegativeButton("跳过", new GesturePatternDialogOkListener(this)).show();
            } else {
                messageHandler.sendEmptyMessage(10003);
            }
        }
        // The event is still passed to the superclass whichever branch ran above.
        return super.onKeyDown(keyCode, event);
    }
}
