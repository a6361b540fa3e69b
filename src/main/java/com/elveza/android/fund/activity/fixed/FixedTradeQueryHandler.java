/*
 * Updates the trade query list by message code. 999 swaps the progress view back to the load-more
 * button and falls through to 100, which removes the footer. 699 appends a page of rows, then
 * shows either the load-more footer or the end-of-data hint, depending on hasMore. 899 clears the
 * rows and resets the footers before a fresh query, and 888 shows the empty-result tip.
 */
package com.elveza.android.fund.activity.fixed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class FixedTradeQueryHandler extends Handler {

	final FundFixedTradeQueryActivity activity;

	FixedTradeQueryHandler(FundFixedTradeQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 999:
			activity.loadMoreProgress
					.setVisibility(View.GONE);

			activity.loadMoreButton
					.setVisibility(View.VISIBLE);
			// falls through
		case 100:

			activity.listView
					.removeFooterView(activity.footerView);

			break;
		case 699:
			// obj must be a List. Rows are appended rather than replaced, so 899 has to clear the
			// list before a new query starts.
			List list = (List) msg.obj;
			if (!activity.hasMore) {
				activity.listView
						.removeFooterView(activity.footerView);

				// Once no more pages exist, hintView replaces the load-more footer, and period
				// supplies the time range in its text.
				activity.hintView.setText("默认显示最近"
						+ activity.period
						+ "数据，更多数据暂请通过网页端查询");
				activity.listView
						.addFooterView(activity.hintView);
			} else {
				activity.footerView
						.setVisibility(View.VISIBLE);

				activity.loadMoreProgress
						.setVisibility(View.GONE);

				activity.loadMoreButton
						.setVisibility(View.VISIBLE);
			}
			activity.tradeList.addAll(list);
			activity.tradeAdapter.notifyDataSetChanged();
			break;
		case 899:
			activity.tradeList.clear();
			activity.listView
					.removeFooterView(activity.footerView);

			// Both footers are removed and footerView is added back hidden, so the hint from an
			// earlier query disappears.
			activity.listView
					.removeFooterView(activity.hintView);
			activity.listView
					.addFooterView(activity.footerView);
			activity.footerView.setVisibility(View.GONE);
			activity.tradeAdapter.notifyDataSetChanged();

			activity.dataUpLayout.setVisibility(View.VISIBLE);

			activity.tipLayout.setVisibility(View.GONE);
			break;
		case 888:
			activity.dataUpLayout.setVisibility(View.GONE);

			activity.tipLayout.setVisibility(View.VISIBLE);
			// A null period leaves the previous empty-result text in place.
			if (activity.period != null) {
				activity.nullAlertText.setText("近"
						+ activity.period + "的交易记录为空");
			}
			break;
		default:
			break;
		}
	}
}
