/*
 * List adapter over the bankCards list of the management activity held in the adapter field.
 * getView recycles rows through BankCardViewHolder and fills each row's icon, bank name, last four
 * digits, an invalid label and a new-card tag.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elveza.android.fund.activity.fundtrade.util.BankCardConstants;
import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.util.BankIconUtil;
import com.elveza.android.smb.R;

class BankCardAdapter extends BaseAdapter {
    final FundBankCardManagementActivity adapter;
    private LayoutInflater inflater;

    public BankCardAdapter(FundBankCardManagementActivity adapter) {
        this.adapter = adapter;
        this.inflater = (LayoutInflater) adapter.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return adapter.bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        return adapter.bankCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardViewHolder holder = null;
        // Only when no recycled view is passed is a row inflated and its holder stored as the tag.
        // Otherwise the stored tag supplies the holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_fund_mbankcard, null);
            holder = new BankCardViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BankCardViewHolder) convertView.getTag();
        }
        
        BankInfo bank = (BankInfo) adapter.bankCards.get(position);
        holder.bankIcon.setImageResource(BankIconUtil.getBankIcon(bank.getBankCode()));
        holder.bankNameView.setText(bank.getBankName());
        holder.cardNoView.setText(Html.fromHtml("<font color='#999999'>尾号</font><font color='#333333'>"
                + bank.getBankCardLast4() + "</font>"));
        // The invalid label is hidden only when the state string equals "true". Any other value
        // shows it.
        holder.invalidateView.setVisibility(bank.getBankState().equals("true") ? View.GONE : View.VISIBLE);

        // With no selected card number, the new tag's visibility is left unchanged for this row.
        if (BankCardConstants.SELECTED_CARD_NO != null) {
            if (bank.getBankCardNo().equals(BankCardConstants.SELECTED_CARD_NO)) {
                holder.newTagView.setVisibility(View.VISIBLE);
            } else {
                holder.newTagView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
