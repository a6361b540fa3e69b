/*
 * Expands or collapses one server entry's detail block and swaps its arrow to match, keeping the
 * state in the view holder's expanded flag.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.smb.R;

class IpItemToggleListener implements View.OnClickListener {

    final IpSelectAdapter adapter;
    final IpViewHolder holder;

    IpItemToggleListener(IpSelectAdapter selectAdapter,IpViewHolder viewHolder) {
        adapter = selectAdapter;
        holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The flag is the only record of state, so it must change together with the visibility for
        // the next tap to reverse it.
        if (holder.expanded) {
            holder.expanded = false;
            holder.contentLayout.setVisibility(View.GONE);
            holder.arrowImage.setImageResource(R.drawable.drawable_right_down);
        } else {
            holder.expanded = true;
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.arrowImage.setImageResource(R.drawable.drawable_right_up);
        }
    }
}
