/*
 * Sorts the estimate table by a tapped header, tracking which column is active in sortActive.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.smb.R;

/**
 * <p>
 * 描述：估值头部点击排序
 * </p>
 */
class SortHeaderClickListener implements View.OnClickListener {

    SortHeaderClickListener(FundMarketEstimateActivity activity) {
        super();
        host = activity;
    }

    final FundMarketEstimateActivity host;

    @Override
    public void onClick(View view) {
        // Only the headers before the last are scanned, so a tap on the last header layout changes
        // nothing here.
        int i = host.headerLayouts.length - 1;
        for (int j = 0; j < i; j++)
            if (host.headerLayouts[j].equals(view)) {
                // A newly tapped column starts descending (sortOrder 0) with the down arrow and
                // initialLoad true.
                if (!host.sortActive[j]) {
                    host.sortField = host.dataFields[j];
                    host.sortActive[j] = true;
                    host.sortArrows[j].setBackgroundResource(R.drawable.sortdownarrow);
                    host.sortArrows[j].setVisibility(View.VISIBLE);
                    host.sortOrder = 0;
                    host.initialLoad = true;
                    host.requestFunds();
                } else {
                    // Tapping the active column again flips the order, 0 to 1 with the up arrow,
                    // or 1 back to 0.
                    if (host.sortOrder == 0) {
                        host.sortOrder = 1;
                        host.sortArrows[j].setBackgroundResource(R.drawable.sortuparrow);
                        host.initialLoad = false;
                    } else {
                        host.sortOrder = 0;
                        host.sortArrows[j].setBackgroundResource(R.drawable.sortdownarrow);
                        host.initialLoad = true;
                    }
                    host.requestFunds();
                }
            } else if (host.sortActive[j]) {
                host.sortActive[j] = false;
                host.sortArrows[j].setVisibility(View.GONE);
            }
    }
}
