/*
 * List adapter for fund search results on the purchase screen. The activity's fundList holds
 * Integer indexes into the global fund info list from FundDataLoader, and each row maps through
 * its index to a FundInfo. When either list is empty the adapter still reports one row, which
 * shows a status message instead of a fund.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elveza.android.fund.bean.FundInfo;
import com.elveza.android.fund.util.FundDataLoader;
import com.elveza.android.smb.R;

import java.util.ArrayList;

class FundPurchaseListAdapter extends BaseAdapter {
    final FundIndexPurchaseActivity activity;
    /**
     * Snapshot of the global list taken when the adapter is built. getItem reloads it only while
     * it is empty.
     */
    private ArrayList items = FundDataLoader.getFundInfoList();

    FundPurchaseListAdapter(FundIndexPurchaseActivity act) {
        this.activity = act;
    }

    @Override
    public int getCount() {
        // There is always at least one row: an empty fundList gives a count of 1 for the message
        // row.
        return activity.fundList.size() == 0 ? 1 : activity.fundList.size();
    }

    @Override
    public Object getItem(int position) {
        if (items.size() == 0) {
            items = FundDataLoader.getFundInfoList();
        }
        // position indexes fundList, and the Integer stored there indexes items.
        return items.get((Integer) activity.fundList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FundPurchaseItemViewHolder holder;
        View view;
        if (convertView == null) {
            view = activity.getLayoutInflater().inflate(R.layout.list_fund_purchase, null);
            holder = new FundPurchaseItemViewHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FundPurchaseItemViewHolder) convertView.getTag();
        }

        // Checks the loader's current list, not the cached items, to decide whether data is still
        // loading.
        if (FundDataLoader.getFundInfoList().size() == 0) {
            holder.nameView.setVisibility(View.GONE);
            holder.codeView.setVisibility(View.GONE);
            holder.typeView.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.typeView.setText("数据更新中，请稍候");
        } else {
            FundInfo fundInfo = null;
            if (activity.fundList.size() > 0) {
                fundInfo = (FundInfo) getItem(position);
            }
            // When data is loaded but nothing matched, the same single row shows a no-results
            // message.
            if (activity.fundList.size() == 0) {
                holder.nameView.setVisibility(View.GONE);
                holder.codeView.setVisibility(View.GONE);
                holder.typeView.setGravity(Gravity.CENTER_HORIZONTAL);
                holder.typeView.setText("没有对应的匹配结果");
            } else {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.codeView.setVisibility(View.VISIBLE);
                // Visibility and gravity are reset on every bind, because a recycled row may have
                // been a message row.
                holder.typeView.setGravity(Gravity.LEFT);
                holder.nameView.setText(fundInfo.getName());
                holder.codeView.setText(fundInfo.getCode());
                holder.typeView.setText(fundInfo.getFundType() + "                                                   ");
            }
        }
        return view;
    }
}
