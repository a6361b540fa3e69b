/*
 * Handles the select button of one fund row. A state of "5" shows a warning and stops there.
 * Otherwise an enabled fund opens the purchase screen with its code and name, and a disabled one
 * does nothing.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.bean.FundDetail;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.DialogUtil2;

/**
 * 基金选择按钮监听器
 */
class FundSelectButtonListener implements View.OnClickListener {

    final FundSelectAdapter adapter;
    final String fundCode;
    final boolean enabled;
    final FundDetail fund;

    FundSelectButtonListener(FundSelectAdapter adapter, String fundCode, boolean enabled, FundDetail fund) {
        this.adapter = adapter;
        this.fundCode = fundCode;
        this.enabled = enabled;
        this.fund = fund;
    }

    @Override
    public void onClick(View v) {
        // The state check comes first, so state "5" warns even when the fund is enabled.
        if (fundCode.equals("5")) {
            DialogUtil2.showWarning(adapter.activity, "停止交易");
        } else if (enabled) {
            adapter.activity.recordBackPage();
            Intent intent = new Intent(adapter.activity, FundThrowPurchaseActivity.class);
            SecurityId fundId = new SecurityId();
            fundId.setCode(fund.getFundCode());
            fundId.setName(fund.getFundName());
            intent.putExtra("fund", fundId);
            // The value true is put under the key defined by the chooser activity.
            intent.putExtra(FundThrowFundSelectActivity.palmChooseActivityName, true);
            adapter.activity.startActivity(intent);
        }
    }
}
