/*
 * Dialog button listener that holds a reply activity; its click handler is empty, so a click runs
 * no extra code of its own.
 */
package com.elveza.android.fund.guba.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
   final FundbarReplyActivity activity;

   DismissDialogListener(FundbarReplyActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
   }
}
