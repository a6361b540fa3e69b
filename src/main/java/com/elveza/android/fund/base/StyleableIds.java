/*
 * Holds fixed int arrays of identifiers together with int index constants into them. Each index
 * constant's prefix names an array, and its indices cover 0 to the array's length minus one
 * exactly once. The array values form one unbroken run from 2130771968 (ColorSquare) to 2130772010
 * (TableView), in declaration order, apart from MoreListItemView's first two entries. A lookup
 * reads the array at the index, e.g. DashLine[DashLine_linesize] is 2130771972.
 */
package com.elveza.android.fund.base;

/**
 * 统一调用styleable id
 */
public final class StyleableIds {

	
	public static final int ColorSquare_color = 0;
	public static final int ColorSquare_length = 1;
	public static final int DashLine_orientation = 0;
	public static final int DashLine_linecolor = 1;
	public static final int DashLine_linesize = 2;
	public static final int LockPatternThumb_active_thumb = 0;
	public static final int LockPatternThumb_inactive_thumb = 1;
	public static final int LockPatternThumb_gap_length = 2;
	public static final int LockPatternView_aspect = 0;
	/**
	 * The android_src and android_text indices select 16843033 and 16843087, the two values
	 * outside the shared run, while index 2 selects 2130771977, which continues it.
	 */
	public static final int MoreListItemView_android_src = 0;
	public static final int MoreListItemView_android_text = 1;
	public static final int MoreListItemView_text2 = 2;
	public static final int NavigateBar_defaultbg = 0;
	public static final int NavigateBar_pressedbg = 1;
	public static final int NavigateBar_textColor = 2;
	public static final int NavigateBar_selecttextColor = 3;
	public static final int PointView_count = 0;
	public static final int PointView_space = 1;
	public static final int PointView_point_size = 2;
	public static final int PointView_point_seleted_color = 3;
	public static final int PointView_point_normal_color = 4;
	public static final int PointView_point_radius = 5;
	public static final int PreviewItem_label_text = 0;
	public static final int PreviewItem_is_last_item = 1;
	/**
	 * Changing an array's order or length without its index constants makes those indices pick
	 * different values or fall out of range.
	 */
	public static final int[] ColorSquare = new int[]{2130771968, 2130771969};
	public static final int[] DashLine = new int[]{2130771970, 2130771971, 2130771972};
	public static final int[] LockPatternThumb = new int[]{2130771973, 2130771974, 2130771975};
	public static final int[] LockPatternView = new int[]{2130771976};
	public static final int[] MoreListItemView = new int[]{16843033, 16843087, 2130771977};
	public static final int[] NavigateBar = new int[]{2130771978, 2130771979, 2130771980, 2130771981};
	public static final int[] PointView = new int[]{2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987};
	public static final int[] PreviewItem = new int[]{2130771988, 2130771989};
	/**
	 * The PullToRefresh indices are declared out of numeric order but cover 0 to 18 once each,
	 * matching the 19-element array. For example, ptrMode = 4 reads PullToRefresh[4] = 2130771994,
	 * and ptrDrawableBottom = 18 reads the last element, 2130772008.
	 */
	public static final int PullToRefresh_ptrAdapterViewBackground = 16;
	public static final int PullToRefresh_ptrAnimationStyle = 12;
	public static final int PullToRefresh_ptrDrawable = 6;
	public static final int PullToRefresh_ptrDrawableBottom = 18;
	public static final int PullToRefresh_ptrDrawableEnd = 8;
	public static final int PullToRefresh_ptrDrawableStart = 7;
	public static final int PullToRefresh_ptrDrawableTop = 17;
	public static final int PullToRefresh_ptrHeaderBackground = 1;
	public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
	public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
	public static final int PullToRefresh_ptrHeaderTextColor = 2;
	public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
	public static final int PullToRefresh_ptrMode = 4;
	public static final int PullToRefresh_ptrOverScroll = 9;
	public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
	public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
	public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
	public static final int PullToRefresh_ptrShowIndicator = 5;
	public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
	public static final int[] PullToRefresh = new int[]{2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996,
			2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004,
			2130772005, 2130772006, 2130772007, 2130772008};
	/**
	 * TableView's index constants are declared in reverse order: rowheight = 0 reads 2130772009
	 * and leftpart_width = 1 reads 2130772010.
	 */
	public static final int TableView_leftpart_width = 1;
	public static final int TableView_rowheight = 0;
	public static final int[] TableView = new int[]{2130772009, 2130772010};
}
