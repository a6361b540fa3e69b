/*
 * Caches the name and extra-info TextViews found in one bank card row view, along with the
 * PayChannelAdapter passed in.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.widget.TextView;

import com.elveza.android.smb.R;

class BankCardViewHolder2 {

    final PayChannelAdapter outer;

    TextView name;

    TextView extraInfo;

    public BankCardViewHolder2(PayChannelAdapter adapter, View view) {
        outer = adapter;
        this.name = (TextView) view.findViewById(R.id.tv_item_bankcardname);
        this.extraInfo = (TextView) view.findViewById(R.id.tv_item_bankcardextrainfo);
    }
}
