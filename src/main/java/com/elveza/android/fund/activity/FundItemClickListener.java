/*
 * Handles taps on rows of the self-selected fund table: when the tapped fund's isAvailable check
 * returns false, it opens the fund detail screen. It copies the fund's name, getPingying value as
 * code, type and isAdded flag into a SecurityId sent as the serializable extra fund, and after
 * pushBackTarget it starts the detail for result with request code 1.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.bean.FundNetWorth;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.ui.table.OnTableItemClickListener;

class FundItemClickListener implements OnTableItemClickListener {
    final FundSelfSelectedActivity outer;

    @Override
    public void onItemClick(boolean flag, AdapterView adapterview, View view, int i, long l){
        // A fund whose isAvailable returns true does nothing on tap.
        if(!((FundNetWorth)outer.fundList.get(i)).isAvailable(outer))
        {
            SecurityId securityid = new SecurityId();
            outer.pushBackTarget();
            Intent intent = new Intent(outer, FundDetailActivityGroup.class);
            Bundle bundle = new Bundle();
            securityid.setName(((FundNetWorth)outer.fundList.get(i)).getFundName());
            securityid.setCode(((FundNetWorth)outer.fundList.get(i)).getPingying());
            securityid.setTag(((FundNetWorth)outer.fundList.get(i)).getType());
            securityid.setSelected(((FundNetWorth)outer.fundList.get(i)).isAdded);
            bundle.putSerializable("fund", securityid);
            intent.putExtras(bundle);
            outer.startActivityForResult(intent, 1);
        }
    }

    FundItemClickListener(FundSelfSelectedActivity fundselfselectedactivity) {
        outer = fundselfselectedactivity;
    }
}
