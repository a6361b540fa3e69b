/*
 * Re-sorts RankingPageController when a different nav button is chosen; tapping the current choice
 * does nothing. The button index is stored as a byte and passed to sortByKey.
 */
package com.elveza.android.fund.activity.ranking;

import com.elveza.android.fund.ui.NavigateClickListener;

class SortTypeListener implements NavigateClickListener {
    final RankingPageController owner;

    SortTypeListener(RankingPageController owner0) {
        owner = owner0;
    }

    @Override
    public void onNavigateClicked(int which) {
        if (owner.defaultSortType == (byte) which) {
            return;
        }
        owner.defaultSortType = (byte) which;
        owner.sortByKey(owner.defaultSortType);
    }
}
