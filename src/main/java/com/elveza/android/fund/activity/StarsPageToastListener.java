/*
 * Shows a toast with the visible row range and the total count as the stars table scrolls.
 */
package com.elveza.android.fund.activity;

import android.widget.Toast;

import com.elveza.android.fund.ui.table.OnPositionChangeListener;

class StarsPageToastListener implements OnPositionChangeListener {
    final FundMarketStarsActivity activity;
    
    private Toast toast;
    
    /**
     * The last range start shown. It starts at 0, so the first call always shows a toast because
     * pos is at least 1 there.
     */
    private int lastPosition;
    
    StarsPageToastListener(FundMarketStarsActivity activity) {
        this.activity = activity;
        lastPosition = 0;
    }
    
    @Override
    public void onPositionChanged(int min, int max) {
        // pos is one-based: with page offset 40, min 3 and max 10, pos is 44 and the text reads
        // 44~53 plus the total.
        int pos = this.activity.pageData.getPageNo() + min + 1;
        if(pos != lastPosition){
            lastPosition = pos;
            String msg = "当前显示："+pos+"~"+(pos+max-1)+" 总共："+this.activity.pageData.getTotalCount();
            // One Toast is reused and only its text is changed, so fast scrolling updates a single
            // toast rather than queueing many.
            if(toast ==null){
                toast = Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT);
            }else {
                toast.setText(msg);
            }
            toast.show();
        }
    }
}
