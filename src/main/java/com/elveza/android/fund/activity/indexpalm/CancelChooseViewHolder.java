/*
 * Holds the five text views of one cancel row, looked up once when the row is inflated and reused
 * through the row's tag.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.widget.TextView;

class CancelChooseViewHolder {
    final FundIndexCancelChooseActivity activity;
    TextView amountText;
    TextView businessTypeText;
    TextView codeMsgText;
    TextView handleButton;
    TextView volumeText;

    CancelChooseViewHolder(FundIndexCancelChooseActivity activity) {
        this.activity = activity;
    }
}
