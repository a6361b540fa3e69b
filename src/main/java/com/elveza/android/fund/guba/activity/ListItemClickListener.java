/*
 * Opens the article page for a tapped row of the forum list. It copies the row's map fields into
 * intent extras, marks the row as clicked and redraws the list.
 */
package com.elveza.android.fund.guba.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final FundbarListActivity activity;


    ListItemClickListener(FundbarListActivity fundbarListActivity) {
        activity = fundbarListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw position counts header views, e.g. with one header a tap at 3 becomes article 2.
        // Headers and taps past the end are dropped by the range check.
        position -= activity.listView.getHeaderViewsCount();
        if (position >= 0 && position < activity.articles.size()) {
            // 进入该帖文章界面
            Intent intent = new Intent();
            intent.setClass(activity, FundbarArticleActivity.class);
            // The id, time, reply, title, stockId and click keys must be present in the map, since
            // toString is called on each.
            intent.putExtra("id", ((Map) activity.articles.get(position)).get("id").toString());
            // The author extra is left out when it is missing or empty.
            if (((Map) activity.articles.get(position)).get("author") != null && !((Map) activity.articles.get(position)).get("author").equals(""))
                intent.putExtra("author", ((Map) activity.articles.get(position)).get("author").toString());
            intent.putExtra("time", ((Map) activity.articles.get(position)).get("time").toString());
            intent.putExtra("reply", ((Map) activity.articles.get(position)).get("reply").toString());
            intent.putExtra("pageId", activity.pageId);
            intent.putExtra("title", ((Map) activity.articles.get(position)).get("title").toString());
            intent.putExtra("topicBar", "");
            intent.putExtra("stockName", activity.stockName);
            intent.putExtra("stockId", ((Map) activity.articles.get(position)).get("stockId").toString());
            intent.putExtra("code", activity.stockCode);
            intent.putExtra("click", ((Map) activity.articles.get(position)).get("click").toString());
            ((Map) activity.articles.get(position)).put("isClicked", true);
            // The back page is recorded before the new page starts.
            activity.recordBackPage();

            activity.startActivity(intent);
            // Redrawing after setting isClicked lets the adapter pick up the new flag.
            activity.adapter.notifyDataSetChanged();
        }
    }
}
