/*
 * Posted by parseResponse for code 28 responses, so showArticle runs on the UI thread.
 */
package com.elveza.android.fund.info.activity;

class JsonArticleRunnable implements Runnable {

    @Override
    public void run() {
        activity.showArticle(activity.article);
    }

    JsonArticleRunnable(FundInfoContentActivity activity) {
        this.activity = activity;
    }

    final FundInfoContentActivity activity;
}
