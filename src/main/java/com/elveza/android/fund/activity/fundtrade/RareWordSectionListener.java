/*
 * Jumps the rare-word list to the first row of the section picked on the side bar.
 */
package com.elveza.android.fund.activity.fundtrade;

import com.elveza.android.fund.ui.sortlistview.SideBarListener;

class RareWordSectionListener implements SideBarListener {
    final FundSearchRarelyWordActivity activity;

    RareWordSectionListener(FundSearchRarelyWordActivity fundSearchRarelyWordActivity) {
        activity=fundSearchRarelyWordActivity;
    }

    @Override public void onSectionSelected(String section)
    {
        int inteSection;
        // Only the section's first character is looked up. A result of -1 means no row starts with
        // it, and the list then stays where it is.
        inteSection= activity.wordAdapter.getPositionForSection(section.charAt(0));
        if (inteSection != -1) {
            activity.wordListView.setSelection(inteSection);
        }
    }
}
