/*
 * Index tables for custom view attributes. Each int array lists attribute resource ids, and the
 * int constants that follow give the position of one attribute within that array, so a
 * styled-attribute lookup reads that attribute at that index. Arrays and constants must stay in
 * step: inserting or reordering an id shifts the meaning of every constant after it.
 */
package com.elveza.android.fund;

public final class StyleableIds {

	//自定义属性id
	public static final int[] ColorSquare = { 0x7f010000, 0x7f010001 };
	/**
	 * ColorSquare_color (0) selects the first id of ColorSquare, and ColorSquare_length (1)
	 * selects the second.
	 */
	public static final int ColorSquare_color = 0;
	public static final int ColorSquare_length = 1;

	public static final int[] DashLine = { 0x7f010002, 0x7f010003, 0x7f010004 };
	public static final int DashLine_orientation = 0;
	public static final int DashLine_linecolor = 1;
	public static final int DashLine_linesize = 2;

	public static final int[] LockPatternThumb = { 0x7f010005, 0x7f010006,
			0x7f010007 };
	public static final int LockPatternThumb_active_thumb = 0;
	public static final int LockPatternThumb_inactive_thumb = 1;
	public static final int LockPatternThumb_gap_length = 2;

	public static final int[] LockPatternView = { 0x7f010008 };
	public static final int LockPatternView_aspect = 0;

	/**
	 * The constants name the first two entries android_src and android_text, and the one custom
	 * id, text2, sits at index 2.
	 */
	public static final int[] MoreListItemView = { 0x01010119, 0x0101014f,
			0x7f010009 };
	public static final int MoreListItemView_android_src = 0;
	public static final int MoreListItemView_android_text = 1;
	public static final int MoreListItemView_text2 = 2;

	public static final int[] NavigateBar = { 0x7f01000a, 0x7f01000b,
			0x7f01000c, 0x7f01000d };
	public static final int NavigateBar_defaultbg = 0;
	public static final int NavigateBar_pressedbg = 1;
	public static final int NavigateBar_textColor = 2;
	public static final int NavigateBar_selecttextColor = 3;

	public static final int[] PointView = { 0x7f01000e, 0x7f01000f,
			0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013 };
	/**
	 * PointView has six ids, so its constants run from 0 to 5, and point_radius at 5 reads the
	 * last entry.
	 */
	public static final int PointView_count = 0;
	public static final int PointView_space = 1;
	public static final int PointView_point_size = 2;
	public static final int PointView_point_seleted_color = 3;
	public static final int PointView_point_normal_color = 4;
	public static final int PointView_point_radius = 5;

	public static final int[] PreviewItem = { 0x7f010014, 0x7f010015 };
	public static final int PreviewItem_label_text = 0;
	public static final int PreviewItem_is_last_item = 1;

	public static final int[] PullToRefresh = { 0x7f010016, 0x7f010017,
			0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
			0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
			0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
			0x7f010027, 0x7f010028 };
	/**
	 * Nineteen ids, indexed 0 to 18 in declaration order. ptrDrawableTop and ptrDrawableBottom
	 * take 17 and 18 at the end, not positions beside ptrDrawableStart and ptrDrawableEnd.
	 */
	public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
	public static final int PullToRefresh_ptrHeaderBackground = 1;
	public static final int PullToRefresh_ptrHeaderTextColor = 2;
	public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
	public static final int PullToRefresh_ptrMode = 4;
	public static final int PullToRefresh_ptrShowIndicator = 5;
	public static final int PullToRefresh_ptrDrawable = 6;
	public static final int PullToRefresh_ptrDrawableStart = 7;
	public static final int PullToRefresh_ptrDrawableEnd = 8;
	public static final int PullToRefresh_ptrOverScroll = 9;
	public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
	public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
	public static final int PullToRefresh_ptrAnimationStyle = 12;
	public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
	public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
	public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
	public static final int PullToRefresh_ptrAdapterViewBackground = 16;
	public static final int PullToRefresh_ptrDrawableTop = 17;
	public static final int PullToRefresh_ptrDrawableBottom = 18;

	public static final int[] TableView = { 0x7f010029, 0x7f01002a };
	/**
	 * TableView has two entries: rowheight at index 0 and leftpart_width at index 1.
	 */
	public static final int TableView_rowheight = 0;
	public static final int TableView_leftpart_width = 1;
}
