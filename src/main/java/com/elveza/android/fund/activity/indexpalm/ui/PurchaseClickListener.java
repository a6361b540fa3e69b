/*
 * Handles a tap on a row's purchase action in the redeem-choose scroll view. When the holding at
 * the bound index allows neither of its two purchase flags, a notice dialog is built through the
 * scroll view's fundHelper, stored in the scroll view's shared dialog field and shown. Otherwise
 * the fund code becomes the title of a FundPositionRow, the back route is saved, and
 * FundIndexPurchaseActivity starts with that row as an extra.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.indexpalm.FundIndexPurchaseActivity;
import com.elveza.android.fund.bean.trade.FundHolding;
import com.elveza.android.fund.bean.trade.FundPositionRow;

import java.util.ArrayList;

class PurchaseClickListener implements View.OnClickListener {
    final int index;

    final ArrayList funds;

    final FundIndexPalmRedeemChooseScrollView scrollView;

    PurchaseClickListener(FundIndexPalmRedeemChooseScrollView fundIndexPalmRedeemChooseScrollView, ArrayList arraylist,
            int i) {
        scrollView = fundIndexPalmRedeemChooseScrollView;
        funds = arraylist;
        index = i;
    }

    @Override
    public void onClick(View view) {
        // The dialog appears only when isEnableSg and isEnableRg are both false; either one being
        // true is enough to go on to the purchase screen.
        if (!((FundHolding) funds.get(index)).isEnableSg() && !((FundHolding) funds.get(index)).isEnableRg()) {
            String message = "\u8BE5\u57FA\u91D1\u6682\u505C\u8BA4\u8D2D";
            if (!((FundHolding) funds.get(index)).isEnableSg()) {
                message = "\u8BE5\u57FA\u91D1\u6682\u505C\u7533\u8D2D";
            }
            scrollView.dialog = scrollView.fundHelper
                .showTwoButtonDialog("\u6E29\u99A8\u63D0\u793A", message, "\u786E\u5B9A", new CancelDialogListener(this));
            scrollView.dialog.show();
        } else {
            FundPositionRow row = new FundPositionRow();
            row.setTitle(((FundHolding) funds.get(index)).getFundCode());
            Intent intent = new Intent(scrollView.context, FundIndexPurchaseActivity.class);
            intent.putExtra(FundPositionRow.CLASS_NAME, row);
            scrollView.saveBackRoute();
            scrollView.context.startActivity(intent);
        }
    }
}
