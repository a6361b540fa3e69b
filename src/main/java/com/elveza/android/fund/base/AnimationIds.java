/*
 * Gives each animation name a fixed int value; each name is paired with a _land entry one higher,
 * e.g. stock 2131034114 and stock_land 2131034115.
 */
package com.elveza.android.fund.base;

/**
 * 统一调用AnimationId
 */
public final class AnimationIds {

	public static final int left_symbos = 2131034112;
	public static final int left_symbos_land = 2131034113;
	public static final int stock = 2131034114;
	public static final int stock_land = 2131034115;
	public static final int symbols = 2131034116;
	public static final int symbols_land = 2131034117;
}
