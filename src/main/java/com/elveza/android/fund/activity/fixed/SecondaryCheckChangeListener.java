package com.elveza.android.fund.activity.fixed;

import android.widget.CompoundButton;

/**
 * Mirror of PrimaryCheckChangeListener: a check forces bankCardRadio on and hqbRadio off; unchecking is
 * ignored.
 */
class SecondaryCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final FundFixedFundPurchaseNextActivity activity;

	SecondaryCheckChangeListener(
			FundFixedFundPurchaseNextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			activity.bankCardRadio.setChecked(true);
			activity.hqbRadio.setChecked(false);

		}
	}
}
