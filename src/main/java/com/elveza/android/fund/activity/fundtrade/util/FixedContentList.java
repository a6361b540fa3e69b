/*
 * Scroll view for a fixed-term holdings page that inflates its layout and routes five action
 * buttons, a help icon, a search-info text and a deposit text to its own onClick. showLoading,
 * showProductList and showNetworkError switch the product list area between loading, data and
 * retry states. showSumLoading, setValue and showSumNetworkError do the same for the total amount
 * text. Clicks either push the host's class name onto PageBackStack and start an activity, or call
 * the Refreshable from setOrderwithdrawlClick, which must be set before either withdrawal button
 * is tapped.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elveza.android.fund.activity.fixed.FundFixedFundPurchaseChooseActivity;
import com.elveza.android.fund.activity.fixed.FundFixedFundSellAndAppointActivity;
import com.elveza.android.fund.activity.fixed.FundFixedTradeQueryActivity;
import com.elveza.android.fund.activity.fixed.FundFixedWithdrawalsActivity;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.smb.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 基金页面
 * 
 */
public class FixedContentList extends ScrollView implements View.OnClickListener {

    Context context;

    LayoutInflater inflater;

    private TextView alerterText, searchInfoView, allYuanView;

    private LinearLayout contentView, listLayout, noDataLayout, dataUpLayout, listContainer;

    private RelativeLayout noFundLayout;

    private ListView productList;

    private ContentListAdapter productAdapter;

    TextView allAssertsView;

    private RequestTag safeClickListener;

    private Refreshable orderWithdrawalListener;

    LoadingListener myRefreshListener;

    /**
     * Sized to match the five ids in buttonIds; bindViews fills slot i from id i.
     */
    private Button[] buttons = new Button[5];

    private int[] buttonIds = {R.id.fixed_content_deposit_btn, R.id.fixed_content_withdrawl_btn, R.id.fixed_content_trade_withdrawl_appointment_btn, R.id.fixed_content_trade_search_btn, R.id.fixed_content_withdrawals_btn};

    int redColor = 0;

    ProgressBar progressBar;

    TextView noDataTxt;

    private int redSumColor = 0;

    private final int limit = 50;

    /**
     * Set to this view in every constructor before init runs.
     */
    View.OnClickListener contentClickListener;

    public FixedContentList(Context context) {
        super(context);
        contentClickListener = this;
        init(context);
    }

    public FixedContentList(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentClickListener = this;
        init(context);
    }

    public FixedContentList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        contentClickListener = this;
        init(context);
    }

    public void setSafeOnClick(RequestTag safeClickListener) {
        this.safeClickListener = safeClickListener;
    }

    public void setOrderwithdrawlClick(Refreshable orderWithdrawalListener) {
        this.orderWithdrawalListener = orderWithdrawalListener;
    }

    public LoadingListener getMyRefreshListener() {
        return myRefreshListener;
    }

    public void setMyRefreshListener(LoadingListener myRefreshListener) {
        this.myRefreshListener = myRefreshListener;
    }

    private void init(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added, so the layout's root gets this scroll view's
        // default child layout parameters.
        contentView = (LinearLayout) inflater.inflate(R.layout.fixed_content_layout, null);
        addView(contentView);
        redColor = this.context.getResources().getColor(R.color.myassert_color_red);
        redSumColor = this.context.getResources().getColor(R.color.dqb_color_sum_red);
        bindViews();
        initNoDataViews();
    }

    private void bindViews() {
        for (int i = 0; i < buttonIds.length; i++) {
            buttons[i] = (Button) contentView.findViewById(buttonIds[i]);
            buttons[i].setOnClickListener(this);
        }

        ImageButton help = (ImageButton) contentView.findViewById(R.id.fixed_content_unbalance_help);
        help.setOnClickListener(this);

        searchInfoView = (TextView) contentView.findViewById(R.id.textview_title_search_info);
        float[] screenSize = DeviceUtil.getScreenInfo(context);
        // Only when the first value from DeviceUtil.getScreenInfo is exactly 800 does the search
        // info text drop to the smallest normal size; every other value keeps the layout's size.
        if (screenSize[0] == 800) {
            searchInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textSize_normal_smallest));
        }
        searchInfoView.setOnClickListener(this);

        allAssertsView = (TextView) findViewById(R.id.fund_all_asserts);
        allYuanView = (TextView) contentView.findViewById(R.id.fund_all_yuan);
    }

    private void initNoDataViews() {
        noDataLayout = (LinearLayout) findViewById(R.id.nodata_update_layout);
        listLayout = (LinearLayout) contentView.findViewById(R.id.list_layout_Content);
        alerterText = (TextView) contentView.findViewById(R.id.fixed_content_alerter_text);

        String str = "到期日:<font color=#ff0000>红色</font>表示到期, <font color=#ff6600>橙色</font>表示将到期。到期不取，自动滚存到下一存期，收益滚存。";
        alerterText.setText(Html.fromHtml(str));

        // Measuring sample text at the middle ranking size gives the guide label a fixed width. If
        // each character measured 30px, a first screen value above 640 would give 9 characters
        // plus 8, or 278px, and otherwise 8 characters, or 240px.
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));

        float[] screenSize = DeviceUtil.getScreenInfo(context);
        if (screenSize[0] > 640) {
            ((TextView) contentView.findViewById(R.id.fixed_bottom_guide_one)).setWidth((int) paint.measureText("长虹长虹长虹长虹长") + 8);
        } else {
            ((TextView) contentView.findViewById(R.id.fixed_bottom_guide_one)).setWidth((int) paint.measureText("长虹长虹长虹长虹"));
        }

        dataUpLayout = (LinearLayout) contentView.findViewById(R.id.data_up_layout);

        noFundLayout = (RelativeLayout) contentView.findViewById(R.id.textView_noFund);
        listContainer = (LinearLayout) contentView.findViewById(R.id.listview_container);
        productList = (ListView) contentView.findViewById(R.id.listview_myProduct);
        TextView gotoDepositTv = (TextView) contentView.findViewById(R.id.goto_deposit);
        gotoDepositTv.setOnClickListener(this);

        progressBar = (ProgressBar) contentView.findViewById(R.id.low_progress_bar);
        noDataTxt = (TextView) contentView.findViewById(R.id.nodata_update_txt);
    }

    /**
     * 显示产品
     */
    public void showProductList(List DQBProduct_List) {
        // The list layout is shown and the loading area hidden for both empty and non-empty lists.
        listLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        if (DQBProduct_List.size() > 0) { // 有定期宝产品
            alerterText.setVisibility(View.VISIBLE);
            noFundLayout.setVisibility(View.GONE);
            searchInfoView.setVisibility(View.VISIBLE);
            dataUpLayout.setVisibility(View.VISIBLE);
            // A new adapter and item click listener are built on each call, both sharing the
            // caller's list.
            productAdapter = new ContentListAdapter(this, DQBProduct_List);

            productList.setAdapter(productAdapter);
            productList.setOnItemClickListener(new FundDetailItemClickListener(this, DQBProduct_List, context));
            // 实现listview高度随数据量变化
            LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) listContainer.getLayoutParams();
            // The container gets a fixed height from the adapter so all rows show inside this
            // scroll view.
            ps.height = productAdapter.computeTotalHeight();
            listContainer.setLayoutParams(ps);

        } else {// 没有定期宝产品
            // The alert text is not touched here, so after showLoading it stays hidden for an
            // empty list.
            noFundLayout.setVisibility(View.VISIBLE);
            searchInfoView.setVisibility(View.GONE);
            dataUpLayout.setVisibility(View.GONE);
        }
    }

    public void showNetworkError() {
        // Leaves the loading area from showLoading visible and replaces the spinner with an
        // underlined retry line whose tap goes to ShowLoadingListener.
        progressBar.setVisibility(View.GONE);
        String str = "<u>网络不给力,点此重试</u>";
        noDataTxt.setText(Html.fromHtml(str));
        noDataTxt.setOnClickListener(new ShowLoadingListener(this));
    }

    public void showLoading() {
        noDataLayout.setVisibility(View.VISIBLE);
        noFundLayout.setVisibility(View.GONE);
        dataUpLayout.setVisibility(View.GONE);
        alerterText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        noDataTxt.setText(Html.fromHtml("数据加载中..."));
        // Removing the listener keeps a tap on the loading text from starting another retry.
        noDataTxt.setOnClickListener(null);
    }

    /**
     * 显示金额数据
     */
    public void setValue(double[] allValue) {
        // Reads allValue[0] through allValue[3], so the array needs at least four elements: the
        // total, the two current-asset fields and the estimated sum, in that order.
        allYuanView.setVisibility(View.VISIBLE);
        allAssertsView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        allAssertsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textSize_largeest));
        // Negative totals turn green and zero or positive ones yellow; NaN passes neither test and
        // keeps the previous colour.
        if (allValue[0] < 0.00) {
            allAssertsView.setTextColor(context.getResources().getColor(R.color.green_dark));
        } else if (allValue[0] >= 0.00) {
            allAssertsView.setTextColor(context.getResources().getColor(R.color.dqb_home_yellow));
        }

        // For example, 1234.5 is shown as " 1234.50" with a leading space.
        allAssertsView.setText(" " + formatTwoDecimals(allValue[0]));

        TextView currentAssets = (TextView) contentView.findViewById(R.id.fixed_content_current_desirable);
        currentAssets.setText(formatTwoDecimals(allValue[1]) + " 元");

        TextView currentUnuseAssets = (TextView) contentView.findViewById(R.id.fixed_content_current_unuseable);
        currentUnuseAssets.setText(formatTwoDecimals(allValue[2]) + " 元");

        // These fields turn yellow only when exactly zero; other values keep whatever colour they
        // already had.
        if (allValue[1] == 0.00) {
            ((TextView) contentView.findViewById(R.id.fixed_content_current_desirable)).setTextColor(context.getResources().getColor(R.color.dqb_home_yellow));
        }

        if (allValue[2] == 0.00) {
            ((TextView) contentView.findViewById(R.id.fixed_content_current_unuseable)).setTextColor(context.getResources().getColor(R.color.dqb_home_yellow));
        }

        TextView sumIncome = (TextView) contentView.findViewById(R.id.fixed_content_estimates_sum_value);
        // A negative or positive sum is coloured green or yellow through a font tag around the
        // number only. Zero uses plain text with the yellow colour resource for the whole line.
        if (allValue[3] < 0.00) {
            sumIncome.setText(Html.fromHtml("<font color=#009900>" + formatTwoDecimals(allValue[3]) + "</font> 元"));
        } else if (allValue[3] > 0.00) {
            sumIncome.setText(Html.fromHtml("<font color=#FFCC00>" + formatTwoDecimals(allValue[3]) + "</font> 元"));
        } else {
            sumIncome.setText(formatTwoDecimals(allValue[3]) + " 元");
            sumIncome.setTextColor(context.getResources().getColor(R.color.dqb_home_yellow));
        }

    }

    public void showSumNetworkError() {
        String str = "<u>网络不给力,点此重试</u>";
        allAssertsView.setText(Html.fromHtml(str));
        allAssertsView.setOnClickListener(new LoadingTextListener(this));
    }

    public void showSumLoading() {
        // Undoes the bold, large, coloured styling that setValue applies and restores on the next
        // load; 0xffffffff is opaque white.
        allAssertsView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        allYuanView.setVisibility(View.INVISIBLE);
        allAssertsView.setTextColor(0xffffffff);
        allAssertsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textSize_smaller));
        allAssertsView.setText(Html.fromHtml("数据加载中..."));
        // Clearing the listener stops a tap during loading from retrying again.
        allAssertsView.setOnClickListener(null);
    }

    /**
     * Every activity launch in onClick calls this first, so the bundle is pushed before the next
     * page starts.
     */
    final void recordBackPage() {
        Bundle bundle = new Bundle();
        bundle.putString("back2", context.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fixed_content_deposit_btn) {// 存入
            recordBackPage();
            context.startActivity(new Intent(context, FundFixedFundPurchaseChooseActivity.class));
            // The login flag is set on the shared UserSession right after the purchase page is
            // started.
            UserSession.getInstance().setHasLogined(true);
        } else if (id == R.id.fixed_content_withdrawl_btn) {// 支取
            // The withdrawal and appointment buttons both only notify the Refreshable listener;
            // neither starts an activity here.
            orderWithdrawalListener.onDataChanged();
        } else if (id == R.id.fixed_content_trade_withdrawl_appointment_btn) {
            orderWithdrawalListener.onDataChanged();
        } else if (id == R.id.fixed_content_trade_search_btn) {// 交易查询
            recordBackPage();
            context.startActivity(new Intent(context, FundFixedTradeQueryActivity.class));
        } else if (id == R.id.fixed_content_withdrawals_btn) {
            recordBackPage();
            context.startActivity(new Intent(context, FundFixedWithdrawalsActivity.class));
        } else if (id == R.id.textview_title_search_info) {
            recordBackPage();
            context.startActivity(new Intent(context, FundFixedFundSellAndAppointActivity.class));
        } else if (id == R.id.fixed_content_unbalance_help) {
            // 提示帮助
        } else if (id == R.id.goto_deposit) {// 去存钱
            recordBackPage();
            context.startActivity(new Intent(context, FundFixedFundPurchaseChooseActivity.class));
        }
    }

    /**
     * Picks precision by size: below 10,000,000 two decimals, from there up to 100,000,000 one
     * decimal, and above that none. 12345678.9 gives "12345678.9" and 123456789.4 gives
     * "123456789"; negative amounts always take the first branch.
     */
    String formatAmount(double inputAmount) {
        DecimalFormat decimalFormat;
        if (inputAmount < 10000000) {
            decimalFormat = new DecimalFormat("#0.00");
        } else if (10000000 <= inputAmount && inputAmount < 100000000) {
            decimalFormat = new DecimalFormat("#0.0");
        } else {
            decimalFormat = new DecimalFormat("#0");
        }
        String outputStr = decimalFormat.format(inputAmount);
        return outputStr;
    }

    @SuppressWarnings("unused")
    private String formatTwoDecimals(double inputAmount) {
        DecimalFormat decimalFormat;
        // Keeps at least one integer digit and exactly two decimals without grouping. The
        // separator comes from the default locale, and rounding is half-even, so 0.5 gives "0.50"
        // and 0.125 gives "0.12".
        decimalFormat = new DecimalFormat("#0.00");

        String outputStr = decimalFormat.format(inputAmount);
        return outputStr;
    }

    private void setScreenTextSize(TextView allAssertsView) {
        float[] screenSize = DeviceUtil.getScreenInfo(context);
        // The first screen value is truncated to int, and only values below 600 shrink the given
        // text view; otherwise its size is left as it is.
        if ((int) screenSize[0] < 600) {
            allAssertsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textSize_normal_smallest));
        }
    }

    // 屏蔽滚动定位
    @Override
    public void scrollTo(int x, int y) {

    }
}
