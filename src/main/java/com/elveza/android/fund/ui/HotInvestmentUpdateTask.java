/*
 * Runnable that copies up to five AdBean entries from a FundHotInvestmentView's data list into its
 * main-title and sub-title text views, setting the text, size and parsed colour of each. The view
 * is made visible only when the list holds at least one entry, and entries past index four are
 * skipped.
 */
package com.elveza.android.fund.ui;

import android.graphics.Color;
import android.view.View;

import com.elveza.android.fund.bean.AdBean;

class HotInvestmentUpdateTask implements Runnable {
	final FundHotInvestmentView hotInvestment;

	HotInvestmentUpdateTask(FundHotInvestmentView parent) {
		hotInvestment = parent;
	}

	@Override
	public void run() {
			new AdBean();
			int j = hotInvestment.dataList.size();
			for (int i = 0; i < j; i++) {
				if (i == 0) {
					hotInvestment.setVisibility(View.VISIBLE);
				}
				if (i < 5) {
					// Colour strings go through Color.parseColor, which throws
					// IllegalArgumentException for a format it does not recognise.
					AdBean investmentBean = (AdBean) hotInvestment.dataList.get(i);
					hotInvestment.mainTitleViews[i].setText(investmentBean
							.getMainTitle());
					hotInvestment.mainTitleViews[i].setTextSize(investmentBean
							.getMainTitleSize());
					hotInvestment.mainTitleViews[i].setTextColor(Color
							.parseColor(investmentBean.getMainTitleColor()));

					hotInvestment.subTitleViews[i].setText(investmentBean.getSubTitle());
					hotInvestment.subTitleViews[i]
								.setTextSize(investmentBean.getSubTitleSize());
					hotInvestment.subTitleViews[i].setTextColor(Color
								.parseColor(investmentBean.getSubTitleColor()));
				}
			}
	}

}
