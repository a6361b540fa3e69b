/*
 * Merges a page of transaction rows into the activity's item list for the apply (10035), confirm
 * (10036) or dividend (10037) table, keeping a sliding window of at most two 20-row pages.
 * activity.lastIndex, set by the paging and tab listeners, picks the merge: 1 for a page below, 0
 * for a page above, and anything else for a full replace. Each case then redraws the table,
 * records the new first page, refreshes the footer, hides loading, and shows the empty view if no
 * rows remain.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.util.log.Logger2;

class QueryTransactionHandler extends Handler {
    final FundIndexQueryTransationActivity activity;

    QueryTransactionHandler(FundIndexQueryTransationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 10035:
                int count1 = 0;
                // Scrolling down: with more than 20 rows, the oldest page is dropped before the
                // new page is appended. For example, with firstPage 1 holding 40 rows, the
                // listener requested page 3; rows 21-40 stay, page 3 is appended, and firstPage
                // becomes 3 - 1 = 2.
                if(activity.lastIndex == 1){//下一页
                    if(activity.applyItems.size() > 20){
                        activity.applyItems = activity.applyItems.subList(20, activity.applyItems.size());
                    }
                    activity.applyItems.addAll(activity.applyList.getItems());
                    // With 20 or fewer rows nothing is dropped and the listener requested
                    // firstPage + 1, so requestPage - 1 leaves firstPage unchanged.
                    count1 = activity.applyList.getRequestPage() - 1;
                    Logger2.debug("11111111", "Bottom");
                }else if(activity.lastIndex == 0){//上一页
                    if(activity.applyItems.size() < 20){
                        activity.applyItems = activity.applyItems.subList(0, activity.applyItems.size());
                    }else{
                        activity.applyItems = activity.applyItems.subList(0, 20);
                    }
                    activity.applyItems.addAll(0, activity.applyList.getItems());
                    count1 = activity.applyList.getRequestPage();
                    Logger2.debug("11111111", "Top");
                }else{
                    // Any other lastIndex, such as the -1 set by the tab listener, replaces all
                    // rows with the fetched page and resets firstPage to 1.
                    activity.applyItems.clear();
                    activity.applyItems.addAll(activity.applyList.getItems());
                    count1 = 1;
                    Logger2.debug("11111111", "None");
                }
                // The flag is computed before setFirstPage, so it compares the fetched page with
                // the first page held before this merge.
                activity.applyTable.setData(activity.applyList.getFirstPage()==activity.applyList.getRequestPage()?false:true, null, activity.applyItems);
                activity.applyList.setFirstPage(count1);
                activity.refreshApplyFooter();
                activity.cancelLoading();
                // Emptiness is checked after merging, so an empty response on a full replace shows
                // the empty view.
                if (activity.applyItems.size() <= 0) {
                    activity.showEmptyView();
                }
                super.handleMessage(msg);
                break;
            case 10036:
                int count2 = 0;
                // Confirm rows follow the same window rules and page arithmetic as apply rows,
                // using cfmList and cfmItems.
                if(activity.lastIndex == 1){
                    if(activity.cfmItems.size() > 20){
                        activity.cfmItems = activity.cfmItems.subList(20, activity.cfmItems.size());
                    }
                    activity.cfmItems.addAll(activity.cfmList.getItems());
                    count2 = activity.cfmList.getRequestPage() - 1;
                    Logger2.debug("11111111", "Bottom");
                }else if(activity.lastIndex == 0){
                    // Keeps at most the first 20 entries, as the apply case does.
                    activity.cfmItems = activity.cfmItems.subList(0, Math.min(20, activity.cfmItems.size()));
                    activity.cfmItems.addAll(0, activity.cfmList.getItems());
                    count2 = activity.cfmList.getRequestPage();
                    Logger2.debug("11111111", "Top");
                }else{
                    activity.cfmItems.clear();
                    activity.cfmItems.addAll(activity.cfmList.getItems());
                    count2 = 1;
                    Logger2.debug("11111111", "None");
                }
                activity.cfmTable.setData(activity.cfmList.getFirstPage()==activity.cfmList.getRequestPage()?false:true, null, activity.cfmItems);
                activity.cfmList.setFirstPage(count2);
                activity.refreshCfmFooter();
                activity.cancelLoading();
                if (activity.cfmItems.size() <= 0) {
                    activity.showEmptyView();
                }
                super.handleMessage(msg);
                break;
            case 10037:
                int count3 = 0;
                // Dividend rows follow the same window rules, using dividendList and
                // dividendItems.
                if(activity.lastIndex == 1){
                    if(activity.dividendItems.size() > 20){
                        activity.dividendItems = activity.dividendItems.subList(20, activity.dividendItems.size());
                    }
                    activity.dividendItems.addAll(activity.dividendList.getItems());
                    count3 = activity.dividendList.getRequestPage() - 1;
                    Logger2.debug("11111111", "Bottom");
                }else if(activity.lastIndex == 0){
                    activity.dividendItems = activity.dividendItems.subList(0, Math.min(20, activity.dividendItems.size()));
                    activity.dividendItems.addAll(0, activity.dividendList.getItems());
                    count3 = activity.dividendList.getRequestPage();
                    Logger2.debug("11111111", "Top");
                }else{
                    activity.dividendItems.clear();
                    activity.dividendItems.addAll(activity.dividendList.getItems());
                    count3 = 1;
                    Logger2.debug("11111111", "None");
                }
                activity.dividendTable.setData(activity.dividendList.getFirstPage()==activity.dividendList.getRequestPage()?false:true, null, activity.dividendItems);
                activity.dividendList.setFirstPage(count3);
                activity.refreshDividendFooter();
                activity.cancelLoading();
                if (activity.dividendItems.size() <= 0) {
                    activity.showEmptyView();
                }
                super.handleMessage(msg);
                break;
        }
    }
}
