/*
 * Restarts gesture setup: clears the thumbnail preview, hides the mismatch tip, forgets the first
 * drawn pattern and restores the white prompt.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.smb.R;

class GesturePatternClearListener implements View.OnClickListener {

    final FundGesturePatternActivity activity;

    GesturePatternClearListener(FundGesturePatternActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lockPatternThumb.setPattern(null);
        activity.wrongTipsView.setVisibility(View.INVISIBLE);
        // An empty source is what GesturePatternSetupCallback checks to treat the next drawing as
        // the first one.
        activity.source = "";
        activity.tipsView.setTextColor(activity.getResources().getColor(R.color.white));
        activity.tipsView.setText("绘制手势密码");

    }

}
