/*
 * Shows the outcome of a fixed-fund purchase: a headline and icon chosen from state, then nine
 * label/value rows. The fields come from Intent extras, or else from default SharedPreferences
 * keys written by saveState in onStop, which uses the same file and several of the same keys as
 * the preview activity. A state of "0" means failure and also shows desc, "1" means success, and
 * any other non-null value means processing. The back key returns to FundFixedHomeActivity instead
 * of the preview.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.ChineseMoneyFormatter;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.smb.R;

public class FundFixedFundPurchaseResultActivity extends BaseActivity implements
        View.OnClickListener {

    private SecurityId fund;

    private String fundName = "";

    private String amount = "";

    private String applyTime = "";

    private String workDay = "";

    private String confirmTime = "";

    /**
     * null skips the headline, icon and statusText entirely; "0", "1" and any other value select
     * failure, success or processing.
     */
    private String state = null;

    private String desc = "";

    private String remark = "";

    private String bank = "";

    /**
     * Derived from state in initViews and shown in row 7, so it must be set before the row loop
     * runs.
     */
    private String statusText = "";
    private Button returnButton;
    private GTitleBar titleBar;
    private TextView resultText;
    private ImageView resultImage;
    private TextView wrongInfo;

    /**
     * Nine rows, bound in order, where the array index is the case in bindLine.
     */
    private final int[] lineIds = new int[]{
            R.id.line0,
            R.id.line1,
            R.id.line2,
            R.id.line3,
            R.id.line4,
            R.id.line5,
            R.id.line6,
            R.id.line7,
            R.id.line8
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixedfund_purchase_result);
        this.initData();
        this.initViews();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        SharedPreferences sp;
        if (intent != null) {
            fund = (SecurityId) intent.getSerializableExtra("fund");
            fundName = intent.getStringExtra("NAME");
            // Amount is kept here as text exactly as received, then formatted for rows 3 and 4.
            amount = intent.getStringExtra("AMOUNT");
            workDay = intent.getStringExtra("WORK");
            confirmTime = intent.getStringExtra("CONFIRM");
            state = intent.getStringExtra("STATE");
            applyTime = intent.getStringExtra("APPLY");
            desc = intent.getStringExtra("DESC");
            remark = intent.getStringExtra("REMARK");
            bank = intent.getStringExtra("BANK");
        } else {
            sp = PreferenceManager.getDefaultSharedPreferences(this);
            String fundName = sp.getString("FP_FUND_NAME", "");
            String fundCode = sp.getString("FP_FUND_CODE", "");
            fund = new SecurityId(fundName, fundCode);
            // Unlike the extras path, which gives null for absent keys, each missing preference
            // key here falls back to "".
            this.fundName = sp.getString("NAME", "");
            amount = sp.getString("AMOUNT", "");
            workDay = sp.getString("WORK", "");
            confirmTime = sp.getString("CONFIRM", "");
            state = sp.getString("STATE", "");
            applyTime = sp.getString("APPLY", "");
            desc = sp.getString("DESC", "");
            remark = sp.getString("REMARK", "");
            bank = sp.getString("BANK", "");
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        returnButton = (Button) findViewById(R.id.button_return);
        titleBar = (GTitleBar) findViewById(R.id.titlebar_applyAccepted);
        resultText = (TextView) findViewById(R.id.textView_result);
        resultImage = (ImageView) findViewById(R.id.imageView_result);
        wrongInfo = (TextView) findViewById(R.id.tv_wronginfo);

        TitleBarHelper.setupTitleBar(this,titleBar,31,"申请受理");
        // Adds a "完成" right-hand button whose clicks are handled by
        // FixedFundResultHomeClickListener, which is built with this activity.
        titleBar.setRightButton(0, "完成", new FixedFundResultHomeClickListener(
                this));
        titleBar.setRightButtonVisibility(View.VISIBLE);
        if (state != null) {
            // The nested ternaries map "0" to failure, "1" to success and anything else to the
            // processing text; the icon and statusText follow the same mapping.
            String text = state.equals("0") ? "交易申请失败！" : state
                    .equals("1") ? "交易申请成功！" : "存款申请受理中";
            resultText.setText(text);
            int drawableId = state != null && state.equals("0") ? R.drawable.icon_error : state.equals("1") ? R.drawable.icon_right : R.drawable.icon_deal_alerter;
            resultImage.setImageResource(drawableId);
            statusText = state.equals("0") ? "失败" : state.equals("1") ? "成功"
                    : "处理中";

            // Only on failure is the server's desc text shown in wrongInfo.
            if (state.equals("0")) {
                wrongInfo.setText(desc);
                wrongInfo.setVisibility(View.VISIBLE);
            }
        }

        returnButton.setOnClickListener(this);

        // Rows are bound after statusText is computed because row 7 reads it.
        for (int i = 0; i < lineIds.length; i++) {
            bindLine(i);
        }
    }

    private void bindLine(int index) {
        LinearLayout layout = (LinearLayout) findViewById(lineIds[index]);
        layout.setVisibility(View.GONE);
        TextView textView_name = (TextView) layout
                .findViewById(R.id.textView_name);
        TextView textView_value = (TextView) layout
                .findViewById(R.id.textView_value);
        String tagName = "";
        String value = "";
        switch (index) {
            case 0:
                tagName = "申请时间:";
                value = applyTime;
                layout.setBackgroundResource(R.drawable.fixed_home_item_up_bg);
                break;
            case 1:
                tagName = "申请所属工作日:";
                String tipStr = "";
                try {
                    // The hour is taken from the 8th and 7th characters from the end, which
                    // assumes applyTime ends in "HH:mm:ss"; for example, an ending of "15:30:00"
                    // gives hour 15, which is at least 15, so the note is added.
                    int applen = applyTime.length();
                    int hour = Integer.parseInt(applyTime.substring(
                            applen - 8, applen - 6));
                    if (hour >= 15) {
                        tipStr = "\n(您的申请时间与所属工作日不在同一天)";
                    }
                } catch (Exception e) {
                }
                value = "<font color='#ff0000'>" + workDay + tipStr + "</font>";
                layout.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
                break;
            case 2:
                tagName = "基金名称:";
                value = fundName;
                layout.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
                break;
            case 3:
                tagName = "申请金额:";
                value = amount + "元";
                layout.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
                break;
            case 4:
                tagName = "大写金额:";
                // The amount text is converted to Chinese uppercase money with the unit "元".
                value = ChineseMoneyFormatter.formatAmount(amount, "元");
                layout.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
                break;
            case 5:
                tagName = "预计确认时间:";
                // The suffix is always appended, even when confirmTime is empty, unlike the
                // preview row.
                value = confirmTime + " 20:00后";
                layout.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
                break;
            case 6:
                tagName = "关联银行卡:";
                value = bank;
                layout.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
                break;
            case 7:
                tagName = "扣款状态:";
                value = "<font color='#ff0000'>" + statusText + "</font>";
                layout.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
                break;
            case 8:
                tagName = "备注:";
                value = remark;
                layout.setBackgroundResource(R.drawable.fixed_home_item_down_bg);
                break;
        }
        textView_name.setText(tagName);
        // Every value is passed through Html.fromHtml, which renders the font colour tags in rows
        // 1 and 7 and treats any markup in the other values as HTML too.
        textView_value.setText(Html.fromHtml(value));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session check's result is not used here.
        SessionUtil.checkAndResetSession(this);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        saveState();
        super.onStop();
    }

    /**
     * Writes fundName, amount and the result fields under keys shared with the preview activity's
     * saveState in the same default preferences file.
     */
    private void saveState() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putString("FP_FUND_NAME", fund.getName());
        Ed.putString("FP_FUND_CODE", fund.getCode());
        Ed.putString("NAME", fundName);
        Ed.putString("AMOUNT", amount);
        Ed.putString("WORK", workDay);
        Ed.putString("CONFIRM", confirmTime);
        Ed.putString("STATE", state);
        Ed.putString("APPLY", applyTime);
        Ed.putString("DESC", desc);
        Ed.putString("REMARK", remark);
        Ed.commit();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed and navigates to FundFixedHomeActivity instead of returning to
                // the preview.
                PageBackStack.navigateBackTo(this, FundFixedHomeActivity.class);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
