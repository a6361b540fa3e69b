/*
 * Shows one fixed-term trade record as read-only detail. onCreate sets the layout, initViews
 * collects the eleven value TextViews in detailIds order, and initData fills detailValues from the
 * FundTradeRecord in the intent and copies each value into the view at the same index. The
 * intent's styleFlag picks the variant: 1 hides the large-redemption row and shows the confirm
 * date plainly, and any other value relabels index 9 as the arrival time with a smaller hint line.
 * A styleFlag of 3 also hides the fund code, large-redemption and remark rows. The back key goes
 * through PageBackStack.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.FundTradeRecord;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

/**
 * 
 * 基 金定期宝交易查询
 * 
 * 
 */

public class FundFixedDetailTradeQueryActivity extends BaseActivity2 {
    /**
     * detailIds, detailValues and detailViews are parallel arrays. initData writes values by fixed
     * index from 0 to 10, so reordering detailIds changes which value lands in which view.
     */
    private GTitleBar titleBar;

    // 布局中的textview控件的ID列表
    private int[] detailIds = new int[] { R.id.fixed_trade_query_detail_apply_time,
            R.id.fixed_trade_query_detail_workday, R.id.fixed_trade_query_detail_busin_type,
            R.id.fixed_trade_query_detail_fund_code, R.id.fixed_trade_query_detail_fund_name,
            R.id.fixed_trade_query_detail_bank_card, R.id.fixed_trade_query_detail_bonus_do,
            R.id.fixed_trade_query_detail_apply_money, R.id.fixed_trade_query_detail_trade_state,
            R.id.fixed_trade_query_detail_may_confirm_time, R.id.fixed_trade_query_detail_remark

    };

    // detailIds 列表中控件对应的值
    private String[] detailValues = new String[detailIds.length];

    // detailIds列表中对应的控件
    private TextView[] detailViews = new TextView[detailIds.length];

    // 该BEAN 对象用于数据的传递
    FundTradeRecord queryBean;

    // 这个布局里包含了 大额赎回 填不填 预计到账时间
    private LinearLayout hugeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_fixed_trade_query_detail);
        // initViews must run before initData, because initData uses hugeLayout and the filled
        // detailViews array.
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionUtil.checkAndResetSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 用于接收 网络返回的 参数
     */
    @Override
    public void parseResponse(NetworkResponse response) {
        // This screen sends no requests itself, so a response only clears the loading indicator.
        cancelLoading();
    }

    @Override
    protected void initViews() {
        titleBar = (GTitleBar) findViewById(R.id.title_fund);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "定期宝交易详情");

        // 给textview 控件初始化
        // 所有的textview控件放到一个 数组中
        for (int i = 0, len = detailIds.length; i < len; i++) {
            detailViews[i] = (TextView) findViewById(detailIds[i]);
        }
        // 这个布局里包含了 大额 赎回 填不填 预计到账时间
        hugeLayout = (LinearLayout) findViewById(R.id.fixed_trade_query_detail_huge_do_layout);

    }

    @Override
    protected void initData() {

        // 从Intent 中获取 BEAN 对象并用于分析该用那个模型显示
        Intent intent = getIntent();
        // The record is read from the intent without a null check, so this page needs a
        // FixedQueryBean extra. A missing styleFlag counts as 1.
        queryBean = (FundTradeRecord) intent.getSerializableExtra("FixedQueryBean");
        // 显示样式的标志位
        int styleFlag = intent.getIntExtra("styleFlag", 1);
        if (styleFlag == 1) {
            hugeLayout.setVisibility(View.GONE);
        }
        // 在通过 BEAN 对象 流到控件对应的数组里面
        detailValues[0] = queryBean.getAppTime();
        detailValues[1] = queryBean.getWorkDay();
        detailValues[2] = queryBean.getBusinType();
        // 基金代码
        detailValues[3] = queryBean.getFundCode();
        // 基金名称
        detailValues[4] = queryBean.getFundName();
        // 设置显示银行信息
        detailValues[5] = queryBean.getRaleBank();
        // A bank text that contains the current-account product name also shows that product's
        // icon.
        if (detailValues[5] != null) {
            if (detailValues[5].contains("活期宝")) {
                ImageView iv_hqbicon = (ImageView) findViewById(R.id.iv_hqbicon);
                iv_hqbicon.setVisibility(View.VISIBLE);
            }
        }
        // 设置大额赎回的相关信息
        String flag = queryBean.getLargeRedemFlag();
        // Only "0" and "1" are turned into readable text. Any other flag value is shown exactly as
        // received.
        if (flag.equals("0")) {
            flag = "取消赎回";
        } else if (flag.equals("1")) {
            flag = "连续赎回";
        }
        detailValues[6] = flag;
        // 设置申请金额
        detailValues[7] = queryBean.getAmount() + "元";
        // 设置交易状态
        detailValues[8] = queryBean.getFixedBagState();
        // For styleFlag 1 the date is shown as is. Otherwise the label changes and a hint line is
        // appended after a newline, which styleTimeHint later uses to find where the smaller text
        // starts.
        if (styleFlag == 1) {
            // 显示预计确认时间
            if (queryBean.getPreCfmDate() != null && !(queryBean.getPreCfmDate()).equals("")
                    && !(queryBean.getPreCfmDate()).equals("null")) {
                // A date that is null, empty or the literal "null" leaves index 9 null. It is
                // turned into an empty string in the loop below.
                detailValues[9] = queryBean.getPreCfmDate().replace("&nbsp;", " ");
            }
        } else {
            // 显示预计到账时间
            TextView fixedTradeQueryDetailMayConfirmLeftText = (TextView) findViewById(R.id.fixed_trade_query_detail_may_confirm_left_text);
            fixedTradeQueryDetailMayConfirmLeftText.setText("预计到账时间:");
            if (queryBean.getPreCfmDate() != null && !(queryBean.getPreCfmDate()).equals("")
                    && !(queryBean.getPreCfmDate()).equals("null")) {
                detailValues[9] = queryBean.getPreCfmDate().replace("&nbsp;", " ") + "\n(具体以银行到账时间为准)";
            }
        }

        // 显示备注
        detailValues[10] = queryBean.getRemark();
        //预约取款没有备注
        if (styleFlag == 3) {
        	//业务类型
        	detailValues[2] = "定期宝预约取款";
        	//隐藏基金代码
        	LinearLayout ll_fundcode = (LinearLayout) findViewById(R.id.fundcode_layout);
        	// The styleFlag 3 branch runs after the shared filling, so it overrides the business
        	// type set at index 2 and hides rows on top of the earlier choices.
        	ll_fundcode.setVisibility(View.GONE);
        	//隐藏大额赎回
        	hugeLayout.setVisibility(View.GONE);
        	//修改显示字段
        	TextView rale_bank = (TextView) findViewById(R.id.fixed_trade_query_detail_bank_card_txt);
        	rale_bank.setText("取出资金到:");
        	LinearLayout remark_layout = (LinearLayout) findViewById(R.id.remark_layout);
        	remark_layout.setVisibility(View.GONE);
		}
        
        // Each value is turned from blank into an empty string before display. Index 9 is special
        // only when it is non-blank; a blank index 9 falls through to the plain setText.
        for (int i = 0, len = detailViews.length; i < len; i++) {
            detailValues[i] = StringUtils.emptyIfBlank(detailValues[i]);
            // 判断预计到账时间 并对做显示上面的处理
            if (i == 9) {
                if (!StringUtils.isBlank(detailValues[9])) {
                    if (styleFlag == 1) {
                        detailViews[i].setText(detailValues[i]);
                    } else {
                        // The styled form is used only off styleFlag 1, where the text always
                        // holds the appended newline hint.
                        detailViews[i].setText(styleTimeHint(detailValues[i]));
                    }
                    continue;
                }

            }

            detailViews[i].setText(detailValues[i]);
        }
    }

    @Override
    protected void initListeners() {

    }

    /**
     * 预计到账时间的自定义显示
     * 
     */
    private SpannableString styleTimeHint(String timeStr) {
        // Sets a 14dp size (the true flag means dip) from the first newline to the end. For
        // example, with the newline at index 10 of a 25-character string, characters 10 to 24 are
        // smaller. The method expects the string to contain a newline.
        SpannableString res = new SpannableString(timeStr);
        int startIndex = timeStr.indexOf("\n");
        res.setSpan(new AbsoluteSizeSpan(14, true), startIndex, timeStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return res;
    }

    /**
     * 处理后退键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is fully handled by PageBackStack and is not passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageBackStack.goBack(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
