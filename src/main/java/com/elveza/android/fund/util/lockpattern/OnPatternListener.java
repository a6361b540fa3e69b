package com.elveza.android.fund.util.lockpattern;

import java.util.List;

/**
 * Interface for monitoring pattern events.
 */
public interface OnPatternListener {

	/**
	 * A new pattern has begun.
	 */
	void onPatternStart();

	/**
	 * The pattern was cleared.
	 */
	void onPatternCleared();

	/**
	 * The user extended the pattern currently being drawn by one cell.
	 * 
	 * @param pattern
	 *            The pattern with newly added cell.
	 */
	void onPatternChanged(List<Cell> pattern);

	/**
	 * A pattern was detected from the user.
	 * 
	 * @param pattern
	 *            The pattern.
	 */
	void onPatternDetected(List<Cell> pattern);
}
