/*
 * Handles a tap on a row's star. It adds or removes the row's code through the FundTableAdapter
 * and, when QueryRecordManager reports sync enabled, sends a request through the hosting activity.
 */
package com.elveza.android.fund.activity.ranking;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elveza.android.fund.activity.FundMarketNetWorthActivity;
import com.elveza.android.fund.adapter.FundTableAdapter;
import com.elveza.android.fund.bean.FundNetWorth;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.smb.R;

/**
 * Toggles a row's favourite star and keeps item.isAdded in step with the star image.
 */
class StarClickListener implements View.OnClickListener {


    final FundListAdapter adapter;
    final FundNetWorth item;
    final ImageView star;
    final FundTableAdapter favorManager;
    final String code;
    final String name;
    final String tag;
    final Context context;

    StarClickListener(FundListAdapter adapter, FundNetWorth item, ImageView star, FundTableAdapter favorManager, String code, String name, String tag, Context context) {
        this.adapter = adapter;
        this.item = item;
        this.star = star;
        this.favorManager = favorManager;
        this.code = code;
        this.name = name;
        this.tag = tag;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        // Add path: show the star drawable, call saveFavorite with code, name and tag, then mark
        // the item added. With sync on, requestByType receives 1, and the context must be a
        // FundMarketNetWorthActivity or the cast throws.
        if (!item.isAdded) {
            star.setImageResource(R.drawable.star);
            favorManager.saveFavorite(code, name, tag);
            if (QueryRecordManager.getInstance().isSyncStock()) {
                ((FundMarketNetWorthActivity) context).requestByType(code, 1);
            }
            item.isAdded = true;
        } else {
            // Removal path: the image and isAdded change only when addFavorite(code) returns true.
            // With sync on, requestByType(code, 2) is sent whatever that result was.
            boolean b = favorManager.addFavorite(code);
            if (b) {
                star.setImageResource(R.drawable.gray_star);
                item.isAdded = false;
            }
            if (QueryRecordManager.getInstance().isSyncStock()) {
                ((FundMarketNetWorthActivity) context).requestByType(code, 2);
            }
        }

    }
}
