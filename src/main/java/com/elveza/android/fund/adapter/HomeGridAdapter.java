/*
 * Grid adapter for the home screen's entry tiles. A static initializer fills three parallel arrays
 * (titles, icons and targetActivities) from AppConfig.type, choosing the HQB layout, the DQB
 * layout or a default layout. Entry i of each array belongs to the same tile. getView binds only
 * the title and the icon; targetActivities is public and is not read in this class.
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

import com.elveza.android.fund.activity.CashTreasure.FundCashTreasureActivity;
import com.elveza.android.fund.activity.FundEastMoneyPassActivity;
import com.elveza.android.fund.activity.FundMarketEstimateActivity;
import com.elveza.android.fund.activity.FundMarketNetWorthActivity;
import com.elveza.android.fund.activity.FundMarketRankingActivity;
import com.elveza.android.fund.activity.FundMarketStarsActivity;
import com.elveza.android.fund.activity.FundMoreListActivity;
import com.elveza.android.fund.activity.FundSelfSelectedActivity;
import com.elveza.android.fund.activity.fixed.FundFixedHomeActivity;
import com.elveza.android.fund.activity.fundtrade.FundLoginActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPalmHomeActivity;
import com.elveza.android.fund.guba.activity.FundbarHomeActivity;
import com.elveza.android.fund.news.activity.FundInfoHomeActivity;
import com.elveza.android.fund.util.AppConfig;
import com.elveza.android.fund.util.AppVariant;
import com.elveza.android.smb.R;

public class HomeGridAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Static, so every instance shares these arrays. They are filled once, when the class is
	 * initialized.
	 */
	private static String[] titles;

	private static int[] icons;

	public static Class[] targetActivities;

	public HomeGridAdapter(Context context) {
		this.context = context;
	}

	// 根据投产分支显示定制icon和点击图标
	static {
		// AppConfig.type is read only when this class is first initialized, so the value it holds
		// at that moment decides the tiles for the whole process. Later changes to it are not
		// seen.
		if (AppConfig.type == AppVariant.HQB) {
			// HQB layout: 12 tiles with 活期宝 first. The three arrays must keep the same length and
			// order, because getCount uses titles.length while getView indexes icons with the same
			// position.
			titles = new String[] { "活期宝", "基金交易", "定期宝", "自选基金", "基金净值",
					"基金估值", "基金排行", "基金评级", "新闻资讯", "基金吧", "东方财富", "更多" };

			icons = new int[] { R.drawable.gridiconxjb_unpressed,
					R.drawable.gridpicjjjy_unpressed,
					R.drawable.gridpic12_unpressed,
					R.drawable.gridpic11_unpressed,
					R.drawable.gridpic13_unpressed,
					R.drawable.gridpic14_unpressed,
					R.drawable.gridpic21_unpressed,
					R.drawable.gridpic22_unpressed,
					R.drawable.gridpic23_unpressed,
					R.drawable.gridpic31_unpressed,
					R.drawable.gridpic24_unpressed,
					R.drawable.gridpic32_unpressed };

			targetActivities = new Class[] { FundCashTreasureActivity.class,
					FundLoginActivity.class, FundFixedHomeActivity.class,
					FundSelfSelectedActivity.class,
					FundMarketNetWorthActivity.class,
					FundMarketEstimateActivity.class,
					FundMarketRankingActivity.class,
					FundMarketStarsActivity.class,
					FundInfoHomeActivity.class,
					FundbarHomeActivity.class,
					FundEastMoneyPassActivity.class,
					FundMoreListActivity.class };
		} else if (AppConfig.type == AppVariant.DQB) {
			// DQB layout: the first and third tiles of the HQB layout are swapped, so 定期宝 leads
			// and 活期宝 moves to index 2. The icons and activities are swapped in the same way.
			titles = new String[] { "定期宝", "基金交易", "活期宝", "自选基金", "基金净值",
					"基金估值", "基金排行", "基金评级", "新闻资讯", "基金吧", "东方财富", "更多" };

			icons = new int[] { R.drawable.gridpic12_unpressed,
					R.drawable.gridpicjjjy_unpressed,
					R.drawable.gridiconxjb_unpressed,
					R.drawable.gridpic11_unpressed,
					R.drawable.gridpic13_unpressed,
					R.drawable.gridpic14_unpressed,
					R.drawable.gridpic21_unpressed,
					R.drawable.gridpic22_unpressed,
					R.drawable.gridpic23_unpressed,
					R.drawable.gridpic31_unpressed,
					R.drawable.gridpic24_unpressed,
					R.drawable.gridpic32_unpressed };

			targetActivities = new Class[] { FundFixedHomeActivity.class,
					FundLoginActivity.class, FundCashTreasureActivity.class,
					FundSelfSelectedActivity.class,
					FundMarketNetWorthActivity.class,
					FundMarketEstimateActivity.class,
					FundMarketRankingActivity.class,
					FundMarketStarsActivity.class,
					FundInfoHomeActivity.class,
					FundbarHomeActivity.class,
					FundEastMoneyPassActivity.class,
					FundMoreListActivity.class };

		} else {
			// Default layout: 基金交易 first, 指数宝 added at index 3 and 更多 dropped, still 12 tiles.
			// gridpic24_unpressed goes to 指数宝 here, and the final tile gets its own icon resource.
			titles = new String[] { "基金交易", "活期宝", "定期宝", "指数宝", "自选基金",
					"基金净值", "基金估值", "基金排行", "基金评级", "新闻资讯", "基金吧", "东方财富" };
			icons = new int[] { R.drawable.gridpicjjjy_unpressed,
					R.drawable.gridiconxjb_unpressed,
					R.drawable.gridpic12_unpressed,
					R.drawable.gridpic24_unpressed,
					R.drawable.gridpic11_unpressed,
					R.drawable.gridpic13_unpressed,
					R.drawable.gridpic14_unpressed,
					R.drawable.gridpic21_unpressed,
					R.drawable.gridpic22_unpressed,
					R.drawable.gridpic23_unpressed,
					R.drawable.gridpic31_unpressed,
					R.drawable.gridpic_eastmoney };

			targetActivities = new Class[] { FundLoginActivity.class,
					FundCashTreasureActivity.class, FundFixedHomeActivity.class,
					FundIndexPalmHomeActivity.class, FundSelfSelectedActivity.class,
					FundMarketNetWorthActivity.class, FundMarketEstimateActivity.class,
					FundMarketRankingActivity.class, FundMarketStarsActivity.class,
					FundInfoHomeActivity.class, FundbarHomeActivity.class,
					FundEastMoneyPassActivity.class };
		}
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		// Every tile reports id 0, so ids can't tell tiles apart; position is the only key.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Recycled views are reused as they are. Both branches then rebind the colour, icon and
		// title, so nothing from the previous tile remains.
		if (convertView == null) {
			view = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.item_grid, null);
		} else {
			view = convertView;
		}

		ImageView imageView = (ImageView) view.findViewById(R.id.imageViewGrid);
		TextView textView = (TextView) view.findViewById(R.id.textViewGrid);
		// Re-applied on every bind from R.color.texthomegrid.
		textView.setTextColor(context.getResources().getColor(
				R.color.texthomegrid));
		imageView.setImageResource(icons[position]);
		textView.setText(titles[position]);

		return view;
	}
}
