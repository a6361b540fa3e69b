/*
 * Retry handler for the total-assets text. It puts the text back into its small loading form and
 * asks the home view's refreshListener to reload through onSelect. It then removes itself, so
 * further taps do nothing until an error state attaches it again.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;

import com.elveza.android.smb.R;

class ReloadClickListener implements View.OnClickListener {
   final FundIndexPalmHomeScrollView scrollView;
    ReloadClickListener(FundIndexPalmHomeScrollView scrollView){
        this.scrollView=scrollView;
    }

    @Override
    public void onClick(View view) {
        scrollView.allAssertsView.setText(Html.fromHtml("数据加载中..."));
        scrollView.allAssertsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scrollView.context.getResources()
                .getDimensionPixelSize(R.dimen.textSize_smaller));
        scrollView.refreshListener.onSelect();
        scrollView.allAssertsView.setOnClickListener(null);
    }
}
