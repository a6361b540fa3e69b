/*
 * Makes a one-time vertical jump when data changed after an edge was reached, placing the view by
 * cacheDataCount rows and then resetting scrollEdge and dataChanged.
 */
package com.elveza.android.fund.ui.table;

import android.view.View;

/**
 * 数据更新后滚动到对应边缘位置的监听类
 * 
 *
 */
class ScrollEdgeListener implements ScrollChangeListener {

	final TableView table;

	ScrollEdgeListener(TableView table) {
		this.table = table;
	}

	@Override
	public boolean scrollToPendingEdge() {
		if (table.scrollEdge == 0 && table.dataChanged) {
			table.scrollEdge = -1;
			table.dataChanged = false;
			// For example, at edge 0 with rowHeight 50, cacheDataCount 20 and the top bar shown,
			// the jump goes to (19 + 1) * 51 = 1020 px.
			table.scrollView.scrollTo(0, ((table.cacheDataCount - 1) + (table.topProgressBar.getVisibility() != View.GONE ? 1 : 0)) * (table.rowHeight + 1));
			return true;
		} else if (table.scrollEdge == 1 && table.dataChanged) {
			table.scrollEdge = -1;
			table.dataChanged = false;
			table.scrollView.scrollTo(0,
					((table.cacheDataCount + 1) + (table.topProgressBar.getVisibility() != View.GONE ? 1 : 0)) * (table.rowHeight + 1) - table.scrollView.getHeight());
			return true;
		}
		return false;
	}

}
