/*
 * Turns a tap on the article page's action menu into a reply or a navigation step, using fields
 * read straight from the owning FundbarArticleActivity. Positions 0 to 2 show the loading
 * indicator and post a fixed one-line reply to the current article. Positions 3 and 4 call
 * openReplyPage and then open the full reply page or the new-post page. Any other position does
 * nothing.
 */
package com.elveza.android.fund.guba.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ArticleMenuClickListener implements AdapterView.OnItemClickListener {
    final FundbarArticleActivity activity;

    ArticleMenuClickListener(FundbarArticleActivity outerClass) {
        activity = outerClass;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0: {
                activity.showLoading();
                // Loading is shown before posting so the activity can cancel it when the reply
                // result arrives. The reply targets stockId and articleId as they are at the
                // moment of the tap.
                activity.postReply(activity.stockId, activity.articleId, "支持楼主");
                break;
            }
            case 1: {
                activity.showLoading();
                activity.postReply(activity.stockId, activity.articleId, "不好说");
                break;
            }
            case 2: {
                activity.showLoading();
                activity.postReply(activity.stockId, activity.articleId, "反对");
                break;
            }
            case 3: {
                // 写回复
                activity.openReplyPage();
                Intent intent = new Intent();
                intent.setClass(activity, FundbarReplyActivity.class);
                intent.putExtra("stockId", activity.stockId);
                intent.putExtra("stockName", activity.stockName);
                intent.putExtra("id", activity.articleId);
                // pageId travels as a string built from totalPages, e.g. 7 becomes "7". So the
                // reply page gets the last page number, not the page being viewed.
                intent.putExtra("pageId", activity.totalPages + "");
                intent.putExtra("topicBar", activity.topicBar);
                intent.putExtra("author", activity.author);
                intent.putExtra("time", activity.pubTime);
                intent.putExtra("click", activity.click);
                intent.putExtra("reply", activity.replyCount);
                activity.startActivity(intent);
                break;
            }
            case 4: {
                // 发帖
                activity.openReplyPage();
                Intent intent = new Intent();
                intent.setClass(activity, FundbarPostArticleActivity.class);
                intent.putExtra("stockId", activity.stockId);
                intent.putExtra("stockName", activity.stockName);
                // The from extra is only added when the article page itself holds one, so the post
                // page sees no from value otherwise.
                if (activity.from != null) {
                    intent.putExtra("from", activity.from);
                }
                activity.startActivity(intent);
                break;
            }
        }
    }
}
