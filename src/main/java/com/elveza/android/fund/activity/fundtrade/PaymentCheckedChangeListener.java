package com.elveza.android.fund.activity.fundtrade;

import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;

import com.elveza.android.smb.R;

// 银行卡或者活期宝的选择的切换事件
    class PaymentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        final FundRedemptionNextActivity form;

        PaymentCheckedChangeListener(FundRedemptionNextActivity form) {
            this.form = form;
        }

        /**
         * The two radios are kept exclusive by hand. Checking one unchecks the other, which calls
         * this listener again with isChecked false.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.hqb_post) {
                    if (isChecked) {
                        form.hqbSelectLayout.setVisibility(View.VISIBLE);
                        form.payType = "cash";
                        form.bankPostRadio.setChecked(false);
                        // If cash bag data is already loaded, only the tip is refreshed. Otherwise
                        // the cash bag fund is requested when selling to it is allowed, and if
                        // not, the workday is requested again.
                        if (form.cashBagFundLoaded) {
                            form.showMinShareTip();
                        } else {
                            if (form.canSaleToCashBag) {
                                form.requestCashBagFund();
                            } else {
                                form.requestRedemptionWorkday();
                            }
                        }
                    }
            } else if (id == R.id.bank_post) {
                	// The tip is shown on any bank_post change, checked or unchecked.
                	form.tipView.setVisibility(View.VISIBLE);
                	if(isChecked){
                		form.hqbSelectLayout.setVisibility(View.GONE);
                		form.payType = "card";
                		form.hqbPostRadio.setChecked(false);
                		// The minimum sale share is always shown. The remaining-share
                		// limit is added only when that value is not zero.
                		if(form.fundInfo.getMinChicang() == 0.0)
                			form.tipView.setText(Html.fromHtml("部分卖出时最低卖出份额不能低于" +
            						"<font color=#ff0000>" + form.fundInfo.getMinShuhui() + "</font>份 "));
            			else
            				form.tipView.setText(Html.fromHtml("部分卖出时最低卖出份额不能低于" +
            						"<font color=#ff0000>" + form.fundInfo.getMinShuhui() + "</font>份" +
                    				" 且剩余份额不得低于<font color=#ff0000>" + form.fundInfo.getMinChicang() + "</font>份"));
            		}
            }
        }
    }
