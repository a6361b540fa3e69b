/*
 * Handles the three quick-reply buttons inside a reply row, whose view tag holds the row's index
 * in the adapter's items. Each path shows loading and posts through activity.postReply to the
 * current article.
 */
package com.elveza.android.fund.guba.activity;

import android.view.View;

import com.elveza.android.smb.R;

import java.util.Map;

class ArticleReplyClickListener implements View.OnClickListener {
    final FundbarArticleActivity activity;

    ArticleReplyClickListener(FundbarArticleActivity outerClass) {
        activity = outerClass;
    }

    @Override
    public void onClick(View v) {
        String content;
        int vId = v.getId();
        // The tag must be an Integer set when the row is bound; any other tag makes this cast
        // throw.
        int vTag = (Integer) v.getTag();
        // Row 1 on page 1 is treated as the original post and gets the plain fixed replies. An
        // unknown button id in that case posts nothing.
        if (vTag == 1 && activity.currentPage == 1) {
            // 楼主
            if (vId == R.id.listitem_reply_zhichi) {
                activity.showLoading();
                activity.postReply(activity.stockId, activity.articleId, "支持楼主");
            } else if (vId == R.id.listitem_reply_buhaoshuo) {
                activity.showLoading();
                activity.postReply(activity.stockId, activity.articleId, "不好说");
            } else if (vId == R.id.listitem_reply_fandui) {
                activity.showLoading();
                activity.postReply(activity.stockId, activity.articleId, "反对");
            }

        } else {
            Map item = (Map) activity.adapter.getItems().get(vTag);
            // Other rows are quoted. For example, info "good", author "a" and time "10:00" give
            // "[原帖] good a 10:00" followed by a verdict line. An unmatched button id still posts
            // the bare quote.
            content = "[原帖] " + item.get("info") + " " + item.get("author") + " " + item.get("pubTime");
            if (vId == R.id.listitem_reply_zhichi) {
                content += "\n支持!";
            } else if (vId == R.id.listitem_reply_buhaoshuo) {
                content += "\n不好说!";
            } else if (vId == R.id.listitem_reply_fandui) {
                content += "\n反对!";
            }
            activity.showLoading();
            activity.postReply(activity.stockId, activity.articleId, content);
        }
    }
}
