package com.elveza.android.fund.activity.ranking;

import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.bean.FundThrow;

class RankingHandler extends Handler
{

	final RankingPageController controller;

	RankingHandler(RankingPageController rankingpagecontroller)
	{
		super();
		controller = rankingpagecontroller;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// The controller's list is replaced by the parsed page. restoreSelection must run before
		// setData so that checkmarks render.
		controller.fundList = controller.fundData.getItems();
		int len = controller.fundList.size();
		for (int i = 0; i < len; i++)
		{
			((FundThrow) controller.fundList.get(i)).setPrecision(controller.pageNo);
		}

		controller.restoreSelection();
		controller.updateProgressBars();
		// The first argument is true while more pages remain. pageNo takes the requested start only after
		// the table has the data.
		controller.tableView.setData(controller.fundData.getPageCount() != controller.fundData.getPageNo(), null, controller.fundList);
		controller.fundData.setPageNo(controller.fundData.getPageCount());
		controller.activity.cancelLoading();
		super.handleMessage(msg);
	}
}
