/*
 * Receives the result of the background app-list load on the handler's thread and either fills the
 * activity's list or shows a retry message.
 */
package com.elveza.android.fund.activity;

import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.util.share.info.ShareInfo;

import java.util.List;

class MoreAppHandler extends Handler {
    final FundMoreAppActivity activity;
    
    MoreAppHandler(FundMoreAppActivity activity){
        this.activity = activity;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // The loading indicator is cancelled before the message code is checked, so it goes away
        // on success, on failure and on any other code.
        this.activity.cancelLoading();
        if (msg.what==0) {
            // Written through the class name, so this flag is static and shared by every
            // FundMoreAppActivity instance.
            FundMoreAppActivity.refreshPending =  true;
            List<ShareInfo> result = (List<ShareInfo>)msg.obj;
            this.activity.appAdapter.setItems(result);
            this.activity.appAdapter.notifyDataSetChanged();
            // The item listener is attached only once items exist, so taps on the list before a
            // successful load have no handler.
            this.activity.appList.setOnItemClickListener(new MoreAppItemClickListener(this));
        }else if (msg.what==1) {
            this.activity.loadingHelper.showMessage("网络不给力，请稍后重试");
        }
    }
}
