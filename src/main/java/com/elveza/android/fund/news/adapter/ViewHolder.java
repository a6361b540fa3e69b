/*
 * Caches a list row's title and time TextViews; NewsListAdapter stores it as the row's tag.
 */
package com.elveza.android.fund.news.adapter;

import android.widget.TextView;

/**
 * 新闻列表holder.
 */
class ViewHolder {
	
	final NewsListAdapter adapter;
	TextView titleView;
	TextView contentView;
	
	ViewHolder(NewsListAdapter adapter){
		this.adapter = adapter;
	}
}
