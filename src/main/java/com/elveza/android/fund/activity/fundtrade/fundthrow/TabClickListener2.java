/*
 * Switches the screen to the trade tabs and starts the first-page query for the tapped tab. It
 * hides the plan tab row, resets both trade buttons to their unselected look and clears the list.
 * It then styles the tapped button and binds either cfmAdapter with queryApplyList (tab 4) or
 * applyAdapter with queryCfmList (tab 5). The clicked view is kept as tradeTabLayout's tag.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;

import com.elveza.android.smb.R;

class TabClickListener2 implements View.OnClickListener {
    final FundThrowHomeActivity activity;

    TabClickListener2(FundThrowHomeActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.planTabLayout.setVisibility(4);
        this.activity.tradeTabLayout.setVisibility(0);
        this.activity.tradeTab0.setBackgroundResource(R.drawable.bg_button_left_side_round_white);
        this.activity.tradeTab1.setBackgroundResource(R.drawable.bg_button_right_side_round_white);
        // Both buttons get the same unselected text colour, and the tapped one is later set to -1,
        // which is opaque white as an ARGB int.
        this.activity.tradeTab0.setTextColor(-7829368);
        this.activity.tradeTab1.setTextColor(-7829368);
        this.activity.navigateBar.setClickedButton(2);
        this.activity.listReadyFlag = false;
        this.activity.resetListView();
        this.activity.tradeTabLayout.setTag(view);
        if (view instanceof Button) {
            ((Button) view).setTextColor(-1);
        }
        // The adapter is cleared before the footer is added, because older Android versions accept
        // addFooterView only while no adapter is set; bindAdapter sets the new adapter afterwards.
        this.activity.planListView.setAdapter((ExpandableListAdapter) null);
        this.activity.planListView.addFooterView(this.activity.footerView);
        // The two ids are checked separately. A view with neither id still gets the reset list and
        // the footer, but keeps the previous currentTab and pageIndex.
        int id = view.getId();
        if (id == R.id.button_tab0) {
            this.activity.tradeTab0.setBackgroundResource(R.drawable.bg_button_left_side_round_grey);
            this.activity.currentTab = 4;
            this.activity.pageIndex = 0;
            this.activity.bindAdapter(this.activity.cfmAdapter);
            this.activity.queryApplyList(this.activity.pageIndex);
        }
        if (id == R.id.button_tab2) {
            this.activity.tradeTab1.setBackgroundResource(R.drawable.bg_button_right_side_round_grey);
            this.activity.currentTab = 5;
            this.activity.pageIndex = 0;
            this.activity.bindAdapter(this.activity.applyAdapter);
            this.activity.queryCfmList(this.activity.pageIndex);
        }
    }
}
