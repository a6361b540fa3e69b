/*
 * Receives row taps from an AdapterView and takes no action on them, since onItemClick has an
 * empty body.
 */
package com.elveza.android.fund.activity;

import android.view.View;
import android.widget.AdapterView;

class NetWorthItemClickListener2 implements AdapterView.OnItemClickListener {
    final FundMarketNetWorthActivity activity;
    
    NetWorthItemClickListener2(FundMarketNetWorthActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        
    }
}
