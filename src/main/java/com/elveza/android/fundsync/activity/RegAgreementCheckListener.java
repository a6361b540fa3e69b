/*
 * Links the registration button to the agreement check box. Checking the box turns the button text
 * white and makes the button focusable, clickable and enabled.
 */
package com.elveza.android.fundsync.activity;

import android.graphics.Color;
import android.widget.Button;
import android.widget.CompoundButton;

class RegAgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
	final FundEastRegActivity activity;
	final Button button;

	RegAgreementCheckListener(final FundEastRegActivity a, final Button b) {
		this.activity = a;
		this.button = b;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		if (isChecked) {
			this.button.setTextColor(Color.WHITE);
			this.button.setFocusable(true);
			this.button.setClickable(true);
			this.button.setEnabled(true);
		} else {
			// Unchecking greys the text and disables the button, so it gets no clicks until the
			// box is ticked again.
			this.button.setTextColor(Color.GRAY);
			this.button.setFocusable(false);
			this.button.setFocusable(false);
			this.button.setEnabled(false);
		}
	}
}
