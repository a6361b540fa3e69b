/*
 * Handles two scroll duties for planListView. First, it loads the next page of the apply or
 * confirm list once the footer row is reached. Second, it keeps the floating group header
 * (suspendedText) matched to the group at the top of the plan list, pushing it up as the next
 * header arrives. Both rely on currentTab, pageIndex and the footer state that the update
 * runnables set.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.elveza.android.fund.util.AppLogger;

class ListScrollListener implements AbsListView.OnScrollListener {
    final FundThrowHomeActivity activity;

    ListScrollListener(FundThrowHomeActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // This fires on any scroll-state change while the last row is visible and a footer exists.
        // pageIndex is raised before the query so that the response runnable sees the page it
        // answers.
        if (this.activity.planListView.getLastVisiblePosition() == this.activity.planListView.getCount() - 1 && this.activity.planListView.getFooterViewsCount() != 0) {
            AppLogger.debug("footerView!!!");
            if (this.activity.currentTab == 4) {
                this.activity.pageIndex++;
                this.activity.queryApplyList(this.activity.pageIndex);
            } else if (this.activity.currentTab == 5) {
                this.activity.pageIndex++;
                this.activity.queryCfmList(this.activity.pageIndex);
            }
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {
        if (this.activity.planAdapter.getGroupCount() > 1) {
            // Each group occupies its children plus one header row. With groups of 2 and 3
            // children, accu is 3 after group 0, so firstVisible 0 to 2 binds group 0 and 3 to 6
            // binds group 1.
            int accu = 0;
            int i = 0;
            while (true) {
                if (i >= this.activity.planAdapter.getGroupCount()) {
                    break;
                }
                accu += this.activity.planAdapter.getChildrenCount(i) + 1;
                if (firstVisible >= accu) {
                    i++;
                } else {
                    this.activity.planAdapter.bindGroupView(this.activity.suspendedText, i);
                    break;
                }
            }
            this.activity.suspendedText.setVisibility(0);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.activity.suspendedText.getLayoutParams();
            // Equality means the top row is the group's last child, so getChildAt(1) is taken as
            // the next header. While that header's top is less than its height, the floating
            // header shifts up by the difference: top 10 and height 40 give a margin of -30.
            if (firstVisible == accu - 1) {
                View firstView = this.activity.planListView.getChildAt(1);
                int firstTop = firstView.getTop();
                int hideHeight = firstView.getHeight();
                if (firstTop < hideHeight) {
                    lp.topMargin = firstTop - hideHeight;
                } else {
                    lp.topMargin = 0;
                }
            } else {
                lp.topMargin = 0;
            }
            this.activity.suspendedText.setLayoutParams(lp);
        }
    }
}
