/*
 * Row view holder for PayChannelAdapter2. It looks up the row's name and extra-info text views
 * once, so recycled rows skip findViewById.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.widget.TextView;

import com.elveza.android.smb.R;

class PayChannelViewHolder {
    final PayChannelAdapter2 adapter;

    TextView nameView;

    TextView extraInfoView;

    public PayChannelViewHolder(PayChannelAdapter2 adapter, View convertView) {
        this.adapter = adapter;
        // Both ids must exist in the inflated row layout; if one is missing, that field stays
        // null.
        nameView = (TextView) convertView.findViewById(R.id.tv_item_bankcardname);
        extraInfoView = (TextView) convertView.findViewById(R.id.tv_item_bankcardextrainfo);
    }
}
