/*
 * A plain holder with no behaviour of its own: the adapter it is made for fills the view fields
 * and flips expanded. Because the flag lives in the holder, the folded state goes with the row
 * view the holder is attached to.
 */
package com.elveza.android.fund.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one row of the server list: the title line with its tick, and the folding part that
 * lists the environment's addresses.
 */
class IpViewHolder {
    /**
     * The adapter that created this holder.
     */
    final IpSelectAdapter adapter;

    /** Whether the address part is shown; rows start folded. */
    boolean expanded = false;

    ImageView tickImage;
    ImageView arrowImage;
    LinearLayout titleLayout;
    LinearLayout contentLayout;
    LinearLayout arrowLayout;
    TextView titleText;
    /**
     * The address lines of the folding part, one TextView each.
     */
    TextView oldText;
    TextView bussText;
    TextView tradeText;
    TextView userText;
    TextView hqbText;
    TextView ggdzText;
    TextView fundexText;
    TextView softText;
    TextView helpText;
    TextView feedbackText;
    TextView fundexWangjitangText;

    IpViewHolder(IpSelectAdapter adapter) {
        this.adapter = adapter;
    }
}
