/*
 * Strategy that FundTableAdapter calls to build each row's left and right cells; it receives the
 * row data, the recycled view, an inflater and the adapter itself.
 */
package com.elveza.android.fund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract interface RowRenderer {

	public abstract View createLeftView(List listBody, int row, View convertView, ViewGroup parent, Context context, LayoutInflater inflater,
			FundTableAdapter adapter);

	public abstract View createRightView(List listBody, int row, View convertView, ViewGroup parent, Context context, LayoutInflater inflater,
			FundTableAdapter adapter);
}
