/*
 * Encodes a list of cells as a digit string, the form in which patterns are stored and compared.
 */
package com.elveza.android.fund.util.lockpattern;

import java.util.List;

/**
 * Turns a drawn pattern into the string that is saved and compared.
 */
public class LockPatternUtils {

	/**
	 * One digit a cell, row * 3 + column, in drawing order: the same pattern always gives the same
	 * string and patterns differing in order differ. A null or empty pattern gives "", the value
	 * that stands for "no pattern set".
	 */
	public static String encode(List<Cell> pattern) {
		if (pattern == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder(pattern.size());
		for (Cell cell : pattern) {
			// For example, top-left, centre and bottom-right give 0, 4 and 8, so the result is
			// "048".
			builder.append(cell.getRow() * 3 + cell.getColumn());
		}
		return builder.toString();
	}
}
