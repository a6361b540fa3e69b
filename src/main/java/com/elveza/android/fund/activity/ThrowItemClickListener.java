/*
 * Table row tap handler for the throw list, where rows whose isAvailable check is false open the
 * fund detail page and available rows do nothing.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.ui.table.OnTableItemClickListener;

/**
 * 扔雷列表点击监听器
 */
class ThrowItemClickListener implements OnTableItemClickListener {
	
	final FundThrowActivity activity;
	
	ThrowItemClickListener(FundThrowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(boolean fromLeftPart, AdapterView parent,
			View view, int position, long id) {
		if (activity.fundItems.get(position).isAvailable(activity.activity)) {
		} else {
			SecurityId fb = new SecurityId();

			// onFinished runs before the detail intent is built and started.
			activity.onFinished();
			// 跳转到详情页面
			Intent gotoDetailIntent = new Intent(activity.activity, FundDetailActivityGroup.class);
			Bundle bundle = new Bundle();
			
			// The SecurityId carries the row's code, its name, its note as the tag and its
			// selection state, and it is sent as the serializable "fund" extra with whichScreen 0.
			fb.setCode(activity.fundItems.get(position).getFundCode());
			fb.setName(activity.fundItems.get(position).getFundName());
			fb.setTag(activity.fundItems.get(position).getNote());
			fb.setSelected(activity.fundItems.get(position).selected);

			bundle.putSerializable("fund", fb);
			// 进入前页面等于0
			bundle.putInt("whichScreen", 0);
			gotoDetailIntent.putExtras(bundle);
			activity.activity.startActivity(gotoDetailIntent);
		}
	}

}
