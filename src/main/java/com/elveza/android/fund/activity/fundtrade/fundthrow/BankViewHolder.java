/*
 * Caches the four views of one bank row so the adapter looks them up once per inflated view rather
 * than on every bind.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.smb.R;

/**
 * 银行项ViewHolder
 */
class BankViewHolder {

    final BankListAdapter adapter;
    ImageView iconView;
    TextView nameView;
    TextView cardNoView;
    ImageView selectedIcon;

    public BankViewHolder(BankListAdapter adapter, View view) {
        this.adapter = adapter;
        iconView = (ImageView) view.findViewById(R.id.iv_bankicon);
        nameView = (TextView) view.findViewById(R.id.tv_item_list_fund_throw_name);
        cardNoView = (TextView) view.findViewById(R.id.tv_item_list_fund_throw_bankcardno);
        // The mark that is shown only on the selected card.
        selectedIcon = (ImageView) view.findViewById(R.id.imageview_item_list_fund_throw);
    }
}
