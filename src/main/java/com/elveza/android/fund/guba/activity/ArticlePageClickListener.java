/*
 * Moves the article page between pages of replies by changing activity.currentPage and asking the
 * activity to load it. Previous and next keep currentPage within 1 to totalPages.
 */
package com.elveza.android.fund.guba.activity;

import android.view.View;

import com.elveza.android.smb.R;

class ArticlePageClickListener implements View.OnClickListener {
    final FundbarArticleActivity activity;

    ArticlePageClickListener(FundbarArticleActivity outerClass) {
        activity = outerClass;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.lastpage) {
            // On page 1 the previous button loads nothing and only pins currentPage to 1.
            if (activity.currentPage > 1) {
                activity.currentPage--;
                activity.loadPage(activity.currentPage);
            } else
                activity.currentPage = 1;
        } else if (vId == R.id.nextpage) {
            // Next is ignored on the last page. First and end load even when already there, e.g.
            // end on page 5 of 5 reloads page 5.
            if (activity.currentPage < activity.totalPages) {
                activity.currentPage++;
                activity.loadPage(activity.currentPage);
            }

        } else if (vId == R.id.firstpage) {
            activity.currentPage = 1;
            activity.loadPage(activity.currentPage);
        } else if (vId == R.id.endpage) {
            activity.currentPage = activity.totalPages;
            activity.loadPage(activity.currentPage);

        }
    }
}
