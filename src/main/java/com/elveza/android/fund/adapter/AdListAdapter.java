/*
 * List adapter that shows advertisement rows from a Vector of AdBean objects. getView reuses rows
 * through an AdViewHolder kept in the view tag, then chooses between two layouts by the bean's
 * type. "other" shows only a loaded image. Every other type shows the button, the type text and an
 * HTML body, and the type also decides the icon and which click listener the button gets.
 * backToPrevious records the hosting context's class name so a later page can return to it.
 */
package com.elveza.android.fund.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.bean.AdBean;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.imagecache.ImageLoader;
import com.elveza.android.smb.R;

import java.util.Vector;

public class AdListAdapter extends BaseAdapter {

	/**
	 * The Vector's elements are copied into items, so later edits to the caller's Vector don't
	 * change the list. The context must be a BaseActivity, or the cast used for prefs throws
	 * ClassCastException.
	 */
	public AdListAdapter(Context context, Vector v) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		items.clear();
		items.addAll(v);
		imageLoader = new ImageLoader(context);
		
		prefs = ((BaseActivity) context).getPreferences();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return items.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		// Ids are just positions, so they aren't stable when the data changes.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdBean adBean = (AdBean) items.get(position);
		AdViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, so layout parameters on the item layout's root are not
			// applied.
			convertView = inflater.inflate(R.layout.f_adlist_item, null);
			holder = new AdViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (AdViewHolder) convertView.getTag();
		}

		// getType must return non-null, because equals is called on it directly.
		String type = adBean.getType();
		if (type.equals("other")) {
			// Uses INVISIBLE rather than GONE, so the hidden views still take their space in the
			// row.
			holder.gotoButton.setVisibility(View.INVISIBLE);
			holder.text.setVisibility(View.INVISIBLE);
			holder.typeText.setVisibility(View.INVISIBLE);
			holder.contentLayout.setVisibility(View.INVISIBLE);
			holder.bottomLine.setVisibility(View.INVISIBLE);

			holder.adImage.setVisibility(View.VISIBLE);
			imageLoader.displayImage(adBean.getOtherImageUrl(), holder.adImage,false);

		} else {

			String buttonText = adBean.getButtonText();
			// A null or empty text hides the button, but setText below still runs with that value.
			if (buttonText == null || buttonText.equals("")) {
				holder.gotoButton.setVisibility(View.INVISIBLE);
			} else {
				holder.gotoButton.setVisibility(View.VISIBLE);
			}
			holder.text.setVisibility(View.VISIBLE);
			holder.typeText.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);

			holder.adImage.setVisibility(View.INVISIBLE);
			
			holder.gotoButton.setText(buttonText);
			holder.typeText.setText(adBean.getTypeText());
			holder.text.setText(Html.fromHtml(adBean.getHtmlText()));
			
			//根据各个类型设置icon和点击事件
			if (type.equals("hqb")) {
				// Each bind sets a new listener carrying this row's adBean, which replaces the
				// listener left on a recycled row. zsb shares the dqb icon but gets its own
				// listener type.
				holder.typeIcon.setBackgroundResource(R.drawable.hqb_ad_icon);
				
				//设置点击事件
				holder.gotoButton.setOnClickListener(new BannerClickListener(this, adBean));
			} else if (type.equals("dqb")) {
				holder.typeIcon.setBackgroundResource(R.drawable.dqb_ad_icon);
				holder.gotoButton.setOnClickListener(new FixedAdClickListener(this, adBean));
			} else if (type.equals("zsb")) {
				holder.typeIcon.setBackgroundResource(R.drawable.dqb_ad_icon);
				holder.gotoButton.setOnClickListener(new IndexPalmAdClickListener(this, adBean));
			}
		}

		return convertView;
	}

	public void backToPrevious() {
		// Stores the hosting class name under "back2" in PageBackStack. The click listeners are
		// given this adapter, so they can reach this method.
		Bundle bundle = new Bundle();
		bundle.putString("back2", context.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	/**
	 * 广告列表
	 */
	private Vector items = new Vector(); 
	/**
	 * 上下文
	 */
	Context context;
	/**
	 * 用来转换各种view
	 */
	private LayoutInflater inflater;

	/**
	 * One loader per adapter, created in the constructor.
	 */
	private ImageLoader imageLoader;

	SharedPreferences prefs;

}
