/*
 * Keeps the name, code and type text views of one purchase row. PurchaseListAdapter looks them up
 * once at inflation and stores the holder in the row's tag for reuse.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.widget.TextView;

import com.elveza.android.smb.R;

/** 购买视图持有器 */
class PurchaseViewHolder {
    final PurchaseListAdapter adapter;
    TextView nameView;
    TextView codeView;
    TextView typeView;

    public PurchaseViewHolder(PurchaseListAdapter adapter,View view) {
        this.adapter = adapter;
        nameView = (TextView) view.findViewById(R.id.textview_fundName);
        codeView = (TextView) view.findViewById(R.id.textview_fundCode);
        typeView = (TextView) view.findViewById(R.id.textview_fundType);
    }
}
