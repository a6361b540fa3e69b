/*
 * Shows a toast with the visible row range and total count as the table scrolls. One Toast is
 * reused, and a toast is shown only when the first row number changes.
 */
package com.elveza.android.fund.activity;

import android.widget.Toast;

import com.elveza.android.fund.ui.table.OnPositionChangeListener;

class ScrollToastListener implements OnPositionChangeListener {

    private Toast toast;
    final FundMarketEstimateActivity host;
    private int lastShownIndex;

    ScrollToastListener(FundMarketEstimateActivity activity) {
        host = activity;
        lastShownIndex = 0;
    }

    @Override
    public void onPositionChanged(int i, int j) {
        // The first row number counts from 1; e.g. pageNo 20 and offset 5 give 26, and with 10
        // visible rows the text reads 26~35.
        int k = 1 + host.pageData.getPageNo() + i;
        if (k != lastShownIndex) {
            lastShownIndex = k;
            String s = (new StringBuilder("当前显示：")).append(k).append("~").append((k + j) - 1).append(" 总共：")
                    .append(host.pageData.getTotalCount()).toString();
            // The toast is created on first use and then only its text changes, so repeated
            // scrolls do not stack toasts.
            if (toast == null)
                toast = Toast.makeText(host, s, Toast.LENGTH_SHORT);
            else
                toast.setText(s);
            toast.show();
        }
    }
}
