/*
 * Opens the screen for starting a new plan from an empty group's add link. Group 0 opens the fund
 * selector, group 1 opens the index purchase chooser with the extra from=fundthrow, and group 2
 * opens FundThrowActivity.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.FundThrowActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPalmPurchaseChooseActivity;

class PlanAddClickListener implements View.OnClickListener {
    final PlanExpandableAdapter adapter;
    final int position;

    PlanAddClickListener(PlanExpandableAdapter planExpandableAdapter, int groupPosition) {
        this.adapter = planExpandableAdapter;
        this.position = groupPosition;
    }

    @Override
    public void onClick(View view) {
        // launchWithBack runs on every click, including a group position outside 0 to 2, where no
        // screen opens afterwards.
        this.adapter.activity.launchWithBack();
        switch (this.position) {
            case 0:
                this.adapter.activity.startActivity(new Intent(this.adapter.activity, FundThrowFundSelectActivity.class));
                break;
            case 1:
                this.adapter.activity.startActivity(new Intent(this.adapter.activity, FundIndexPalmPurchaseChooseActivity.class).putExtra("from", "fundthrow"));
                break;
            case 2:
                this.adapter.activity.startActivity(new Intent(this.adapter.activity, FundThrowActivity.class));
        }
    }

}
