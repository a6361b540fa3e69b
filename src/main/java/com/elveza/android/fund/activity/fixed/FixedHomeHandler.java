/*
 * Routes the home page's messages to the activity's contentList by what code. 666 shows a product
 * list taken from obj, and 888 fills the totals from a double array. 866 and 898 show the two
 * network error states, 989 shows loading, and 999 scrolls to the top. Unknown codes are ignored.
 * Because it is built with the no-argument Handler constructor, it runs on the looper of the
 * thread that created it.
 */
package com.elveza.android.fund.activity.fixed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class FixedHomeHandler extends Handler {

	final FundFixedHomeActivity activity;

	FixedHomeHandler(FundFixedHomeActivity activity) {
		super();
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 666:
                // obj must be an ArrayList for this code, otherwise the cast throws
                // ClassCastException.
                final ArrayList list = (ArrayList) msg.obj;
                activity.contentList.showProductList(list);
                break;
            case 866:
				activity.contentList.showSumNetworkError();
                break;
            case 888:
                final double[] d = (double[]) msg.obj;
				activity.contentList.setValue(d);
                break;
            case 898:
				activity.contentList.showNetworkError();
                break;
            case 989:
				// Both the totals and the product list show their loading state.
				activity.contentList.showSumLoading();

				activity.contentList.showLoading();
                break;
            case 999:
				activity.contentList.scrollTo(0, 0);
                break;
            default:
                break;
        }
    }
}
