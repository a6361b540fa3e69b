/*
 * Handles a tap on a row's redeem action. If the holding at the bound index has isEnableSh false,
 * a notice dialog built by showTwoButtonDialog is stored in the scroll view's dialog field and
 * shown. Otherwise the holding itself goes to FundIndexRedeemActivity as a Serializable extra
 * under FundHolding.CLASS_NAME, with the back route saved before the start.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.indexpalm.FundIndexRedeemActivity;
import com.elveza.android.fund.bean.trade.FundHolding;

import java.io.Serializable;
import java.util.ArrayList;

class RedeemClickListener implements android.view.View.OnClickListener {
    final int index;

    final ArrayList funds;

    final FundIndexPalmRedeemChooseScrollView scrollView;

    RedeemClickListener(FundIndexPalmRedeemChooseScrollView fundIndexPalmRedeemChooseScrollView, ArrayList arraylist,
            int i) {
        scrollView = fundIndexPalmRedeemChooseScrollView;
        funds = arraylist;
        index = i;
    }

    @Override
    public void onClick(View view) {
        if (!((FundHolding) funds.get(index)).isEnableSh()) {
            // Assigning to scrollView.dialog leaves the scroll view holding a reference to the
            // dialog that is now showing.
            scrollView.dialog = scrollView.fundHelper
                .showTwoButtonDialog("\u6E29\u99A8\u63D0\u793A", "\u8BE5\u57FA\u91D1\u4E0D\u80FD\u8D4E\u56DE", "\u786E\u5B9A",
                    new RedeemCancelDialogListener(this));
            scrollView.dialog.show();
        } else {
            Intent intent = new Intent(scrollView.context, FundIndexRedeemActivity.class);
            intent.putExtra(FundHolding.CLASS_NAME, (Serializable) funds.get(index));
            scrollView.saveBackRoute();
            scrollView.context.startActivity(intent);
        }
    }
}
