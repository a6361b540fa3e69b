/*
 * Binds bank card records, read straight from the owning OpenAccountBankCardListView, to list
 * rows. getView reuses each row view through a BankCardViewHolder kept in the view's tag. It then
 * styles the row by whether the bank is available and by the owner's optype. setItemBackground
 * picks a first, middle, last or single background from the row's position and the item count, and
 * computeTotalHeight gives the owner a list height that fits every row.
 */
package com.elveza.android.fund.activity.fundtrade.ui;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elveza.android.fund.activity.fundtrade.util.BankCardConstants;
import com.elveza.android.fund.activity.fundtrade.util.OpenAccountBankInfo;
import com.elveza.android.fund.util.BankIconUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.smb.R;

class BankCardListAdapter extends BaseAdapter {
    final OpenAccountBankCardListView owner ;
    BankCardListAdapter(OpenAccountBankCardListView owner) {
        this.owner = owner ;
    }
    
    /**
     * Assumes every row is 60dp tall: for 3 items at density 2.0 each row is 120px, giving 360px.
     */
    public int computeTotalHeight() {
        return owner.items.size() * dpToPx(60);
    }
    
    private int dpToPx(int dp) {
        float density = owner.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest; at density 1.5, 60dp
        // gives 90.5 and then 90px.
        return (int) ((double) density * dp + 0.5);
    }
    
    @Override
    public int getCount() {
        return owner.items.size() ;
    }

    @Override
    public Object getItem(int position) {
        return owner.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item's id changes when items before it are added or removed.
        return position ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardViewHolder holder ;
        View view ;
        if(convertView == null) {
            view = owner.inflater.inflate(R.layout.item_list_fund_openaccountbankcard, null);
            holder = new BankCardViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (BankCardViewHolder) convertView.getTag();
            // A recycled view without a holder tag gets one built on it, so later binds skip the
            // lookups.
            if(holder == null) {
                view = convertView ;
                holder = new BankCardViewHolder(this, view) ;
                view.setTag(holder);
            } else {
                view = convertView ;
            }
        }
        // Every element of the owner's items list must be an OpenAccountBankInfo; any other type
        // throws ClassCastException here.
        OpenAccountBankInfo record = (OpenAccountBankInfo) owner.items.get(position);
        //银行名称
        holder.nameView.setText(BankIconUtil.getBankName(record.getBankCode()));
        boolean flag = record.isAvailable();
        if(flag) {
            //是否被禁用
            //银行Icon
            holder.iconView.setImageResource(BankIconUtil.getBankIconResId(record.getBankCode()));
            //支持扩展 或者 禁用原因
            holder.extraInfoView.setText(Html.fromHtml(record.getDescription()));
            // A blank description hides the line entirely instead of leaving an empty gap.
            if(StringUtils.isBlank(record.getDescription())) {
                holder.extraInfoView.setVisibility(View.GONE);
            } else {
                holder.extraInfoView.setVisibility(View.VISIBLE);
            }
            //银行名称
            holder.nameView.setTextColor(owner.context.getResources().getColor(R.color.grey_333333));
            //背景
            if(owner.optype == BankCardConstants.OPEN_ACCOUNT) {
                // The open-account operation uses the non-selector backgrounds and hides the
                // arrow; every other optype gets the selector variants and a visible arrow.
                setItemBackground(position, view, 
                        R.drawable.bg_listitem_round_corner_normal,
                        R.drawable.fixed_home_item_up_bg,
                        R.drawable.fixed_home_item_middle_bg,
                        R.drawable.fixed_home_item_down_bg);
                //箭头显示
                holder.arrowView.setVisibility(View.INVISIBLE);
            } else {
                setItemBackground(position, view, 
                        R.drawable.bg_listitem_round_corner_sigle,
                        R.drawable.fixed_home_item_up_bg_selector,
                        R.drawable.fixed_home_item_middle_bg_selector,
                        R.drawable.fixed_home_item_down_bg_selector);
                //箭头显示
                holder.arrowView.setVisibility(View.VISIBLE);
            }
        } else {
            //是否被禁用
            holder.iconView.setImageResource(BankIconUtil.getBankIconResIdDisabled(record.getBankCode()));
            // Colour, icon and extra-info visibility are set in both branches because row views
            // are reused, so a row that last showed a disabled bank would otherwise keep its grey
            // styling.
            holder.nameView.setTextColor(owner.context.getResources().getColor(R.color.grey_999999));
            //禁用原因
            holder.extraInfoView.setVisibility(View.VISIBLE);
            // The down message is wrapped in a red font tag and rendered through Html.fromHtml.
            holder.extraInfoView.setText(Html.fromHtml("<font color='#ff0000'>" + record.getDownMessage() + "</font>"));
            setItemBackground(position, view, 
                    R.drawable.bg_listitem_round_corner_pressed,
                    R.drawable.fixed_home_item_up_bg_pressed,
                    R.drawable.fixed_home_item_middle_bg_pressed,
                    R.drawable.fixed_home_item_down_bg_pressed);
        }
        return view;
    }
    
    /**
     * One item uses single and two items use up then bottom, with no middle. With four items,
     * position 0 gets up, 1 and 2 get middle, and 3 gets bottom.
     */
    private void setItemBackground(int position, View view, int single, int up, int middle, int bottom) {
        if(getCount() == 1) {
            view.setBackgroundResource(single);
        } else if(getCount() == 2) {
            if(position == 0) {
                view.setBackgroundResource(up);
            } else if(position == 1) {
                view.setBackgroundResource(bottom);
            }
        } else {
            if(position == 0) {
                view.setBackgroundResource(up);
            } else if(position == getCount() - 1) {
                view.setBackgroundResource(bottom);
            } else {
                view.setBackgroundResource(middle);
            }
        }
    }

}
