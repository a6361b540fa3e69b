/*
 * Turns a tap on a listed app into either launching that app or offering a download. The item's
 * link URL is used as an Android package name.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.util.share.info.ShareInfo;

class MoreListItemClickListener implements AdapterView.OnItemClickListener {
    final MoreListHandler handler;
    
    MoreListItemClickListener(MoreListHandler handler){
        this.handler  =handler;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        ShareInfo info = (ShareInfo)parent.getAdapter().getItem(position);
        // A null launch intent, as for a package without a launcher activity, does nothing. A
        // package that is not installed shows the download dialog with the trimmed icon URL.
        if(this.handler.activity.isAppInstalled(info.getLinkUrl())){
            Intent intent = this.handler.activity.getPackageManager().
            getLaunchIntentForPackage(info.getLinkUrl());
            if (null != intent){
                this.handler.activity.startActivity(intent);
                }
            }else {
                this.handler.activity.showDownloadDialog(info.getIconUrl().trim());
            }
    }
}
