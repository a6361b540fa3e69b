/*
 * Shows the trade-cancellation menu, in which each of five entry layouts opens a specific
 * cancellation screen. initViews attaches this activity as the click listener to every layout
 * listed in layoutIds. On each click, a back-route bundle naming this class is pushed to
 * PageBackStack first, and then the screen matching the clicked id is started, some with extras.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.elveza.android.fund.activity.CashTreasure.FundCashTreasureActivity;
import com.elveza.android.fund.activity.fixed.FundFixedWithdrawalsActivity;
import com.elveza.android.fund.activity.fundtrade.fundthrow.FundThrowHomeActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexCancelChooseActivity;
import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.CheckChangeListener;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.smb.R;

/**
 *交易撤单主界面，点击后进入具体的撤单界面
 */
public class FundCancelMainActivity extends BaseActivity implements View.OnClickListener, CheckChangeListener, MessageCallback {

    /** 标题栏 */
    private GTitleBar titleBar;
    /** 撤单入口布局 */
    private int[] layoutIds = { R.id.layout_hqb, R.id.layout_dqb, R.id.layout_zsb, R.id.layout_qt, R.id.layout_dt };

    private CallbackHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fund_cancel_main);
        handler = HandlerManager.getInstance().getHandler(this);
        initData();
        initViews();       
    }

    @Override
    protected void initViews() {
        titleBar = (GTitleBar) findViewById(R.id.TitleBar);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "交易撤单");

        // Every id in layoutIds must refer to a LinearLayout in this layout, because each view is
        // cast and given this activity as its listener.
        for (int i = 0; i < layoutIds.length; i++) {
            Logger2.info("AAA", "" + layoutIds[i]);
            LinearLayout item = (LinearLayout) findViewById(layoutIds[i]);
            item.setOnClickListener(this);
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    public void finishWithBackRoute() {
        //保存返回路由信息
        Bundle bundle = new Bundle();
        bundle.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public void onCheckChanged(boolean state) {

    }

    @Override
    public void onClick(View v) {
        // The back-route bundle is pushed on every click before the id is checked, even for ids
        // that reach the default branch.
        finishWithBackRoute();
        switch (v.getId()) {

            case R.id.layout_hqb:
                Intent it = new Intent(this, FundCashTreasureActivity.class);
                // This entry passes cancelDeal=true to FundCashTreasureActivity rather than
                // opening a dedicated cancellation screen.
                it.putExtra("cancelDeal", true);
                startActivity(it);
                break;

            case R.id.layout_dqb:
                startActivity(new Intent(this, FundFixedWithdrawalsActivity.class));
                break;

            case R.id.layout_zsb:
                startActivity(new Intent(this, FundIndexCancelChooseActivity.class));
                break;

            case R.id.layout_qt:
                startActivity(new Intent(this, FundWithdrawalsActivity.class));
                break;
            case R.id.layout_dt:
                // This entry opens FundThrowHomeActivity with the extra toIndex set to 3.
                startActivity(new Intent(this, FundThrowHomeActivity.class).putExtra("toIndex", 3));
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessage(Message msg) {
    }
}
