/*
 * Opens the fund detail screen for a tapped row of the selection list. The fund is taken from the
 * activity's small or large list, depending on the tab that currentMessage marks, and its type is
 * looked up in the local stock database. A blank type only shows a no-data message. Otherwise
 * code, name and type go into a SecurityId under the key fund, and the activity returns home
 * before the detail screen starts.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.bean.FundDetail;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.util.StringUtils;

    class HqbSelectItemClickListener implements AdapterView.OnItemClickListener {
        final FundRedemptionHqbSelectActivity activity;

        HqbSelectItemClickListener(FundRedemptionHqbSelectActivity activity) {
            this.activity = activity;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // 构造一个基金信息对象
            SecurityId securityId = new SecurityId();
            // 设置意图
            Intent intent = new Intent(activity, FundDetailActivityGroup.class);
            Bundle bundle = new Bundle();
            String code;
            String name;
            // 888 is the value HqbSelectModeListener sets for tab 0. Any other value, including
            // 999 for tab 1, reads the large list, so position must index whichever list is on
            // screen.
            if (activity.currentMessage == 888) {
                code = ((FundDetail) activity.smallFundList.get(position)).getFundCode();
                name = ((FundDetail) activity.smallFundList.get(position)).getFundName();
            } else {
                code = ((FundDetail) activity.largeFundList.get(position)).getFundCode();
                name = ((FundDetail) activity.largeFundList.get(position)).getFundName();
            }
            String type = StockDatabase.queryFundTypeByCode(activity, code);
            if (StringUtils.isBlank(type)) {
                activity.loadingHelper.showMessage("暂无数据");
                return;
            }
            securityId.setCode(code);
            securityId.setName(name);
            securityId.setMarketCode(type);
            bundle.putSerializable("fund", securityId);
            intent.putExtras(bundle);
			activity.returnToHome();
            activity.startActivity(intent);
        }

    }
