/*
 * Handles the select button of one fund row in the selection screen. A fund state of "5" only
 * warns that trading is stopped. Otherwise an open fund is sent back to the caller under FundHqb
 * with result code 187 and the screen finishes, while a closed fund does nothing.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.bean.FundDetail;
import com.elveza.android.fund.util.DialogUtil2;

class HqbChooseClickListener implements View.OnClickListener {
        final HqbSelectAdapter adapter;
        final String code;
        final boolean enabled;
        final FundDetail fund;

        HqbChooseClickListener(
                HqbSelectAdapter adapter, String code, boolean enabled, FundDetail data) {
            this.adapter = adapter;
            this.code = code;
            this.enabled = enabled;
            fund = data;
        }
        public void onClick(View v) {
        	// This check comes before enabled, so state 5 warns even when the fund is open.
        	if(code.equals("5")){
        		DialogUtil2.showWarning(adapter.activity, "停止交易");
            	return;
        	}
            
            if (enabled) {
                Intent data = new Intent();
                data.putExtra("FundHqb", fund);
                adapter.activity.setResult(187, data);
                adapter.activity.finish();
            }
        }
    }
