/*
 * Stores the post/cancel radio choice as the activity's selectedMethod: "1" for rdb_post and "0"
 * for rdb_cancle. Any other checked id leaves the earlier value unchanged.
 */
package com.elveza.android.fund.activity.fixed;

import android.widget.RadioGroup;

import com.elveza.android.smb.R;

class FixedAppointSellNextModeListener implements RadioGroup.OnCheckedChangeListener{

	final FundFixedFundAppointSellNextActivity activity;

	FixedAppointSellNextModeListener(FundFixedFundAppointSellNextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rdb_post) {
            activity.selectedMethod = "1";
        } else if (checkedId == R.id.rdb_cancle) {
            activity.selectedMethod = "0";
        }
    }
}
