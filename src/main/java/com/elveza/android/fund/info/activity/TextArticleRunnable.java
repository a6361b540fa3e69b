/*
 * Posted by parseResponse for code 23 responses, so showArticle runs on the UI thread.
 */
package com.elveza.android.fund.info.activity;

class TextArticleRunnable implements Runnable {

    @Override
    public void run() {
        activity.showArticle(activity.article);
    }

    TextArticleRunnable(FundInfoContentActivity activity) {
        this.activity = activity;
    }

    final FundInfoContentActivity activity;
}
