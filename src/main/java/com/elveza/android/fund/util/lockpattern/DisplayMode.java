package com.elveza.android.fund.util.lockpattern;

/**
 * Represents the way the lock pattern view should render its state.
 */
public enum DisplayMode {

	/**
	 * The pattern drawn is correct.
	 */
	Correct,

	/**
	 * Listed between Correct and Wrong, so its ordinal is 1.
	 */
	Animate,

	/**
	 * The pattern is wrong.
	 */
	Wrong
}
