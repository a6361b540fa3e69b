/*
 * Handles clicks on the search screen's controls by view id: the clear button empties the search
 * box, a click on the search box itself is ignored, and the history delete text wipes saved
 * history. Any other id does nothing.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.smb.R;

class SearchClickListener implements View.OnClickListener {
    final FundSearchActivity outer;

    SearchClickListener(FundSearchActivity fundsearchactivity) {
        outer = fundsearchactivity;
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.deletetext:
            outer.searchBox.setText("");
            break;

        case R.id.searchbox:
            break;

        case R.id.record_delete_text:
            // The saved search history is cleared before the refresh handler rebuilds the record
            // list.
            outer.clearSearchHistory();
            outer.refreshHandler.sendEmptyMessage(FundSearchActivity.REFRESH_ALL);
            break;
        }
    }
}
