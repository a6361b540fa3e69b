/*
 * Groups AssetsData records by fund code and renders one row per code, in the order each code
 * first appears. Name, net value, date, total market value and gain all come from the first record
 * of a group. The row and its detail button both send clicks to the activity: the row's tag holds
 * the code and name, and the button's tag holds the whole group list.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elveza.android.fund.bean.fundtrade.AssetsData;
import com.elveza.android.smb.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** QS分组列表适配器 */
public class GroupedListAdapter extends BaseAdapter {
    final FundProductsActivity activity;
    /**
     * Fund code mapped to the list of records with that code.
     */
    Map groups = new HashMap();
    /**
     * Row position mapped to fund code. Together with groups, this lets getItem and getView find a
     * group by position.
     */
    SparseArray keys = new SparseArray();
    LayoutInflater inflater;
    private int textWidth;

    public GroupedListAdapter(FundProductsActivity activity, List items) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);

        int j = 0;
        for (int i = 0; i < items.size(); i++) {
            String code = ((AssetsData) items.get(i)).getFundCode();
            AssetsData data = (AssetsData) items.get(i);
            // Example: records with codes A, B, A give groups A=[1st,3rd] and B=[2nd], and keys
            // 0→A, 1→B, so getCount returns 2.
            if (groups.containsKey(code)) {
                ((List) groups.get(code)).add(data);
            } else {
                List list = new ArrayList();
                list.add(data);
                groups.put(code, list);
                keys.put(j, code);
                j++;
            }
        }

        Paint paint = new Paint();
        paint.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        // Same fixed name width as the expiring list: eight wide characters at the middle text
        // size, plus 2 pixels.
        textWidth = (int) paint.measureText("长虹长虹长虹长虹") + 2;
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(keys.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Pattern #0.0000 always shows at least one integer digit and four decimals, so 0.5 gives
     * "0.5000".
     */
    private String formatValue(double value) {
        return new DecimalFormat("#0.0000").format(value);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupedViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_fund_products_detail, null);
            viewHolder = new GroupedViewHolder(this, convertView);
            // The detail listener is set only on newly inflated rows.
            viewHolder.detailButton.setOnClickListener(activity);
        } else {
            viewHolder = (GroupedViewHolder) convertView.getTag();
        }

        List items = (List) groups.get(keys.get(position));
        viewHolder.nameView.setWidth(textWidth);
        // A group is created together with its first record, so index 0 always exists.
        AssetsData firstItem = (AssetsData) items.get(0);
        String name = firstItem.getFundName();
        String code = firstItem.getFundCode();

        // Same split as the expiring list: up to 8 characters on the first line, the rest with the
        // code after three spaces.
        if(name.length()<9){
            viewHolder.nameView.setText(name + "\n" + code);
        }else{
            viewHolder.nameView.setText(name.substring(0,8) + "\n" + name.substring(8) + "   " + code);
        }

        // nav is parsed as a double, so "1.2" shows as "1.2000"; a non-numeric string throws
        // NumberFormatException.
        viewHolder.bankView.setText(formatValue(Double.parseDouble(firstItem.getNav())));
        viewHolder.bankNoView.setTextColor(activity.getResources().getColor(R.color.textdatecolor));
        viewHolder.bankNoView.setText(firstItem.getDate());

        // Values come from the first record only. The other records reach the activity through the
        // detail button's tag.
        double totalValue = Double.parseDouble(firstItem.getTotalRefMarketVal());
        double gainValue = Double.parseDouble(firstItem.getGainValue());


        viewHolder.valueView.setText(activity.formatAmount(totalValue));

        // 负值绿色，正值红色，零为黑色
        int color = Color.BLACK;
        if (gainValue < 0.0D) {
            color = activity.getResources().getColor(R.color.green_dark);
        } else if (gainValue > 0.0D) {
            color = activity.getResources().getColor(R.color.myassert_color_red);
        }
        viewHolder.shareView.setTextColor(color);
        // Gain shows two decimals, so -3.456 becomes "-3.46".
        DecimalFormat format = new DecimalFormat("#0.00");
        viewHolder.shareView.setText(format.format(gainValue));

        viewHolder.detailButton.setTag(items);
        convertView.setTag(new String[] { code, name });
        convertView.setOnClickListener(activity);
        return convertView;
    }
}
