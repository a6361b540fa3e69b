/*
 * Maps the checked redemption radio button to the activity's redemptionFlag: rdb_post gives "1"
 * and rdb_cancle gives "0". Any other checked id leaves the flag unchanged.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.widget.RadioGroup;

import com.elveza.android.smb.R;

class RedemptionModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final FundRedemptionNextActivity activity;

    RedemptionModeChangeListener(FundRedemptionNextActivity fundRedemptionNextActivity) {
        activity=fundRedemptionNextActivity;
    }

    @Override public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        if(checkedId == R.id.rdb_post){
            activity.redemptionFlag = "1";
        }else if(checkedId == R.id.rdb_cancle){
            activity.redemptionFlag = "0";
        }
    }
}
