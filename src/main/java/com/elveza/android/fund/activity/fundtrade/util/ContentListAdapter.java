/*
 * Adapter that shows FundHoldingInfo2 holdings for a FixedContentList in the fixed_home_list_item
 * layout. Each row shows the name and code, the share amount with a maturity label, and a date
 * range. It borrows the inflater, context, redColor and formatAmount from the owning list. Rows
 * are reused through a ContentViewHolder kept in each view's tag. computeTotalHeight gives the
 * owner a pixel height for all rows at 50 dp each.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.elveza.android.fund.bean.fundtrade.FundHoldingInfo2;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.smb.R;

import java.util.List;

class ContentListAdapter extends BaseAdapter {
    final FixedContentList contentList;

    public ContentListAdapter(FixedContentList paramMyAssetList2, List<FundHoldingInfo2> paramList) {
        this.contentList = paramMyAssetList2;
        this.items = paramList;

    }

    /**
     * Converts dp to pixels with the screen density, adding 0.5 before truncating so the result
     * rounds to nearest; 50 dp at density 1.5 gives (int) 75.5 = 75.
     */
    private int dpToPx(int paramInt) {
        return (int) (0.5D + paramInt
                * (double) contentList.context.getResources().getDisplayMetrics().density);
    }

    private List<FundHoldingInfo2> items;

    /**
     * Counts 50 dp per row, although getView sets the row background to 48 dp; 3 items at density
     * 2 give 100 * 3 = 300 px.
     */
    public int computeTotalHeight() {
        return dpToPx(50) * this.items.size();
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
        // The position doubles as the id, so ids shift when the list changes.
        return paramInt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg3) {
        ContentViewHolder holder;
        // A recycled view already carries its holder in its tag, so the findViewById lookups run
        // once per inflated row.
        if (convertView == null) {
            convertView = contentList.inflater.inflate(R.layout.fixed_home_list_item, null);
            holder = new ContentViewHolder(contentList, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }

        
        
        // Even positions get the light background and odd positions the dark one.
        holder.background.setBackgroundResource((position % 2 == 0)? R.drawable.list_bg_light_myassets:R.drawable.list_bg_dark_myassets);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.background.getLayoutParams();
        layoutParams.height = dpToPx(48);
        holder.background.setLayoutParams(layoutParams);
       
        
        FundHoldingInfo2 item = items.get(position);
        Paint myTextPaint = new Paint();
        myTextPaint.setTextSize(contentList.getResources().getDimensionPixelSize(
                R.dimen.rankinglistrow_text_size_middle));
        // Sizes the name column from the first screen-info value. Above 640 it uses the measured
        // width of a nine-character sample plus 8 px. Otherwise it uses eight characters, and
        // exactly 640 also shrinks the text to the smallest normal size.
        if (DeviceUtil.getScreenInfo(contentList.context)[0] > 640) {
            int width = (int) myTextPaint.measureText("长虹长虹长虹长虹长") + 8;
            holder.codeMsgView.setWidth(width);

        } else {
            int width = (int) myTextPaint.measureText("长虹长虹长虹长虹");
            holder.codeMsgView.setWidth(width);
            if (DeviceUtil.getScreenInfo(contentList.context)[0] == 640) {
                holder.codeMsgView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        contentList.context.getResources().getDimensionPixelSize(R.dimen.textSize_normal_smallest));
            }
        }

        // A name of up to 8 characters goes on the first line with the code on the second. A
        // longer name breaks after its eighth character, and the rest is followed by a space and
        // the code. A 10-character name gives 8 characters, a newline, the last 2 characters, a
        // space, then the code.
        if (item.getFundName().length() < 9) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(item.getFundName()).append("\n")
                    .append(item.getFundCode());
            holder.codeMsgView.setText(stringBuilder.toString());
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(item.getFundName().substring(0, 8)).append("\n")
                    .append(item.getFundName().substring(8)).append(" ")
                    .append(item.getFundCode());
            holder.codeMsgView.setText(stringBuilder.toString());
        }

        holder.toDateView.setTextColor(Color.BLACK);
        holder.toDateView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        // If TotalVol cannot be parsed, the amount stays 0 and only the stack trace is printed.
        double fundShares = 0d;
        try {
            fundShares = Double.parseDouble(item.getTotalVol());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The state colour sets both the text colour and the label. "red" gives "到期" (expired) and
        // "orange" gives "将到期" (expiring soon). Any other value gives black text and "未到期" (not
        // expired), while the date view keeps the black set above.
        if (item.getStateColor().equals("red")) {
            holder.toDateView.setTextColor(contentList.redColor);
            holder.availableNumView.setTextColor(contentList.redColor);
            holder.availableNumView.setText(contentList.formatAmount(fundShares)+"\n"+"到期");
        } else if (item.getStateColor().equals("orange")) {
            holder.toDateView.setTextColor(contentList.context.getResources().getColor(R.color.myassert_color_yellow)); 
            holder.availableNumView.setTextColor(contentList.context.getResources().getColor(R.color.myassert_color_yellow));
            holder.availableNumView.setText(contentList.formatAmount(fundShares)+"\n"+"将到期");
        } else {
            holder.availableNumView.setTextColor(Color.BLACK);
            holder.availableNumView.setText(contentList.formatAmount(fundShares)+"\n"+"未到期");
        }

        // Splits the expire field at its first "~" into the part before, then "至" (to) and a line
        // break, then the part after plus a trailing space; "A~B" becomes "A至\nB ".
        holder.toDateView.setText(new StringBuilder().append(
                item.getExpireField().substring(0, item.getExpireField().indexOf("~")))
                .append("至\n").append(item.getExpireField().substring(item.getExpireField().indexOf("~") + 1))
                .append(" ").toString());
        return convertView;
    }
}
