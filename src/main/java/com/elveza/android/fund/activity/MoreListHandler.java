/*
 * Puts a loaded app list into the activity's adapter and only then enables item taps.
 */
package com.elveza.android.fund.activity;

import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.util.share.info.ShareInfo;

import java.util.List;

class MoreListHandler extends Handler {
    final FundMoreListActivity activity;
    
    MoreListHandler(FundMoreListActivity activity){
        this.activity = activity;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // Every message is treated as a result list: neither what nor a loading indicator is
        // checked. A message without a list obj hands null to setItems.
        List<ShareInfo> result = (List<ShareInfo>)msg.obj;
        this.activity.appListAdapter.setItems(result);
        this.activity.appListAdapter.notifyDataSetChanged();
        this.activity.appListView.setOnItemClickListener(new MoreListItemClickListener(this));
    }
}
