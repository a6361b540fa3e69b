/*
 * Decides what a back tap on the ad page does by checking, in a fixed order, the activity's
 * startAd flag, its shareDone flag and then the web view's history.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class AdBackClickListener implements View.OnClickListener {
    final FundAdActivity activity;
    
    AdBackClickListener(FundAdActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // startAd takes priority over shareDone. Only when both are false does the web view's own
        // history get a chance before the page itself is left.
        if(this.activity.startAd){
            this.activity.goHome();
        }else if(this.activity.shareDone){
            PageBackStack.goBack(this.activity);
        }else {
            if(this.activity.webView.canGoBack()){
                this.activity.webView.goBack();
            }else {
                PageBackStack.goBack(this.activity);
            }
        }
    }
}
