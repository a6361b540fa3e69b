package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
        ConfirmDialogListener(FundRedemptionNextActivity i) {
        	form = i;
        }
        /**
         * Closes the dialog and shows loading in both cases. The cash bag fund is requested only
         * when selling to the cash bag is allowed; otherwise the workday is requested again.
         */
        public void onClick(DialogInterface dialog, int which) {
		    dialog.cancel();
		    if (form.canSaleToCashBag) {
		    	form.showLoading();
		    	form.requestCashBagFund();
		    } else {
		    	form.showLoading();
				form.requestRedemptionWorkday();
			}
        }
        final FundRedemptionNextActivity form;
    }
