package com.elveza.android.fund.activity.fixed;

import android.widget.CompoundButton;

/**
 * A check forces hqbRadio on and bankCardRadio off, keeping the pair exclusive; unchecking is ignored.
 */
class PrimaryCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final FundFixedFundPurchaseNextActivity activity;

	PrimaryCheckChangeListener(
			FundFixedFundPurchaseNextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			activity.hqbRadio.setChecked(true);
			activity.bankCardRadio.setChecked(false);
		}
	}
}
