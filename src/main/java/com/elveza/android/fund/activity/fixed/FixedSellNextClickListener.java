/*
 * Validates the amount typed on the sell input page and, when every check passes, opens the
 * preview page with the order details as intent extras. The checks run in a set order: destination
 * chosen, bank info present, 活期宝 and fund info loaded on the cash path, amount parses and is
 * non-zero, minimum sell amount, available amount, 活期宝 minimum share, remaining amount, and
 * finally whether the 活期宝 default fund accepts purchases. Each failing check shows one warning
 * through DialogUtil2 and returns. minShare and minHold are written into the activity along the
 * way, so they keep their new values even when a later check fails.
 */
package com.elveza.android.fund.activity.fixed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.fundtrade.FundRedemptionHqbSelectActivity;
import com.elveza.android.fund.util.ChineseMoneyFormatter;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.smb.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Handles the buttons of the sell input page: next, sell all and 活期宝 fund selection.
 */
class FixedSellNextClickListener implements View.OnClickListener {

	final FundFixedFundSellNextActivity activity;

	FixedSellNextClickListener(FundFixedFundSellNextActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_next) {
            // A payType of "0" means no destination has been chosen yet.
            // FixedSellNextPayTypeListener replaces it with "cash" or "card".
            if (activity.payType.equals("0")) {
                DialogUtil2.showWarning(activity, "请选择卖出资金到活期宝或关联银行卡!");
                return;
            } else {
                if (activity.selectedBank == null) {
                    DialogUtil2.showWarning(activity, "未获取到银行信息");
                    return;
                }
                BigDecimal oneHundred;
                BigDecimal confirmBam;
                try {
                    // The card's sellable amount (DqbAvaVol, kept as its alias) is the full amount.
                    // The sell-all button copies the same value into the input.
                    BigDecimal a = new BigDecimal(activity.selectedBank.getBankAlias());
                    // Empty input counts as 0, and a leading dot gets a 0 prefix, so ".5" reads as
                    // 0.5. Any other text that is not a number throws NumberFormatException, which
                    // is caught below.
                    BigDecimal b = new BigDecimal(
                            activity.redemptShareEdit.getText().toString().equals("") ? "0"
                                    : activity.redemptShareEdit.getText()
                                    .toString().startsWith(".") ? "0"
                                    + activity.redemptShareEdit
                                    .getText().toString()
                                    : activity.redemptShareEdit.getText().toString());
                    // minShare is the amount that would remain after the sale. A sellable 1000
                    // minus an input of 300 leaves 700; an input of 1200 gives -200, which is
                    // rejected further down.
                    activity.minShare = a.subtract(b).doubleValue();

                    if (activity.payType.equals("cash")) {
                        // Without 活期宝 or fund info the retry dialog reloads whichever piece is
                        // still missing, before fundInfo's values are read below.
                        if (!activity.fundInfoLoaded || !activity.hqbInfoLoaded) {
                            AlertDialog.Builder errorDialog = new AlertDialog.Builder(
                                    activity);
                            errorDialog
                                    .setMessage("相关信息获取失败")
                                    .setPositiveButton("重试", new FixedSellNextRetryListener(FixedSellNextClickListener.this))
                                    .setNeutralButton("关闭", new FixedSellNextRetryCancelListener(FixedSellNextClickListener.this));
                            errorDialog.create().show();
                            return;
                        } else {
                            BigDecimal cashBam = new BigDecimal(
                                    activity.redemptShareEdit.getText().toString().equals("") ? "0"
                                            : activity.redemptShareEdit.getText()
                                            .toString().startsWith(".") ? "0"
                                            + activity.redemptShareEdit
                                            .getText().toString()
                                            : activity.redemptShareEdit.getText().toString());
                            BigDecimal cashBagMinShare = new BigDecimal(
                                    activity.minShareText);
                            // minHold is the input minus minShareText. An input of 50 against a
                            // minimum of 100 gives -50, which triggers the minimum share warning.
                            activity.minHold = cashBam.subtract(cashBagMinShare).doubleValue();
                        }
                    }
                    // This parse has no empty or dot handling. An empty field therefore throws
                    // NumberFormatException here and ends in the enter-amount warning, even though
                    // the earlier parses read it as 0.
                    confirmBam = new BigDecimal(activity.redemptShareEdit.getText()
                            .toString());
                    oneHundred = new BigDecimal(1);
                    // throws ArithmeticException when the entered amount is zero
                    oneHundred.divide(confirmBam, 2, RoundingMode.HALF_UP);

                    // getHoldingShare serves as the minimum amount for a partial sale, as the
                    // warning text below shows.
                    BigDecimal totalBam = new BigDecimal(
                            activity.selectedBank.getBankAlias());
                    BigDecimal fundLimitA = new BigDecimal(activity.fundInfo
                            .getHoldingShare());
                    // An amount below the minimum passes only when it equals the whole sellable
                    // amount. With a minimum of 100 and 80 sellable, an input of 80 passes and an
                    // input of 50 is rejected.
                    if (confirmBam.compareTo(fundLimitA) < 0
                            && confirmBam.compareTo(totalBam) != 0) {
                        DialogUtil2.showWarning(activity, "取款金额不能低于"
                                + activity.fundInfo.getHoldingShare() + "元");
                        return;
                    }
                    if (activity.minShare < 0) {
                        DialogUtil2.showWarning(activity, "超出可用金额，请修改卖出金额");
                        return;
                    }
                    if (activity.payType.equals("cash")) {
                        if (activity.minHold < 0) {
                            DialogUtil2.showWarning(activity, "卖出份额不能低于"
                                    + activity.minShareText + "份");
                            return;
                        }
                    }
                } catch (ArithmeticException e) {
                    DialogUtil2.showWarning(activity, "取款金额必须大于0元");
                    return;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    DialogUtil2.showWarning(activity, "请输入取款金额");
                    return;
                }

                // This check sits outside the try. A remainder of exactly 0 (selling everything)
                // passes. Only a positive remainder below getMarketValueAmount is rejected.
                if (activity.minShare > 0
                        && activity.minShare < activity.fundInfo.getMarketValueAmount()) {
                    DialogUtil2.showWarning(activity, "剩余金额不能低于"
                            + activity.fundInfo.getMarketValue() + "元");
                    return;
                }
                // This check runs after all the amount checks, so its warning appears only for a
                // 活期宝 sale that is otherwise valid.
                if (activity.cashBagCanIn == false
                        && activity.payType.equals("cash")) {
                    DialogUtil2.showWarning(activity, "活期宝默认充值基金暂停申购,请更换设置");
                    return;
                }

                // The preview receives the raw input as redempShare, the same amount formatted by
                // ChineseMoneyFormatter with the 元 unit as upperShare, and the redeem mode set by
                // FixedSellNextRedeemModeListener as method.
                Intent intent = new Intent(activity,
                        FundFixedFundSellPreviewActivity.class);
                intent.putExtra("fundCode", activity.fundCode);
                intent.putExtra("fundName", activity.fundName);
                intent.putExtra("redempShare",
                        activity.redemptShareEdit.getText().toString());
                intent.putExtra(
                        "upperShare",
                        ChineseMoneyFormatter.formatAmount(activity.redemptShareEdit
                                .getText().toString(), "元"));
                intent.putExtra("method", activity.defaultPayType);
                intent.putExtra("payType", activity.payType);
                intent.putExtra("payBank",
                        activity.selectedBank.getBankCardNo());
                // For 活期宝, the displayed bank name wraps the card's bank code in a linked-account
                // label, and only this path adds RechargeCashBagFund.
                if (activity.payType.equals("cash")) {
                    intent.putExtra("bankName", "活期宝" + "(关联账户:"
                            + activity.selectedBank.getBankCode() + ")");
                    intent.putExtra("RechargeCashBagFund", activity.cashBagFundCode);
                } else {
                    intent.putExtra("bankName",
                            activity.selectedBank.getBankCode());
                }
                activity.startActivity(intent);
                // onFinished runs after the preview page has been started.
                activity.onFinished();
                return;
            }
        } else if (view.getId() == R.id.btn_all_share) {
            if (activity.selectedBank != null) {
                activity.redemptShareEdit.setText(activity.selectedBank.getBankAlias());
            } else {
                return;
            }
        } else if (view.getId() == R.id.select_hqb_fund) {
            activity.onFinished();
            activity.startActivityForResult(new Intent(activity,
                    FundRedemptionHqbSelectActivity.class), 43690);
        }
    }
}
