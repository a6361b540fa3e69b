package com.elveza.android.fund.ui.table;

import android.view.View;

class PositionReportListener implements OnScrolledListener {
    final OnPositionChangeListener positionListener;
    final TableView table;

    PositionReportListener(TableView table, OnPositionChangeListener listener) {
        this.table = table;
        this.positionListener = listener;
    }

    @Override
    public void onScrolled(int totalTopHidden) {
        // Example: rowHeight 50, 120 px hidden, viewport 500, top bar shown gives h=33, top=1,
        // b=467 and bottom=1+1+9=11. A row showing 1 px or less is not counted.
        int rHeight = table.rowHeight + 1;
        // 算顶部补齐到下一行时top高度h：行高减去顶部被盖住像素和的差
        int h = rHeight - totalTopHidden % rHeight;
        // 算top行
        int top = totalTopHidden / rHeight - (table.topProgressBar.getVisibility() != View.GONE ? 1 : 0);
        // 算bottom高度为屏高减去top高度
        int b = table.scrollView.getHeight() - h;
        // 算bottom行
        int bottom = (h > 1 ? 1 : 0) + (b % rHeight > 1 ? 1 : 0) + (b - b % rHeight) / rHeight;
        // Every scroll reports the rows shown. With drag refresh on, pull refresh is disabled while
        // at an edge with a shown bar.
        positionListener.onPositionChanged(top, bottom);
        if (table.dragRefresh) {
            if (table.isAtEdge()) {
                table.refreshView.setRefreshEnabled(false);
            } else {
                table.refreshView.setRefreshEnabled(true);
            }
        }
    }

}
