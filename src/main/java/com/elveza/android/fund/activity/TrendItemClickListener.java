/*
 * Forwards trend list item clicks to the parent group's screen-change handler as a screen index,
 * skipping clicks without a view or fund.
 */
package com.elveza.android.fund.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.util.FundTypeConstants;

class TrendItemClickListener implements AdapterView.OnItemClickListener {
    final FundDetailTrendActivity activity;

    TrendItemClickListener(FundDetailTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (view == null || activity.fund == null) return;
        int index = position;
        // Only closed funds shift positions above 2 down by two, e.g. position 4 sends 2;
        // positions 0 to 2 pass unchanged.
        if (activity.fund.getTag().equals(FundTypeConstants.closedTypeName) && index > 2)
            index -= 2;
        activity.parentGroup.screenChangeHandler.sendEmptyMessage(index);
    }
}
