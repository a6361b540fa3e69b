package com.elveza.android.fund.activity;

import android.webkit.DownloadListener;

class PassDownloadListener implements DownloadListener {

    final FundEastMoneyPassActivity activity;

    PassDownloadListener(FundEastMoneyPassActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads are not fetched here. Only the URL is handed to the activity's openInBrowser.
        activity.openInBrowser(url);
    }
}
