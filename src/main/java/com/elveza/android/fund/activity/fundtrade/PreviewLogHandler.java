/*
 * Handler that logs each message at warn level through the toString of msg.obj, which must be a
 * RedemptionConfirmBean. A null obj would throw. It changes no screen state.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.activity.fundtrade.util.RedemptionConfirmBean;
import com.elveza.android.fund.util.AppLogger;

    class PreviewLogHandler extends Handler {

        PreviewLogHandler(FundRedemptionConfirmActivity confirm) {
            this.form = confirm;
        }

        public void handleMessage(Message msg) {
            RedemptionConfirmBean bean = (RedemptionConfirmBean) msg.obj;
            AppLogger.warn("perviewHandler>>>>>>>", bean.toString());
        }

        final FundRedemptionConfirmActivity form;
    }
