/*
 * Formats integer times and dates for display: formatTime left-pads an hhmmss value to six digits
 * and keeps only hours and minutes, and formatDate splits a yyyyMMdd value with dashes.
 */
package com.elveza.android.fund.util;

/**
 * 用于对时间和日期进行格式化的工具类
 */
public class TimeFormatter {
	/**
	 * 格式化时间
	 * @param t hhmmss形式的时间
	 * @return 00:00
	 */
	public static String formatTime(int t) {
		String ds = "-";
		try {
			String ss = String.valueOf(t);
			// For example, 93015 pads to 093015 and gives 09:30; the seconds are dropped.
			switch (ss.length()) {
			case 5:
				ss = "0" + ss;
				break;
			case 4:
				ss = "00" + ss;
				break;
			case 3:
				ss = "000" + ss;
				break;
			case 2:
				ss = "0000" + ss;
				break;
			case 1:
				ss = "00000" + ss;
				break;
			}

			ds = ss.substring(0, 2) + ":" + ss.substring(2, 4);
		} catch (Exception e) {
		}

		return ds;
	}
	/**
	 * 格式化日期
	 * @param ts
	 * @return xxxx-xx-xx
	 */
	public static String formatDate(int ts)
	{
		String ss = Integer.toString(ts);
		String ds = ss.substring(0, 4) + '-';
		ds = ds + ss.substring(4, 6) + '-';
		ds = ds + ss.substring(6);
		return ds;
	}
}
