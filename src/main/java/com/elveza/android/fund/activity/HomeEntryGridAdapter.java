package com.elveza.android.fund.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elveza.android.fund.adapter.MenuGridAdapter;
import com.elveza.android.fund.bean.AdBean;
import com.elveza.android.fund.util.DrawableCallback;
import com.elveza.android.fund.util.ImageLoader;
import com.elveza.android.smb.R;

/**
 * 首页菜单入口：每个入口显示服务器给它的图片(Pic)，图片到达前显示默认图标
 */
class HomeEntryGridAdapter extends MenuGridAdapter implements DrawableCallback {
	final FundHomeActivity activity;
	private final ImageLoader imageLoader = new ImageLoader();

	HomeEntryGridAdapter(FundHomeActivity activity, String[] labels, int[] icons) {
		super(activity, labels, icons, null);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// A picture already loaded comes from the memory cache; otherwise it is loaded and the grid
		// redrawn when it arrives.
		Drawable picture = imageLoader.load(activity, ((AdBean) activity.entryList.get(position)).getImageUrl(), true,
				true, this);
		if (picture != null) {
			((ImageView) view.findViewById(R.id.imageViewGrid)).setImageDrawable(picture);
		}
		return view;
	}

	@Override
	public void onDrawableLoaded(Drawable drawable, String url) {
		notifyDataSetChanged();
	}
}
