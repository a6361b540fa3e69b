package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
        ConfirmDialogListener(FundRedemptionNextActivity i) {
        	form = i;
        }
        /**
         * Closes the dialog and shows loading in both cases. A token request starts only when
         * selling to the cash bag is allowed.
         */
        public void onClick(DialogInterface dialog, int which) {
		    dialog.cancel();
		    if (form.canSaleToCashBag) {
		    	form.showLoading();
		    	form.requestNewToken();
		    } else {
		    	form.showLoading();
				form.onDownloadComplete();
			}
        }
        final FundRedemptionNextActivity form;
    }
