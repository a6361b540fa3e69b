/*
 * Holds the name, value and detail text views of one expiring-products row, looked up by id once
 * when the row is inflated.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.widget.TextView;

import com.elveza.android.smb.R;

/** 到期列表布局 */
class ExpireViewHolder {
    final ExpireListAdapter adapter;
    TextView nameView;
    TextView valueView;
    TextView detailView;


    public ExpireViewHolder(ExpireListAdapter adapter,View convertView) {
        this.adapter = adapter;
        nameView = (TextView) convertView.findViewById(R.id.item_name);
        valueView = (TextView) convertView.findViewById(R.id.item_value);
        // ExpireListAdapter fills this view, id button_detail, with the holding period.
        detailView = (TextView) convertView.findViewById(R.id.button_detail);
    }
}
