/*
 * Feeds the home list straight from activity.articles, a list shared with HomeRefreshTask, which
 * clears or appends to it and calls notifyDataSetChanged. getView reuses rows through
 * HomeItemHolder. It fills the topic button, title, counts and author line from the GubaPost at
 * each position.
 */
package com.elveza.android.fund.guba.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elveza.android.fund.guba.model.GubaPost;
import com.elveza.android.smb.R;

public class HomeListAdapter extends BaseAdapter {
    final FundbarHomeActivity activity;

    private final int normalTextColor;

    private final int readTextColor;

    public HomeListAdapter(FundbarHomeActivity homeActivity) {
        activity = homeActivity;
        // Both colors are opaque ARGB values: black for normal titles, grey for titles of selected
        // posts.
        normalTextColor = 0xFF000000;
        readTextColor = 0xFF999999;
    }

    /**
     * 返回item的数目
     */
    @Override
    public int getCount() {
        return activity.articles.size();
    }

    /**
     * 返回一个item
     */
    @Override
    public Object getItem(int position) {
        return activity.articles.get(position);
    }

    /**
     * 返回一个item 的id
     */
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when the list is refreshed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeItemHolder holder;
        if (convertView == null) {
            // Create a new view if needed
            convertView = activity.getLayoutInflater().inflate(R.layout.f_fundbar_home_list_item, null);
            holder = new HomeItemHolder(activity, convertView);
            // The topic button listener is set once per inflated row; on reuse only its tag, the
            // position, changes.
            holder.topicBarButton.setOnClickListener(activity.leftButtonListener);
        } else {
            holder = (HomeItemHolder) convertView.getTag();
        }

        // The color is only set when the post's selected state differs from what the holder last
        // drew. For example, a recycled grey row bound to an unselected post turns black.
        if (((GubaPost) activity.articles.get(position)).isSelected()) {
            if (holder.highlighted == false) {
                holder.highlighted = true;
                holder.titleView.setTextColor(readTextColor);
            }
        } else if (holder.highlighted == true) {
            holder.highlighted = false;
            holder.titleView.setTextColor(normalTextColor);
        }

        GubaPost post = (GubaPost) activity.articles.get(position);

        holder.topicBarButton.setTag(position);
        holder.topicBarButton.setText(post.getTopicBar() + "吧");
        holder.titleView.setText(post.getTitle());
        // With 12 answers and 340 clicks the line reads "回复: 12   点击: 340".
        holder.replyCountView.setText("回复: " + post.getAnswer() + "   点击: " + post.getClick());

        // getAuthor must not return null, since its length is read here.
        String author = post.getAuthor();
        int count = 0;
        for (int i = 0; i < author.length() - 1; i++) {
            if (author.charAt(i) == '.') {
                count++;
            }
        }
        String left = "贴主: " + author;
        String right = "最后更新: " + post.getLastUpdate();
        holder.authorView.setText(left + "   " + right);

        return convertView;
    }

}
