/*
 * Exposes one row of the shared SERVER_ADDRESSES and SERVER_NAMES tables as list items. The type
 * byte given at construction picks the row, and that row's length in SERVER_ADDRESSES sets
 * getCount.
 */
package com.elveza.android.fund.adapter;

import static com.elveza.android.fund.datasync.ServerAddressList.SERVER_ADDRESSES;
import static com.elveza.android.fund.datasync.ServerAddressList.SERVER_NAMES;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class DataPairAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final byte type;

	@Override
	public Object getItem(int position) {
		return getPair(position);
	}

	public DataPairAdapter(Activity activity, byte type) {
		inflater = LayoutInflater.from(activity);
		this.type = type;
	}

	@Override
	public int getCount() {
		return SERVER_ADDRESSES[type].length;
	}

	/**
	 * Reads both tables at the same index, so SERVER_NAMES[type] must be at least as long as
	 * SERVER_ADDRESSES[type]. result[0] is the address and result[1] the name.
	 */
	public String[] getPair(int position) {
		String[] result = new String[2];
		result[0] = SERVER_ADDRESSES[type][position];
		result[1] = SERVER_NAMES[type][position];
		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		return view;
	}

}
