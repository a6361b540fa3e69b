/*
 * Handles the buy button of a purchase choice row. A row that is not marked gets a warning built
 * from its unit text and goes no further. A marked row opens either the fund-throw purchase page
 * or the index purchase page, depending on the activity's fromSource, and then the activity's
 * onFinished is called.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.fundtrade.fundthrow.FundThrowPurchaseActivity;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.trade.FundPositionRow;
import com.elveza.android.fund.util.DialogUtil2;

import java.io.Serializable;

// 基金购买 -》购买按钮listener
class PurchaseChooseBuyClickListener implements View.OnClickListener {
    final PurchaseChooseAdapter adapter;
    final FundPositionRow fund;

    /**
     * The row position at bind time. Both branches of onClick read adapter.items at this index
     * rather than the stored fund.
     */
    final int position;

    PurchaseChooseBuyClickListener(PurchaseChooseAdapter adapter, FundPositionRow fund, int position) {
        this.adapter = adapter;
        this.fund = fund;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!fund.isMarked()) {
            DialogUtil2.showWarning(adapter.activity, fund.getUnit());
            return;
        }
        if (adapter.activity.fromSource != null&& adapter.activity.fromSource.equals("fundthrow")) {
            Intent intent = new Intent(adapter.activity, FundThrowPurchaseActivity.class);
            // Only code and name are passed on this path: the code from the row's title and the
            // name from its subtitle, wrapped in a SecurityId under the "fund" key.
            SecurityId fundPara = new SecurityId();
            fundPara.setCode(((FundPositionRow) adapter.items.get(position)).getTitle());
            fundPara.setName(((FundPositionRow) adapter.items.get(position)).getSubtitle());
            intent.putExtra("fund", fundPara);
            adapter.activity.startActivity(intent);
            adapter.activity.onFinished();
        } else {
            Intent intent = new Intent(adapter.activity, FundIndexPurchaseActivity.class);
            // On this path the whole row goes as a Serializable extra under
            // FundPositionRow.CLASS_NAME.
            intent.putExtra(FundPositionRow.CLASS_NAME, (Serializable) adapter.items
                    .get(this.position));
            adapter.activity.startActivity(intent);
            adapter.activity.onFinished();
        }
    }
}
