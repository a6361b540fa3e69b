/*
 * Runs on the handler's thread and merges a freshly loaded page of trade records into one of the
 * query screen's three lists. Message 10035 handles the apply list, 10036 the confirm list and
 * 10037 the dividend list. Each case reads the activity's currentIndex to decide whether to
 * append, prepend or replace: the reach-end listeners set 1 for the bottom edge and 0 for the top,
 * and the tab listener sets -1. After merging, each case hands the list and a has-more flag to the
 * table and rewrites the page number. It then shows either the empty tip or the table, refreshes
 * the footer and cancels loading.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elveza.android.fund.util.AppLogger;

class TradeQueryHandler extends Handler {
    final FundTradeQueryActivity activity;

    TradeQueryHandler(FundTradeQueryActivity fundTradeQueryActivity) {
        activity=fundTradeQueryActivity;
    }

    @Override public void handleMessage(Message msg)
    {
        // This text is set for every message, before the list is known to be empty.
        activity.periodHint.setText("最近" + activity.periodText + "的交易记录为空");
        // Any other what value changes no list and leaves loading as it is.
        switch (msg.what) {
            case 10035:
                int pageIndex = -1;
                if (activity.currentIndex == 1) {
                    // Bottom edge: when more than 20 rows are held, the first 20 are dropped
                    // before the new page is appended. For example, 40 rows plus a page of 20
                    // leaves old rows 21 to 40 followed by the 20 new ones.
                    if (activity.applyList.size() > 20) {
                        activity.applyList = activity.applyList.subList(20, activity.applyList.size());
                    }
                    activity.applyList.addAll(activity.applyData.getItems());
                    // The stored page number is one below the response's. For example, a response
                    // for page 3 leaves pageNo at 2.
                    pageIndex = activity.applyData.getPageNo() - 1;
                    AppLogger.Logger2.debug("11111111", "Bottom");
                } else if (activity.currentIndex == 0) {
                    // Top edge: the list is cut to at most its first 20 rows, then the new page is
                    // put in front. For example, 40 rows become the new page followed by the first
                    // 20 old rows.
                    if (activity.applyList.size() < 20) {
                        activity.applyList = activity.applyList.subList(0, activity.applyList.size());
                    } else {
                        activity.applyList = activity.applyList.subList(0, 20);
                    }
                    activity.applyList.addAll(0, activity.applyData.getItems());
                    // Here pageNo stays as the response gave it.
                    pageIndex = activity.applyData.getPageNo();
                    AppLogger.Logger2.debug("11111111", "Top");
                } else {
                    // Any other currentIndex, such as the -1 set on a tab switch, replaces the
                    // whole list with the new page and resets pageNo to 1.
                    activity.applyList.clear();
                    activity.applyList.addAll(activity.applyData.getItems());
                    pageIndex = 1;
                    AppLogger.Logger2.debug("11111111", "None");
                }
                // The has-more flag is true while the response's page number differs from its page
                // count. It is read before setPageNo below overwrites the page number.
                activity.applyTable.setData(activity.applyData.getPageCount() == activity.applyData.getPageNo() ? false : true, null, activity.applyList);
                activity.applyData.setPageNo(pageIndex); //当前页码
                // An empty list shows the tip layout and hides the table; otherwise the tip is
                // hidden and the table shown.
                if (activity.applyList.size() <= 0) {
                    activity.showTipLayout();
                    activity.applyTable.setVisibility(View.GONE);

                } else {
                    activity.hideTipLayout();
                    activity.applyTable.setVisibility(View.VISIBLE);
                }
                activity.refreshApplyFooter();

                // Loading is cancelled only after the table, tip and footer have been updated.
                activity.cancelLoading();
                super.handleMessage(msg);
                break;
            // Confirm list: same windowing as the apply case. Bottom drops the oldest page and
            // appends, top keeps at most 20 rows and prepends, otherwise replace.
            case 10036:
                int pageIndex1 = -1;
                if (activity.currentIndex == 1) {
                    if (activity.confirmList.size() > 20) {
                        activity.confirmList = activity.confirmList.subList(20, activity.confirmList.size());
                    }
                    activity.confirmList.addAll(activity.confirmData.getItems());
                    pageIndex1 = activity.confirmData.getPageNo() - 1;
                    AppLogger.Logger2.debug("11111111", "Bottom");
                } else if (activity.currentIndex == 0) {
                    // Math.min keeps up to 20 leading rows, the same cut the apply case makes with
                    // two branches.
                    activity.confirmList = activity.confirmList.subList(0, Math.min(20, activity.confirmList.size()));
                    activity.confirmList.addAll(0, activity.confirmData.getItems());
                    pageIndex1 = activity.confirmData.getPageNo();
                    AppLogger.Logger2.debug("11111111", "Top");
                } else {
                    activity.confirmList.clear();
                    activity.confirmList.addAll(activity.confirmData.getItems());
                    pageIndex1 = 1;
                    AppLogger.Logger2.debug("11111111", "None");
                }
                // Same has-more test as for the apply table, read before pageNo is rewritten.
                activity.confirmTable.setData(activity.confirmData.getPageCount() == activity.confirmData.getPageNo() ? false : true, null, activity.confirmList);
                activity.confirmData.setPageNo(pageIndex1); //当前页码
                if (activity.confirmList.size() <= 0) {
                    activity.showTipLayout();
                    activity.confirmTable.setVisibility(View.GONE);
                } else {
                    activity.hideTipLayout();
                    activity.confirmTable.setVisibility(View.VISIBLE);
                }
                activity.refreshConfirmFooter();

                activity.cancelLoading();
                super.handleMessage(msg);
                break;
            // Dividend records are merged with the same append, prepend and replace rules as the
            // other two lists.
            case 10037:
                int pageIndex2 = -1;
                if (activity.currentIndex == 1) {
                    if (activity.dividendList.size() > 20) {
                        activity.dividendList = activity.dividendList.subList(20, activity.dividendList.size());
                    }
                    activity.dividendList.addAll(activity.dividendData.getItems());
                    pageIndex2 = activity.dividendData.getPageNo() - 1;
                    AppLogger.Logger2.debug("11111111", "Bottom");
                } else if (activity.currentIndex == 0) {
                    activity.dividendList = activity.dividendList.subList(0, Math.min(20, activity.dividendList.size()));
                    activity.dividendList.addAll(0, activity.dividendData.getItems());
                    pageIndex2 = activity.dividendData.getPageNo();
                    AppLogger.Logger2.debug("11111111", "Top");
                } else {
                    activity.dividendList.clear();
                    activity.dividendList.addAll(activity.dividendData.getItems());
                    pageIndex2 = 1;
                    AppLogger.Logger2.debug("11111111", "None");
                }
                activity.dividendTable.setData(activity.dividendData.getPageCount() == activity.dividendData.getPageNo() ? false : true, null, activity.dividendList);
                activity.dividendData.setPageNo(pageIndex2); //当前页码
                if (activity.dividendList.size() <= 0) {
                    activity.showTipLayout();
                    activity.dividendTable.setVisibility(View.GONE);
                } else {
                    activity.hideTipLayout();
                    activity.dividendTable.setVisibility(View.VISIBLE);
                }
                activity.refreshDividendFooter();

                activity.cancelLoading();
                super.handleMessage(msg);
                break;
        }
    }
}
