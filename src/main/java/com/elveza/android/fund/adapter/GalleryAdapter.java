/*
 * Feeds a gallery of banner images, loading each AdBean's image URL into a recycled
 * home_gallery_item view through one ImageLoader per adapter. The list passed in is kept by
 * reference, so changes the caller makes to it show up in getCount and getView.
 */
package com.elveza.android.fund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elveza.android.fund.bean.AdBean;
import com.elveza.android.fund.util.imagecache.ImageLoader;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

	List items = new ArrayList();
	private LayoutInflater inflater;
	Context context;
	/**
	 * Reused by every getView call, so it holds only the most recently bound row's holder, not
	 * state for any one row.
	 */
	GalleryViewHolder holder;
	private ImageLoader imageLoader;

	public GalleryAdapter(Context mContext, List items) {
		inflater = LayoutInflater.from(mContext);
		this.context = mContext;
		this.items = items;
		imageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_gallery_item, null);
			holder = new GalleryViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.imageview);
			convertView.setTag(holder);
		} else {
			holder = (GalleryViewHolder) convertView.getTag();
		}
		// Every element must be an AdBean or this cast throws ClassCastException.
		AdBean bean = (AdBean) items.get(position);
		imageLoader.displayImage(bean.getImageUrl(), holder.image, false);

		return convertView;
	}

}
