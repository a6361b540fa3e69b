/*
 * Rebuilds the grouped QS holdings section on the activity. It clears layout_qsList, adds one
 * GroupedListAdapter row per distinct fund code, and shows the layout_qs title only when items
 * exist.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.widget.LinearLayout;

import com.elveza.android.smb.R;

import java.util.ArrayList;

/** QS产品列表更新器 */
class QsListUpdater implements Runnable {
    final FundProductsActivity activity;
    final ArrayList items;

    QsListUpdater(FundProductsActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        LinearLayout container = (LinearLayout) activity.findViewById(R.id.layout_qsList);
        container.removeAllViews();

        View titleView = activity.findViewById(R.id.layout_qs);
        if (items.size() > 0) {
            GroupedListAdapter adapter = new GroupedListAdapter(activity, items);
            // getCount counts fund codes, not records, so three records with two codes give two
            // rows. The null convertView inflates a new row each time.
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
