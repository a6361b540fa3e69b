/*
 * Handles a tap on a row's action that leads to FundThrowPurchaseActivity. If the holding at the
 * bound index has isEnableDt false, a notice dialog is built by the scroll view's fundHelper,
 * stored in its dialog field and shown. Otherwise a SecurityId that carries the fund code and name
 * is put under "fund", and the activity starts after the back route is saved.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.fundtrade.fundthrow.FundThrowPurchaseActivity;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.trade.FundHolding;

import java.util.ArrayList;

class ThrowClickListener implements android.view.View.OnClickListener {
    final int index;

    final ArrayList funds;

    final FundIndexPalmRedeemChooseScrollView scrollView;

    ThrowClickListener(FundIndexPalmRedeemChooseScrollView fundIndexPalmRedeemChooseScrollView, ArrayList arraylist,
            int i) {
        scrollView = fundIndexPalmRedeemChooseScrollView;
        funds = arraylist;
        index = i;
    }

    @Override
    public void onClick(View view) {
        if (!((FundHolding) funds.get(index)).isEnableDt()) {
            scrollView.dialog = scrollView.fundHelper.showTwoButtonDialog("\u6E29\u99A8\u63D0\u793A", "\u8BE5\u57FA\u91D1\u6682\u505C\u5B9A\u6295",
                "\u786E\u5B9A", new ThrowCancelDialogListener(this));
            scrollView.dialog.show();
        } else {
            // Only the code and the name are set here; unlike the detail listener, no market code
            // is looked up.
            SecurityId securityId = new SecurityId();
            securityId.setCode(((FundHolding) funds.get(index)).getFundCode());
            securityId.setName(((FundHolding) funds.get(index)).getFundName());
            Intent intent = new Intent(scrollView.context, FundThrowPurchaseActivity.class);
            intent.putExtra("fund", securityId);
            scrollView.saveBackRoute();
            scrollView.context.startActivity(intent);
        }
    }
}
