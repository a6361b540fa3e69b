/*
 * Refilters the rare-word list on every text change by passing the edited text to the activity's
 * filterData. The before and after callbacks do nothing.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.text.Editable;
import android.text.TextWatcher;

class RareWordSearchWatcher implements TextWatcher {
    final FundSearchRarelyWordActivity activity;

    RareWordSearchWatcher(FundSearchRarelyWordActivity fundSearchRarelyWordActivity) {
        activity=fundSearchRarelyWordActivity;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Trimmed first, so leading or trailing spaces alone never change the filter.
        activity.filterData(s.toString().trim());
    }

    @Override public void afterTextChanged(Editable s)
    {
    }
}
