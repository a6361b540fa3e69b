/*
 * Retry handler for the fund list's network-error text. It shows the progress bar and loading
 * text, calls onCancel on refreshListener, then removes itself so repeated taps send nothing more.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.text.Html;
import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final FundIndexPalmHomeScrollView scrollView;

    RetryClickListener(FundIndexPalmHomeScrollView scrollView){
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View view) {
        scrollView.progressBar.setVisibility(View.VISIBLE);
        scrollView.nodataUpdateTxt.setText(Html.fromHtml("数据加载中..."));

        //调用接口
        scrollView.refreshListener.onCancel();
        scrollView.nodataUpdateTxt.setOnClickListener(null);
    }
}
