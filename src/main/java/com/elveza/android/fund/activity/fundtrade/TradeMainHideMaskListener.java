/*
 * Removes the guide overlay from the trade main screen. It hides the guide button and image, and
 * sets the given scroll view's background to the transparent colour resource.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.widget.ScrollView;

import com.elveza.android.smb.R;

class TradeMainHideMaskListener implements View.OnClickListener {
    final FundTradeMainActivity activity;
    final ScrollView maskView;

    TradeMainHideMaskListener(FundTradeMainActivity fundTradeMainActivity, ScrollView scrollView) {
        activity=fundTradeMainActivity;
        maskView=scrollView;
    }

    @Override public void onClick(View v)
    {
        activity.guideBackgroundButton.setVisibility(View.GONE);
        activity.guideImage.setVisibility(View.GONE);
        maskView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
    }
}
