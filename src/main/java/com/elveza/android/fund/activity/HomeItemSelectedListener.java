/*
 * Keeps the tab indicator in step with the selected item. On each selection it stops auto
 * scrolling, moves tabView to the same position, then starts auto scrolling again. Clearing the
 * selection does nothing.
 */
package com.elveza.android.fund.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 首页Tab选中监听器
 */
class HomeItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final FundHomeActivity activity;

    HomeItemSelectedListener(FundHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        activity.stopAutoScroll();
        activity.tabView.setSeletion(position);
        activity.startAutoScroll();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
