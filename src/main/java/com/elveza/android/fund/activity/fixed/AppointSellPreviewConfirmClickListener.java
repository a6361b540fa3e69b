/*
 * Handles the confirm button on the appoint-sell preview page by checking that a trade password
 * was typed, then disabling the button and starting the submission; AppointSellPreviewHandler
 * re-enables it.
 */
package com.elveza.android.fund.activity.fixed;

import android.view.View;

import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.smb.R;

class AppointSellPreviewConfirmClickListener implements View.OnClickListener {
	
    final FundFixedFundAppointSellPreviewActivity activity;
    
    AppointSellPreviewConfirmClickListener(FundFixedFundAppointSellPreviewActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        int vId = v.getId();
        // Only the confirm button acts, and clicks from any other view id are ignored.
        if (vId == R.id.btn_confirm) {
            String pwdText = activity.passwordInput.getText().toString();
            // An empty password shows a warning asking for the trade password and returns with the
            // button still enabled.
            if (pwdText.equals("")) {
            	DialogUtil2.showWarning(activity, "请输入交易密码");
                return;
            }

            // The button is disabled before submitting so repeated taps cannot call submitAppoint
            // again until AppointSellPreviewHandler re-enables it.
            activity.confirmButton.setEnabled(false);
            activity.submitAppoint();
        }
	}
}
