/*
 * Holds color resource ids as plain static ints. A value is an id and not an ARGB color: getting
 * the color needs a lookup such as Resources.getColor. Each name must exist in R.color, or the
 * class fails to compile.
 */
package com.elveza.android.fund.base;

import com.elveza.android.smb.R;

/**
 * 颜色ID
 */
public final class ColorRes
{
	/**
	 * Each field only re-exposes the R.color ID of the same name, like Drawables does for
	 * drawables.
	 */
	public static final int black = R.color.black;
	/**
	 * A new entry copies the R.color name exactly; renaming the resource needs the same change
	 * here.
	 */
	public static final int blue_18437e = R.color.blue_18437e;
	public static final int blue_8cbceb = R.color.blue_8cbceb;
	public static final int datecolor_green = R.color.datecolor_green;
	public static final int datecolor_red = R.color.datecolor_red;
	public static final int dqb_home_point_gray = R.color.dqb_home_point_gray;
	public static final int fund_list_buy_disable = R.color.fund_list_buy_disable;
	public static final int fund_titlebar_color = R.color.fund_titlebar_color;
	public static final int myassert_color_red = R.color.myassert_color_red;
	public static final int myassert_color_yellow = R.color.myassert_color_yellow;
	public static final int paint_coordinate_bg = R.color.paint_coordinate_bg;
	public static final int paint_coordinate_bg_up = R.color.paint_coordinate_bg_up;
	public static final int red_fund = R.color.red_fund;
	public static final int textdatecolor = R.color.textdatecolor;
	public static final int thumb_in_circle = R.color.thumb_in_circle;
}
