/*
 * Switches FundThrowHomeActivity between its three plan tabs. Each click first resets all three
 * tabs to the unselected look, shows the plan tab area, selects button 0 of the navigate bar and
 * refreshes the list. It then highlights the clicked tab, records it as currentTab and binds its
 * adapter.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.elveza.android.smb.R;

/**
 * 三个tab的监听事件，根据tab的id值来设定不同的显示样式，并调用resetListView()刷新数据
 */
class TabClickListener implements View.OnClickListener {

	final FundThrowHomeActivity	homeActivity;

	TabClickListener(FundThrowHomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void onClick(View v) {
		homeActivity.planTabLayout.setVisibility(View.VISIBLE);
		homeActivity.tradeTabLayout.setVisibility(View.INVISIBLE);

		homeActivity.planTab0.setBackgroundResource(R.drawable.bg_button_left_side_round_white);
		homeActivity.planTab1.setBackgroundResource(R.drawable.bg_button_square_white);
		homeActivity.planTab2.setBackgroundResource(R.drawable.bg_button_right_side_round_white);
		// All three colors are grayed before the clicked tab turns white below, so only the
		// clicked tab stands out.
		homeActivity.planTab0.setTextColor(Color.GRAY);
		homeActivity.planTab1.setTextColor(Color.GRAY);
		homeActivity.planTab2.setTextColor(Color.GRAY);

		homeActivity.navigateBar.setClickedButton(0);
		homeActivity.planTabLayout.setTag(v);

		homeActivity.resetListView();
		// 按钮设置为选中样式
		if (v instanceof Button) {
			((Button) v).setTextColor(Color.WHITE);
		}
		// Ids are tested one by one; a view matching none of them stays unselected apart from its
		// white text, yet the list is still reset.
		if (v.getId() == R.id.button_tab0) {
			homeActivity.planTab0.setBackgroundResource(R.drawable.bg_button_left_side_round_grey);
			homeActivity.currentTab = 0;
			// Only tab 0 installs the scroll listener and sets listReadyFlag; tabs 1 and 2 share
			// revokeAdapter and clear the flag.
			homeActivity.planListView.setOnScrollListener(homeActivity.scrollListener);
			homeActivity.bindAdapter(homeActivity.planAdapter);
			homeActivity.hintTextChangeTo(0);
			homeActivity.listReadyFlag = true;
		}
		if (v.getId() == R.id.button_tab1) {
			homeActivity.planTab1.setBackgroundResource(R.drawable.bg_button_square_grey);
			homeActivity.currentTab = 1;
			homeActivity.hintTextChangeTo(1);
			homeActivity.bindAdapter(homeActivity.revokeAdapter);
			homeActivity.listReadyFlag = false;
		}
		if (v.getId() == R.id.button_tab2) {
			homeActivity.planTab2.setBackgroundResource(R.drawable.bg_button_right_side_round_grey);
			homeActivity.currentTab = 2;
			homeActivity.hintTextChangeTo(2);
			homeActivity.bindAdapter(homeActivity.revokeAdapter);
			homeActivity.listReadyFlag = false;
		}
	}
}
