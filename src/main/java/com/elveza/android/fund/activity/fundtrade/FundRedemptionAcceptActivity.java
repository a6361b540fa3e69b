/*
 * Shows the accepted-redemption page. onCreate calls initData and then initViews, so the fields
 * must be filled before the labels are set. initData reads the application details from the
 * launching Intent, whose extras FundRedemptionConfirmActivity fills from the server reply. With
 * no Intent, it reads them from default SharedPreferences instead. onStop writes the same fields
 * back through saveState, which is where that fallback reads from. The back key jumps straight to
 * FundTradeMainActivity rather than returning to the confirmation step.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

/**
 * 基金赎回-申请受理
 */
public class FundRedemptionAcceptActivity extends BaseActivity2 {

    private GTitleBar titleBar;

    private TextView confirmDateView;
    private TextView confirmWorkdayView;
    private TextView confirmNameView;
    private TextView confirmShareView;
    private TextView confirmUpperMoneyView;
    private TextView confirmPredictTimeView;
    private Button acceptButton;

    // 从后台获取到的值
    private String fundName;
    /**
     * Each of these stays null when its extra is absent; initViews then leaves the matching label
     * at its layout text.
     */
    private String applyAmount;
    private String applyTime;
    private String applyWorkDay;
    private String upperShare;
    private String exceptConfirmTime;
    private String redeemForRecharge;

    private View.OnClickListener clickListener = new RedemptionAcceptClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fund_redemption_accept);

        initData();

        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this page from elsewhere repeats the session
        // check.
        SessionUtil.checkAndResetSession(this);

    }

    @Override
    protected void onStop() {
        // Saved before super.onStop so the values outlive the Intent and can be reloaded by the
        // preferences branch of initData.
        saveState();
        super.onStop();
    }

    @Override
    protected void initViews() {

        initTitleBar();

        confirmDateView = (TextView) findViewById(R.id.txt_confirm_date);

        confirmWorkdayView = (TextView) findViewById(R.id.txt_confirm_workday);
        confirmNameView = (TextView) findViewById(R.id.txt_confirm_name);
        confirmShareView = (TextView) findViewById(R.id.txt_confirm_share);
        confirmUpperMoneyView = (TextView) findViewById(R.id.txt_confirm_upper_money);
        confirmPredictTimeView = (TextView) findViewById(R.id.txt_confirm_predict_time);

        acceptButton = (Button) findViewById(R.id.btn_accept_continue);
        acceptButton.setOnClickListener(clickListener);

        if (applyTime != null) {
            confirmDateView.setText(applyTime);
        }
        if (applyWorkDay != null) {
            // Takes the two characters just before the last three of applyTime as the hour: for a
            // value ending in "15:42", i-5 and i-3 pick "15". This needs applyTime to be non-null
            // and at least five characters long; a non-digit pair makes parseInt throw
            // NumberFormatException.
            int i = applyTime.length();
            String hour = applyTime.substring(i - 5, i - 3);
            AppLogger.Logger2.info("hour:" + hour);
            int hourNum = Integer.parseInt(hour);
            // An application at 15:00 or later gets the appended note saying the application time
            // and its workday fall on different days; any earlier hour shows the workday alone.
            if (hourNum >= 15) {
                SpannableString ss = new SpannableString(applyWorkDay + "(您的申请时间与所属工作日不在同一天)");
                // Both spans start at applyWorkDay.length(), so only the appended note is shrunk
                // to 0.8 size and coloured red, not the workday itself.
                ss.setSpan(new RelativeSizeSpan(0.8f), applyWorkDay.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.datecolor_red)), applyWorkDay.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                confirmWorkdayView.setText(ss);
            } else {
                confirmWorkdayView.setText(applyWorkDay);
            }
        }
        if (fundName != null) {
            confirmNameView.setText(fundName);
        }
        if (applyAmount != null) {
            confirmShareView.setText(applyAmount + "份");
        }
        if (upperShare != null) {
            confirmUpperMoneyView.setText(upperShare);
        }
        if (exceptConfirmTime != null) {
            // The literal "null" is what a JSON null becomes after getString in the confirmation
            // page; blanking it keeps that word out of the label.
            if (redeemForRecharge == null || redeemForRecharge.equals("null")) {
                redeemForRecharge = "";
            }
            // The two values are joined into HTML as they are, so the recharge note is shown in
            // red after the expected confirmation time.
            confirmPredictTimeView.setText(Html.fromHtml(exceptConfirmTime + "<font color=#ff0000>" + redeemForRecharge
                    + "</font>"));
        }

    }

    /**
     * 初始化titleBar
     */
    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.title_fund);
        TitleBarHelper.setupTitleBar(this, titleBar, 31, "申请受理");
        // Visibility 0 is View.VISIBLE, so the 完成 button shows as soon as it is attached.
        titleBar.setRightButton(0, "完成", new RedemptionAcceptHomeListener(this));
        titleBar.setRightButtonVisibility(0);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            fundName = intent.getStringExtra("fundName");
            applyAmount = intent.getStringExtra("applyAmount");
            applyTime = intent.getStringExtra("applyTime");
            applyWorkDay = intent.getStringExtra("applyWorkDay");
            upperShare = intent.getStringExtra("upperShare");
            exceptConfirmTime = intent.getStringExtra("exceptConfirmTime");
            redeemForRecharge = intent.getStringExtra("RedeemForRecharge");
        } else {
            // Missing keys default to "", not null, so in this branch every non-null check in
            // initViews passes.
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
            fundName = preference.getString("fr_fund_name", "");
            applyAmount = preference.getString("fr_apply_amount", "");
            applyTime = preference.getString("fr_apply_time", "");
            applyWorkDay = preference.getString("fr_apply_amount", "");
            upperShare = preference.getString("fr_upper_share", "");
            exceptConfirmTime = preference.getString("fr_except_confirmtime", "");
            redeemForRecharge = preference.getString("RedeemForRecharge", "");
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the default back handling never returns the
            // user to the confirm page.
            PageBackStack.navigateBackTo(this, FundTradeMainActivity.class);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void parseResponse(NetworkResponse baseResponse) {

    }

    private void saveState() {

        SharedPreferences prefer2 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefer2.edit();
        editor.putString("fr_fund_name", fundName);
        editor.putString("fr_apply_amount", applyAmount);
        editor.putString("fr_apply_time", applyTime);
        editor.putString("fr_apply_amount", applyWorkDay);
        editor.putString("fr_upper_share", upperShare);
        editor.putString("fr_except_confirmtime", exceptConfirmTime);
        editor.putString("RedeemForRecharge", redeemForRecharge);
        // commit writes synchronously, so the values are stored before onStop finishes.
        editor.commit();

    }

}
