/*
 * Handles sort header taps for RankingPageController. A first tap on a column sets its sort key
 * and sorts descending, a repeat tap toggles between descending and ascending, and each tap on a
 * checked header sends a request.
 */
package com.elveza.android.fund.activity.ranking;

import android.view.View;

import com.elveza.android.smb.R;

class SortHeaderClickListener implements View.OnClickListener {
    final RankingPageController owner;

    SortHeaderClickListener(RankingPageController owner0) {
        owner = owner0;
    }

    @Override
    public void onClick(View v) {
        int i;
        // Every header except the last is checked, and equals is called on each entry, so all of
        // those slots must be filled before any tap.
        for (i = 0; i < owner.headerLayouts.length - 1; i++) {
            if (owner.headerLayouts[i].equals(v)) {
                if (!owner.headerSorted[i]) {
                    owner.currentSortKey = owner.sortKeys[i];
                    owner.headerSorted[i] = true;
                    owner.sortArrows[i].setBackgroundResource(R.drawable.sortdownarrow);
                    owner.sortArrows[i].setVisibility(View.VISIBLE);
                    // sortType 0 pairs with descending and 1 with ascending.
                    owner.sortType = 0;
                    owner.descending = true;
                    owner.requestPage(false);
                } else {
                    if (owner.sortType == 0) {
                        owner.sortType = 1;
                        owner.descending = false;
                        owner.sortArrows[i].setBackgroundResource(R.drawable.sortuparrow);
                    } else {
                        owner.sortType = 0;
                        owner.descending = true;
                        owner.sortArrows[i].setBackgroundResource(R.drawable.sortdownarrow);
                    }
                    owner.requestPage(false);
                }
            } else {
                // Clears the mark and arrow on any other column so that only one arrow shows at a
                // time.
                if (owner.headerSorted[i]) {
                    owner.headerSorted[i] = false;
                    owner.sortArrows[i].setVisibility(View.GONE);
                }
            }
        }
    }
}
