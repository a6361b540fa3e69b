/*
 * Loads the app list and its cached icons off the UI thread, attaches each icon to its item and
 * posts the list to the activity's handler.
 */
package com.elveza.android.fund.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.elveza.android.fund.appupdate.AdConfigManager;
import com.elveza.android.fund.util.share.info.ShareInfo;

import java.util.List;
import java.util.Map;

class MoreListLoadThread extends Thread {
    final FundMoreListActivity activity;
    
    MoreListLoadThread(FundMoreListActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // The adapter is touched only later, in the handler, not on this thread.
        AdConfigManager loader = AdConfigManager.getInstance(this.activity);
        List<ShareInfo> data = loader.getAdList();
        Map<String,Bitmap> icons = loader.loadCachedImages();
        // A null or empty list returns without posting any message, so the handler is not called.
        if(data==null || data.size()<1){
            return;
        }
        for(ShareInfo info:data){
            info.setThumbnail(icons.get(info.getImagePath()));
        }
        // The list is the message's only payload. MoreListHandler casts obj back to a list without
        // checking what.
        Message msg = new Message();
        msg.obj = data;
        this.activity.handler.sendMessage(msg);
    }
}
