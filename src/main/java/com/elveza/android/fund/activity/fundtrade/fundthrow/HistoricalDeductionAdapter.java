/*
 * Feeds the historical deduction list from the activity's displayList. Each entry is a HashMap
 * whose "AppTime", "AppState" and "AppAmount" values fill the date, status and amount cells of one
 * row. Row views are reused through the holder stored as each view's tag.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elveza.android.smb.R;

import java.util.HashMap;

public class HistoricalDeductionAdapter extends BaseAdapter {
    final FundThrowHistoricalDeductionActivity activity;

    public HistoricalDeductionAdapter(FundThrowHistoricalDeductionActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.activity.displayList.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int idx) {
        return this.activity.displayList.get(idx);
    }

    @Override // android.widget.Adapter
    public long getItemId(int idx) {
        // The position doubles as the id, so an id stays tied to a row only while displayList
        // keeps its order.
        return idx;
    }

    @Override // android.widget.Adapter
    public View getView(int idx, View holder, ViewGroup listView) {
        HistoricalDeductionViewHolder viewHolder;
        if (holder == null) {
            holder = this.activity.getLayoutInflater().inflate(R.layout.item_fund_throw_history_list, (ViewGroup) null);
            viewHolder = new HistoricalDeductionViewHolder(this.activity, holder);
        } else {
            // A recycled row already carries the holder set by HistoricalDeductionViewHolder's
            // constructor, so the view lookups are not repeated.
            viewHolder = (HistoricalDeductionViewHolder) holder.getTag();
        }
        // Each value is cast to CharSequence, so it must be a string or another CharSequence; a
        // missing key passes null to setText.
        HashMap item = (HashMap) this.activity.displayList.get(idx);
        viewHolder.dateView.setText((CharSequence) item.get("AppTime"));
        viewHolder.statusView.setText((CharSequence) item.get("AppState"));
        viewHolder.sumView.setText((CharSequence) item.get("AppAmount"));
        return holder;
    }
}
