/*
 * Reacts to the outcome of the purchase submission on the preview screen. Message 1001 carries the
 * result fields as a String array; it opens the application-accepted screen and then finishes the
 * preview. Message 1002 dismisses the progress dialog and re-enables the confirm button so the
 * user can try again. Other codes are ignored.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.util.hqb.manager.HqbFundManager;

class PurchasePreviewHandler extends Handler {

    final FundThrowPurchasePreviewActivity activity;

    PurchasePreviewHandler(FundThrowPurchasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // Indices 1, 2 and 4 to 12 are read, so the array needs at least 13 entries;
                // entries 0 and 3 are not used here.
                String[] resultData = (String[]) msg.obj;
                Intent intent = new Intent(activity, FundThrowApplyAcceptedActivity.class);
                intent.putExtra("fund", activity.fund);
                intent.putExtra("ft_APPLY_time", resultData[1]);
                intent.putExtra("ft_WORK", resultData[2]);
                intent.putExtra("ft_NAME", resultData[4]);
                intent.putExtra("ft_pay_style", resultData[5]);
                intent.putExtra("ft_pay_date_per", resultData[6]);
                intent.putExtra("ft_AMOUNT", resultData[7]);
                intent.putExtra("ft_REMARK", resultData[8]);
                intent.putExtra("key_description", resultData[9]);
                intent.putExtra("ft_ALERT", resultData[10]);
                intent.putExtra("ft_CHARGE_STATE", activity.charge);
                // isHqbFund is looked up when the message arrives, using activity.code.
                intent.putExtra("ft_hqbfund", HqbFundManager.getInstance(activity).isHqbFund(activity.code) ? true : false);
                intent.putExtra("ft_opentime", resultData[11]);
                intent.putExtra("ft_nextworkdate", resultData[12]);
                activity.startActivity(intent);
                // onFinished runs only after the next screen has been started.
                activity.onFinished();
                break;
            case 1002:
                // The confirm button is re-enabled only when a dialog is still showing; if it is
                // already gone, the button is left as it is.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.cancel();
                    activity.progressDialog = null;
                    activity.confirmButton.setEnabled(true);
                }
                break;
        }
    }
}
