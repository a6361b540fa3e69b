/*
 * Opens the fund detail screen when a row of the chooser is tapped. The fund type is looked up by
 * code in the local fund list database. Without a non-blank type, a no-data message is shown and
 * nothing opens. With a type, the code, name and type are packed into a SecurityId and passed
 * under "fund".
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.bean.FundDetail;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.FundInfo;
import com.elveza.android.fund.util.m.FundListDb;
import com.elveza.android.fund.util.StringUtils;

/**
 * 基金项点击监听器
 */
class FundSelectItemClickListener implements AdapterView.OnItemClickListener {

    final FundThrowFundSelectActivity activity;

    FundSelectItemClickListener(FundThrowFundSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SecurityId fund = new SecurityId();
        Intent intent = new Intent(activity, FundDetailActivityGroup.class);
        Bundle bundle = new Bundle();
        // Reads the activity's fundList by position rather than the adapter's copy, so both must
        // list funds in the same order.
        String code = ((FundDetail) activity.fundList.get(position)).getFundCode();
        String name = ((FundDetail) activity.fundList.get(position)).getFundName();
        FundInfo info = FundListDb.getFundInfoByCode(activity, code);
        // A fund missing from the database gives null here, which is then treated as blank.
        String fundType = info == null ? null : info.getFundType();

        if (StringUtils.isBlank(fundType)) {
            activity.loadingHelper.showMessage("暂无数据");
        } else {
            fund.setCode(code);
            fund.setName(name);
            fund.setTag(fundType);

            bundle.putSerializable("fund", fund);
            intent.putExtras(bundle);
            activity.recordBackPage();
            activity.startActivity(intent);
        }
    }
}
