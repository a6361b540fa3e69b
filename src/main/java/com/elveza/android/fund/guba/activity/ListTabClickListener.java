/*
 * Maps a tapped detail tab to a screen index and sends it as the message what value to the detail
 * group's screenChangeHandler. Nothing happens without a current fund.
 */
package com.elveza.android.fund.guba.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.util.FundTypeConstants;

/**
 * fund detail tab click listener
 */
class ListTabClickListener implements AdapterView.OnItemClickListener {

    final FundbarListActivity activity;

    ListTabClickListener(FundbarListActivity fundbarListActivity) {
        activity = fundbarListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {

        if (activity.currentFund != null) {

            // Codes starting with "Guba" go to screen 0. The code must have at least four
            // characters, or substring throws.
            if (activity.currentFund.getCode().substring(0, 4).equals("Guba")) {

                position = 0;
            }
            // Currency and finance funds shift positions above 1 down by one, e.g. 3 becomes 2.
            // Closed funds shift positions above 2 down by two, e.g. 4 becomes 2.
            if (activity.currentFund.getTag().equals(FundTypeConstants.currencyTypeName)
                    || activity.currentFund.getTag().equals(FundTypeConstants.financeTypeName)) {

                if (position > 1) {
                    // postion-1
                    position -= 1;
                }
            } else if (activity.currentFund.getTag().equals(FundTypeConstants.closedTypeName)) {
                if (position > 2) {
                    // postion-2
                    position = position - 2;
                }
            }

            activity.detailGroup.screenChangeHandler.sendEmptyMessage(position);
        }
    }
}
