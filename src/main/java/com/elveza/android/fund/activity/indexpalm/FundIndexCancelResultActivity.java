/*
 * Shows the result of a cancellation request as read-only fields, with a Done button in the title
 * bar. initData reads the result from the intent before initViews fills the views, because
 * initViews only fills them when the result is non-null. The back key returns to the index home
 * page through PageBackStack, not to the previous screen.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.FixedDepositWithdrawal;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.trade.TransactionRecord;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

public class FundIndexCancelResultActivity extends BaseActivity2 {
    private GTitleBar titleBar;
    private TextView dateText;
    private TextView workdayText;
    private TextView typeText;
    private TextView codeText;
    private TextView nameText;
    private TextView bankCardText;
    private TextView shareBonusText;
    private TextView chargeText;
    private TextView moneyText;
    private TextView shareText;
    private TextView goalFundText;
    private TextView cutStateText;

    /**
     * Read from the intent; it stays null when the extra is missing, and then every field stays
     * blank.
     */
    private FixedDepositWithdrawal result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fund_withdrawals_accept);
        // initData must run first because initViews reads result.
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionUtil.checkAndResetSession(this);
    }

    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.title_fund);
        TitleBarHelper.setupTitleBar(this, titleBar, 31,
                "撤单申请受理");
        // Adds a Done button that uses the home click listener, and makes it visible because it is
        // hidden otherwise.
        titleBar.setRightButton(0, "完成", new CancelResultHomeClickListener(this));
        titleBar.setRightButtonVisibility(View.VISIBLE);
    }

    @Override
    public void parseResponse(NetworkResponse response) {
    }

    @Override
    protected void initViews() {
        initTitleBar();
        dateText = (TextView) findViewById(R.id.txt_confirm_date);
        workdayText = (TextView) findViewById(R.id.txt_confirm_workday);
        typeText = (TextView) findViewById(R.id.txt_confirm_type);
        codeText = (TextView) findViewById(R.id.txt_confirm_code);
        nameText = (TextView) findViewById(R.id.txt_confirm_name);
        bankCardText = (TextView) findViewById(R.id.txt_confirm_bank_card);
        shareBonusText = (TextView) findViewById(R.id.txt_confirm_share_bonus);
        chargeText = (TextView) findViewById(R.id.txt_confirm_charge);
        moneyText = (TextView) findViewById(R.id.txt_confirm_money);
        shareText = (TextView) findViewById(R.id.txt_confirm_share);
        goalFundText = (TextView) findViewById(R.id.txt_confirm_goal_fund);
        cutStateText = (TextView) findViewById(R.id.txt_confirm_cut_state);
        if (result != null) {
            dateText.setText(result.getAppTime());
            workdayText.setText(result.getWorkday());
            String type = result.getBusinType();
            typeText.setText(type);

            codeText.setText(result.getFundCode());
            nameText.setText(result.getFundName());
            bankCardText.setText(result.getExtraBankCardNo());
            chargeText.setText(result.getChargeType());
            AppLogger.warn(">>>>>>>>>>>>>AppVol>", result.getAppVol());

            // AppVol goes in a different view depending on the type. For the deposit type, an
            // AppVol of 100 shows 100元 as the amount and 0.00 as the share. For any other type,
            // the amount shows 0.00元 and the share shows 100.
            if (type.equals("定期宝存款")) {
                moneyText.setText(result.getAppVol() + "元");
                shareText.setText("0.00");
            }
            else {
                moneyText.setText("0.00元");
                shareText.setText(result.getAppVol());
            }
            goalFundText.setText(result.getTargetFundName());
            cutStateText.setText(result.getBusinState());
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null)
            result = (FixedDepositWithdrawal) intent.getSerializableExtra(TransactionRecord.CLASS_NAME);

    }

    @Override
    protected void initListeners() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back skips the pages in between and returns directly to FundIndexPalmHomeActivity.
            PageBackStack.navigateBackTo(this, FundIndexPalmHomeActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
