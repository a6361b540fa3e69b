/*
 * Shows an about-and-contact screen. onCreate inflates the layout and then calls initViews, which
 * sets up the title bar, fills the version label and makes this activity the click listener for
 * four contact rows. onClick picks an action by view id: a call confirmation dialog, a link
 * confirmation dialog that hands its URL to UrlDialogClickListener, or a clipboard copy of a fixed
 * account id. The clipboard API used depends on the SDK level, and the back key goes through
 * PageBackStack instead of the default handling.
 */
package com.elveza.android.fund.activity;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DialogUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.smb.R;

public class FundAboutActivity extends BaseActivity implements android.view.View.OnClickListener {
    private TextView versionView;
    private LinearLayout phoneItem;
    private LinearLayout websiteItem;
    private LinearLayout weixinItem;
    private LinearLayout weiboItem;
    
    private GTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_acitivity_about);
        initViews();
    }

    @Override
    public void initViews() {
        // findViewById can only find these views because onCreate calls setContentView before
        // initViews; calling initViews any earlier would leave every field null, and the
        // setOnClickListener calls would throw.
        titleBar = (GTitleBar) findViewById(R.id.TitleBar);
        TitleBarHelper.setupTitleBar(this,titleBar,10,"关于&联系我们");

        versionView = (TextView) findViewById(R.id.version);
        phoneItem = (LinearLayout) findViewById(R.id.phone);
        phoneItem.setOnClickListener(this);
        
        websiteItem = (LinearLayout) findViewById(R.id.website);
        websiteItem.setOnClickListener(this);
        
        weixinItem = (LinearLayout) findViewById(R.id.weixin);
        weixinItem.setOnClickListener(this);
        
        weiboItem = (LinearLayout) findViewById(R.id.weibo);
        weiboItem.setOnClickListener(this);
        
        versionView.setText(getVersionName());
    }

    /**
     * Reads versionName for the app's own package from the package manager. If the lookup throws
     * NameNotFoundException, the hard-coded fallback is kept. Either way the result starts with
     * "V", so a versionName of 4.0.1 gives "V4.0.1".
     */
    public String getVersionName() {
    	String version = "3.8.6";
    	try {
            version = getPackageManager().getPackageInfo(FundApp.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "V" + version;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the activity is finishing, every key is consumed, so no navigation starts during
        // teardown.
        if (isFinishing()) {
            return true;
        }
        switch (keyCode) {
            // Menu and search keys are consumed and do nothing on this screen.
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Only the first event of a press (repeat count 0) navigates back. Auto-repeat
                // events from a held key go to the superclass instead, so holding the key does not
                // call goBack again.
                if (event.getRepeatCount() == 0) {
                    PageBackStack.goBack(FundAboutActivity.this);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Overridden from BaseActivity with nothing to do: this screen loads no data, and its
     * listeners are attached in initViews.
     */
    @Override
    protected void initData() {
        
    }

    @Override
    protected void initListeners() {
        
    }

    @Override
    public void onClick(View v) {
        // A view whose id matches none of the cases is ignored.
        switch (v.getId()) {
            case R.id.phone:
                showCallDialog();
                break;
            case R.id.website:
                showLinkDialog("访问示例公司官方网站？", "http://www.fund.example");
                break;
            case R.id.weixin:
                copyWeixinId();
                break;
            case R.id.weibo:
                showLinkDialog("访问示例公司微博？", "http://weibo.com/examplefund");
                break;
        }
    }

    /**
     * The confirm button's handler is a FundAboutClickListener bound to this activity.
     */
    private void showCallDialog() {
        DialogUtil.createDialog(
            this, null, null, "400-000-0000", "取消", null, null, null, "呼叫", new FundAboutClickListener(
                FundAboutActivity.this));
    }

    /**
     * Shared by the website row and the weibo row. The URL travels inside UrlDialogClickListener,
     * so nothing is opened until the user confirms the dialog.
     */
    private void showLinkDialog(String title, String url) {
        DialogUtil.createDialog(
            FundAboutActivity.this, null, null, title, "取消", null, null, null, "确定", new UrlDialogClickListener(
                FundAboutActivity.this, url));
    }

    private void copyWeixinId() {
        // API 11 is where android.content.ClipboardManager and ClipData are available; older
        // devices use the deprecated android.text.ClipboardManager. The toast is shown after
        // either branch.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            copyWeixinToClipboard();
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setText("examplewx01");
        }
        Toast.makeText(FundAboutActivity.this, "微信号“examplewx01”已复制", Toast.LENGTH_SHORT).show();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void copyWeixinToClipboard() {
        android.content.ClipboardManager cmb = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(android.content.ClipData.newPlainText("weixin", "examplewx01"));
    }
}
