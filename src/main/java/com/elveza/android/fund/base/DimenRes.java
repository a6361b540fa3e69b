/*
 * Holds dimension resource ids as plain static ints. A value is an id, not a size: a lookup such
 * as Resources.getDimensionPixelSize gives pixels, unlike the raw dp numbers in Dimens.
 */
package com.elveza.android.fund.base;

import com.elveza.android.smb.R;

/**
 * 尺寸ID
 */
public final class DimenRes
{
	/**
	 * Each field only re-exposes the R.dimen ID of the same name, like Drawables does for
	 * drawables.
	 */
	public static final int minutedeal_textsize = R.dimen.minutedeal_textsize;
	public static final int pricebar_height = R.dimen.pricebar_height;
	public static final int rankinglistrow_text_size_middle = R.dimen.rankinglistrow_text_size_middle;
	public static final int titlebar_height = R.dimen.titlebar_height;
	public static final int titlebar_textsize_doubleLine = R.dimen.titlebar_textsize_doubleLine;
	public static final int titlebar_textsize_singleLine = R.dimen.titlebar_textsize_singleLine;
	public static final int titlebar_textsize_smalls = R.dimen.titlebar_textsize_smalls;
}
