/*
 * Applies a message Bundle to its PriceBar. "dataarray" and "chargearray" set the buy and
 * fixed-investment buttons, the fee-rate texts and the state tips. "iscurrency" then chooses
 * setPriceData or setFundData, which receive "dataarray"; setFundData also gets "isnetworth",
 * "gszzz", "dwjz" and "gsz". The last element of "dataarray" is passed to FundBuyUtil.isBuyable to
 * decide the buy button. Without "dataarray" the buy button is disabled and the tips show "--".
 */
package com.elveza.android.fund.ui.pricebar;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elveza.android.fund.base.ColorRes;
import com.elveza.android.fund.base.Drawables;
import com.elveza.android.fund.base.StringIds;
import com.elveza.android.fund.util.FundBuyUtil;

/**
 * 接收PriceBar传入的消息并更新显示内容的处理类。
 *
 */
class PriceBarHandler extends Handler {

    /**
     * The bar whose package-visible views this handler writes; it is fixed at construction.
     */
    final PriceBar priceBar;

    PriceBarHandler(PriceBar priceBar) {
        this.priceBar = priceBar;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle mBundle = msg.getData();
        String[] modeValue = mBundle.getStringArray("dataarray");
        String[] tempValue = mBundle.getStringArray("chargearray");

        if (modeValue != null && modeValue.length > 0) {
            // The result only decides whether the buy button stays enabled below.
            boolean canBuy = FundBuyUtil
                    .isBuyable(modeValue[modeValue.length - 1]);

            // The buy button is first reset to enabled, white and visible; the check on canBuy
            // below may disable it again.
            priceBar.buttons[0].setEnabled(true);
            priceBar.buttons[0].setText("购买");
            priceBar.buttons[0].setTextColor(Color.WHITE);
            priceBar.buttons[0].setVisibility(View.VISIBLE);

            // 定投
            priceBar.buttons[1].setText("定投");
            priceBar.buttons[1].setTextColor(Color.WHITE);
            priceBar.buttons[1].setVisibility(View.VISIBLE);

            // A "dtzt" value of "1" enables the fixed-investment button; any other value, or none,
            // disables and greys it.
            if (mBundle != null && mBundle.getString("dtzt") != null &&
                    mBundle.getString("dtzt").equals("1")) {
                priceBar.buttons[1].setEnabled(true);
                priceBar.buttons[1]
                        .setBackgroundResource(Drawables.fund_buy);
            } else {
                priceBar.buttons[1].setEnabled(false);
                priceBar.buttons[1].setTextColor(priceBar.context
                        .getResources().getColor(
                                ColorRes.fund_list_buy_disable));
                priceBar.buttons[1]
                        .setBackgroundResource(Drawables.fund_buy_disable);

            }
            if (!canBuy) {
                priceBar.buttons[0].setEnabled(false);
                priceBar.buttons[0].setTextColor(priceBar.context
                        .getResources().getColor(
                                ColorRes.fund_list_buy_disable));
                priceBar.buttons[0]
                        .setBackgroundResource(Drawables.fund_buy_disable);
            } else {
                priceBar.buttons[0].setBackgroundResource(Drawables.fund_buy);

            }

            // Only emptiness is checked, yet indices 0 to 5 are read, so a non-empty chargearray
            // needs at least six entries.
            if (tempValue != null && tempValue.length > 0
                    && tempValue[5] != null) {
                // setFlags replaces every paint flag and so clears anti-alias, which is set again
                // on the next line; the struck-through view shows tempValue[0].
                priceBar.chargeRateViews[1].getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG);
                priceBar.chargeRateViews[1].getPaint().setAntiAlias(true);

                priceBar.stateTipViews[0].setText(tempValue[3] + " ");
                priceBar.stateTipViews[1].setText(tempValue[4]);

                // A blank buy status shows tempValue[5] alone. Otherwise tempValue[1] is the
                // current rate, and tempValue[2] is shown instead when tempValue[1] is blank or
                // "0.00%".
                if (modeValue[modeValue.length - 1].trim().equals("")) {
                    priceBar.chargeRateViews[0].setText(tempValue[5]);
                } else {
                    if (!tempValue[1].trim().equals("null")
                            && !tempValue[1].trim().equals("")
                            && !tempValue[1].trim().equals("0.00%")) {
                        priceBar.chargeRateViews[0].setText("费率：");
                        priceBar.chargeRateViews[1].setText(tempValue[0]);
                        priceBar.chargeRateViews[2].setText(tempValue[1]);
                        if (tempValue[0].equals("")) {
                            priceBar.chargeRateViews[2]
                                    .setTextColor(Color.BLACK);
                        }
                    } else {
                        if (tempValue[1].trim().equals("0.00%")
                                || tempValue[1].trim().equals("")) {
                            priceBar.chargeRateViews[0].setText("费率：");
                            priceBar.chargeRateViews[2].setText(tempValue[2].trim());
                        }
                    }
                }
            } else {
                // Without fee data the rate and tip views are hidden.
                for (int i = 0; i < priceBar.chargeRateViews.length; i++) {
                    priceBar.chargeRateViews[i].setVisibility(View.GONE);
                }
                for (int i = 0; i < priceBar.stateTipViews.length; i++) {
                    priceBar.stateTipViews[i].setVisibility(View.GONE);
                }
            }

        } else {
            // The enabled state and white text set first are overwritten by the next lines, so the
            // button ends disabled and greyed.
            priceBar.buttons[0].setEnabled(true);
            priceBar.buttons[0].setText(priceBar.context.getResources().getString(StringIds.fund_buy));
            priceBar.buttons[0].setTextColor(Color.WHITE);
            priceBar.buttons[0].setVisibility(View.VISIBLE);
            priceBar.buttons[0].setEnabled(false);
            priceBar.buttons[0].setTextColor(priceBar.context.getResources()
                    .getColor(ColorRes.fund_list_buy_disable));
            priceBar.buttons[0]
                    .setBackgroundResource(Drawables.fund_buy_disable);
            priceBar.stateTipViews[0].setText("--");
            priceBar.stateTipViews[1].setText("--");
            priceBar.chargeRateViews[0].setText("--");
        }

        // modeValue may be null here; both setters then show "---" in the middle view.
        if (mBundle.getBoolean("iscurrency")) {
            priceBar.setPriceData(modeValue, false);
        } else {
            priceBar.setFundData(modeValue, mBundle.getBoolean("isnetworth"),
                    mBundle.getString("gszzz"), mBundle.getString("dwjz"),
                    mBundle.getString("gsz"));

        }
    }

}
