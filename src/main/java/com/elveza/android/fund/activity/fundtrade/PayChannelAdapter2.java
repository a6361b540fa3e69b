/*
 * List adapter that shows the select-pay-channel activity's channel list. It reads the rows
 * straight from activity.channels and reuses row views through PayChannelViewHolder. Each row gets
 * a label, extra text and colours based on whether the channel is available. The row background
 * depends on the row's place in the list, so the list looks like a single rounded group.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elveza.android.fund.bean.fundtrade.PayChannelInfo;
import com.elveza.android.smb.R;

class PayChannelAdapter2 extends BaseAdapter {
    final FundOpenAccountSelectPayChannelActivity activity;

    /**
     * The context is used only to resolve colour resources in bindItem.
     */
    private Context context;

    public PayChannelAdapter2(FundOpenAccountSelectPayChannelActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is read live from the activity's list, so changes to that list show up after
        // notifyDataSetChanged.
        return activity.channels.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PayChannelViewHolder holder;

        if (convertView == null) {
            // The row is inflated with a null parent, so the root layout's layout params are not
            // applied from the list.
            convertView = activity.inflater.inflate(R.layout.item_list_fund_openaccountbankcard, null);
            holder = new PayChannelViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PayChannelViewHolder) convertView.getTag();
            // A recycled view without a holder tag gets a new holder, so the cast result is never
            // used as null.
            if (holder == null) {
                holder = new PayChannelViewHolder(this, convertView);
                convertView.setTag(holder);
            }
        }

        bindItem(position, holder);

        // Available channels use selector backgrounds, while unavailable ones use the fixed
        // "pressed" drawables.
        if (((PayChannelInfo) activity.channels.get(position)).isAvailable()) {
            setItemBackground(position, convertView, R.drawable.bg_listitem_round_corner_sigle,
                    R.drawable.fixed_home_item_up_bg_selector, R.drawable.fixed_home_item_middle_bg_selector,
                    R.drawable.fixed_home_item_down_bg_selector);
        } else {
            setItemBackground(position, convertView, R.drawable.bg_listitem_round_corner_pressed, R.drawable.fixed_home_item_up_bg_pressed,
                    R.drawable.fixed_home_item_middle_bg_pressed, R.drawable.fixed_home_item_down_bg_pressed);

        }

        return convertView;
    }

    private void setItemBackground(int position, View view, int singleBg, int upBg,
                                   int middleBg, int downBg) {
        // One row uses the single rounded background. Two rows use top and bottom. Otherwise the
        // first row gets top, the last gets bottom and the rest get middle, so with 4 rows,
        // positions 1 and 2 are middle.
        if (getCount() == 1) {
            view.setBackgroundResource(singleBg);
        } else if (getCount() == 2) {
            if (position == 0) {
                view.setBackgroundResource(upBg);
            } else if (position == 1) {
                view.setBackgroundResource(downBg);
            }
        } else {
            if (position == 0) {
                view.setBackgroundResource(upBg);
            } else if (position == getCount() - 1) {
                view.setBackgroundResource(downBg);
            } else {
                view.setBackgroundResource(middleBg);
            }
        }
    }

    private void bindItem(int pos, PayChannelViewHolder holder) {
        PayChannelInfo info = (PayChannelInfo) activity.channels.get(pos);

        // The label is "方式" plus the 1-based position in Chinese, then the channel description;
        // position 0 gives "方式一".
        holder.nameView.setText("方式" + toChineseNumber(pos + 1) + "    " + info.getChannelDescription());
        if (!info.isAvailable()) {
            // For an unavailable channel the name is greyed out with grey_999999.
            holder.nameView.setTextColor(context.getResources().getColor(R.color.grey_999999));

            // Here visibility depends on whether getDescription is blank, while the text shown is
            // getDownMessage in a red font tag.
            if (info.getDescription().trim().equals("")) {
                holder.extraInfoView.setVisibility(View.GONE);
            } else {
                holder.extraInfoView.setVisibility(View.VISIBLE);
            }

            holder.extraInfoView.setText(Html.fromHtml("<font color='#ff0000'>" + info.getDownMessage()
                    + "</font>"));
        } else {
            // For an available channel the name uses grey_333333, and the description is shown as
            // HTML.
            holder.nameView.setTextColor(context.getResources().getColor(R.color.grey_333333));
            if (info.getDescription().trim().equals("")) {
                holder.extraInfoView.setVisibility(View.GONE);
            } else {
                holder.extraInfoView.setVisibility(View.VISIBLE);
            }
            holder.extraInfoView.setText(Html.fromHtml(info.getDescription()));
        }

    }

    /**
     * Turns an integer into Chinese digit characters, one per decimal digit.
     */
    private String toChineseNumber(int i) {
        int num;
        String result = "";

        // Each pass takes the lowest digit (i % 10) and appends its character. For 3 the loop runs
        // once and returns "三"; for 0 it never runs and returns an empty string.
        while (i != 0) {
            num = i % 10;
            i /= 10;
            switch (num) {
                case 0:
                    result += "零";
                    break;
                case 1:
                    result += "一";
                    break;
                case 2:
                    result += "二";
                    break;
                case 3:
                    result += "三";
                    break;
                case 4:
                    result += "四";
                    break;
                case 5:
                    result += "五";
                    break;
                case 6:
                    result += "六";
                    break;
                case 7:
                    result += "七";
                    break;
                case 8:
                    result += "八";
                    break;
                case 9:
                    result += "九";
                    break;
            }
        }

        return result;
    }

}
