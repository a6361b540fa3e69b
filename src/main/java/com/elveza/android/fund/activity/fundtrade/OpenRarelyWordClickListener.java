/*
 * Click handler that records the way back, then opens the rare-character search page for a result
 * delivered under request code 10086.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.view.View;

class OpenRarelyWordClickListener implements View.OnClickListener {

	final FundOpenAccountInputNamePasswordActivity activity;

	OpenRarelyWordClickListener(FundOpenAccountInputNamePasswordActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(View v) {
		activity.goBackWithRecord();
		activity.startActivityForResult(new Intent(activity,
				FundSearchRarelyWordActivity.class), 10086);
	}

}
