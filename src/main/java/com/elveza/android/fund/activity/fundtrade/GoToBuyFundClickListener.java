/*
 * Click listener on the empty product list that goes to the fund purchase screen.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.view.View;

class GoToBuyFundClickListener implements View.OnClickListener {
    final ProductListUpdater updater;

    GoToBuyFundClickListener(ProductListUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View v) {
        // onFinished is called on the product activity before the purchase activity starts.
        updater.activity.onFinished();
        updater.activity.startActivity(new Intent(updater.activity, FundPurchaseActivity.class));
    }
}
