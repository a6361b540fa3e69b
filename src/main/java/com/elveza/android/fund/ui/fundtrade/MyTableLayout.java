/*
 * Vertical LinearLayout that rebuilds its rows on each setTableData call. It inflates one
 * two-column row per name and fills the value column from the parallel array.
 */
package com.elveza.android.fund.ui.fundtrade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.smb.R;

/**
 * 交易明细表: one row a field, the name on the left and its value on the right.
 */
public class MyTableLayout extends LinearLayout {

	public MyTableLayout(Context context) {
		this(context, null);
	}

	public MyTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Replaces the rows: names[i] beside values[i]; a missing value shows as "--".
	 */
	public void setTableData(String[] names, String[] values) {
		// Clearing first makes each call a full replacement rather than an append.
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < names.length; i++) {
			View row = inflater.inflate(R.layout.ui_mytablerow, this, false);
			((TextView) row.findViewById(R.id.col1)).setText(names[i]);
			// values may be null or shorter than names; names decides the row count. Names {a,b,c}
			// with values {x} give x, --, --.
			String value = values != null && i < values.length ? values[i] : null;
			((TextView) row.findViewById(R.id.col2)).setText(value == null || value.length() == 0 ? "--" : value);
			addView(row);
		}
	}
}
