/*
 * Pages through guide images given as drawable resource ids, binding each to a recycled guide_item
 * view that shows the image and sizes a divider from the screen width. Only the page at position 2
 * shows its button. Tapping it sends message 10001 to the CallbackHandler supplied by the caller.
 */
package com.elveza.android.fund.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.smb.R;

public class GuideAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity activity;
	private Integer[] images;
	CallbackHandler handler;

	public GuideAdapter(Activity activity, Integer[] images,
			CallbackHandler handler) {
		this.activity = activity;
		this.handler = handler;
		this.images = images;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GuideViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.guide_item, null);
			viewHolder = new GuideViewHolder(this);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.iv_guide);
			viewHolder.button = (Button) convertView
					.findViewById(R.id.btn_to_main);
			viewHolder.divider = convertView.findViewById(R.id.v);
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The divider is a fifth of the screen width tall
			int divideHeight = (int) (dm.widthPixels / 5);
			// Done only when a view is first inflated, since recycled views keep their layout
			// params. On a 1080-pixel-wide screen the divider gets 216 pixels.
			ViewGroup.LayoutParams layoutParams = viewHolder.divider.getLayoutParams();
			layoutParams.height = divideHeight;
			viewHolder.divider.setLayoutParams(layoutParams);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GuideViewHolder) convertView.getTag();
		}

		convertView.setId(position);
		viewHolder.image.setImageResource(images[position]);
		viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);

		// A new listener is set on every bind, and each one sends the same message, so a recycled
		// view never carries a listener that does anything different.
		viewHolder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(10001);
			}
		});

		// Visibility is set in both branches because a recycled view may come from the page that
		// showed the button.
		if (position != 2) {
			viewHolder.button.setVisibility(View.GONE);
		} else {
			viewHolder.button.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
