/*
 * Shows the outcome of a submitted fund purchase: a status header, optional error text and eight
 * label/value rows. initData reads the result from the Intent extras, or from default
 * SharedPreferences when there is no Intent. saveToPreferences writes the same keys back in onStop
 * so the page can be rebuilt. The state value drives the header: "0" is a failure with desc shown,
 * "1" is accepted, and anything else shows the in-progress text and icon. Back goes to
 * FundIndexPalmHomeActivity through PageBackStack.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.ChineseMoneyFormatter;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.smb.R;

public class FundIndexPurchaseResultActivity extends BaseActivity implements View.OnClickListener {
    private GTitleBar titleBar;
    private TextView resultText;
    private ImageView resultIcon;
    private TextView wrongInfoText;
    private SecurityId fund;
    /**
     * state starts as null, not "", so the header is skipped when the Intent has no STATE extra.
     */
    private String fundName = "", amount ="", applyDate = "",
    		workDay = "", confirmDate = "", state = null, desc = "",remark = "",
            chargeState = "";
    private final int[] lineIds = { R.id.line0, R.id.line1, R.id.line2, R.id.line3, R.id.line4,
            R.id.line5, R.id.line6, R.id.line7 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fund_index_apply_accepted);
        initData();
        initViews();
    }

    @Override
    protected void initViews() {
        titleBar = (GTitleBar) findViewById(R.id.titlebar_applyAccepted);
        resultText = (TextView) findViewById(R.id.textView_result);
        resultIcon = (ImageView) findViewById(R.id.imageView_result);
        wrongInfoText = (TextView) findViewById(R.id.tv_wronginfo);
        TitleBarHelper.setupTitleBar(this, titleBar, 22, "申请受理");
        // The right title button is labelled 完成 and handled by PurchaseResultHomeClickListener.
        titleBar.setRightButton(0, "完成", new PurchaseResultHomeClickListener(this));
        if (state != null) {
            resultText.setText(state.equals("0") ? "交易申请失败！"
                    : (state.equals("1") ? "您的买入申请已受理！" : "存款申请受理中"));
            resultIcon.setImageResource(state != null && state.equals("0") ? R.drawable.icon_error
                    : (state.equals("1") ? R.drawable.icon_right : R.drawable.icon_deal_alerter));
            if (state.equals("0")) {
                wrongInfoText.setText(desc);
                wrongInfoText.setVisibility(View.VISIBLE);
            }
        }
        int lineSize = lineIds.length;

        for (int i = 0; i < lineSize; ++i) {
            bindLine(i);
        }

        // 调整控件宽度
        float[] screenInfo = DeviceUtil.getScreenInfo(this);
        // Only when the first value from DeviceUtil.getScreenInfo is exactly 800.0 is each row's
        // name label widened to width_fundPurchase_text_lager.
        if (screenInfo[0] == 800.0f) {
            int count = lineIds.length;
            LinearLayout[] linearLayouts = new LinearLayout[count];
            for (int i = 0; i < count; i++) {
                linearLayouts[i] = (LinearLayout) this.findViewById(lineIds[i]);
                // 当前布局的一个控件
                TextView resultNameTV = (TextView) linearLayouts[i]
                        .findViewById(R.id.textView_name);
                ViewGroup.LayoutParams layoutParams = resultNameTV.getLayoutParams();
                // Changes the LayoutParams object returned by the view in place.
                layoutParams.width = getResources().getDimensionPixelSize(
                        R.dimen.width_fundPurchase_text_lager);
            }
        }
    }

    private void bindLine(int index) {
        LinearLayout line = (LinearLayout) this.findViewById(lineIds[index]);
        // Each row is set to GONE before its texts are filled.
        line.setVisibility(View.GONE);
        TextView nameTV = (TextView) line.findViewById(R.id.textView_name);
        TextView valueTV = (TextView) line.findViewById(R.id.textView_value);
        String[] key_values = new String[2];
        switch (index) {
        case 0:
            // ApplyTime
            line.setBackgroundResource(R.drawable.fixed_home_item_up_bg);
            key_values[0] = "申请时间：";
            key_values[1] = applyDate;
            break;
        case 1:
            // 申请所属工作日
            line.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
            key_values[0] = "申请所属工作日：";

            try {
                int hhIdx = applyDate.length();
                // The hour is the two characters eight to six places from the end, e.g. for "...
                // 15:30:00" the last eight are "15:30:00" and the hour is 15; 15 or later appends
                // the note that the application time and its work day differ.
                int hour = Integer.parseInt(applyDate.substring(hhIdx - 8, hhIdx - 6));
                boolean afterFifteen = hour >= 15;
                key_values[1] = "<font color='#ff0000'>" + workDay
                        + (afterFifteen == false ? "" : " (您的申请时间与所属工作日不在同一天)") + "</font>";
            } catch (Exception e) {
                // apply time not parsable: show the work day without the hint
                key_values[1] = "<font color='#ff0000'>" + workDay + "</font>";
            }

            break;
        case 2:
            line.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
            key_values[0] = "基金名称：";
            key_values[1] = fundName;
            break;
        case 3:
            line.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
            key_values[0] = "申请金额：";
            // amount is kept as the server's text, so "1000.00" shows as "1000.00元".
            key_values[1] = amount + "元";
            break;
        case 4:
            line.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
            key_values[0] = "大写金额：";
            key_values[1] = ChineseMoneyFormatter.formatAmount(amount, "元");
            break;
        case 5:
            // confirmDate
            line.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
            key_values[0] = "预计确认时间：";
            key_values[1] = confirmDate;
            break;
        case 6:
            line.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
            key_values[0] = "扣款状态：";
            // A failed state "0" replaces the charge state with 失败 before display.
            if(state.equals("0"))
            	chargeState="失败";
            key_values[1] = "<font color='#ff0000'>" + chargeState + "</font>";
            break;
        case 7:
        	//remark
            line.setBackgroundResource(R.drawable.fixed_home_item_down_bg);
            key_values[0] = "备注：";
            key_values[1] = remark;
            break;
        }
        nameTV.setText(key_values[0]);
        // Every row goes through Html.fromHtml, so the red font tags in rows 1 and 6 render.
        valueTV.setText(android.text.Html.fromHtml(key_values[1]));
    }

    @Override
    protected void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            fund = (SecurityId) intent.getSerializableExtra("fund");
            fundName = intent.getStringExtra("NAME");
            amount = intent.getStringExtra("AMOUNT");
            workDay = intent.getStringExtra("WORK");
            confirmDate = intent.getStringExtra("CONFIRM");
            state = intent.getStringExtra("STATE");
            applyDate = intent.getStringExtra("APPLY");
            desc = intent.getStringExtra("DESC");
            remark = intent.getStringExtra("REMARK");
            chargeState = intent.getStringExtra("CHARGE_STATE");
        } else {
            // With no Intent the values come from the last snapshot; FP_FUND_NAME, FP_FUND_CODE
            // and AMOUNT share keys with the preview screen, so whichever screen stopped last owns
            // them.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String fundName = prefs.getString("FP_FUND_NAME", "");
            String fundCode = prefs.getString("FP_FUND_CODE", "");
            fund = new SecurityId(fundName, fundCode);
            this.fundName = prefs.getString("NAME", "");
            amount = prefs.getString("AMOUNT", "");
            workDay = prefs.getString("WORK", "");
            confirmDate = prefs.getString("CONFIRM", "");
            // A missing STATE becomes "" here, which is non-null and so shows the in-progress
            // header.
            state = prefs.getString("STATE", "");
            applyDate = prefs.getString("APPLY", "");
            desc = prefs.getString("DESC", "");
            remark = prefs.getString("REMARK", "");
            chargeState = prefs.getString("CHARGE_STATE","");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionUtil.checkAndResetSession(this);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onStop() {
        // fund must be non-null here because its name and code are written.
        saveToPreferences();

        super.onStop();
    }

    private void saveToPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = prefs.edit();

        ed.putString("FP_FUND_NAME", fund.getName());
        ed.putString("FP_FUND_CODE", fund.getCode());
        ed.putString("NAME", fundName);
        ed.putString("AMOUNT", amount);
        ed.putString("WORK", workDay);
        ed.putString("CONFIRM", confirmDate);
        ed.putString("STATE", state);
        ed.putString("APPLY", applyDate);
        ed.putString("DESC", desc);
        ed.putString("REMARK", remark);
        ed.putString("CHARGE_STATE", chargeState);
        ed.commit();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // This case only breaks, so after navigating back the event still reaches
            // super.onKeyDown.
            PageBackStack.navigateBackTo(this, FundIndexPalmHomeActivity.class);
            break;

        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
