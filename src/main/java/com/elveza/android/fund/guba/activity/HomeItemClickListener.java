/*
 * Opens the topic channel of a home list entry when its topic button is tapped.
 */
package com.elveza.android.fund.guba.activity;

import android.view.View;

import com.elveza.android.fund.guba.model.GubaPost;

class HomeItemClickListener implements View.OnClickListener {

    final FundbarHomeActivity activity;

    HomeItemClickListener(FundbarHomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        String topicBarName, code;
        // The tag is the row position that HomeListAdapter sets on each bind, so it indexes
        // activity.articles. Entries without a topic bar name are ignored.
        int i = (Integer) v.getTag();
        topicBarName = ((GubaPost) activity.articles.get(i)).getTopicBar();
        code = ((GubaPost) activity.articles.get(i)).getCode();
        if (topicBarName != null)
            activity.openChannel(code, topicBarName, i);
    }
}
