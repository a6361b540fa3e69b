/*
 * Click listener that reloads the net-worth estimate screen's data by calling loadBaseData on the
 * activity it was built with.
 */
package com.elveza.android.fund.activity;

import android.view.View;

class FundDetailClickListener implements View.OnClickListener {
	final FundDetailNetWorthEstimateActivity activity;
  FundDetailClickListener(FundDetailNetWorthEstimateActivity activity) {
    this.activity = activity;
  }
  @Override
	public void onClick(View arg0) {
		activity.loadBaseData();
	}
}
