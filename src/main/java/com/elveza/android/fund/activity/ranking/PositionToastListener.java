/*
 * Shows a short toast with the visible 1-based row range and the total count whenever the first
 * visible row changes.
 */
package com.elveza.android.fund.activity.ranking;

import android.widget.Toast;

import com.elveza.android.fund.ui.table.OnPositionChangeListener;

public class PositionToastListener implements OnPositionChangeListener {
    public Toast toast;
    final RankingPageController owner;
    public int lastPosition;

    public PositionToastListener(RankingPageController owner0) {
        owner = owner0;
        lastPosition = 0;
    }

    @Override
    public void onPositionChanged(int startIndex, int count) {
        // Adds the window offset to the table index. For example, offset 40, startIndex 5 and
        // count 10 give 46~55.
        int current = owner.fundData.getPageNo() + startIndex + 1;
        if (current != lastPosition) {
            lastPosition = current;
            String hint = "当前显示：" + current + "~" + (current + count - 1) + " 总共："
                                + owner.fundData.getTotalCount();
            // One toast is reused and its text replaced, so rapid scrolling does not create a
            // toast per change.
            if (toast == null) {
                toast = Toast.makeText(owner.activity, hint, Toast.LENGTH_SHORT);
            } else {
                toast.setText(hint);
            }
            toast.show();
        }
    }
}
