/*
 * Dialog button listener that, whatever button was pressed, passes the owning about screen to
 * FundBuyUtil.handleDialogConfirm; the which argument is never read.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

import com.elveza.android.fund.util.FundBuyUtil;

class FundAboutClickListener implements DialogInterface.OnClickListener {
	final FundAboutActivity activity;
  FundAboutClickListener(FundAboutActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(DialogInterface dialog,
      int which) {
    FundBuyUtil.handleDialogConfirm(activity);
  }
}
