/*
 * Shows the passport account menu, with one row to change the password and one to log out. Both
 * rows first check the stock-sync state in QueryRecordManager; when not synced, a style-1 dialog
 * offers to log in. When synced, the password row pushes this screen as the back target and opens
 * the modify-password screen, while the logout row asks for confirmation with a style-2 dialog.
 * The dialog's positive button is handled by RoamingAccountOptionListener, which receives that
 * style. Back navigation goes through PageBackStack.
 */
package com.elveza.android.fund.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fundsync.activity.FundEastModifyPasswordActivity;
import com.elveza.android.smb.R;

/**
 * 通行证菜单列表
 */
public class FundRoamingAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Order here fixes itemViews indexes; item2 is the password row and item3 the logout row.
     */
    private int[] itemIds = new int[] {
            R.id.item2,
            R.id.item3
    };

    boolean[] itemEnabled = new boolean[3];

    /**
     * Sized from itemIds at field initialization, so itemIds must stay declared above this field.
     */
    private TextView[] itemViews = new TextView[itemIds.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_roaming_account_manager);
        initViews();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        for (int i = 0; i < itemIds.length; i++) {
            itemViews[i] = (TextView) findViewById(itemIds[i]);
            itemViews[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();

        if (id == R.id.item2) {// 修改密码
            if (!QueryRecordManager.getInstance().isSyncStock()) {
                // Style 1 is the not-logged-in case, whose positive button is labelled "登录".
                showConfirmDialog("您还未登录,不能修改密码", 1, "登录", "关闭");
                return;
            }
            pushBackTarget();
            intent.setClass(this, FundEastModifyPasswordActivity.class);
            startActivity(intent);

        } else if (id == R.id.item3) {// 注销账户
            if (!QueryRecordManager.getInstance().isSyncStock()) {
                showConfirmDialog("您还未登录软件", 1, "登录", "关闭");
                return;
            }
            String message = "亲爱的用户，注销帐号将不显示账号中的自选股信息。";
            // Style 2 carries the logout confirmation, whose positive button is labelled "退出".
            showConfirmDialog(message, 2, "退出", "取消");
        }
    }

    /**
     * The style is passed to the positive-button listener, so the same dialog builder serves both
     * the login prompt and the logout confirmation.
     */
    private void showConfirmDialog(String message, int style, String okBtnContent, String CancelBtnContent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(message).setCancelable(true)
                .setPositiveButton(okBtnContent, new RoamingAccountOptionListener(this, style))
                .setNegativeButton(CancelBtnContent, new RoamingCancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * 在偏好设置 eastmoney 中写入 loginState 标记
     */
    final void setLoginState() {
        // Writes loginState = true to the "eastmoney" preferences; commit saves it synchronously.
        SharedPreferences settings = getSharedPreferences("eastmoney", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("loginState", true);
        editor.commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    private void initTitleBar() {
        GTitleBar titleBar = (GTitleBar) findViewById(R.id.TitleBar);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, getString(R.string.account_manager));
    }

    /**
     * Same "back2" convention as the other screens, so the password screen can return here.
     */
    public void pushBackTarget() {
        Bundle bundle = new Bundle();
        bundle.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // While finishing, every key is consumed.
        if (isFinishing()) { // 如果进入退出，屏蔽按键处理
            return true;
        }
        // Back returns through PageBackStack instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 后退
            PageBackStack.goBack(FundRoamingAccountActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
