/*
 * Holds the views of one FixedFundList section: the header, list, footer with its more row, the
 * loading, empty, error, retry and summary texts, and the FixedFundAdapter. Only fundList is set
 * here; every other field stays null until assigned.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 布局的集合
 */
class FixedFundListHolder {
	FixedFundListHolder(FixedFundList fixedFundList) {
		this.fundList = fixedFundList;
	}

	View rootView;
	LinearLayout topLayout;
	TextView titleView;
	LinearLayout footerLayout;
	TextView moreText;
	View divider;
	LinearLayout moreLayout;
	ListView listView;
	RelativeLayout emptyLayout;
	TextView loadingText;
	TextView emptyText;
	TextView errorText;
	TextView retryText;
	TextView summaryText;
	FixedFundAdapter adapter;
	final FixedFundList fundList;
}
