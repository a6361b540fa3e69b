package com.elveza.android.fund.guba.activity;

import android.widget.AbsListView;

class ArticleScrollListener implements AbsListView.OnScrollListener {
    final FundbarArticleActivity activity;

    ArticleScrollListener(FundbarArticleActivity outerClass) {
        activity = outerClass;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The open reply panel is closed on every scroll state change (start, fling and stop).
        // onScroll does nothing.
        activity.adapter.clearSelection();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }
}
