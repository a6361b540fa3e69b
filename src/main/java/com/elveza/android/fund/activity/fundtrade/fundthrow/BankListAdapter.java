/*
 * Supplies the rows of the bank-card picker straight from the activity's bankCards list and
 * selectedIndex, so the adapter keeps no copy of its own. Each row shows the bank icon, display
 * name and last four card digits, plus a mark on the selected card. Changes to the list or the
 * selection appear only after notifyDataSetChanged is called.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.util.BankIconUtil;
import com.elveza.android.smb.R;

/**
 * 银行列表适配器
 */
class BankListAdapter extends BaseAdapter {

    final FundThrowSelectBankListActivity activity;
    private LayoutInflater inflater;

    public BankListAdapter(FundThrowSelectBankListActivity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Count and items are read live from the activity, so the list must not change without a
        // refresh between this count and the getView calls that follow.
        return activity.bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.bankCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart and position has to be used
        // instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankViewHolder holder;
        // A holder is created once per inflated view and kept in its tag, so recycled rows skip
        // the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_fund_throw_select_bank, null);
            holder = new BankViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BankViewHolder) convertView.getTag();
        }

        BankInfo bankCard = (BankInfo) activity.bankCards.get(position);

        holder.iconView.setImageResource(BankIconUtil.getIconResId(bankCard.getBankCode()));
        holder.nameView.setText(bankCard.getDisplayBankName());
        // Produces text such as "|1234" next to the bank name.
        holder.cardNoView.setText("|" + bankCard.getBankCardLast4());

        // Only the row at selectedIndex shows the mark; setting GONE on the others clears marks
        // left on recycled views.
        if (activity.selectedIndex == position) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        return convertView;
    }
}
