/*
 * Returns the tapped rare word to the activity that started this screen. It reads the row's entry
 * from the activity's adapter and puts its name under the raretext extra. It then finishes with
 * result code 187.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.ui.sortlistview.WordEntry;

class RareWordItemClickListener implements AdapterView.OnItemClickListener {
    final FundSearchRarelyWordActivity activity;

    RareWordItemClickListener(FundSearchRarelyWordActivity fundSearchRarelyWordActivity) {
        activity=fundSearchRarelyWordActivity;
    }

    @Override public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        WordEntry content = (WordEntry) activity.wordAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("raretext" , content.getName());
        // The caller has to look for result code 187 to pick up the raretext extra.
        activity.setResult(187, intent);
        activity.finish();
    }
}
