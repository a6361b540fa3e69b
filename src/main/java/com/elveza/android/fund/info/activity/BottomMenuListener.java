/*
 * Maps taps on the bottom menu to actions: index 0 steps to the previous list entry, 2 to the
 * next, and 1 shows the overlay (0 is View.VISIBLE) and the share popup at the bottom. The bounds
 * checks keep position within infoList, and each step reloads the article and then refreshes the
 * arrow icons.
 */
package com.elveza.android.fund.info.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

class BottomMenuListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        switch (i) {
        case 1:
            activity.halfTransView.setVisibility(0);
            activity.sharePopup.showAtLocation(activity.bottomMenu, Gravity.BOTTOM, 0, 0);
            break;
        case 0:
            if (activity.position > 0) {
                activity.position--;
                activity.loadCurrentArticle();
                activity.updateMenuIcons();
            }
            break;
        case 2:
            if (activity.position < activity.infoList.size() - 1) {
                activity.position++;
                activity.loadCurrentArticle();
                activity.updateMenuIcons();
            }

            break;
        }
    }

    BottomMenuListener(FundInfoContentActivity activity) {
        this.activity = activity;
    }

    final FundInfoContentActivity activity;
}
