/*
 * Runnable that rebuilds the product activity's fund list. It shows the list section or the empty
 * section, depending on whether the fund list has entries. The rows are made by GroupedListAdapter
 * and added directly to a LinearLayout.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.widget.LinearLayout;

import com.elveza.android.smb.R;

import java.util.ArrayList;

class ProductListUpdater implements Runnable {
    final FundProductsActivity activity;

    final ArrayList fundList;

    ProductListUpdater(FundProductsActivity activity, ArrayList fundList) {
        this.activity = activity;
        this.fundList = fundList;
    }

    @Override
    public void run() {
        LinearLayout ll = (LinearLayout) activity.findViewById(R.id.layout_productList);
        // Old rows are removed first, so running this again does not duplicate them.
        ll.removeAllViews();
        View fundProducts = activity.findViewById(R.id.layout_fundProducts);
        View noFundView = activity.findViewById(R.id.layout_noFund);

        if (fundList.size() > 0) {
            GroupedListAdapter adapter = new GroupedListAdapter(activity, fundList);
            // The adapter is used only as a row factory: each getView call gets a null
            // convertView, so every row is built fresh and no views are recycled.
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, ll);
                ll.addView(view);
            }
            fundProducts.setVisibility(View.VISIBLE);
            // The empty-state view is hidden only if it is not already GONE.
            if (noFundView.getVisibility() != View.GONE) {
                noFundView.setVisibility(View.GONE);
            }
        } else {
            ll.removeAllViews();
            fundProducts.setVisibility(View.GONE);
            noFundView.setVisibility(View.VISIBLE);
            View gotoBuyView = noFundView.findViewById(R.id.goto_buy_fund);
            // In the empty case, the "go to buy" button opens the purchase screen through
            // GoToBuyFundClickListener.
            gotoBuyView.setOnClickListener(new GoToBuyFundClickListener(this));
        }
    }
}
