/*
 * Forwards a list item click to the activity group's screenChangeHandler as an empty message whose
 * what is the clicked position. Nothing is sent while the activity has no fund or the view is
 * null.
 */
package com.elveza.android.fund.activity;

import android.view.View;
import android.widget.AdapterView;

class FundDetailItemClickListener implements
    AdapterView.OnItemClickListener {
  final FundDetailNetWorthEstimateActivity activity;
  FundDetailItemClickListener(FundDetailNetWorthEstimateActivity activity) {
    this.activity = activity;
  }
  @Override
	public void onItemClick(AdapterView< ? > parent, View view,
			int position, long id) {
				if (view != null && activity.fund != null) {
					activity.activityGroup.screenChangeHandler.sendEmptyMessage(position);
				}
  }
}
