/*
 * Opens the fund detail screen for a tapped net-worth row, passing a SecurityId under the key
 * "fund".
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.bean.FundNetWorth;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.ui.table.OnTableItemClickListener;

/**
 * 类型数据列表的点击事件
 * 
 */
class NetWorthRowClickListener implements OnTableItemClickListener {

	final FundMarketNetWorthActivity host;

	NetWorthRowClickListener(FundMarketNetWorthActivity activity) {
		host = activity;
	}

	@Override
	public void onItemClick(boolean flag, AdapterView parent,
			View view, int position, long id) {
		// The detail opens only when isAvailable returns false for this row.
		if (!((FundNetWorth) host.fundList.get(position)).isAvailable(host)) {
			SecurityId securityId = new SecurityId();
			Intent intent = new Intent(host, FundDetailActivityGroup.class);
			Bundle bundle = new Bundle();
			// The code is taken from getPingying and the market code from getMarketCode. The
			// selected flag comes from the isAdded field.
			securityId.setCode(((FundNetWorth) host.fundList.get(position)).getPingying());
			securityId.setName(((FundNetWorth) host.fundList.get(position)).getFundName());
			securityId.setMarketCode(((FundNetWorth) host.fundList.get(position)).getMarketCode());
			securityId.setSelected(((FundNetWorth) host.fundList.get(position)).isAdded);
			bundle.putSerializable("fund", securityId);
			intent.putExtras(bundle);
			// The back target is set after the intent is built but before the detail starts.
			host.setBackTarget();
			host.startActivity(intent);
		}
	}
}
