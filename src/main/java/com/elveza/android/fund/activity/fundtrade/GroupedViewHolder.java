/*
 * Holds the six child views of a grouped fund row, looked up by id once at inflation for
 * GroupedListAdapter to fill.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elveza.android.smb.R;

/** 基金详情布局 */
class GroupedViewHolder {
    final GroupedListAdapter adapter;
    TextView nameView;
    TextView bankView;
    TextView bankNoView;
    TextView shareView;
    TextView valueView;
    Button detailButton;

    public GroupedViewHolder(GroupedListAdapter adapter, View convertView) {
        this.adapter = adapter;
        nameView = (TextView) convertView.findViewById(R.id.item_name);
        // GroupedListAdapter puts the four-decimal net value here.
        bankView = (TextView) convertView.findViewById(R.id.list_my_assets_bank);
        // The adapter puts the record's date here, in textdatecolor.
        bankNoView = (TextView) convertView.findViewById(R.id.list_my_assets_bankno);
        // Shows the colored gain, while valueView shows the formatted total market value.
        shareView = (TextView) convertView.findViewById(R.id.item_share);
        valueView = (TextView) convertView.findViewById(R.id.item_value);
        detailButton = (Button) convertView.findViewById(R.id.button_detail);
    }
}
