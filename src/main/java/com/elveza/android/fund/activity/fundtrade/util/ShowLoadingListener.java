/*
 * Click handler for a FixedContentList's no-data text. It shows the progress bar, sets "数据加载中..."
 * (loading data), and asks the refresh listener for a load through onLoadRequested. Then it clears
 * the text's click listener.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.text.Html;
import android.view.View;

class ShowLoadingListener
        implements
            View.OnClickListener {
    final FixedContentList contentList;

    ShowLoadingListener(FixedContentList paramMyOrderList) {
        contentList = paramMyOrderList;
    }

    @Override
    public void onClick(View paramView) {
        // 0 is View.VISIBLE.
        contentList.progressBar.setVisibility(0);
        contentList.noDataTxt.setText(Html.fromHtml("数据加载中..."));
        contentList.getMyRefreshListener().onLoadRequested();
        contentList.noDataTxt.setOnClickListener(null);
    }
}
