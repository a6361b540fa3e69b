/*
 * Caches the name, code and type text views of one fund row, so FundPurchaseListAdapter can rebind
 * a recycled row without looking the views up again.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.view.View;
import android.widget.TextView;

import com.elveza.android.smb.R;

class FundPurchaseItemViewHolder {
    final FundPurchaseListAdapter adapter;
    TextView nameView;
    TextView codeView;
    TextView typeView;

    public FundPurchaseItemViewHolder(FundPurchaseListAdapter adapter, View view) {
        this.adapter = adapter;
        nameView = (TextView) view.findViewById(R.id.textview_fundName);
        codeView = (TextView) view.findViewById(R.id.textview_fundCode);
        typeView = (TextView) view.findViewById(R.id.textview_fundType);
    }
}
