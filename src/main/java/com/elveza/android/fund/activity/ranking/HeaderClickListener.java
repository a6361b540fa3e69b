/*
 * Handles taps on FundListPage sort headers. A first tap on a column sorts it descending, each
 * repeat tap toggles the direction, and every tap on a sortable column sends a new request through
 * requestPage.
 */
package com.elveza.android.fund.activity.ranking;

import android.view.View;

import com.elveza.android.smb.R;

class HeaderClickListener implements View.OnClickListener {
    final FundListPage owner;

    HeaderClickListener(FundListPage owner0) {
        owner = owner0;
    }

    @Override
    public void onClick(View v) {
        // Sortable columns number nine for types 4 and 10 and eight otherwise. These counts match
        // the lengths of throwSortKeys and normalSortKeys.
        int headers = (owner.currentType == 4 || owner.currentType == 10) ? owner.headerLayouts.length - 1
                : owner.headerLayouts.length - 2;
        for (int i = 0; i < headers; i++) {
            if (owner.headerLayouts[i] != null && owner.headerLayouts[i].equals(v)) {
                if (!owner.headerSorted[i]) {
                    if (owner.currentType == 4 || owner.currentType == 10)
                        owner.sortKey = owner.throwSortKeys[i];
                    else
                        owner.sortKey = owner.normalSortKeys[i];
                    owner.headerSorted[i] = true;
                    owner.sortArrows[i].setBackgroundResource(R.drawable.sortdownarrow);
                    owner.sortArrows[i].setVisibility(View.VISIBLE);
                    // Resetting sortDirection to 0 keeps it in step with descending, so the next
                    // tap on this column flips it to ascending.
                    owner.sortDirection = 0;
                    owner.descending = true;
                    owner.requestPage(false);
                } else {
                    if (owner.sortDirection == 0) {
                        owner.sortDirection = 1;
                        owner.sortArrows[i].setBackgroundResource(R.drawable.sortuparrow);
                        owner.descending = false;
                    } else {
                        owner.sortDirection = 0;
                        owner.sortArrows[i].setBackgroundResource(R.drawable.sortdownarrow);
                        owner.descending = true;
                    }
                    owner.requestPage(false);
                }
            } else {
                // Any other column that was sorted loses its mark and arrow, so at most one column
                // shows an arrow.
                if (owner.headerSorted[i]) {
                    owner.headerSorted[i] = false;
                    owner.sortArrows[i].setVisibility(View.GONE);
                }
            }
        }
    }
}
