/*
 * Rounds decimal strings half up to a fixed scale for display.
 */
package common.format;

import java.math.BigDecimal;

/**
 * Number formatting for amounts shown on screen.
 */
public class DecimalFormatter {

	/**
	 * Rounds a decimal string half up to the given number of decimals and keeps trailing zeros, e.g.
	 * "1.5" with 2 gives "1.50".
	 */
	public static String format(String value, int scale) {
		// toPlainString never uses an exponent; "2.345" at scale 2 gives "2.35", and null or
		// non-numeric input throws.
		return new BigDecimal(value.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
