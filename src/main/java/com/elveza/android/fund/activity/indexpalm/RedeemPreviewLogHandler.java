/*
 * Logs a redemption confirmation as a warning. msg.obj must be a non-null RedemptionConfirmBean,
 * since anything else throws at the cast or at toString.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.activity.fundtrade.util.RedemptionConfirmBean;
import com.elveza.android.fund.util.log.Logger2;

class RedeemPreviewLogHandler extends Handler {
    final FundIndexRedeemPreviewActivity activity;
    RedeemPreviewLogHandler(final FundIndexRedeemPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        RedemptionConfirmBean bean = (RedemptionConfirmBean) msg.obj;
        Logger2.Warn("perviewHandler>>>>>>>", bean.toString());
    }
}
