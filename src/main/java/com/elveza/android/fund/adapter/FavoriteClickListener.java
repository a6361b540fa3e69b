/*
 * Toggles a fund's favorite state when its star icon is tapped, updating the icon, the item's
 * favorite flag and the stored favorites through MarketEstimateTableAdapter. When stock sync is
 * on, it also tells the hosting FundMarketEstimateActivity, with request type 1 for an add or 2
 * for a removal, so the adapter's context must be that activity.
 */
package com.elveza.android.fund.adapter;

import android.view.View;
import android.widget.ImageView;

import com.elveza.android.fund.activity.FundMarketEstimateActivity;
import com.elveza.android.fund.bean.FundBase;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.smb.R;

/** 收藏按钮 */
class FavoriteClickListener implements View.OnClickListener {

    final FundBase item;
    final ImageView starView;
    final String code;
    final String type;
    final String typeTrade;
    final MarketEstimateTableAdapter adapter;

    FavoriteClickListener(MarketEstimateTableAdapter adapter, FundBase item, ImageView imageView,
    		final String code,  final String type, final String typeTrade) {
        this.adapter = adapter;
    	this.item = item;
        this.starView = imageView;
        this.code = code;
        this.type = type;
        this.typeTrade = typeTrade;
    }

    @Override
    public void onClick(View v) {
        if (!item.favorite) {
            starView.setImageResource(R.drawable.star);
            adapter.saveFavorite(code, type, typeTrade);
            if (QueryRecordManager.getInstance().isSyncStock()) {
                ((FundMarketEstimateActivity) adapter.context).requestByType(code, 1);
            }
            item.favorite = true;
        } else {
            // addFavorite removes the stored record; the icon and flag change only if that removal
            // succeeded, while the sync request below is sent either way.
            if (adapter.addFavorite(code)) {
                starView.setImageResource(R.drawable.gray_star);
                item.favorite = false;
            }
            if (QueryRecordManager.getInstance().isSyncStock()) {
                ((FundMarketEstimateActivity) adapter.context).requestByType(code, 2);
            }
        }
    }
}
