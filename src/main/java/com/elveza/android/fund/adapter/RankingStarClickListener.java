/*
 * Toggles a fund's favorite state when its star icon is tapped in the ranking table. Adding a fund
 * sets the filled star and saves the record through the adapter. When stock sync is on, it then
 * asks the activity for request type 1. Removing a fund goes through the adapter's addFavorite,
 * which removes the record, and requests type 2 when sync is on. The fund's selected flag is also
 * read by the adapter's getLeftView, so it must stay in step with the icon.
 */
package com.elveza.android.fund.adapter;

import android.view.View;
import android.widget.ImageView;

import com.elveza.android.fund.activity.FundMarketRankingActivity;
import com.elveza.android.fund.bean.FundGainsRanking;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.smb.R;

class RankingStarClickListener implements View.OnClickListener {
    final RankingTableAdapter   adapter;
    final FundGainsRanking          fund;
    final ImageView             starView;
    final String                code;
    /**
     * Holds the fund name as passed by getLeftView; saveFavorite prefixes it with a category code
     * before the record is stored.
     */
    final String                exchange;
    final String                category;

    RankingStarClickListener(RankingTableAdapter adapter, FundGainsRanking fund,
        ImageView starView, String code, String exchange, String category) {
        this.adapter  = adapter;
        this.fund     = fund;
        this.starView = starView;
        this.code     = code;
        this.exchange = exchange;
        this.category = category;
    }

    public void onClick(View v) {
        if (!fund.selected) { // 关注 ,点击未收藏变已收藏
        	starView.setImageResource(R.drawable.star); 
        	
        	adapter.saveFavorite(code, exchange, category);
        	
            if (QueryRecordManager.getInstance().isSyncStock()) {
                FundMarketRankingActivity activity = (FundMarketRankingActivity)adapter.activity;
                	
                activity.requestByType(code, 1);
            }
            
            fund.selected = true;

        } else { //删除关注
            boolean flag = adapter.addFavorite(code);
            
            // When removing, the icon and flag change only if a record was actually removed.
            // requestByType(code, 2) still runs whenever sync is on.
            if (flag) {
            	starView.setImageResource(R.drawable.gray_star);
            	fund.selected = false;
            }

            if (QueryRecordManager.getInstance().isSyncStock()) {
                FundMarketRankingActivity activity = (FundMarketRankingActivity)adapter.activity;
                	
                activity.requestByType(code, 2);
            }
        }
    }
}
