/*
 * Caches the child views of one asset row, so FixedAssetsAdapter looks them up once per inflated
 * row and reuses them through the view's tag. It also keeps a reference to the owning adapter.
 */
package com.elveza.android.fund.activity.fixed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.smb.R;

class FixedAssetViewHolder
{
	final FixedAssetsAdapter adapter;
	LinearLayout itemBackground;
	TextView shareholdText;
	TextView tipsText;
	TextView dateOpenText;
	TextView sellButton;

	/**
	 * The row must come from list_my_fixedfundassets, or these lookups return null.
	 */
	public FixedAssetViewHolder(FixedAssetsAdapter adapter, View convertView)
	{
		this.adapter = adapter;
		itemBackground = (LinearLayout) convertView.findViewById(R.id.item_background);
		shareholdText = (TextView) convertView.findViewById(R.id.tv_sharehold);
		tipsText = (TextView) convertView.findViewById(R.id.tv_tips);
		dateOpenText = (TextView) convertView.findViewById(R.id.tv_dateopen);
		sellButton = (TextView) convertView.findViewById(R.id.button_sell);
	}
}
