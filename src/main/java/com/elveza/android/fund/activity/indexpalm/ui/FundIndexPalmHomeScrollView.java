/*
 * Builds the index-fund home screen inside a ScrollView. It inflates one content layout and wires
 * five action buttons and two text links to its own onClick. It switches the fund list area
 * between loading, network-error, empty and filled states. Callers drive the list through
 * showLoading, showFundList and showNetworkError, and the totals through showAllAssertsLoading,
 * setValue and showAllAssertsError. Helper listeners in the package read its package-private
 * fields (context, inflater, progressBar, nodataUpdateTxt, allAssertsView, refreshListener)
 * directly. Each activity started by this view or by its helper listeners is preceded by a
 * back-route push through startActivityWithBack.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.fundthrow.FundThrowHomeActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexCancelChooseActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPalmPurchaseChooseActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexQueryTransationActivity;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.smb.R;

import java.util.List;

public class FundIndexPalmHomeScrollView extends ScrollView implements View.OnClickListener {
    private final int tipHeight = 50;
    // 跳转卖出页面的点击监听
    View.OnClickListener sellClickListener = new SellClickListener(this);
    /**
     * Set through setMyRefreshListener. ReloadClickListener calls its onSelect and
     * RetryClickListener calls its onCancel, so it must be set before either retry link is tapped.
     */
    ScrollItemCallback refreshListener;
    private MarkerInterface safeClickListener;
    /**
     * 赎回监听
     */
    private Refreshable orderWithdrawlListener;
    /**
     * Package-private so FundListAdapter can inflate its rows with the same inflater.
     */
    LayoutInflater inflater;
    Context context;
    private LinearLayout contentView;
    /**
     * Sized to match buttonIds. bindButtons indexes both arrays with one counter, so adding an id
     * means growing this array too.
     */
    private Button[] buttons = new Button[5];
    private int[] buttonIds = {R.id.fund_index_palm_content_deposit_btn,// 申购按钮Id
            R.id.fund_index_palm_content_withdrawl_btn,// 持有资产查询赎回按钮Id
            R.id.fund_index_palm_content_trade_search_btn,// 交易查询按钮Id
            R.id.fund_aip_btn,// 定投按钮Id
            R.id.fund_index_palm_content_withdrawals_btn,// 撤单按钮
    };
    private int redColor = 0;
    private LinearLayout listContainer;
    private TextView alerterText;
    private FundLinearLayoutForListView productList;
    private FundListAdapter fundAdapter;

    private RelativeLayout noFundLayout;// 没有装载数据使用的view
    private LinearLayout dataUpLayout;// 装载数据时使用的view
    private LinearLayout listLayout;// 基金列表所在区域
    private LinearLayout nodataUpdateLayout;// 数据更新的View
    ProgressBar progressBar;// 进度条
    TextView nodataUpdateTxt;// 文案
    TextView allAssertsView;// 未加载前显示的文字
    private TextView searchInfoView;

    /**
     * Each constructor ends in init, so the content layout and all bindings exist as soon as the
     * view is built.
     */
    public FundIndexPalmHomeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FundIndexPalmHomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FundIndexPalmHomeScrollView(Context context) {
        super(context);
        init(context);
    }

    public void setSafeOnClick(MarkerInterface mi) {
        this.safeClickListener = mi;
    }

    /**
     * Must be set before the withdrawal button or the search-info link is tapped, because onClick
     * calls refresh on it without a null check.
     */
    public void setOrderwithdrawlClick(Refreshable orderWithdrawlListener) {
        this.orderWithdrawlListener = orderWithdrawlListener;
    }

    public ScrollItemCallback getMyRefreshListener() {
        return refreshListener;
    }

    public void setMyRefreshListener(ScrollItemCallback refreshListener) {
        this.refreshListener = refreshListener;
    }

    private void init(Context context) {
        this.context = context;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
        this.contentView = ((LinearLayout) inflater.inflate(R.layout.fund_index_palm_home_scrollview,
                null));
        // The inflated layout becomes the ScrollView's single child. bindButtons and bindViews
        // look up ids inside it, so they must run after this.
        this.addView(contentView);
        redColor = context.getResources().getColor(R.color.myassert_color_red);
        bindButtons();
        bindViews();
    }

    /**
     * 初始化操作的按钮
     */
    private void bindButtons() {
        int i = 0;
        for (int ii = this.buttonIds.length; i < ii; i++) {
            this.buttons[i] = ((Button) this.contentView.findViewById(this.buttonIds[i]));
            this.buttons[i].setOnClickListener(this);
        }
        searchInfoView = (TextView) this.contentView
                .findViewById(R.id.textview_title_search_info);

        // The text is made smaller only when the first value from getScreenInfo is exactly 800.
        // Every other width keeps the size from the layout.
        float width = DeviceUtil.getScreenInfo(context)[0];
        if (width == 800f) {
            searchInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimensionPixelSize(R.dimen.textSize_normal_smallest));
        }

        searchInfoView.setOnClickListener(this);

        // Looked up through this view rather than contentView. It still resolves because
        // contentView is already a descendant.
        allAssertsView = (TextView) findViewById(R.id.fund_all_asserts);
    }

    /**
     * 初始化列表及加载状态相关的view
     */
    private void bindViews() {
        nodataUpdateLayout = (LinearLayout) findViewById(R.id.nodata_update_layout);
        listLayout = (LinearLayout) contentView.findViewById(R.id.list_layout_Content);
        alerterText = ((TextView) this.contentView
                .findViewById(R.id.fixed_content_alerter_text));
        // Rendered as HTML so the two colour words in the expiry legend show in their own colours.
        alerterText
                .setText(Html
                        .fromHtml("到期日:<font color=#ff0000>红色</font>表示到期,"
                                + " <font color=#ff6600>橙色</font>表示将到期。"));

        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));

        dataUpLayout = (LinearLayout) contentView.findViewById(R.id.data_up_layout);
        noFundLayout = (RelativeLayout) contentView.findViewById(R.id.textView_noFund);

        listContainer = (LinearLayout) this.contentView
                .findViewById(R.id.listview_container);
        productList = (FundLinearLayoutForListView) contentView
                .findViewById(R.id.listview_myProduct);

        TextView raiseFund = (TextView) contentView.findViewById(R.id.goto_deposit);
        raiseFund.setOnClickListener(this);

        progressBar = ((ProgressBar) this.contentView
                .findViewById(R.id.low_progress_bar));
        nodataUpdateTxt = ((TextView) this.contentView
                .findViewById(R.id.nodata_update_txt));
    }

    /**
     * 收到请求到的基金列表的信息后，展示到主界面上
     *
     * @param fundList 基金列表
     */
    public void showFundList(List fundList) {
        // Both branches first show the list area and hide the loading row that showLoading made
        // visible.
        listLayout.setVisibility(View.VISIBLE);
        nodataUpdateLayout.setVisibility(View.GONE);
        // For a non-empty list the old rows are removed before setAdapter, because
        // FundLinearLayoutForListView.fillViews appends without clearing. For an empty list
        // searchInfoView is hidden, and this method does not show it again.
        if (fundList.size() > 0) {
            productList.removeAllViews();
            noFundLayout.setVisibility(View.GONE);
            dataUpLayout.setVisibility(View.VISIBLE);
            fundAdapter = new FundListAdapter(this, fundList);
            productList.setAdapter(fundAdapter);
        } else {
            noFundLayout.setVisibility(View.VISIBLE);
            searchInfoView.setVisibility(View.GONE);
            dataUpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 网络错误，显示点击重试
     */
    public void showNetworkError() {
        // Only the progress bar and the text change. The loading row stays visible as showLoading
        // left it, and its text becomes a retry link handled by RetryClickListener.
        progressBar.setVisibility(View.GONE);
        nodataUpdateTxt.setText(Html.fromHtml("<u>网络不给力,点此重试</u>"));
        nodataUpdateTxt.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * 加载中的显示
     */
    public void showLoading() {
        // Resets to the loading state and clears any retry listener left by showNetworkError, so
        // taps during loading do nothing.
        nodataUpdateLayout.setVisibility(View.VISIBLE);
        noFundLayout.setVisibility(View.GONE);
        dataUpLayout.setVisibility(View.GONE);
        alerterText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        nodataUpdateTxt.setText(Html.fromHtml("数据加载中..."));
        nodataUpdateTxt.setOnClickListener(null);
    }

    /**
     * 展现总资产和总盈亏
     *
     * @param params 将要展现的总资产和币值
     */
    public void setValue(String[] params) {
        // Switches the total from the small loading style to the large yellow figure style.
        allAssertsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                .getDimensionPixelSize(R.dimen.sp_50));
        allAssertsView.setTextColor(context.getResources().getColor(R.color.dqb_home_yellow));
        // params[0] is the total assets and params[1] is the total profit. Thousands separators
        // are stripped before parsing, e.g. "1,234.50" becomes 1234.5. A non-numeric value throws
        // NumberFormatException.
        String allAsserts = params[0];
        allAsserts = allAsserts.replace(",", "");
        double allAssertsD = Double.parseDouble(allAsserts);
        allAssertsView.setText("" + StringUtils.formatPrice(allAssertsD));

        TextView dqWorthView = (TextView) contentView.findViewById(R.id.fund_index_palm_content_estimates_sum_value);
        dqWorthView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                .getDimensionPixelSize(R.dimen.sp_35));
        dqWorthView.setTextColor(context.getResources().getColor(R.color.dqb_home_yellow));

        String sumProfit = params[1];
        sumProfit = sumProfit.replace(",", "");
        double avalSumProfit = Double.parseDouble(sumProfit);
        dqWorthView.setText(StringUtils.formatPrice(avalSumProfit));
    }

    /**
     * 网络问题，重试总资产和盈亏是展示的view
     */
    public void showAllAssertsError() {
        // Shows a tappable retry link. ReloadClickListener puts back the loading text, asks
        // refreshListener to reload and then removes itself.
        allAssertsView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        allAssertsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                .getDimensionPixelSize(R.dimen.textSize_smaller));
        allAssertsView.setText(Html.fromHtml("<u>网络不给力,点此重试</u>"));
        allAssertsView.setOnClickListener(new ReloadClickListener(this));
    }

    public void showAllAssertsLoading() {
        allAssertsView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // Unlike the error state, this also resets the colour to white, undoing the yellow applied
        // by setValue.
        allAssertsView.setTextColor(Color.WHITE);
        allAssertsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                .getDimensionPixelSize(R.dimen.textSize_smaller));
        allAssertsView.setText(Html.fromHtml("数据加载中..."));
        allAssertsView.setOnClickListener(null);
    }

    /**
     * 记录当前的页码，并且将页码压到栈中
     */
    final void startActivityWithBack() {
        // Records the hosting context's class name under "back2" so the next page can return to
        // it. It only pushes the bundle and does not start anything itself.
        Bundle bundle = new Bundle();
        bundle.putString("back2", context.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The withdrawal button and the search-info link only ask
        // orderWithdrawlListener to refresh; every other branch pushes a back route and then opens
        // an activity.
        int id = v.getId();
        if (id == R.id.fund_index_palm_content_deposit_btn) {// 申购按钮

            startActivityWithBack();
            context.startActivity(new Intent(context,
                    FundIndexPalmPurchaseChooseActivity.class));
            // Only this entry to the purchase chooser marks the session as logged in. The
            // goto_deposit link opens the same activity without doing so.
            UserSession.getInstance().setHasLogined(true);

        } else if (id == R.id.fund_index_palm_content_withdrawl_btn) {// 赎回
                                                                      // 刷新
            orderWithdrawlListener.refresh();

        } else if (id == R.id.fund_index_palm_content_trade_search_btn) {// 交易查询

            startActivityWithBack();
            context.startActivity(new Intent(context,
                    FundIndexQueryTransationActivity.class));

        } else if (id == R.id.fund_index_palm_content_withdrawals_btn) {// 撤单

            startActivityWithBack();
            context.startActivity(new Intent(context, FundIndexCancelChooseActivity.class));

        } else if (id == R.id.fund_aip_btn) {// 定投
            startActivityWithBack();
            context.startActivity(new Intent(context, FundThrowHomeActivity.class));

        } else if (id == R.id.textview_title_search_info) {
            orderWithdrawlListener.refresh();

        } else if (id == R.id.goto_deposit) {

            // 转跳至申购
            startActivityWithBack();
            context.startActivity(new Intent(context,
                    FundIndexPalmPurchaseChooseActivity.class));

        }

    }

    /**
     * Empty body, so scrollTo calls on this view leave its scroll position unchanged.
     */
    @Override
    public void scrollTo(int x, int y) {

    }

}
