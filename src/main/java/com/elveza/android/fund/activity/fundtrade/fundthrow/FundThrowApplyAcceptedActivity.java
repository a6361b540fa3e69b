/*
 * Shows the details of an accepted application as a read-only screen. initData copies the Intent
 * extras into fields. initViews then writes them into eight PreviewItem rows, sets the success
 * icon and description text, and adds a finish button to the title bar. Pressing back returns to
 * FundTradeMainActivity through PageBackStack. onResume checks the session again each time the
 * screen comes back.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.FundTradeMainActivity;
import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.PreviewItem;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.smb.R;

public class FundThrowApplyAcceptedActivity extends BaseActivity implements View.OnClickListener {
    private GTitleBar titleBar;
    private TextView resultText;
    private ImageView resultImage;
    /**
     * These defaults are overwritten in initData, where getStringExtra yields null for any key the
     * Intent lacks.
     */
    private String applyTime = "";
    private String work = "";
    private String name = "";
    private String payStyle = "";
    private String payDatePer = "";
    private String amount = "";
    private String state = null;
    private String alert = "";
    private String openTime;
    private String nextWorkDate;
    private SecurityId fund;
    private String description;
    private TextView wrongInfoText;
    /**
     * When true, row 3 gets a relabeled caption for the related fund.
     */
    private boolean hqbFund;

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fundthrow_apply_accepted);
        // initData must run before initViews, because fillLine and the description text read the
        // fields it sets.
        initData();
        initViews();
    }

    @Override
    protected void initViews() {
        titleBar = (GTitleBar) findViewById(R.id.titlebar_applyAccepted);
        resultText = (TextView) findViewById(R.id.textView_result);
        resultImage = (ImageView) findViewById(R.id.imageView_result);
        wrongInfoText = (TextView) findViewById(R.id.tv_wronginfo);
        TitleBarHelper.setupTitleBar(this, titleBar, 22, "受理详情");
        titleBar.setRightButton(0, "完成", new ApplyAcceptedHomeClickListener(this));
        resultText.setText(description + "!");
        resultImage.setImageResource(R.drawable.icon_right);
        // Row i of lineIds receives the value chosen for case i in fillLine.
        for (int i = 0; i < lineIds.length; i++) {
            fillLine(i);
        }
        // When the first entry of getScreenInfo equals 800, each row's name label is given the
        // larger width from the dimension resources.
        if (DeviceUtil.getScreenInfo(this)[0] == 800) {
            for (int location : lineIds) {
                TextView text = (TextView) findViewById(location).findViewById(R.id.textView_name);
                ViewGroup.LayoutParams params = text.getLayoutParams();
                params.width = getResources().getDimensionPixelSize(R.dimen.width_fundPurchase_text_lager);
            }
        }

    }

    /**
     * Maps a row index to its value: 0 apply time, 1 work, 2 alert, 3 name, 4 pay style, 5 pay
     * date, 6 amount, 7 next work date. Only txts[1] is passed to the row.
     */
    private void fillLine(int index) {
        PreviewItem line = (PreviewItem) findViewById(lineIds[index]);
        String[] txts = new String[2];
        switch (index) {
            case 0:
                txts[1] = applyTime;
                break;
            case 1:
                txts[1] = work;
                break;
            case 2:
                txts[1] = alert;
                break;
            case 3:
                txts[1] = name;
                if (hqbFund) {
                    line.setLable("活期宝关联基金:");
                }
                break;
            case 4:
                txts[1] = payStyle;
                break;
            case 5:
                txts[0] = "充值日期：";
                txts[1] = payDatePer;
                break;
            case 6:
                txts[1] = amount;
                break;
            case 7:
                txts[1] = nextWorkDate;
                break;
        }
        line.setContent(txts[1]);
    }

    /**
     * The order must match the case numbers in fillLine, because the array index selects the case.
     */
    private final int[] lineIds = {R.id.line0, R.id.line1, R.id.line2, R.id.line3, R.id.line4, R.id.line5, R.id.line6, R.id.line7};

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            fund = (SecurityId) intent.getSerializableExtra("fund");
            name = intent.getStringExtra("ft_NAME");
            amount = intent.getStringExtra("ft_AMOUNT");
            work = intent.getStringExtra("ft_WORK");
            state = intent.getStringExtra("ft_STATE");
            applyTime = intent.getStringExtra("ft_APPLY_time");
            alert = intent.getStringExtra("ft_ALERT");
            // The literal text "null" is treated like a missing alert, so row 2 shows blank.
            if (alert == null || alert.equals("null"))
                alert = "";
            payStyle = intent.getStringExtra("ft_pay_style");
            payDatePer = intent.getStringExtra("ft_pay_date_per");
            description = intent.getStringExtra("key_description");
            hqbFund = intent.getBooleanExtra("ft_hqbfund", false);
            openTime = intent.getStringExtra("ft_opentime");
            nextWorkDate = intent.getStringExtra("ft_nextworkdate");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on first display.
        SessionUtil.checkAndResetSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Required by View.OnClickListener; the title button uses its own
     * ApplyAcceptedHomeClickListener instead.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first navigates to FundTradeMainActivity, and the key event is still passed on to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageBackStack.navigateBackTo(this, FundTradeMainActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }
}
