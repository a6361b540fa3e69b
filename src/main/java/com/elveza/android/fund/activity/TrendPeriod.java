/*
 * Lists chart periods: month, season, half year and year, for both the C and the A series.
 */
package com.elveza.android.fund.activity;

public enum TrendPeriod {
	Cmonth, Cseason, ChalfYear, Cyear, Amonth, Aseason, AhalfYear, Ayear
}
