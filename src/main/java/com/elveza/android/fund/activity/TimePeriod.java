/*
 * Enum of eight periods: month, season, half year and year, under two prefixes.
 */
package com.elveza.android.fund.activity;

public enum TimePeriod {Cmonth, Cseason, ChalfYear, Cyear, Amonth, Aseason, AhalfYear, Ayear}
