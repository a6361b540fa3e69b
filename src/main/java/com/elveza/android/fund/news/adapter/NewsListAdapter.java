/*
 * Binds FundInfoListBean items to list rows that show the title and the display time, colored by
 * read state. The adapter keeps the caller's list rather than a copy, so adds and clears on that
 * list appear after notifyDataSetChanged.
 */
package com.elveza.android.fund.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elveza.android.fund.busi.util.data.bean.FundInfoListBean;
import com.elveza.android.fund.news.ColorIds;
import com.elveza.android.fund.news.LayoutIds;
import com.elveza.android.fund.news.ViewIds;

import java.util.ArrayList;

/**
 * 新闻列表adapter.
 */
public class NewsListAdapter extends BaseAdapter {

	private LayoutInflater inflater ;
	/**
	 * Held by reference. getBeanAt casts each element to FundInfoListBean, so the list may hold
	 * only those beans.
	 */
	private ArrayList items; 
	
	public Object getItem(int index){
		return this.getBeanAt(index);
	}
	
	public NewsListAdapter(Context mContext,ArrayList items){
		inflater = LayoutInflater.from(mContext);
		this.items = items;
	}
	
	public int getCount() {
		return items.size();
	}

	public FundInfoListBean getBeanAt(int index){
		return (FundInfoListBean)items.get(index);
	}
	
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses a recycled row and its ViewHolder taken from the tag. A row is inflated only when
	 * convertView is null, and the holder caches both TextViews to avoid repeated lookups.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(LayoutIds.f_fund_info_home_list_item, null);
			holder = new ViewHolder(this);
			holder.titleView = (TextView)convertView.findViewById(ViewIds.listitem_title);
			holder.contentView = (TextView)convertView.findViewById(ViewIds.listitem_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		FundInfoListBean infoBean = getBeanAt(position);
		String title = infoBean.getInfoTitle();
		holder.titleView.setText(title);
		holder.contentView.setText(infoBean.getInfoShowTime());
		// Colors are set in both branches because a recycled row keeps the colors of the item it
		// showed before.
		if(infoBean.isRead()){
			holder.titleView.setTextColor(Color.GRAY);
			holder.contentView.setTextColor(convertView.getResources().getColor(ColorIds.blue_clicked));
		}else{
			holder.titleView.setTextColor(Color.BLACK);
			holder.contentView.setTextColor(convertView.getResources().getColor(ColorIds.blue_unclicked));
		}
		return convertView;
	}
	
}
