/*
 * Maps the checked radio button to redemptionFlag: "1" for rdb_post and "0" for rdb_cancle. Any
 * other id leaves the flag as it was.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.widget.RadioGroup;

import com.elveza.android.smb.R;

class RedeemRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    final FundIndexRedeemActivity activity;

    RedeemRadioGroupListener(FundIndexRedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId == R.id.rdb_post) {
            activity.redemptionFlag = "1";
        } else if (checkedId == R.id.rdb_cancle) {
            activity.redemptionFlag = "0";
        }
    }
}
