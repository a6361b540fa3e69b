/*
 * Dispatches clicks on the redeem screen by view id. The next button validates the payout choice
 * and share input, the all-share button fills in the available volume, the two payout rows switch
 * the radio buttons, and the remaining ids open the cash fund picker or the fund fee details.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.activity.fundtrade.FundRedemptionHqbSelectActivity;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.smb.R;

class RedeemClickListener implements View.OnClickListener {
    final FundIndexRedeemActivity activity;

    RedeemClickListener(FundIndexRedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_next) {
            // "0" in payType means no payout has been chosen yet. After that check, an empty share
            // field blocks, and only "card" and "cash" lead on, each to its own validation.
            if (activity.payType.equals("0")) {
                DialogUtil2.showWarning(activity, "请选择卖出资金到活期宝或关联银行卡!");
            } else if (activity.redeemShareEdit.getText().toString().trim().equals("")) {
                DialogUtil2.showWarning(activity, "请输入卖出份额");
            } else {
                if (activity.payType.equals("card")) {
                    activity.validateBeforePreview();
                } else if (activity.payType.equals("cash")) {
                    activity.validateAndSubmit();
                }
            }
        } else if (id == R.id.btn_all_share) {
            activity.redeemShareEdit.setText(activity.assetsData.getAvailableVol());

        } else if (id == R.id.hqb_layout) {
            // Showing the cash fund row, checking hqbRadio and unchecking bankRadio keeps the two
            // radios exclusive; the bank row below does the reverse.
            activity.hqbSelectLayout.setVisibility(View.VISIBLE);
            activity.hqbRadio.setChecked(true);
            activity.bankRadio.setChecked(false);

        } else if (id == R.id.bank_layout) {
            activity.hqbSelectLayout.setVisibility(View.GONE);
            activity.bankRadio.setChecked(true);
            activity.hqbRadio.setChecked(false);

        } else if (id == R.id.select_hqb_fund) {

            activity.onFinished();
            Intent intent = new Intent(activity,
                    FundRedemptionHqbSelectActivity.class);
            // Request code 170 comes back with the picker's result.
            activity.startActivityForResult(intent, 170);

        } else if (id == R.id.fee) {
            SecurityId fundSecurity = new SecurityId();
            // onFinished runs before the fund type lookup, so it has already run even when the
            // lookup finds nothing and no screen opens.
            activity.onFinished();
            Intent feeIntent = new Intent(activity, FundDetailActivityGroup.class);
            Bundle feeBundle = new Bundle();

            String code = activity.assetsData.getFundCode();
            fundSecurity.setCode(code);
            fundSecurity.setName(activity.assetsData.getFundName());
            // 基金类型
            String fundType = StockDatabase.queryFundTypeByCode(
                    activity, code);
            // A blank fund type shows 暂无数据 instead of opening the detail screen, leaving the
            // SecurityId without a market code.
            if (StringUtils.isBlank(fundType)) {
                activity.loadingHelper.showMessage("暂无数据");
            } else {
                fundSecurity.setMarketCode(fundType);

                feeBundle.putInt("whichScreen", 3);
                feeBundle.putSerializable("fund", fundSecurity);
                feeBundle.putInt("showItem", 1);
                feeIntent.putExtras(feeBundle);

                activity.startActivity(feeIntent);
            }
        }
    }
}
