/*
 * Opens fund search from the self-select manager, passing a title string and isItemClickable=false
 * in a Bundle, and starts it with startActivityForResult and request code 3 so the outcome comes
 * back to the manager's onActivityResult.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class AddFundClickListener implements View.OnClickListener {
    final FundSelfSelectFundManagerActivity outer;

    AddFundClickListener(FundSelfSelectFundManagerActivity fundselfselectfundmanageractivity) {
        outer = fundselfselectfundmanageractivity;
    }

    @Override
    public void onClick(View view)
    {
        // This page is recorded as the back target first, then search opens with items not clickable.
        outer.recordBackPage();
        Intent intent = new Intent(outer, FundSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isItemClickable", false);
        bundle.putString("titleName", "\u6DFB\u52A0\u81EA\u9009\u57FA\u91D1");
        intent.putExtras(bundle);
        outer.startActivityForResult(intent, 3);
    }
}
