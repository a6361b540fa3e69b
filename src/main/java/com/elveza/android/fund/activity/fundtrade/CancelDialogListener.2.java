package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
        CancelDialogListener(FundRedemptionNextActivity i) {
            form = i;
        }
        /**
         * Only closes the dialog; the stored activity is not touched.
         */
        public void onClick(DialogInterface dialog, int which) {
             dialog.cancel();
        }
        final FundRedemptionNextActivity form;
    }
