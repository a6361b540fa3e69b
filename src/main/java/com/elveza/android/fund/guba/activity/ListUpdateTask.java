/*
 * Applies a loaded page to the forum list on the list activity. It appends the new posts, binds or
 * refreshes the adapter, sets bottom loading and finishes the refresh state.
 */
package com.elveza.android.fund.guba.activity;

import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.guba.list.ArticleListAdapter;
import com.elveza.android.smb.R;

import java.util.ArrayList;

class ListUpdateTask implements Runnable {


    final FundbarListActivity activity;
    /** The posts of the page that arrived, or null when the page did not change. */
    final ArrayList newPosts;

    ListUpdateTask(FundbarListActivity fundbarListActivity, ArrayList newPosts) {
        activity = fundbarListActivity;
        this.newPosts = newPosts;
    }

    @Override
    public void run() {
        int flag;
        if (newPosts != null) {
            activity.addArticles(newPosts);
        }
        // The first run creates the adapter, mapping each item's title and info keys to the two
        // text views of a row. Later runs hand over the same articles list and notify.
        if (activity.listView.getAdapter() == null) {
            activity.adapter = new ArticleListAdapter(activity, activity.articles, R.layout.f_fundbar_list_list_item, new String[]{"title", "info"}, new int[]{R.id.listitem_title2, R.id.listitem_content2});
            activity.listView.setAdapter(activity.adapter);
        } else {
            ((ArticleListAdapter) activity.adapter).setItems(activity.articles);
            activity.adapter.notifyDataSetChanged();
        }
        AppLogger.debug("!!!!!!!!!!!!!!!!!!!" + activity.noMoreData);
        // Load-more stays possible until the activity reports noMoreData.
        activity.listView.setBottomEnable(!activity.noMoreData);
        // Page 1 jumps to position 1 and completes with flag 0. Later pages complete with flag 1.
        if (activity.pageId.equals("1")) {
            activity.listView.setSelection(1);
            flag = 0;
        } else {
            flag = 1;
        }
        activity.listView.onRefreshComplete(null, flag);
        // Loading is cancelled on every run, including when newPosts is null.
        activity.cancelLoading();
    }
}
