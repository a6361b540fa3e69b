/*
 * Shows a help list of two items whose taps open either an about screen or an introduction screen.
 * Before launching either one, setBackTarget pushes this class name under "back2" onto
 * PageBackStack, and the list then finishes itself. Views are found and wired in initItemViews,
 * which runs from onCreate. onResume registers with AccountManager again and, on SDK level "3"
 * only, resizes the items. The back key and an OK result carrying NFinish both leave through
 * PageBackStack.goBack, and the static progressBar is bound during setup and hidden on every
 * pause.
 */
package com.elveza.android.fund.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.MoreListItemView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.manager.AccountManager;
import com.elveza.android.smb.R;

/**
 * 关于和帮助
 */
public class FundHelpListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it holds the bar of whichever instance last ran initItemViews; onPause reaches it
     * through the class name.
     */
    public static ProgressBar progressBar;
    public static boolean active = false;

    private GTitleBar titleBar;
    private final String wantExpKey = "i_want_exp";
    private final String wantBuyKey = "i_want_buy";
    private final String expDeadlineKey = "exp_deadline";
    private final String buyDeadlineKey = "buy_deadline";
    private final int codeAbout = 9;
    private final int codeIntroduce = 10;
    private final int codeOther = 11;
    private String titleText = "关于和帮助";
    /**
     * The order here fixes each item's index in itemViews. Every id must name a MoreListItemView
     * in the more_help_list layout and have a matching case in onClick.
     */
    private int[] itemIds = new int[]{R.id.more_about,
            R.id.more_introduce
    };
    private boolean needRefresh = true;
    private boolean menuOpen = false;
    private boolean enabled = true;
    private boolean busy = false;
    private boolean hasError = false;
    private boolean dirty = false;

    /**
     * Sized from itemIds when the object is constructed, so adding an id also grows this array.
     */
    private MoreListItemView[] itemViews = new MoreListItemView[itemIds.length];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_help_list);
        // Must run after setContentView, since findViewById searches the layout inflated there.
        initItemViews();
    }

    /*
     * 初始化控件和变量
     */
    private void initItemViews() {
        titleBar = (GTitleBar) findViewById(R.id.TitleBar);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "关于我们");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        for (int i = 0, len = itemIds.length; i < len; i++) {
            itemViews[i] = (MoreListItemView) findViewById(itemIds[i]);
            itemViews[i].setOnClickListener(this);
            itemViews[i].hideIcon();
        }
    }

    @Override
    protected void onResume() {
        AccountManager.getInstance().register(this);
        // Build.VERSION.SDK is a string, so it is compared with "3"; only on that level each item
        // gets full width and a fixed height of 50 pixels.
        if (Build.VERSION.SDK.equals("3")) {
            for (int i = 0; i < itemViews.length; i++) {
                itemViews[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 50));
            }
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.more_about:
                setBackTarget();
                intent.setClass(FundHelpListActivity.this, FundAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.more_introduce:
                setBackTarget();
                intent.setClass(FundHelpListActivity.this, FundHelpActivity.class);
                startActivity(intent);
                break;
        }
        // Runs for every click, including a view id with no case, so this screen always leaves the
        // activity stack. The way back depends on the "back2" entry pushed just before.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and NFinish defaults to false when the extra is absent; every
        // other result code is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Bundle extras = data.getExtras();
                boolean NFinish = extras.getBoolean("NFinish", false);
                if (NFinish) {
                    PageBackStack.goBack(this);
                }
                break;
        }
    }

    /**
     * Records this class name under "back2" so that PageBackStack can return here from the screen
     * started next.
     */
    public void setBackTarget() {
        Bundle savedState = new Bundle();
        savedState.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(savedState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While finishing, every key is consumed without action; otherwise the back key is handled
        // here and other keys go to the base class.
        if (!isFinishing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                FundHelpListActivity.active = false;
                needRefresh = true;
                PageBackStack.goBack(this);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        FundHelpListActivity.active = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FundHelpListActivity.progressBar.setVisibility(View.GONE);
    }

    /**
     * Left empty; all view setup happens in initItemViews.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

}
