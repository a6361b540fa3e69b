/*
 * Adapter that shows each FundTradeRecord of the trade query page as a striped row with name and
 * code, amount, and state text split over two lines. Each row's TextViews are cached in a
 * FundFixedTradeQueryViewHolder kept as the view tag. Column width and text size depend on the
 * first value of DeviceUtil.getScreenInfo and are set only when a row is inflated.
 */
package com.elveza.android.fund.activity.fixed;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.FundTradeRecord;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.smb.R;

import java.util.List;

class FundFixedTradeQueryListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * getCount and getView read this list directly, and each element is cast to FundTradeRecord
     * when shown.
     */
    List items;
    final FundFixedTradeQueryActivity activity;

    public FundFixedTradeQueryListAdapter(FundFixedTradeQueryActivity activity, List itemList) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.items = itemList;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup arg2) {
        FundFixedTradeQueryViewHolder holder;
        if (convertView == null) {
            holder = new FundFixedTradeQueryViewHolder(this.activity);
            convertView = inflater.inflate(R.layout.fixed_trade_query_list_item, arg2, false);

            holder.codeMsgView = (TextView) convertView.findViewById(R.id.fixed_trade_query_list_item_code_msg);
            holder.amountView = (TextView) convertView.findViewById(R.id.fixed_trade_query_list_item_amout);
            holder.bankInfoView = (TextView) convertView.findViewById(R.id.fixed_trade_query_list_item_bank_info);
            Paint p = new Paint();
            // The Paint only measures sample text: it uses the small size below 640 and the middle
            // size otherwise.
            if (DeviceUtil.getScreenInfo(this.activity)[0] < 640) {
                p.setTextSize(this.activity.getResources()
                        .getDimensionPixelSize(R.dimen.textSize_small));
            } else {
                p.setTextSize(this.activity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
            }

            // Above 640 the column fits nine sample characters plus 5 px, and at 640 or below it
            // fits eight plus 6 px.
            if (DeviceUtil.getScreenInfo(this.activity)[0] > 640) {
                holder.codeMsgView.setWidth((int) p.measureText("长虹长虹长虹长虹长")+5);
            } else {
                holder.codeMsgView.setWidth((int) p.measureText("长虹长虹长虹长虹") + 6);
                // At exactly 640 the width was measured with the middle size, so the view's own
                // text is shrunk to the small size to fit.
                if (DeviceUtil.getScreenInfo(this.activity)[0] == 640f) {
                    holder.codeMsgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimensionPixelSize(R.dimen.textSize_small));
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (FundFixedTradeQueryViewHolder) convertView.getTag();

        }

        int bgId;
        // Even positions get the light colour and odd ones the dark colour; this is set on every
        // bind because a recycled row may come from the other parity.
        if (position % 2 == 0) {
            bgId = R.color.fundredemp_light;
        } else {
            bgId = R.color.fundredemp_dark;
        }
        convertView.setBackgroundResource(bgId);

        FundTradeRecord item = (FundTradeRecord) items.get(position);
        // Names under 9 characters stay whole with the code below; a 10-character name shows 8
        // characters, then a line break, the last 2, a space and the code.
        if (item.getFundName().length() < 9) {
            holder.codeMsgView.setText(item.getFundName() + "\n" + item.getFundCode());
        } else {
            holder.codeMsgView.setText(item.getFundName().substring(0, 8) + "\n"
                    + item.getFundName().substring(8) + " " + item.getFundCode());
        }
        // getAmount is parsed as a double and then formatted by the activity.
        holder.amountView.setText(this.activity.formatAmount(Double.parseDouble(item.getAmount())));
        String temp = item.getFixedBagState();

        // Text before the first "(" goes on line one and the rest on line two, so "A(B)" becomes
        // "A" and "(B)"; without "(", indexOf gives -1, substring throws, and the catch shows the
        // whole text.
        try {
            holder.bankInfoView
                    .setText(temp.substring(0, temp.indexOf("(")) + "\n" + temp.substring(temp.indexOf("(")));
        } catch (Exception e) {
            holder.bankInfoView.setText(temp);
            e.printStackTrace();
        }

        return convertView;
    }
}
