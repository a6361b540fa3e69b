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
        // The empty hint text is set on every message, before anyone knows whether the list is
        // empty.
        activity.periodHint.setText("最近" + activity.periodText + "的交易记录为空");
        // 10035, 10036 and 10037 pick the apply, confirm or dividend list. Other codes change
        // nothing but the hint.
        switch (msg.what) {
            case 10035:
                int pageIndex = -1;
                // Bottom load keeps at most two 20-row pages. With 40 rows, rows 21-40 stay and
                // the new page is appended, giving 40 again.
                if (activity.currentIndex == 1) {
                    if (activity.applyList.size() > 20) {
                        activity.applyList = activity.applyList.subList(20, activity.applyList.size());
                    }
                    activity.applyList.addAll(activity.applyData.getDataList());
                    // The window now starts one page before the page just loaded.
                    pageIndex = activity.applyData.getResultPage() - 1;
                    AppLogger.Logger2.debug("11111111", "Bottom");
                } else if (activity.currentIndex == 0) {
                    if (activity.applyList.size() < 20) {
                        // A list with fewer than 20 rows is kept whole.
                        activity.applyList = activity.applyList.subList(0, activity.applyList.size());
                    } else {
                        activity.applyList = activity.applyList.subList(0, 20);
                    }
                    activity.applyList.addAll(0, activity.applyData.getDataList());
                    pageIndex = activity.applyData.getResultPage();
                    AppLogger.Logger2.debug("11111111", "Top");
                } else {
                    activity.applyList.clear();
                    activity.applyList.addAll(activity.applyData.getDataList());
                    pageIndex = 1;
                    AppLogger.Logger2.debug("11111111", "None");
                }
                // The first argument is false only when the requested page equals the result page.
                activity.applyTable.setTableData(activity.applyData.getPageIndex() == activity.applyData.getResultPage() ? false : true, null, activity.applyList);
                activity.applyData.setCurrentPage(pageIndex); //当前页码
                // An empty list shows the tip and hides the table. A non-empty list does the
                // reverse.
                if (activity.applyList.size() <= 0) {
                    activity.showTipLayout();
                    activity.applyTable.setVisibility(View.GONE);

                } else {
                    activity.hideTipLayout();
                    activity.applyTable.setVisibility(View.VISIBLE);
                }
                activity.refreshApplyFooter();

                // Progress is closed and super is called only for the three handled codes.
                activity.closeProgress();
                super.handleMessage(msg);
                break;
            // Confirm list: same windowing as the apply case. Bottom drops the oldest page and
            // appends, top keeps 20 rows and prepends, otherwise replace.
            case 10036:
                int pageIndex1 = -1;
                if (activity.currentIndex == 1) {
                    if (activity.confirmList.size() > 20) {
                        activity.confirmList = activity.confirmList.subList(20, activity.confirmList.size());
                    }
                    activity.confirmList.addAll(activity.confirmData.getDataList());
                    pageIndex1 = activity.confirmData.getResultPage() - 1;
                    AppLogger.Logger2.debug("11111111", "Bottom");
                } else if (activity.currentIndex == 0) {
                    activity.confirmList = activity.confirmList.subList(0, 20);
                    activity.confirmList.addAll(0, activity.confirmData.getDataList());
                    pageIndex1 = activity.confirmData.getResultPage();
                    AppLogger.Logger2.debug("11111111", "Top");
                } else {
                    activity.confirmList.clear();
                    activity.confirmList.addAll(activity.confirmData.getDataList());
                    pageIndex1 = 1;
                    AppLogger.Logger2.debug("11111111", "None");
                }
                activity.confirmTable.setTableData(activity.confirmData.getPageIndex() == activity.confirmData.getResultPage() ? false : true, null, activity.confirmList);
                activity.confirmData.setCurrentPage(pageIndex1); //当前页码
                if (activity.confirmList.size() <= 0) {
                    activity.showTipLayout();
                    activity.confirmTable.setVisibility(View.GONE);
                } else {
                    activity.hideTipLayout();
                    activity.confirmTable.setVisibility(View.VISIBLE);
                }
                activity.refreshConfirmFooter();

                activity.closeProgress();
                super.handleMessage(msg);
                break;
            // Dividend list: same windowing as the apply case.
            case 10037:
                int pageIndex2 = -1;
                if (activity.currentIndex == 1) {
                    if (activity.dividendList.size() > 20) {
                        activity.dividendList = activity.dividendList.subList(20, activity.dividendList.size());
                    }
                    activity.dividendList.addAll(activity.dividendData.getDataList());
                    pageIndex2 = activity.dividendData.getResultPage() - 1;
                    AppLogger.Logger2.debug("11111111", "Bottom");
                } else if (activity.currentIndex == 0) {
                    activity.dividendList = activity.dividendList.subList(0, 20);
                    activity.dividendList.addAll(0, activity.dividendData.getDataList());
                    pageIndex2 = activity.dividendData.getResultPage();
                    AppLogger.Logger2.debug("11111111", "Top");
                } else {
                    activity.dividendList.clear();
                    activity.dividendList.addAll(activity.dividendData.getDataList());
                    pageIndex2 = 1;
                    AppLogger.Logger2.debug("11111111", "None");
                }
                // The first argument is false only when pageIndex equals resultPage.
                activity.dividendTable.setTableData(activity.dividendData.getPageIndex() == activity.dividendData.getResultPage() ? false : true, null, activity.dividendList);
                activity.dividendData.setCurrentPage(pageIndex2); //当前页码
                if (activity.dividendList.size() <= 0) {
                    activity.showTipLayout();
                    activity.dividendTable.setVisibility(View.GONE);
                } else {
                    activity.hideTipLayout();
                    activity.dividendTable.setVisibility(View.VISIBLE);
                }
                activity.refreshDividendFooter();

                activity.closeProgress();
                super.handleMessage(msg);
                break;
        }
    }
}
