/*
 * Toggles a fund's favorite state from the star in a FundListAdapter row. An add sets the filled
 * star, stores the record through the adapter and marks the fund selected. A remove grays the star
 * and clears the flag only if the adapter reports that a record was removed. In sync-stock mode,
 * the host activity, identified by simple class name, is also sent requestByType with 1 for an add
 * and 2 for a remove.
 */
package com.elveza.android.fund.adapter;

import android.view.View;
import android.widget.ImageView;

import com.elveza.android.fund.activity.FundMarketRankingActivity;
import com.elveza.android.fund.activity.FundThrowActivity;
import com.elveza.android.fund.bean.FundThrow;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.smb.R;

class StarClickListener implements android.view.View.OnClickListener {

    final FundListAdapter adapter;

    final FundThrow fund;
    final ImageView starView;
    /**
     * These values are captured when the row is bound, so they describe the fund shown at bind
     * time.
     */
    final String code;
    final String name;
    final String type;

	StarClickListener(FundListAdapter adapter, FundThrow fund, ImageView starView, String code, String name, String type) {
	    this.adapter = adapter;
	    this.fund = fund;
	    this.starView = starView;
	    this.code = code;
	    this.name = name;
	    this.type = type;
    }

	@Override
    public void onClick(View v) {
	    // The in-memory selected flag decides between add and remove, and the adapter reads the
	    // same flag to pick the star image on the next bind.
	    if (!fund.selected) {
	        starView.setImageResource(R.drawable.star);
	        adapter.addFavorite(code, name, type);
	        if (QueryRecordManager.getInstance().isSyncStock()) {
	            if (adapter.context.getClass().getSimpleName().equals("FundMarketRankingActivity")) {
	                ((FundMarketRankingActivity) adapter.context).requestByType(code, 1);
	            } else if (adapter.context.getClass().getSimpleName().equals("FundThrowActivity")) {
	                ((FundThrowActivity) adapter.context).requestByType(code, 1);
	            }
	        }
	        // The flag is set after addFavorite regardless of its outcome, since addFavorite
	        // reports none.
	        fund.selected = true;
	    } else {
	        if (adapter.removeFavorite(code)) {
	            starView.setImageResource(R.drawable.gray_star);
	            fund.selected = false;
	        }
	        // On the remove path the sync request is sent whether or not removeFavorite reported a
	        // removal.
	        if (QueryRecordManager.getInstance().isSyncStock()) {
	            if (adapter.context.getClass().getSimpleName().equals("FundMarketRankingActivity")) {
	                ((FundMarketRankingActivity) adapter.context).requestByType(code, 2);
	            } else if (adapter.context.getClass().getSimpleName().equals("FundThrowActivity")) {
	                ((FundThrowActivity) adapter.context).requestByType(code, 2);
	            }
	        }
	    }
    }
}
