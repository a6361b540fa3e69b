/*
 * Builds a vertical list of held index funds, one inflated row per FundHolding, with purchase,
 * fixed-investment, redeem and detail actions on each row. setIndexFundInfo reuses existing rows
 * by position, inflates only the extra ones and trims surplus rows. This keeps rowViews and the
 * children of fundListView in step across repeated calls with changing lists. The redeem action is
 * disabled when a fund has no available volume, and otherwise restored to its saved default look.
 * A separate onClick handles views with id button_sell by reading a FixedFundHoldData tag and
 * choosing between two sell activities.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.activity.fixed.FundFixedFundAppointSellNextActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexRedeemActivity;
import com.elveza.android.fund.bean.fundtrade.FixedFundHoldData;
import com.elveza.android.fund.bean.trade.FundHolding;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.DialogHelper;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.smb.R;

import java.util.ArrayList;

public class FundIndexPalmRedeemChooseScrollView extends LinearLayout implements View.OnClickListener {
    DialogHelper fundHelper;
    Context context;
    Dialog dialog;
    private LayoutInflater inflater;
    private LinearLayout fundListView;
    /**
     * One holder per displayed row, in the same order as the rows inside fundListView. Its size is
     * what getCount reports.
     */
    private ArrayList<RedeemItemHolder> rowViews = new ArrayList<RedeemItemHolder>();
    private LinearLayout tipTextLayout;
    private int redColor = 0;

    public FundIndexPalmRedeemChooseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FundIndexPalmRedeemChooseScrollView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.fundHelper = new DialogHelper(context);
        this.context = context;
        this.inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
        this.fundListView = ((LinearLayout) this.inflater.inflate(
                R.layout.view_fixedfundlist, null));
        this.addView(fundListView);
        // The tip stays visible until the first non-null list is bound.
        this.tipTextLayout = ((LinearLayout) fundListView.findViewById(R.id.lltiptext));
        redColor = context.getResources().getColor(R.color.myassert_color_red);
    }

    /**
     * 保存返回记录
     */
    final void saveBackRoute() {
        // Pushes the hosting context's class name under "back2". onClick calls this after it
        // starts the next activity.
        Bundle bundle = new Bundle();
        bundle.putString("back2", context.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    /**
     * A null list leaves the rows and the tip untouched. Any non-null list, even an empty one,
     * hides the tip at the end.
     */
    public void setIndexFundInfo(ArrayList<FundHolding> funds) {
        if (null != funds) {
            for (int i = 0; i < funds.size(); i++) {
                RedeemItemHolder holder;
                // Rows past the current holder count are inflated and appended; earlier rows are
                // rebound in place.
                if (i >= rowViews.size()) {
                    holder = new RedeemItemHolder(this);
                    holder.rootView = inflater.inflate(R.layout.item_fund_index_palm_redeem_choose, null);

                    holder.titleText = (TextView) holder.rootView.findViewById(R.id.tv_fixedfund_fundname_fundcode);
                    holder.contentLayout = (LinearLayout) holder.rootView.findViewById(R.id.listview_container);
                    holder.headerLayout = (RelativeLayout) holder.rootView.findViewById(R.id.textView_noFund);
                    holder.footerLayout = (LinearLayout) holder.rootView.findViewById(R.id.data_up_layout);
                    holder.amountText = (TextView) holder.rootView.findViewById(R.id.myassert_alerter_text);
                    holder.profitText = (TextView) holder.rootView.findViewById(R.id.tv_fixedfund_wfsy_qrnh);
                    holder.rateText = (TextView) holder.rootView.findViewById(R.id.view_fixdfund_dqkq_cyzfe);
                    holder.dateText = (TextView) holder.rootView.findViewById(R.id.view_float);
                    holder.statusText = (TextView) holder.rootView.findViewById(R.id.tv_fixedfund_date);
                    // Screens whose first getScreenInfo value is exactly 640 get an 11sp status
                    // text.
                    float width = DeviceUtil.getScreenInfo(context)[0];
                    if (width == 640f) {
                        holder.statusText.setTextSize(11.0f);
                    }
                    holder.tagText = (TextView) holder.rootView.findViewById(R.id.view_fixedfund_fdsy);
                    holder.actionLayout = (LinearLayout) holder.rootView.findViewById(R.id.myassert_head_layout);
                    holder.nameText = (TextView) holder.rootView.findViewById(R.id.btn_purchase_fund);
                    holder.codeText = (TextView) holder.rootView.findViewById(R.id.btn_api_fund);
                    holder.subText = (TextView) holder.rootView.findViewById(R.id.btn_redeem_fund);
                    // Saves the redeem button's original background and text colours under its own
                    // id. A row disabled for one list can then get back its first look when it is
                    // rebound for a fund with available volume.
                    holder.subText.setTag(R.id.btn_redeem_fund, new Object[]{
                            holder.subText.getBackground(), holder.subText.getTextColors()});

                    rowViews.add(holder);
                    this.fundListView.addView(holder.rootView);
                } else {
                    holder = rowViews.get(i);
                }
                holder.titleText.setText(funds.get(i).getFundName() + "(" + funds.get(i).getFundCode()
                        + ")");
                holder.profitText.setText("单位净值:" + funds.get(i).getNav());
                holder.statusText.setText(funds.get(i).getNavDate());
                holder.rateText.setText(Html.fromHtml(""+funds.get(i).getAvailableVol()+"/"+funds.get(i).getTotalVol()+""));
                holder.tagText.setText(funds.get(i).getMarketValue());
                holder.dateText.setText(Html.fromHtml(funds.get(i).getProfitValue()));

                // Redeem is disabled only when the available volume string is exactly "0", "0.0"
                // or "0.00". Any other string leaves it enabled.
                if (funds.get(i).getAvailableVol().equals("0.0")
                        || funds.get(i).getAvailableVol().equals("0.00")
                        || funds.get(i).getAvailableVol().equals("0")) {
                    // 赎回控件不可用
                    holder.subText.setEnabled(false);
                    holder.subText.setBackgroundResource(R.drawable.curve_reg_bg);
                    holder.subText.setTextColor(getResources().getColor(R.color.fund_list_buy_disable));
                } else {
                    Object[] defaults = (Object[]) holder.subText.getTag(R.id.btn_redeem_fund);
                    holder.subText.setEnabled(true);
                    holder.subText.setBackgroundDrawable((Drawable) defaults[0]);
                    holder.subText.setTextColor((ColorStateList) defaults[1]);
                }

                // Listeners are replaced on every bind. Each captures the whole list together with
                // the index and reads funds.get(i) for its own row.
                holder.nameText.setOnClickListener(new PurchaseClickListener(this,funds,i));
                holder.codeText.setOnClickListener(new ThrowClickListener(this,funds,i));
                holder.subText.setOnClickListener(new RedeemClickListener(this,funds,i));
                holder.actionLayout.setOnClickListener(new DetailClickListener(this,funds,i));
                // The sell listener is attached only when the holder has a divider view.
                if (holder.divider != null) {
                    holder.divider.setOnClickListener(new FixedSellClickListener(this,funds, i));
                }
            }
            // Surplus rows are removed from the end backward, e.g. with 5 rows and 3 funds it
            // removes index 4 and then index 3. This keeps the lower indexes valid while rows are
            // removed.
            if (rowViews.size() > funds.size()) {
                for (int i = rowViews.size() - 1; i >= funds.size(); i--) {
                    RedeemItemHolder localFundsViewHolder = rowViews.get(i);
                    this.fundListView.removeView(localFundsViewHolder.rootView);
                    rowViews.remove(localFundsViewHolder);
                }
            }
            this.tipTextLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Equals the size of the last non-null list that was bound.
     */
    public int getCount() {
        return rowViews.size();
    }

    @Override
    public void onClick(View v) {
        // Only views with id button_sell are handled, and their tag must be a FixedFundHoldData.
        if (v.getId() == R.id.button_sell) {
            FixedFundHoldData tag = (FixedFundHoldData) v.getTag();
            Intent intent;
            // A red-colour tag goes to the redeem page with only code and name extras. Otherwise
            // the appointment sell page receives the whole tag plus the individual fields.
            if (tag.isRedColor()) {
                intent = new Intent(context, FundIndexRedeemActivity.class);
                intent.putExtra("fundCode", tag.getHoldData().getFundCode());
                intent.putExtra("fundName", tag.getHoldData().getDate());
            } else {
                intent = new Intent(context, FundFixedFundAppointSellNextActivity.class);
                intent.putExtra(FixedFundHoldData.tag, tag);

                intent.putExtra("FundCode", tag.getHoldData().getFundCode());
                intent.putExtra("FundName", tag.getHoldData().getDate());
                intent.putExtra("ExpireField", tag.getDateRange());
                intent.putExtra("NextExpiredDate", tag.getProfit());
                intent.putExtra("DrawAccountDate", tag.getMarketValue());
                intent.putExtra("MinSh", tag.getHoldData().getReturnRate());
                intent.putExtra("MinHold", tag.getHoldData().getStatusText());
                intent.putExtra("TotalVol", tag.getHoldData().getHoldingAmount());
            }
            context.startActivity(intent);
            // Here the back route is pushed after startActivity, the reverse of the order the home
            // view uses.
            saveBackRoute();
        }
    }
}
