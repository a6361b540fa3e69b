/*
 * Handles the clicks on the redemption input screen and picks the action by view id. The next
 * button checks that a payout target and a share amount are set, then validates by target: card
 * goes to validateShareInput and cash to validateAndSubmit. The other ids fill in the whole
 * available share, switch the payout target between the hqb and bank rows, open the hqb fund
 * picker for a result, or open the fund detail page for the held fund.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.smb.R;

class NextClickListener implements View.OnClickListener {
        NextClickListener(FundRedemptionNextActivity form) {
           this.form = form;
        }
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_next) {
			    // payType "0" means no target has been chosen yet; PaymentCheckedChangeListener
			    // sets it to "cash" or "card". Any other value passes both checks and triggers
			    // nothing.
			    if (form.payType.equals("0")) {
					DialogUtil2.showWarning(form, "请选择卖出资金到活期宝或关联银行卡!");
				} else if (form.shareInput.getText().toString().trim().equals("")) {
					DialogUtil2.showWarning(form, "请输入卖出份额");
				} else if (form.payType.equals("card")) {
					form.validateShareInput();
				} else if (form.payType.equals("cash")) {
					form.validateAndSubmit();
				}
            }
            else if (id == R.id.btn_all_share) {
            	form.shareInput.setText(form.assetsData.getAvailableShare());// 获取全部可赎回份额
            }
            else if (id == R.id.hqb_layout) {
            	// Both radios are set explicitly, so exactly one is checked after either row is
            	// tapped.
            	form.hqbSelectLayout.setVisibility(View.VISIBLE);
	        	form.hqbPostRadio.setChecked(true);
	        	form.bankPostRadio.setChecked(false);
            }
            else if (id == R.id.bank_layout) {
            	form.hqbSelectLayout.setVisibility(View.GONE);
	        	form.bankPostRadio.setChecked(true);
	        	form.hqbPostRadio.setChecked(false);
            }
            else if (id == R.id.select_hqb_fund) {
            	form.onFinished();
        		// Request code 170; the picker answers with result code 187 and the chosen fund
        		// under the FundHqb extra.
        		form.startActivityForResult(
        				new Intent(form, FundRedemptionHqbSelectActivity.class), 170);
            }
            else if(v.getId() == R.id.fee) {
            	SecurityId securityId = new SecurityId();
            	form.onFinished();
        		Intent intent = new Intent(form, FundDetailActivityGroup.class);
            	Bundle bundle = new Bundle();
            	String code = form.assetsData.getFundCode();
            	securityId.setCode(code);
            	securityId.setName(form.assetsData.getFundName());
            	// The fund type from the local database becomes the market code; a blank type
            	// stops here with a no-data message, and the detail screen is not started.
            	String type = StockDatabase.queryFundTypeByCode(form, code);
            	if (StringUtils.isBlank(type)) {
    				form.loadingHelper.showMessage("暂无数据");
    				return;
    			}
            	securityId.setMarketCode(type);
            	bundle.putInt("whichScreen", 3);
    			bundle.putSerializable("fund", securityId);
    			bundle.putInt("showItem", 1);

    			intent.putExtras(bundle);

    			form.startActivity(intent);
            }
        }
        final FundRedemptionNextActivity form;
    }
