/*
 * Applies load results to the withdrawals page: 888 shows the tip and hides the data area, 899
 * shows an empty data area, and 666 fills the list from msg.obj, while other codes are ignored.
 */
package com.elveza.android.fund.activity.fixed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class WithdrawalsMessageHandler extends Handler {
	final FundFixedWithdrawalsActivity activity;

	WithdrawalsMessageHandler(FundFixedWithdrawalsActivity activity) {
		this.activity=activity;
	}

    @Override  
    public void handleMessage(Message msg) {  
    	switch(msg.what){
    	case 888:
			activity.tipLayout.setVisibility(View.VISIBLE);
			activity.dataUpLayout.setVisibility(View.GONE);
			
    		break;
    	case 899:
    		activity.tipLayout.setVisibility(View.GONE);
    		activity.dataUpLayout.setVisibility(View.VISIBLE);
    		
    		
    		// The list is cleared in place, then notifyDataSetChanged makes the adapter redraw
    		// with no rows.
    		activity.withdrawList.clear();
			activity.withdrawAdapter.notifyDataSetChanged();
    		
    	    break;
    	case 666:
    		activity.tipLayout.setVisibility(View.GONE);

    		// msg.obj must be a List, and it replaces every earlier row; the visibility of
    		// dataUpLayout is left as it was.
    		List list = (List) msg.obj;

    		activity.withdrawList.clear();
    		activity.withdrawList.addAll(list);
    		
			activity.withdrawAdapter.notifyDataSetChanged();
    		

    		
    		break;
    	}
    }  
}
