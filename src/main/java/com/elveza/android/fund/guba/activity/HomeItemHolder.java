/*
 * Caches the four views of one home list row and stores itself as the row's tag. This lets
 * HomeListAdapter rebind a recycled row without new lookups.
 */
package com.elveza.android.fund.guba.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elveza.android.smb.R;

class HomeItemHolder {
    final FundbarHomeActivity activity;
    Button topicBarButton;
    TextView titleView;
    TextView replyCountView;
    TextView authorView;
    /**
     * Tracks whether the title is painted in the read color, so the adapter only changes the color
     * when this state flips.
     */
    boolean highlighted;

    public HomeItemHolder(FundbarHomeActivity activity, View view) {
        this.activity = activity;
        this.highlighted = false;

        this.topicBarButton = (Button) view.findViewById(R.id.gubaHome_item_topicBar);
        this.titleView = (TextView) view.findViewById(R.id.gubaHome_item_title);
        this.replyCountView = (TextView) view.findViewById(R.id.gubaHome_item_bottom_left);
        this.authorView = (TextView) view.findViewById(R.id.gubaHome_item_bottom_right);

        view.setTag(this);
    }
}
