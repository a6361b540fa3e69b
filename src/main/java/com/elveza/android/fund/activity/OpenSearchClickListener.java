/*
 * Opens fund search from the self-selected screen with a title extra, records the back target, and
 * starts it for result with request code 3; unlike the manager's add button, it sets no
 * isItemClickable extra.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenSearchClickListener implements View.OnClickListener {
    final FundSelfSelectedActivity outer;

    @Override
    public void onClick(View view){
        Intent intent = new Intent(outer, FundSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("titleName", "\u6DFB\u52A0\u81EA\u9009\u57FA\u91D1");
        intent.putExtras(bundle);
        outer.pushBackTarget();
        outer.startActivityForResult(intent, 3);
    }

    OpenSearchClickListener(FundSelfSelectedActivity fundselfselectedactivity) {
        outer = fundselfselectedactivity;
    }
}
