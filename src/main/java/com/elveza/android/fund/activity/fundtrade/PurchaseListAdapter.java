/*
 * Lists funds from FundDataLoader's list at the positions stored in the activity's matchedIndexes,
 * showing name, code and type per row. When the loader list is empty or nothing matches, a single
 * placeholder row shows a centered message instead.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elveza.android.fund.bean.FundInfo;
import com.elveza.android.fund.util.FundDataLoader;
import com.elveza.android.smb.R;

import java.util.ArrayList;

/** 购买列表适配器 */
class PurchaseListAdapter extends BaseAdapter {
    final FundPurchaseActivity activity;
    /**
     * Captured when the adapter is built; getItem fetches it again if it was empty then.
     */
    private ArrayList funds = FundDataLoader.getFundInfoList();

    PurchaseListAdapter(FundPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Returns one row even with no matches, so the placeholder message has a row to appear in.
        if (activity.matchedIndexes.size() == 0) {
            return 1;
        }
        return activity.matchedIndexes.size();
    }

    @Override
    public Object getItem(int i) {
        if (funds.size() == 0) {
            funds = FundDataLoader.getFundInfoList();
        }
        // matchedIndexes holds Integer positions into funds, so [4, 9] makes row 1 the fund at
        // index 9.
        return funds.get((Integer)activity.matchedIndexes.get(i));
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PurchaseViewHolder holder;
        FundInfo fund;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.list_fund_purchase, null);
            holder = new PurchaseViewHolder(this,view);
            view.setTag(holder);
        } else {
            holder = (PurchaseViewHolder) view.getTag();
        }

        fund = null;
        // Checks the loader's current list, not the captured funds field.
        if (FundDataLoader.getFundInfoList().size() == 0) {
            holder.nameView.setVisibility(View.GONE);
            holder.codeView.setVisibility(View.GONE);
            // Gravity 1 centers the placeholder horizontally; gravity 3 below left-aligns fund
            // rows.
            holder.typeView.setGravity(1);
            holder.typeView.setText("数据更新中，请稍候");
        } else {
            if (activity.matchedIndexes.size() > 0) {
                // Fetched only when there are matches, so fund is non-null in the else branch
                // below.
                fund = (FundInfo)getItem(i);
            }
            if (activity.matchedIndexes.size() == 0) {
                holder.nameView.setVisibility(View.GONE);
                holder.codeView.setVisibility(View.GONE);
                holder.typeView.setGravity(1);
                holder.typeView.setText("没有对应的匹配结果");
            } else {
                // Visibility is reset because a recycled row may come from a placeholder that hid
                // these views.
                holder.nameView.setVisibility(View.VISIBLE);
                holder.codeView.setVisibility(View.VISIBLE);
                holder.typeView.setGravity(3);
                holder.nameView.setText(fund.getName());
                holder.codeView.setText(fund.getCode());
                holder.typeView.setText(fund.getFundType()+"                                                   ");
            }
        }
        return view;
    }
}
