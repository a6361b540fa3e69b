/*
 * Applies the results of the redeem screen's background work to its views by message code. 666
 * shows the chosen cash fund and hint, 888 locks the redeem controls, 899 shows the workday
 * notice, and 999 lays out the bank payout row alone.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.elveza.android.fund.util.DeviceUtil;

class RedeemHandler extends Handler {
    final FundIndexRedeemActivity activity;

    RedeemHandler(FundIndexRedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 666: {
                // When cashBagFundCanIn is false, the fund name is followed by a grey 暂停 marker
                // rendered from HTML.
                if (activity.cashBagFundCanIn) {
                    activity.selectHqbButton.setText(activity.cashBagFundName);
                } else {
                    activity.selectHqbButton.setText(Html
                            .fromHtml(activity.cashBagFundName + "<font color=grey> 暂停</font>"));
                }
                activity.hqbHintView.setText(activity.markText);

                // Card payout tips are set by RedeemPaymentTypeChangeListener, so only the cash
                // tip is refreshed here.
                if (activity.payType.equals("cash")) {
                    activity.updateTipText();
                }
            }
                break;
            case 888: {
                activity.nextButton.setEnabled(false);
                activity.allShareButton.setEnabled(false);
                activity.hqbRadio.setEnabled(false);
            }
                break;

            case 899: {
                activity.workdayAlertView.setVisibility(View.VISIBLE);
                activity.workdayAlertView.setText(activity.buildHintText());
                // The minimum redeem volume is requested once the workday is shown, unless it was
                // already fetched.
                if (!activity.minVolQueried) {
                    activity.requestMinRedeemVolume();
                }
            }
                break;
            case 999: {
                LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The bottom margin is 5 when the first value from DeviceUtil.getScreenInfo is
                // below 640, and 8 otherwise.
                if (DeviceUtil.getScreenInfo(activity)[0] < 640) {
                    margins.setMargins(0, 0, 0, 5);
                } else {
                    margins.setMargins(0, 0, 0, 8);
                }
                activity.bankLayout.setLayoutParams(margins);
                activity.hqbLayout.setVisibility(View.GONE);
                activity.bankLayout.setVisibility(View.VISIBLE);
            }
                break;
        }
    }
}
