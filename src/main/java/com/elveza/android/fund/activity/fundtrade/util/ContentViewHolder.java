/*
 * Holds the four views of one fixed_home_list_item row. ContentListAdapter finds them by id once,
 * when it inflates the row, and keeps this holder in the row's tag so recycled rows skip the
 * lookups.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.smb.R;

class ContentViewHolder {
    final FixedContentList contentList;
    TextView codeMsgView;
    TextView availableNumView;
    TextView toDateView;
    /**
     * Row container whose background and height the adapter resets on every bind.
     */
    LinearLayout background;
    public ContentViewHolder(FixedContentList paramMyAssetList2, View paramView) {
        this.contentList = paramMyAssetList2;
        this.codeMsgView = ((TextView) paramView
                .findViewById(R.id.fixed_home_list_item_code_msg));
        this.availableNumView = ((TextView) paramView
                .findViewById(R.id.fixed_home_list_item_availavle_num));
        this.toDateView = ((TextView) paramView
                .findViewById(R.id.fixed_home_list_item_todate));
        this.background = (LinearLayout) paramView.findViewById(R.id.item_background);
    }
}
