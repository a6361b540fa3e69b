/*
 * Click handler for a FixedContentList's summary text. It shows "数据加载中..." (loading data) at the
 * smaller text size and calls onLoadStarted on the list's refresh listener. It then clears the
 * view's click listener, so further taps do nothing until a listener is set again.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.text.Html;
import android.view.View;

import com.elveza.android.smb.R;

class LoadingTextListener
        implements
            View.OnClickListener {
    final FixedContentList contentList;

    LoadingTextListener(FixedContentList paramMyAssetList2) {
        contentList = paramMyAssetList2;
    }

    @Override
    public void onClick(View paramView) {
        contentList.allAssertsView.setText(Html.fromHtml("数据加载中..."));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel size is applied
        // unchanged.
        contentList.allAssertsView.setTextSize(0,
                contentList.context.getResources().getDimensionPixelSize(R.dimen.textSize_smaller));
        contentList.getMyRefreshListener().onLoadStarted();
        contentList.allAssertsView.setOnClickListener(null);
    }
}
