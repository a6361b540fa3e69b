/*
 * Shows a list of payment bank cards handed in by the caller and returns the one the user picks.
 * initViews creates the adapter before initData loads the list and the selected index and
 * refreshes the adapter. An item click returns the card and its position with result code 187.
 * Back and the title bar's left button return the same code with no data. Every onStop clears
 * BankCardConstants.cachedBankInfo.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elveza.android.fund.activity.fundtrade.util.BankCardConstants;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 定投支付账户列表
 * 
 */
public class FundThrowSelectBankListActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, LeftClickable, ActionCallback {

    private ListView bankListView;
    /**
     * The empty list is replaced in initData by the "key_bank_list" extra; its elements must be
     * Serializable for onItemClick.
     */
    ArrayList bankCards = new ArrayList();
    BankListAdapter bankAdapter;
    private GTitleBar titleBar;
    /**
     * The position passed in as "item_select", 0 when the caller sends none.
     */
    int selectedIndex = 0;
    private Handler handler = new BankListRefreshHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fundthrow_select_banklist);

        // initViews runs first so that bankAdapter exists when initData calls
        // notifyDataSetChanged; reversing the two calls would throw.
        initViews();
        initData();

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Replaces the list reference instead of filling it, so bankCards is null when the extra
        // is absent.
        bankCards = (ArrayList) intent.getSerializableExtra("key_bank_list");
        selectedIndex = intent.getIntExtra("item_select", 0);
        bankAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionUtil.checkAndResetSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The shared cached bank info is cleared whenever this page stops, including when a choice
        // is returned.
        BankCardConstants.cachedBankInfo = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void parseResponse(NetworkResponse response) {
    }

    @Override
    protected void initViews() {
        titleBar = (GTitleBar) findViewById(R.id.fund_throw_select_banklist_titlebar);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "选择支付账户");
        bankListView = (ListView) findViewById(R.id.fund_throw_select_banklist_mbankcards);
        bankListView.setOnItemClickListener(this);
        bankAdapter = new BankListAdapter(this);
        bankListView.setAdapter(bankAdapter);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Same result code as a selection but with no intent, so the caller can tell a
                // cancel by its null data.
                setResult(187);
                PageBackStack.goBack(this);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinished() {
        Bundle bundle = new Bundle();
        bundle.putString("back2", getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Each card is cast to Serializable; an element that is not Serializable throws a
        // ClassCastException here.
        intent.putExtra("key_bank_info", (Serializable) bankCards.get(position));
        intent.putExtra("item_select", position);
        setResult(187, intent);
        // A selection closes the page with finish directly and does not go through PageBackStack.
        finish();

    }

    @Override
    public void onLeftClick() {
        // Same cancel path as the back key: result 187 with no data, then PageBackStack.
        setResult(187);
        PageBackStack.goBack(this);
    }
}
