/*
 * Trade query menu: five clickable rows open the query screens for the different product types.
 * Every click first pushes this class name onto PageBackStack under "back2", so the opened screen
 * can navigate back here. The checked-change and message callbacks are implemented with empty
 * bodies.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.elveza.android.fund.activity.CashTreasure.FundCashTreasureActivity;
import com.elveza.android.fund.activity.fixed.FundFixedTradeQueryActivity;
import com.elveza.android.fund.activity.fundtrade.fundthrow.FundThrowHomeActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexQueryTransationActivity;
import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.CheckChangeListener;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.smb.R;

public class FundQueryMainActivity extends BaseActivity implements View.OnClickListener, CheckChangeListener, MessageCallback {

    /**
     * One clickable row per query screen; initViews attaches this activity as the click listener
     * for each id, and onClick switches on the same ids.
     */
    private int[] layoutIds = new int[]{R.id.layout_hqb, R.id.layout_dqb, R.id.layout_zsb, R.id.layout_qt, R.id.layout_dt};


    private CallbackHandler uiHandler;

    private GTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fund_cancel_main);
        uiHandler = HandlerManager.getInstance().getHandler(this);
        initData();
        initViews();
    }

    @Override
    protected void initViews() {
        titleBar = (GTitleBar) this.findViewById(R.id.TitleBar);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "交易查询");
        for (int i = 0; i < layoutIds.length; i++) {
            ((LinearLayout) findViewById(layoutIds[i])).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Records this page as the back target, using the same "back2" key as the other trade pages.
     */
    public void setBackTarget() {
        Bundle bd = new Bundle();
        bd.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(bd);
    }

    @Override
    public void onCheckChanged(boolean needLoading) {

    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so the back target is pushed on every click, even for an id that
        // matches no case.
        setBackTarget();
        switch (v.getId()) {
            case R.id.layout_hqb:
                Intent currIntent = new Intent(this, FundCashTreasureActivity.class);
                // The "record" flag is passed as true when opening FundCashTreasureActivity from
                // this menu.
                currIntent.putExtra("record", true);
                startActivity(currIntent);
                break;
            case R.id.layout_dqb:
                startActivity(new Intent(this, FundFixedTradeQueryActivity.class));
                break;
            case R.id.layout_zsb:
                startActivity(new Intent(this, FundIndexQueryTransationActivity.class));
                break;
            case R.id.layout_qt:
                startActivity(new Intent(this, FundTradeQueryActivity.class));
                break;
            case R.id.layout_dt:
                // Opens FundThrowHomeActivity with the "toIndex" extra set to 4.
                startActivity(new Intent(this, FundThrowHomeActivity.class).putExtra("toIndex", 4));
                break;
        }
    }

    @Override
    public void onMessage(Message msg) {
    }


}
