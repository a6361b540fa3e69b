/*
 * Handles two message codes from the purchase preview screen. Code 1001 opens
 * FundApplyAcceptedActivity with the result fields and the activity's fund, then calls onFinished.
 * Code 1002 closes the progress dialog and re-enables the confirm button.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/** 预览处理器 */
class PreviewHandler extends Handler {
    final FundPurchasePreviewActivity activity;

    PreviewHandler(FundPurchasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // obj must be a String[] with at least 10 entries. Indices 0 to 9 map in order to
                // the CODE through CHARGE_STATE extras.
                String[] res = (String[])msg.obj;
                Intent intent = new Intent(activity, FundApplyAcceptedActivity.class);
                intent.putExtra("fund", activity.fund);
                intent.putExtra("CODE", res[0]);
                intent.putExtra("NAME", res[1]);
                intent.putExtra("AMOUNT", res[2]);
                intent.putExtra("WORK", res[3]);
                intent.putExtra("CONFIRM", res[4]);
                intent.putExtra("STATE", res[5]);
                intent.putExtra("APPLY", res[6]);
                intent.putExtra("DESC", res[7]);
                intent.putExtra("REMARK", res[8]);
                intent.putExtra("CHARGE_STATE", res[9]);
                activity.startActivity(intent);
                activity.onFinished();
                break;
            case 1002:
                // Only acts while a dialog is still showing; otherwise the button is left as it
                // is.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.cancel();
                    activity.progressDialog = null;
                    activity.confirmButton.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }
}
