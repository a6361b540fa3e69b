/*
 * Pairs Chinese fund type display names with one-letter codes: open o, currency c, finance f,
 * closed e.
 */
package com.elveza.android.fund.util;

public final class FundTypeConstants {
	public static String openTypeName = "开放型";
	public static String currencyTypeName = "货币型";
	public static String financeTypeName = "理财型";
	public static String closedTypeName = "封闭式";
	public static String openCode = "o";
	public static String currencyCode = "c";
	public static String financeCode = "f";
	public static String closedCode = "e";
}
