/*
 * Adapter that shows at most two FixedFundHoldData rows from a FundAssetsDetail, using the
 * list_my_fixedfundassets layout. When the detail list has more than two entries, only the first
 * two are kept and hasMore is set. hasMore adds one more row's height to computeTotalHeight and
 * stops the last visible row from taking the bottom background. Each row's colour comes from
 * getColor2 and also picks the status text. Its sell button gets the owning FixedFundList as click
 * listener and the item as its tag.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.elveza.android.fund.bean.fundtrade.FixedFundHoldData;
import com.elveza.android.fund.bean.fundtrade.FundAssetsDetail;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.List;

class FixedFundAdapter extends BaseAdapter {
    final FixedFundList fundList;

    /**
     * Each entry is cast to FixedFundHoldData, so the detail list must hold that type.
     */
    public FixedFundAdapter(FixedFundList paramMyFixedFundList, FundAssetsDetail paramFundAssetsDetail) {
        this.fundList = paramMyFixedFundList;
        List<FixedFundHoldData> visibleItems = new ArrayList();
        // Five entries give items 0 and 1 with hasMore true; two entries give both with hasMore
        // false; none gives an empty list.
        if (paramFundAssetsDetail.getDetailList().size() > 2) {
            visibleItems.add((FixedFundHoldData) paramFundAssetsDetail.getDetailList().get(0));
            visibleItems.add((FixedFundHoldData) paramFundAssetsDetail.getDetailList().get(1));
            this.hasMore = true;
        } else {
            visibleItems.addAll(paramFundAssetsDetail.getDetailList());
            this.hasMore = false;
        }
        this.items = visibleItems;
    }

    private int dpToPx(int paramInt) {
        return (int) (0.5D + paramInt
                * (double) fundList.context.getResources().getDisplayMetrics().density);
    }

    /**
     * Field initializers run before the constructor body, so these defaults are overwritten by the
     * values the constructor sets.
     */
    private boolean hasMore = false;
    private List<FixedFundHoldData> items = new ArrayList();

    /**
     * One 45 dp slot per visible row plus one when hasMore is set; two rows with hasMore at
     * density 2 give 90 * 3 = 270 px.
     */
    public int computeTotalHeight() {
        int i = this.items.size();
        if (this.hasMore)
            i++;
        return dpToPx(45) * i;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return this.items.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        FixedFundViewHolder localViewHolder;
        if (paramView == null) {
            paramView = fundList.inflater.inflate(R.layout.list_my_fixedfundassets,
                    null);
            localViewHolder = new FixedFundViewHolder(this, paramView);
            paramView.setTag(localViewHolder);
        } else {
            localViewHolder = (FixedFundViewHolder) paramView.getTag();
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) localViewHolder.background.getLayoutParams();
        layoutParams.height = dpToPx(45);
        localViewHolder.background.setLayoutParams(layoutParams);

        FixedFundHoldData item = this.items.get(paramInt);
        // The colour is compared below against the yellow and red resources. Yellow gives "即将到期"
        // (expiring soon), red gives "已到期" (expired), and anything else gives "未到期" (not expired).
        int color = item.getColor2(fundList.context);
        // Shows the item's fund code field after StringUtils.formatTwoDecimalString.
        localViewHolder.shareView.setText(StringUtils.formatTwoDecimalString(item.getFundCode()));
        localViewHolder.shareView.setTextColor(color);
        if (color == fundList.context.getResources().getColor(R.color.myassert_color_yellow))
            localViewHolder.tipsView.setText("即将到期");
        else if (color == fundList.context.getResources().getColor(R.color.myassert_color_red))
            localViewHolder.tipsView.setText("已到期");
        else
            localViewHolder.tipsView.setText("未到期");
        localViewHolder.tipsView.setTextColor(color);

        localViewHolder.openDateView.setText(item.getDisplayDateRange());
        localViewHolder.openDateView.setTextColor(color);
        // Only when the first screen-info value is exactly 640 is the date text set to 12 sp, the
        // unit setTextSize(float) uses.
        if (DeviceUtil.getScreenInfo(fundList.context)[0] == 640) {
            localViewHolder.openDateView.setTextSize(12);
        }
        // Red items read "卖出" (sell); all others read "预约卖出" (scheduled sell).
        localViewHolder.sellButton.setText((item.isRedColor()) ? "卖出" : "预约卖出");
        // The button is active only when the fund code is not "0" and the item is not gray.
        // Otherwise it gets the disabled look and a null listener, so a recycled row drops the
        // previous row's listener.
        if ((!item.getFundCode().equals("0")) && (!item.isGrayColor())) {
            localViewHolder.sellButton
                    .setBackgroundResource(R.drawable.button_normal_fundpurchase_list);
            localViewHolder.sellButton.setTextColor(fundList.context.getResources().getColor(
                    android.R.color.white));
            localViewHolder.sellButton.setOnClickListener(fundList);
        } else {
            localViewHolder.sellButton.setBackgroundResource(R.drawable.fund_list_buy_disable);
            localViewHolder.sellButton.setTextColor(fundList.context.getResources().getColor(
                    R.color.fund_list_buy_disable));
            localViewHolder.sellButton.setOnClickListener(null);
        }
        // The tag is set in both branches so that a click handler can read the item from the
        // clicked view.
        localViewHolder.sellButton.setTag(item);

        // Reset to the middle background on every bind because a recycled view may still carry a
        // bottom one. The bottom background then goes only to the last row, and only when nothing
        // is hidden: a lone row, or the second of two.
        localViewHolder.background.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
        if (!hasMore) {
            if (items.size() == 1) {
                localViewHolder.background.setBackgroundResource(R.drawable.bg_appointment_list_bottom_normal);
            } else if (items.size() == 2 && (paramInt == 1)){
                localViewHolder.background.setBackgroundResource(R.drawable.bg_appointment_list_bottom_normal);
            }
        }

        return paramView;
    }
}
