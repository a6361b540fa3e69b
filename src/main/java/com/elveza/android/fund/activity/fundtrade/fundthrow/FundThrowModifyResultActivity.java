/*
 * Displays the result of a change to a recurring investment plan as a list of read-only rows.
 * initData fills the string fields from the launching Intent's extras or, when there is no Intent,
 * from the default SharedPreferences. initViews then binds the rows and copies those fields into
 * them, so initData must run first. onStop writes the same fields back under the same keys, which
 * lets the page be rebuilt from preferences. The back key is routed through PageBackStack to
 * FundThrowHomeActivity.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.PreviewItem;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.stock.cache.FundCacheManager;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

/**
 * @describe 基金定投修改结果页面
 */
public class FundThrowModifyResultActivity extends BaseActivity2
{
    private PreviewItem applyDateItem;              // 申请日期
    private PreviewItem applyWorkdayItem;           // 申请工作日
    private PreviewItem reminderItem;               // 份额提醒
    private PreviewItem fundNameItem;               // 基金名称
    private PreviewItem chargePeriodItem;           // 扣款周期
    private PreviewItem chargeDateItem;             // 扣款日期
    private PreviewItem chargeAmountItem;           // 扣款金额

    private GTitleBar titleBar;

    /**
     * The empty-string defaults are overwritten in initData; getStringExtra returns null for a
     * missing extra, so when an Intent is present any of these can end up null.
     */
    private String applyTime = "";
    private String applyWorkday = "";
    private String rationReminder = "";
    private String fundName = "";
    private String chargePeriod = "";
    private String chargeDate = "";
    private String amountOrVol = "";
    /**
     * fundCode has no default. It decides in initViews whether the fund-name label is replaced,
     * and it is saved along with the other fields.
     */
    private String fundCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fundthrow_modify_result);
        initData();
        initViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SessionUtil.checkAndResetSession(this);
    }

    private void initTitleBar()
    {
        titleBar = (GTitleBar) findViewById(R.id.title_fund);
        TitleBarHelper.setupTitleBar(this, titleBar, 31, "定投修改");
        // The right button is set after the helper's setup and made visible on the next line; its
        // clicks go to ModifyResultBackClickListener, which is given this activity.
        titleBar.setRightButton(0, "完成", new ModifyResultBackClickListener(this));
        titleBar.setRightButtonVisibility(View.VISIBLE);
    }

    @Override
    public void parseResponse(NetworkResponse response)
    {

    }

    @Override
    protected void initViews()
    {
        initTitleBar();

        applyDateItem = (PreviewItem) findViewById(R.id.pi_applydate);
        applyWorkdayItem = (PreviewItem) findViewById(R.id.pi_applyworkday);
        reminderItem = (PreviewItem) findViewById(R.id.pi_reminder);
        fundNameItem = (PreviewItem) findViewById(R.id.pi_fundname);
        // Checked after fundNameItem is bound and before its content is set: when containsXjb
        // reports this fund code, the row's label is swapped for a fixed text, while the content
        // still shows fundName.
        if (FundCacheManager.getInstance(this).containsXjb(fundCode))
        {
            fundNameItem.setLable("活期宝关联基金");
        }
        chargePeriodItem = (PreviewItem) findViewById(R.id.pi_chargeperiod);
        chargeDateItem = (PreviewItem) findViewById(R.id.pi_chargedate);
        chargeAmountItem = (PreviewItem) findViewById(R.id.pi_chargeamount);

        applyDateItem.setContent(applyTime);
        applyWorkdayItem.setContent(applyWorkday);
        reminderItem.setContent(rationReminder);
        fundNameItem.setContent(fundName);
        chargePeriodItem.setContent(chargePeriod);
        chargeDateItem.setContent(chargeDate);

        // The amount string goes through StringUtils.formatDoubleString and gets the yuan
        // character appended, so the raw intent or preference value is not shown as is.
        chargeAmountItem.setContent(StringUtils.formatDoubleString(amountOrVol) + "元");
    }

    @Override
    protected void initData()
    {

        Intent intent = getIntent();
        // The preferences branch runs only when getIntent returns null; an Intent that merely
        // lacks the extras still takes this branch and yields nulls rather than the saved values.
        if (intent != null)
        {
            applyTime = intent.getStringExtra("applytime");
            applyWorkday = intent.getStringExtra("applyworkday");
            rationReminder = intent.getStringExtra("rationreminder");
            fundName = intent.getStringExtra("fundname");
            chargePeriod = intent.getStringExtra("chargeperiod");
            chargeDate = intent.getStringExtra("chargedate");
            amountOrVol = intent.getStringExtra("amountorvol");
            fundCode = intent.getStringExtra("fundcode");
        }
        else
        {
            // These keys must match the ones written in saveResultToPreferences; each falls back
            // to an empty string when absent.
            SharedPreferences mSP = PreferenceManager.getDefaultSharedPreferences(FundThrowModifyResultActivity.this);
            applyTime = mSP.getString("applytime", "");
            applyWorkday = mSP.getString("applyworkday", "");
            rationReminder = mSP.getString("rationreminder", "");
            fundName = mSP.getString("fundname", "");
            chargePeriod = mSP.getString("chargeperiod", "");
            chargeDate = mSP.getString("chargedate", "");
            amountOrVol = mSP.getString("amountorvol", "");
            fundCode = mSP.getString("fundcode", "");
        }
    }

    @Override
    protected void onStop()
    {
        // Saving happens on every stop, before the superclass call, so the values currently shown
        // are persisted whenever the page leaves the screen.
        saveResultToPreferences();
        super.onStop();
    }

    @Override
    protected void initListeners()
    {

    }

    private void saveResultToPreferences()
    {
        SharedPreferences mSP = PreferenceManager.getDefaultSharedPreferences(FundThrowModifyResultActivity.this);
        SharedPreferences.Editor edit = mSP.edit();

        edit.putString("applytime", applyTime);
        edit.putString("applyworkday", applyWorkday);
        edit.putString("rationreminder", rationReminder);
        edit.putString("fundname", fundName);
        edit.putString("chargeperiod", chargePeriod);
        edit.putString("chargedate", chargeDate);
        edit.putString("amountorvol", amountOrVol);
        // With SharedPreferences.Editor, putString with a null value removes the key, so a field
        // that arrived as null clears its saved entry.
        edit.putString("fundcode", fundCode);
        // commit writes synchronously on the calling thread, here the main thread during onStop;
        // its boolean result is not checked.
        edit.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed by returning true, so the default finish does not run;
                // navigation goes through PageBackStack to FundThrowHomeActivity.
                PageBackStack.navigateBackTo(this, FundThrowHomeActivity.class);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
