/*
 * Click handler that leaves the home screen by calling PageBackStack.goBack with the owning
 * FundbarHomeActivity.
 */
package com.elveza.android.fund.guba.activity;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class HomeBackClickListener implements View.OnClickListener {
    final FundbarHomeActivity activity;

    HomeBackClickListener(FundbarHomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        PageBackStack.goBack(activity);
    }
}
