package com.elveza.android.fund.activity;

import com.elveza.android.fund.ui.NavigateClickedListener;

class RankingPageChangeListener implements NavigateClickedListener {
    final FundMarketRankingActivity activity;
    
    RankingPageChangeListener(FundMarketRankingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onTabClicked(int index) {
        this.activity.currentTab = index;
        if(this.activity.isFundTab()){
            this.activity.showGainsRanking();
        }else {
            // The first visit to this tab builds and loads the ranking, and shows it after 500 ms. Later
            // visits show it at once.
            if(!this.activity.loaded){
                // loaded is set before posting, so another tap cannot queue a second delayed load.
                this.activity.loaded = true;
                this.activity.investRanking.init();
                this.activity.titleBar.postDelayed(new RankingDelayedRefresh(this), 500);
            }else {
                this.activity.showFundThrowRanking();
            }
        }
    }
}
