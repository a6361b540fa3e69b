/*
 * Rebuilds the expiring-products section on the activity. It clears layout_expireList, adds one
 * ExpireListAdapter row per item, and shows the layout_financialProducts title only when there are
 * items.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.widget.LinearLayout;

import com.elveza.android.smb.R;

import java.util.ArrayList;

/** 到期产品列表更新器 */
class ExpireListUpdater implements Runnable {
    final FundProductsActivity activity;
    final ArrayList items;

    ExpireListUpdater(FundProductsActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        LinearLayout container = (LinearLayout) activity.findViewById(R.id.layout_expireList);
        container.removeAllViews();

        View titleView = activity.findViewById(R.id.layout_financialProducts);
        if (items.size() > 0) {
            ExpireListAdapter adapter = new ExpireListAdapter(activity, items);
            // Passing null to getView makes each row freshly inflated, with no view reuse.
            for (int i = 0; i < adapter.getCount(); i++) {
                container.addView(adapter.getView(i, null, container));
            }
            titleView.setVisibility(View.VISIBLE);
        } else {
            container.removeAllViews();
            titleView.setVisibility(View.GONE);
        }
    }
}
