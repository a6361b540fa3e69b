/*
 * Reacts to two message codes from the purchase preview flow on the thread of the handler's
 * Looper: 1002 closes the progress dialog and lets the user confirm again, and 1001 carries the
 * purchase result and moves on to FundIndexPurchaseResultActivity.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class PurchasePreviewHandler extends Handler {
   final FundIndexPurchasePreviewActivity activity;

    PurchasePreviewHandler(FundIndexPurchasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 1002:
                // The confirm button is re-enabled only when a showing dialog was found, so a 1002
                // with no dialog leaves the button as it is.
                if(activity.progressDialog != null && activity.progressDialog.isShowing()){
                    activity.progressDialog.cancel();
                    activity.progressDialog = null;
                    activity.confirmButton.setEnabled(true);
                }

                break;

            case 1001:
                // Expects at least ten strings, in the fixed order that matches the extras below;
                // a shorter array throws ArrayIndexOutOfBoundsException.
                String[] params = (String[]) msg.obj;


                Intent intent = new Intent(activity, FundIndexPurchaseResultActivity.class);
                intent.putExtra("fund", activity.fund);
                intent.putExtra("CODE", params[0]);
                intent.putExtra("NAME", params[1]);
                intent.putExtra("AMOUNT", params[2]);
                intent.putExtra("WORK", params[3]);
                intent.putExtra("CONFIRM", params[4]);
                intent.putExtra("STATE", params[5]);
                intent.putExtra("APPLY", params[6]);
                intent.putExtra("DESC", params[7]);
                intent.putExtra("REMARK", params[8]);
                intent.putExtra("CHARGE_STATE", params[9]);


                activity.startActivity(intent);
                activity.onFinished();
                break;
        }
    }
}
