/*
 * Posted by RankingPageChangeListener 500 ms after the first init of the invest ranking, to then
 * show that ranking.
 */
package com.elveza.android.fund.activity;

class RankingDelayedRefresh implements Runnable {
    final RankingPageChangeListener listener;
    
    RankingDelayedRefresh(RankingPageChangeListener listener){
        this.listener = listener;
    }
    
    @Override
    public void run() {
        this.listener.activity.showFundThrowRanking();
    }
}
