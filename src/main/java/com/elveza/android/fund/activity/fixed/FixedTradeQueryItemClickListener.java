/*
 * Opens the detail page for a tapped trade row, passing the row's bean as FixedQueryBean and the
 * current queryType as styleFlag. Positions at or beyond tradeList's size, such as footer rows,
 * are ignored. backToHome runs before the detail page starts, and the bean must be Serializable or
 * the cast throws.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class FixedTradeQueryItemClickListener implements AdapterView.OnItemClickListener {

	final FundFixedTradeQueryActivity activity;

	FixedTradeQueryItemClickListener(FundFixedTradeQueryActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		if (position < activity.tradeList
				.size()) {
			activity.backToHome();
			Intent intent = new Intent(activity,
					FundFixedDetailTradeQueryActivity.class);
			intent.putExtra("FixedQueryBean",
					(Serializable) activity.tradeList.get(position));
			intent.putExtra("styleFlag", activity.queryType);
			activity.startActivity(intent);
		}
    }
}
