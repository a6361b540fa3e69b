/*
 * Opens the fund detail screen for a tapped ranking row, using the controller's fundList entry at
 * the tapped position.
 */
package com.elveza.android.fund.activity.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.bean.FundThrow;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.ui.table.OnTableItemClickListener;

class RankingRowClickListener implements OnTableItemClickListener
{

	final RankingPageController controller;

	RankingRowClickListener(RankingPageController rankingpagecontroller)
	{
		super();
		controller = rankingpagecontroller;
	}

	@Override
	public void onItemClick(boolean isHead, AdapterView parent, View view, int pos, long id)
	{
		// Only rows whose isAvailable check returns false open the details; for other rows the tap
		// does nothing.
		if (!((FundThrow) controller.fundList.get(pos)).isAvailable(controller.activity))
		{
			SecurityId security = new SecurityId();
            // The back-stack bundle naming this controller is pushed before the detail activity is
            // started.
            controller.launchWithBackStack();
            Intent intent = new Intent(controller.activity, FundDetailActivityGroup.class);
			Bundle bundle = new Bundle();
			security.setCode(((FundThrow) controller.fundList.get(pos)).getFundCode());
			security.setName(((FundThrow) controller.fundList.get(pos)).getFundName());
			security.setMarketCode(((FundThrow) controller.fundList.get(pos)).getNote());
			security.setSelected(((FundThrow) controller.fundList.get(pos)).selected);
			// The fund is passed as a serializable SecurityId under "fund", together with
			// whichScreen 0.
			bundle.putSerializable("fund", security);
			bundle.putInt("whichScreen", 0);
			intent.putExtras(bundle);
			controller.activity.startActivity(intent);
		}
	}
}
