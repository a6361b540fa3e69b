/*
 * Builds the "More" settings screen: on create it looks up a fixed set of list rows by id,
 * decorates each row according to its visible label, and sends every row's clicks to this
 * activity. Each resume registers the activity with AccountManager, refreshes the passport-login
 * row from the sync state and starts a new background load thread. A click either opens a
 * sub-screen after pushing this class name onto PageBackStack so that screen can return here,
 * dials the hotline, or starts a version update check that the static isInfoClicked flag limits to
 * one run. The back key, and a login result that carries NFinish, both leave through
 * PageBackStack.
 */
package com.elveza.android.fund.activity;

import java.util.List;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elveza.android.fund.adapter.MoreAppAdapter;
import com.elveza.android.fund.appupdate.AppInfo;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.MoreListItemView;
import com.elveza.android.fund.ui.MyListView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.VersionHintHelper;
import com.elveza.android.fund.util.manager.AccountManager;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fundsync.activity.FundDisclaimerActivity;
import com.elveza.android.fundsync.activity.FundEastLoginActivity;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.Request;
import com.elveza.android.smb.R;

/**
 * 更多
 */
public class FundMoreListActivity extends BaseActivity2 implements View.OnClickListener {
    public static boolean isFirstLaunch = true;

    /**
     * Static, so it can be read without an instance; it is cleared both in onDestroy and when back
     * is pressed.
     */
    public static boolean isActivityAlive = false;// 标记Activity是否存活

    /**
     * Once set by a tap on the version row, later taps are ignored; being static, it stays set
     * across new instances of this activity.
     */
    public static boolean isInfoClicked = false;// 是否点击版本信息键

    /**
     * Static handle to this screen's progress bar, assigned in setupViews and hidden in onPause.
     */
    public static ProgressBar progressBar5;

    private GTitleBar titleBar;

    private TextView moreText;

    private boolean shouldRestore = true;

    private MoreListItemView[] itemViews;

    private boolean isLoading = false;

    private boolean isReady = true;

    private boolean isPending = false;

    private boolean isLoggedIn = false;

    private SharedPreferences userGuidePrefs;

    private boolean hasLookedCountManager = false;

    private final String iWantExpKey = "i_want_exp";

    private final String iWantBuyKey = "i_want_buy";

    private final String expDeadlineKey = "exp_deadline";

    private final String buyDeadlineKey = "buy_deadline";

    private final int dialogStyleA = 9;

    private final int dialogStyleB = 10;

    private final int dialogStyleC = 11;

    private String titleText = "更多";

    // 本页面上的控件id
    private int[] itemIds = new int[] {
            R.id.more_login,
            R.id.more_weibo_account,
            R.id.more_info,
            R.id.feed_back,
            R.id.help,
            R.id.about,
            R.id.hot_line,
            R.id.more_app,
    };

    private final int infoIconRes = R.drawable.more_icon_info;

    /**
     * Assigned only when a row's label is "版本更新"; the version branch of onClick reads it, so it
     * stays null if no row carries that label.
     */
    private MoreListItemView versionItem; // 版本更新item

    MoreAppAdapter appListAdapter;

    Handler handler = new MoreListHandler(this);

    MyListView appListView;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.more_list);
        // Must follow setContentView, because setupViews finds every view by id in that layout.
        setupViews();
    }

    private void setupViews() {

        titleBar = (GTitleBar) findViewById(R.id.TitleBar);
        TitleBarHelper.setupTitleBar(this, titleBar, dialogStyleB, titleText);
        titleBar.setOnTitleLongClickListener(new MoreListLongClickListener(this));
        progressBar5 = (ProgressBar) findViewById(R.id.progressBar);

        // Parallel to itemIds: itemViews[i] is the view for itemIds[i].
        itemViews = new MoreListItemView[itemIds.length];
        for (int i = 0; i < itemIds.length; i++) {
            itemViews[i] = (MoreListItemView) findViewById(itemIds[i]);
            // The SDK string is parsed as a number, so API level 3 or lower hides the weibo
            // account row.
            if (itemIds[i] == R.id.more_weibo_account && Integer.valueOf(android.os.Build.VERSION.SDK).intValue() <= 3) {
                itemViews[i].setVisibility(View.GONE);
            }

            // Rows are matched by their displayed label, not their id, so changing a label string
            // in the layout changes which decoration a row gets.
            if (itemViews[i].getText().equals("版本更新")) { // 版本更新的item
                VersionHintHelper.updateVersionHint(FundMoreListActivity.this, itemViews[i].getVersionName(),
                        itemViews[i].getCorner());
                versionItem = itemViews[i];
            }

            if (itemViews[i].getText().equals("联系客服")) { // 联系客服添加电话号码
                itemViews[i].setTel("400-1234-567");
                itemViews[i].showDivider();
            }
            if (itemViews[i].getText().equals("更多精彩应用")) {
                itemViews[i].setNewImageResource(R.drawable.fixed_home_arrorw);
                itemViews[i].showNewTag();
            }
            if (itemViews[i].getText().equals("意见反馈")) {
                itemViews[i].showDivider();
            }

            if (itemViews[i].getText().equals("通行证登录(同步自选)")) {
                itemViews[i].showDivider();
                itemViews[i].setIconImageResource(R.drawable.more_icon_account);
                itemViews[i].showIcon();
                itemViews[i].setNewImageResource(R.drawable.fixed_home_arrorw);
                itemViews[i].showNewTag();
            }
            if (itemIds[i] == R.id.more_weibo_account) {
                itemViews[i].setIconImageResource(R.drawable.more_icon_weibo);
                itemViews[i].showIcon();
            }
            if (itemViews[i].getText().equals("帮助中心")) {
                itemViews[i].showDivider();
            }
            // Applied to every row after the label checks, so all rows show the arrow tag whatever
            // branch matched above.
            itemViews[i].setNewImageResource(R.drawable.fixed_home_arrorw);
            itemViews[i].showNewTag();
            // Every row shares this activity's onClick, which dispatches on the view id.
            itemViews[i].setOnClickListener(this);
        }

        appListView = (MyListView) findViewById(R.id.more_app_list);
        appListAdapter = new MoreAppAdapter(this);

        appListView.setAdapter(appListAdapter);

        moreText = (TextView) findViewById(R.id.more_text);
        // Long-pressing the text below the list opens a handler that is built with this activity.
        moreText.setOnLongClickListener(new MoreListIpSelectListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on every resume, not once at creation.
        AccountManager.getInstance().register(this);

        // Exact string match on "3": only on that level is each row forced to full width and a
        // fixed height of 50.
        if (android.os.Build.VERSION.SDK.equals("3")) {
            for (int i = 0; i < itemViews.length; i++) {
                itemViews[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 50));
            }
        }

        // Rebinding on each resume lets a login finished on another screen show here on return.
        bindLoginItem();
        // A new load thread is created and started on every resume.
        Thread LoadThread = new MoreListLoadThread(this);
        LoadThread.start();
    }

    private void bindLoginItem() {
        // 通行证登录(同步自选)信息
        for (int i = 0; i < itemViews.length; i++) {
            // Only the first row reporting itself as the login entry is bound; the loop then
            // stops.
            if (itemViews[i].isLoginEntry()) {
                bindItemData(itemViews[i]);
                break;
            }
        }
    }

    // 绑定通行证登录用户信息
    private void bindItemData(MoreListItemView item) {
        // When synced, the row shows the user name; otherwise it shows the logged-out state.
        if (QueryRecordManager.getInstance().isSyncStock()) {
            item.setLoginName(UserSession.getInstance().getUser().getUserName(this));
        } else {
            item.showLoggedOut();
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.more_info) {// 版本号
            // The flag is set before the update starts, so repeated taps start only one update;
            // the hint is then refreshed and the loading indicator shown before startUpdate(true).
            if (!isInfoClicked) {
                isInfoClicked = true;
                VersionHintHelper.promoteNewerVersion(this);
                VersionHintHelper.updateVersionHint(this, versionItem.getVersionName(), versionItem.getCorner());
                showLoading();
                AppInfo.getInstance().startUpdate(true);
            }

        } else if (id == R.id.more_weibo_account) {// 微博账户管理
            // The back target is pushed before each launch so the opened screen can return here
            // through PageBackStack.
            this.pushBackTarget();
            intent.setClass(FundMoreListActivity.this, FundWeiboManageActivity.class);
            startActivity(intent);

        } else if (id == R.id.more_login) {// 通行证登录 同步自选
            this.pushBackTarget();
            // If not synced, the login screen is opened for a result with msg "toHome", and the
            // method returns without opening the account screen; onActivityResult handles what
            // comes back.
            if (!QueryRecordManager.getInstance().isSyncStock()) {
                intent.setClass(FundMoreListActivity.this, FundEastLoginActivity.class);
                intent.putExtra("msg", "toHome");
                startActivityForResult(intent, 0);
                return;
            }
            // The first visit to the account screen writes looked_countmanager = true to the
            // "user_guide" preferences; once it is true, it is not written again.
            userGuidePrefs = getSharedPreferences("user_guide", Context.MODE_PRIVATE);
            hasLookedCountManager = userGuidePrefs.getBoolean("looked_countmanager", false);
            if (hasLookedCountManager == false) {
                SharedPreferences.Editor editor = userGuidePrefs.edit();
                editor.putBoolean("looked_countmanager", true);
                editor.commit();
            }

            intent.setClass(FundMoreListActivity.this, FundRoamingAccountActivity.class);
            startActivity(intent);
        } else if (id == R.id.feed_back) {// 意见反馈
            this.pushBackTarget();
            intent.setClass(FundMoreListActivity.this, FundFeedBack.class);
            intent.putExtra("feedstyle", "1");
            startActivity(intent);
        } else if (id == R.id.hot_line) {// 客服电话
            // The hotline is dialed directly, and no back target is pushed for it.
            FundBuyUtil.callPhone(FundMoreListActivity.this, "4001234567");
        } else if (id == R.id.more_app) {
            this.pushBackTarget();
            intent.setClass(FundMoreListActivity.this, FundMoreAppActivity.class);
            startActivity(intent);
        } else if (id == R.id.help) {
            this.pushBackTarget();
            intent = new Intent(FundMoreListActivity.this, FundDisclaimerActivity.class);
            intent.putExtra("title", "帮助中心");
            // The URL is helpUrl + "?version=" + app versionName + "&os=android&random=" + current
            // millis, e.g. version 2.0 gives "...?version=2.0&os=android&random=<millis>", so the
            // URL differs on each open.
            intent.putExtra("url", UrlConstants.helpUrl + "?version=" + FundBuyUtil.getVersionName(this) + "&os=android"
                    + "&random=" + System.currentTimeMillis());
            // The help screen is launched with dialogStyleC as its style extra.
            intent.putExtra("style", dialogStyleC);
            startActivity(intent);
        } else if (id == R.id.about) {
            this.pushBackTarget();
            intent.setClass(FundMoreListActivity.this, FundAboutActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on; data and its extras are read without a null check, and
        // NFinish true makes this screen go back as well.
        switch (resultCode) {
            case RESULT_OK:
                Bundle bundleNFinish = data.getExtras();
                if (bundleNFinish.getBoolean("NFinish", false)) {
                    PageBackStack.goBack(FundMoreListActivity.this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void parseResponse(NetworkResponse response) {

    }

    /**
     * Stores this class's fully qualified name under "back2" so PageBackStack can return to this
     * screen.
     */
    public void pushBackTarget() {
        Bundle bundle = new Bundle();
        bundle.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    protected void onDestroy() {
        isActivityAlive = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the shared progress bar whenever the screen leaves the foreground.
        progressBar5.setVisibility(View.GONE);
    }

    /**
     * The confirm button's listener receives pkg to act on; the close button's listener only gets
     * the activity.
     */
    void showDownloadDialog(final String pkg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FundMoreListActivity.this);
        builder.setMessage("您还未下载该软件，是否确定立即进行下载？");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定", new MoreListDownloadListener(FundMoreListActivity.this, pkg));
        builder.setNegativeButton("关闭", new MoreListDismissListener(FundMoreListActivity.this));
        builder.setCancelable(true);
        builder.create().show();
    }

    // 判断指定包名的应用是否已安装
    public boolean isAppInstalled(String pkg) {
        // Scans the apps that have launcher activities and returns true on the first whose package
        // equals pkg, so an installed package with no launcher activity reports false.
        PackageManager pm = FundMoreListActivity.this.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);// 传入的intent参数匹配所有
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo app : apps) {// 遍历
            String pkgName = app.activityInfo.packageName;
            String clsName = app.activityInfo.name;
            if (pkgName.equals(pkg)) {// 是否是指定包名的app
                PackageInfo packageInfo;
                try {
                    packageInfo = pm.getPackageInfo(pkgName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    packageInfo = null;
                }
                String appName = packageInfo.versionName;
                int appCode = packageInfo.versionCode;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onRequest(Request request) {
        return true;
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // While finishing, every key is consumed and nothing else runs.
        if (isFinishing()) { // 如果进入退出，屏蔽按键处理
            return true;
        }
        // Back clears the alive flag, sets shouldRestore, and navigates through PageBackStack
        // instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 后退
            isActivityAlive = false;
            shouldRestore = true;
            PageBackStack.goBack(FundMoreListActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
