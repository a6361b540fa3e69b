/*
 * Adapts a list of FundHolding objects to home-screen rows, using the context, inflater and
 * resources of the owning home scroll view. getView sizes each row to 48dp and fits the name and
 * code columns to a measured width. It fills the volume and value fields, colours the profit by
 * its sign and attaches an ItemClickListener that opens the fund details.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.elveza.android.fund.bean.trade.FundHolding;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.smb.R;

import java.util.List;

class FundListAdapter extends BaseAdapter {
    /**
     * Raw list; every element must be a FundHolding because getView casts it.
     */
    private List items;
    final FundIndexPalmHomeScrollView scrollView;

    public FundListAdapter(FundIndexPalmHomeScrollView scrollView,List items) {
        this.scrollView = scrollView;
        this.items = items;
    }

    //首先将dp值换算成像素值
    private int dpToPx(int dips){
        // Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. density 1.33
        // and 48dp give 63.84 + 0.5, which becomes 64.
        return (int)((double) scrollView.context.getResources().getDisplayMetrics().density*dips+0.5);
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

    public View getView(int position, View convertView, ViewGroup parent) {
        IndexPalmItemHolder holder;
        // A holder is created and stored as the view's tag only for fresh views.
        // FundLinearLayoutForListView always passes null, so every call inflates a new row.
        if (convertView == null) {
            convertView = scrollView.inflater.inflate(R.layout.index_home_list_item, null);

            holder = new IndexPalmItemHolder(scrollView,convertView);
            convertView.setTag(holder);
        }else {
            holder = (IndexPalmItemHolder) convertView.getTag();
        }
        //改变整体的高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.backgroundLayout.getLayoutParams();
        params.height=dpToPx(48);
        holder.backgroundLayout.setLayoutParams(params);
        FundHolding fund = (FundHolding) items.get(position);
        Paint paint=new Paint();
        paint.setTextSize(scrollView.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));

        //宽度为640的屏幕使用较小的字号
        float width = DeviceUtil.getScreenInfo(scrollView.context)[0];
        if (width == 640f) {
            holder.codeMsgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scrollView.context.getResources()
                    .getDimensionPixelSize(R.dimen.textSize_normal_smallest));
        }

        // Screens at least 640 wide get 5 extra pixels for the name and code columns, and narrower
        // ones get 5 fewer. The base width is the measured length of a fixed eight-character
        // sample at the middle text size.
        int compensatoryDistance =0;
        if(DeviceUtil.getScreenInfo(scrollView.context)[0]>=640){
            compensatoryDistance =5;
        }else {
            compensatoryDistance =-5;
        }
        holder.codeMsgText.setWidth((int)paint.measureText("长虹长虹长虹长虹")+compensatoryDistance);
        holder.codeText.setWidth((int)paint.measureText("长虹长虹长虹长虹")+compensatoryDistance);


        // Index 0 of the split goes to the name column and index 1 to the code column.
        String[] nameCodeArray = StringUtils
                .splitNameAndSuffix(fund.getFundName(),fund.getFundCode());
        holder.codeMsgText.setText(nameCodeArray[0]);
        holder.codeText.setText(nameCodeArray[1]);// 基金名称与基金代码
        holder.toDateText.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams params1= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        holder.toDateText.setLayoutParams(params1);
        try { double x=Double.parseDouble(fund.getNav()); //基金单位净值
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.availableNumText.setText(fund.getAvailableVol());//可用份额
        holder.holdNumText.setText(fund.getTotalVol());//持有份额
        holder.toDateText.setText(fund.getMarketValue());//市值
        // A non-numeric profit value throws NumberFormatException here. Negative profit is green,
        // positive profit is red, and zero keeps the colour the text already had.
        double handle=Double.parseDouble(fund.getProfitValue());

        if(handle<0)
        {
            holder.handleText.setTextColor(scrollView.context.getResources().getColor(R.color.green_dark));
        }
        else if(handle>0)
        {
            holder.handleText.setTextColor(scrollView.context.getResources().getColor(R.color.red_fund));
        }
        holder.handleText.setText(fund.getProfitValue());


        // The listener goes on backgroundLayout, apart from any listener
        // FundLinearLayoutForListView sets on the row view itself.
        holder.backgroundLayout.setOnClickListener(new ItemClickListener(this,fund));
        return convertView;
    }
}
