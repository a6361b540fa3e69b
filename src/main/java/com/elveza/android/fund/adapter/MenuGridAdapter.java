/*
 * Shows a grid of menu cells, each an icon and label taken from parallel arrays at the same
 * position. The labels array decides the count, so icons must be at least as long. The targets
 * array is stored and exposed publicly but not read here.
 */
package com.elveza.android.fund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.smb.R;

public class MenuGridAdapter extends BaseAdapter {

	private Context context;
	private String[] labels;
	private int[] icons;
	public Class[] targets;

	public MenuGridAdapter(Context c, String[] labels, int[] icons,
			Class[] targets) {
		context = c;

		this.labels = labels;
		this.icons = icons;
		this.targets = targets;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int arg0) {
		return labels[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The cast requires item_grid's root to be a LinearLayout, otherwise inflation here
			// throws ClassCastException.
			convertView = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.item_grid, null);
		}

		ImageView i = (ImageView) convertView.findViewById(R.id.imageViewGrid);
		TextView n = (TextView) convertView.findViewById(R.id.textViewGrid);
		// The text color and both lookups are repeated on every bind, including for recycled
		// views.
		n.setTextColor(context.getResources().getColor(R.color.texthomegrid));

		i.setImageResource(icons[position]);
		n.setText(labels[position]);
		return convertView;
	}

}
