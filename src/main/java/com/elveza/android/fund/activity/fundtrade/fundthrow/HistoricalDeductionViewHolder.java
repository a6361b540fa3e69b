/*
 * Caches the date, status and amount TextViews of one history row. It attaches itself to the row
 * as its tag, which is how HistoricalDeductionAdapter finds it again when the row is recycled.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;
import android.widget.TextView;

import com.elveza.android.smb.R;

class HistoricalDeductionViewHolder {
    final FundThrowHistoricalDeductionActivity activity;
    TextView dateView;
    TextView statusView;
    TextView sumView;

    public HistoricalDeductionViewHolder(FundThrowHistoricalDeductionActivity parentActivity, View view) {
        this.activity = parentActivity;
        this.dateView = (TextView) view.findViewById(R.id.date);
        this.statusView = (TextView) view.findViewById(R.id.status);
        this.sumView = (TextView) view.findViewById(R.id.sum);
        // Without this tag, the adapter's getTag call would return null for a reused row.
        view.setTag(this);
    }
}
