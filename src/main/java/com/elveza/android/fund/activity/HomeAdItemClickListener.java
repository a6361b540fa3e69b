/*
 * Opens the tapped home ad in FundAdActivity. It passes the AdBean at that position of the
 * activity's adList, together with a true commonNet flag. Ads whose net URL is null or empty do
 * nothing.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.bean.AdBean;

/**
 * 首页Ad项点击监听器
 */
class HomeAdItemClickListener implements AdapterView.OnItemClickListener {
    final FundHomeActivity activity;

    HomeAdItemClickListener(FundHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdBean adBean = (AdBean) activity.adList.get(position);
        String url = adBean.getNetUrl();
        if (url != null && !url.equals("")) {
            activity.dismissDialogs();

            Intent intent = new Intent(activity, FundAdActivity.class);
            intent.putExtra("adBean", adBean);
            intent.putExtra("commonNet", true);
            // Request code 98567 is the same one HomeMenuItemClickListener uses when it starts
            // FundAdActivity.
            activity.startActivityForResult(intent, 98567);
        }
    }
}
