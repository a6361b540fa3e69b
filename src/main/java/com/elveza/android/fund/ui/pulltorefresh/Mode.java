/*
 * Maps the integer ptrMode attribute to a pull mode; PullToRefreshView checks canPullFromStart
 * before it handles any drag, so only PULL_FROM_START and BOTH enable pulling there.
 */
package com.elveza.android.fund.ui.pulltorefresh;

/**
 * Which ends of a PullToRefreshView may be pulled; the values are those of the ptrMode attribute.
 */
public enum Mode {
	DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

	private final int value;

	Mode(int value) {
		this.value = value;
	}

	static Mode fromValue(int value) {
		for (Mode mode : values()) {
			if (mode.value == value) {
				return mode;
			}
		}
		// An unknown value, say 7, falls back to PULL_FROM_START, the same as an absent attribute.
		return PULL_FROM_START;
	}

	boolean canPullFromStart() {
		return this == PULL_FROM_START || this == BOTH;
	}
}
