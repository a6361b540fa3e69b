/*
 * Handles the confirm button on the redeem preview screen: an empty trade password shows a
 * warning, otherwise the redeem is submitted. Clicks on other ids do nothing.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.view.View;

import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.smb.R;

class RedeemPreviewClickListener implements View.OnClickListener {
    final FundIndexRedeemPreviewActivity activity;

    RedeemPreviewClickListener(FundIndexRedeemPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // The password is compared untrimmed, so spaces alone count as input.
            if (activity.pwdEdit.getText().toString().equals("")) {
                DialogUtil2.showWarning(activity, "请输入交易密码");
            } else {

                // Disabled before the redeem request so a repeat tap cannot send a second one.
                activity.confirmButton.setEnabled(false);

                activity.submitRedeem();
            }

        }

    }
}
