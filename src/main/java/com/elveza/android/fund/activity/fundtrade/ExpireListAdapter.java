/*
 * Turns a list of AssetsData records into rows of the expiring-products layout. Each row shows the
 * fund name and code, the expiration date with a status label, and the holding period split over
 * two lines. Text color follows the record's status color, and row clicks go to the activity.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elveza.android.fund.bean.fundtrade.AssetsData;
import com.elveza.android.smb.R;

import java.util.List;

class ExpireListAdapter extends BaseAdapter{
    final FundProductsActivity activity;
    private List items;
    LayoutInflater inflater;
    private int textWidth;

    public ExpireListAdapter(FundProductsActivity activity, List items) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.items = items;

        Paint paint = new Paint();
        paint.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        // Fixed name column width is the measured width of eight wide characters at the middle
        // ranking-row text size, plus 2 pixels, so every row wraps names the same way.
        textWidth = (int) paint.measureText("长虹长虹长虹长虹") + 2;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpireViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_fund_products_daoqi, null);
            viewHolder = new ExpireViewHolder(this,convertView);
        } else {
            viewHolder = (ExpireViewHolder) convertView.getTag();
        }

        AssetsData item = (AssetsData) items.get(position);
        viewHolder.nameView.setWidth(textWidth);

        String code = item.getFundCode();
        String name = item.getFundName();
        // Names under 9 characters take one line with the code below. Longer names break after
        // character 8: a 10-character name shows 8 characters, then the last 2, three spaces and
        // the code.
        if(name.length()<9){
            viewHolder.nameView.setText(name + "\n" + code);
        }else{
            viewHolder.nameView.setText(name.substring(0,8) + "\n" + name.substring(8) + "   " + code);
        }

        // statusColor must be non-null. "red" and "orange" color both views and label the date
        // expired or soon expiring; anything else keeps the default color and gets the not-expired
        // label.
        if(item.getStatusColor().equals("red")){
            int red = activity.getResources().getColor(R.color.myassert_color_red);
            viewHolder.detailView.setTextColor(red);
            viewHolder.valueView.setTextColor(red);
            viewHolder.valueView.setText(item.getExpirationDate() + "\n" + "到期");
        }else if(item.getStatusColor().equals("orange")){
            viewHolder.detailView.setTextColor(activity.getResources().getColor(R.color.myassert_color_yellow));
            viewHolder.valueView.setTextColor(activity.getResources().getColor(R.color.myassert_color_yellow));
            viewHolder.valueView.setText(item.getExpirationDate() + "\n" + "将到期");
        }else{
            viewHolder.valueView.setText(item.getExpirationDate() + "\n" + "未到期");
        }


        // period must contain "~". For "A~B" the view shows "A至" on one line and "B " on the next.
        viewHolder.detailView.setText(
            item.getPeriod().substring(0,item.getPeriod().indexOf("~")) + "至"+ "\n" + item.getPeriod().substring(item.getPeriod().indexOf("~") + 1) + " ");

        convertView.setOnClickListener(activity);
        // The tag carries the code and name pair, so the activity's click handler can read them
        // from the clicked view.
        convertView.setTag(new String[]{code, name});
        return convertView;
	}

}
