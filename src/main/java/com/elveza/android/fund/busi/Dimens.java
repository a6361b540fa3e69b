package com.elveza.android.fund.busi;

/**
 * 尺寸值(dp)
 */
public final class Dimens {

	/**
	 * Plain dp values, not resource ids: callers turn them into pixels with DeviceUtil.dpToPx.
	 */
	public static final int dp_50 = 50;
}
