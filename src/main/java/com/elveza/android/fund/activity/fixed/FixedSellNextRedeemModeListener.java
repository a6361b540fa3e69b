/*
 * Stores the sell redeem mode picked in the radio group as defaultPayType: "1" for rdb_post and
 * "0" for rdb_cancle. FixedSellNextClickListener passes it to the preview page as method.
 */
package com.elveza.android.fund.activity.fixed;

import android.widget.RadioGroup;

import com.elveza.android.smb.R;

class FixedSellNextRedeemModeListener implements RadioGroup.OnCheckedChangeListener {

	final FundFixedFundSellNextActivity activity;

	FixedSellNextRedeemModeListener(FundFixedFundSellNextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rdb_post) {
            activity.defaultPayType = "1";
        } else if (checkedId == R.id.rdb_cancle) {
            activity.defaultPayType = "0";
        }
    }
}
