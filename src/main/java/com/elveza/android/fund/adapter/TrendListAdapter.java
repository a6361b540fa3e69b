/*
 * Shows trend rows, each a String[] of up to four columns, in reverse order of the list given to
 * setLines, which replaces the list and refreshes the view. Missing or null columns stay blank,
 * except the third, which shows "--".
 */
package com.elveza.android.fund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elveza.android.smb.R;

import java.util.ArrayList;

public class TrendListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Replaced by reference in setLines, and every element must be a String[] for getLine's cast.
	 */
	private ArrayList lines = new ArrayList();

	@Override
	public Object getItem(int position) {
		return getLine(position);
	}

	public TrendListAdapter(Context c) {
		context = c;

	}

	public void setLines(ArrayList lines) {
		this.lines = lines;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	public String[] getLine(int position) {
		return (String[]) lines.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_trend_list, null);
		}

		TextView text0 = (TextView) convertView.findViewById(R.id.text0);
		TextView text1 = (TextView) convertView.findViewById(R.id.text1);
		TextView text2 = (TextView) convertView.findViewById(R.id.text2);
		TextView text3 = (TextView) convertView.findViewById(R.id.text3);

		// Cleared first because a recycled view still holds the previous row's texts.
		text0.setText("");
		text1.setText("");
		text2.setText("");
		text3.setText("");
		// Lines are shown newest first
		String[] sa = getLine(getCount() - 1 - position);
		if (sa.length > 0 && sa[0] != null) {
			// When the first "-" is at index 4, the first two characters are dropped, so
			// "1234-56-78" shows as "34-56-78".
			text0.setText(sa[0].substring(sa[0].indexOf("-") == 4 ? 2 : 0));
		}
		if (sa.length > 1 && sa[1] != null) {
			text1.setText(sa[1]);
		}
		if (sa.length > 2 && sa[2] != null) {
			// Only three-column rows get "%" after the third column; longer rows show their
			// percent in the fourth.
			text2.setText(sa[2] + (sa.length == 3 ? "%" : ""));
			if (sa.length == 3) {
			}
		} else {
			text2.setText("--");
		}
		if (sa.length > 3 && sa[3] != null) {
			text3.setVisibility(View.VISIBLE);
			text3.setText(sa[3] + "%");
			// sa[3] must parse as a double. Negative values are green, positive red and zero
			// black, so "-1.2" shows green.
			double d = Double.parseDouble(sa[3]);
			text3.setTextColor(d < 0 ? context.getResources().getColor(
					R.color.datecolor_green) : (d > 0 ? context.getResources()
					.getColor(R.color.datecolor_red) : context.getResources()
					.getColor(android.R.color.black)));
		} else {
			text3.setVisibility(View.GONE);
		}
		return convertView;
	}

}
