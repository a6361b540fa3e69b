/*
 * Lists ShareInfo entries showing author, tag and thumbnail in a recycled more_app_list_layout row
 * whose background depends on its place in the list. setItems only swaps the list reference and
 * does not call notifyDataSetChanged itself.
 */
package com.elveza.android.fund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.util.share.info.ShareInfo;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.List;

public class MoreAppAdapter extends BaseAdapter {
	List items = new ArrayList();
	private final LayoutInflater inflater;

	public MoreAppAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return items == null ? 0 : items.size();
	}

	public void setItems(List list) {
		this.items = list;
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : (ShareInfo) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ShareInfo info = (ShareInfo) items.get(position);
		int resId = backgroundFor(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.more_app_list_layout,
					arg2, false);
		}
		// Reset on every bind because a recycled row may carry a first- or last-row background.
		convertView.setBackgroundResource(resId);
		TextView text1 = ((TextView) convertView.findViewById(R.id.app_tag));
		TextView textDescription = (TextView) convertView
				.findViewById(R.id.text_description);
		text1.setText(info.getAuthor());
		textDescription.setText(info.getTag());
		ImageView iconImage = (ImageView) convertView
				.findViewById(R.id.square_icon);
		if (info.getThumbnail() != null) {
			iconImage.setImageBitmap(info.getThumbnail());
		}
		return convertView;
	}

	/**
	 * One item gets more_list_bg. With two or more, the first gets list_above_bg, the last
	 * list_below_bg and the rest list_mid_bg. With 3 items, positions 0, 1 and 2 map to above, mid
	 * and below, and an empty list keeps list_mid_bg.
	 */
	public int backgroundFor(int position) {
		int result = R.drawable.list_mid_bg;
		if (items.size() == 1) {
			result = R.drawable.more_list_bg;
		} else if (items.size() >= 2) {
			if (position == 0) {
				result = R.drawable.list_above_bg;
			} else if (position == items.size() - 1) {
				result = R.drawable.list_below_bg;
			}
		}
		return result;
	}
}
