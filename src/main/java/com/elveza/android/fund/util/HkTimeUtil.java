/*
 * Reports the current date, clock and weekday in the Asia/Hong_Kong time zone, and checks whether
 * that clock falls inside fixed weekday trading sessions. setSimulatedTime switches on a simulated
 * mode kept in two static values: a pinned day and an offset added to the real clock.
 * getHkTimeString applies both, and the clock, date and formatted getters all derive from its
 * yyyyMMddTHHmmss result. getHkWeekday follows the pinned day on its own.
 */
package com.elveza.android.fund.util;

import android.text.format.Time;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class HkTimeUtil
{
	/**
	 * Midnight of the simulated day in Hong Kong time; it is read only while simulated is true.
	 */
	private static long startTimeMillis;
	/**
	 * Milliseconds added to the real current time to get the simulated clock; the value may be
	 * negative.
	 */
	private static long timeOffsetMillis;
	private static HashMap cache = null;
	private static boolean simulated = false;
	private static final String[] INDEX_CODES = new String[] { "HK", "DJIA", "NDX", "SP5I", "TSX",
		"BVSP", "HSI", "HSCEI", "HSAHP", "TWII",
		"N225", "NHI", "STI", "YNI", "MGI",
		"AUSI", "FCHI", "FTSE", "GDAXI", "AEX",
		"SSMI", "BELI", "UDI" };
	private static final byte[][] MARKET_DAY_TYPES = new byte[][] { null,
		new byte[] { 3, 2, 11, 1 }, new byte[] { 3, 2, 11, 1 }, new byte[] { 3, 2, 11, 1 }, new byte[] { 3, 2, 11, 1 },
		new byte[] { 10, 3, 2, 2 }, null, null, null,
		null, null, null, null, null, new byte[] { 10, 1, 4, 1 },
		new byte[] { 3, 0, 10, 0 }, new byte[] { 3, 0, 10, 0 }, new byte[] { 3, 0, 10, 0 }, new byte[] { 3, 0, 10, 0 },
		new byte[] { 3, 0, 10, 0 }, new byte[] { 3, 0, 10, 0 }, null };
	/**
	 * Each row is a list of HHmmss start/end pairs. A session that runs past midnight is split at
	 * 235959 and 000000 because times are compared as plain numbers.
	 */
	private static final String[][] MARKET_HOURS_A = new String[][] {
		new String[] { "093000", "120000", "130000", "160000" },
		new String[] { "213000", "235959", "000000", "040000" }, new String[] { "213000", "235959", "000000", "040000" },
		new String[] { "213000", "235959", "000000", "040000" }, new String[] { "213000", "235959", "000000", "050000" },
		new String[] { "210000", "235959", "000000", "041000" }, new String[] { "100000", "123000", "143000", "160000" },
		new String[] { "100000", "123000", "143000", "160000" }, new String[] { "100000", "123000", "143000", "160000" },
		new String[] { "090000", "133000" }, new String[] { "080000", "100000", "113000", "140000" },
		new String[] { "080000", "140000" }, new String[] { "090000", "123000", "140000", "170000" },
		new String[] { "103000", "123000", "150000", "175000" }, new String[] { "080000", "180000" },
		new String[] { "075000", "130000" }, new String[] { "150000", "233000" },
		new String[] { "150000", "233000" }, new String[] { "150000", "233000" },
		new String[] { "150000", "235959" }, new String[] { "150000", "235959" },
		new String[] { "150000", "235959" }, new String[] { "060000", "235959", "000000", "044500" } };
	private static final String[][] MARKET_HOURS_B = new String[][] {
		new String[] { "093000", "120000", "130000", "160000" },
		new String[] { "223000", "235959", "000000", "050000" }, new String[] { "223000", "235959", "000000", "050000" },
		new String[] { "223000", "235959", "000000", "050000" }, new String[] { "223000", "235959", "000000", "060000" },
		new String[] { "220000", "235959", "000000", "051000" }, new String[] { "100000", "123000", "143000", "160000" },
		new String[] { "100000", "123000", "143000", "160000" }, new String[] { "100000", "123000", "143000", "160000" },
		new String[] { "090000", "133000" }, new String[] { "080000", "100000", "113000", "140000" },
		new String[] { "080000", "140000" }, new String[] { "090000", "123000", "140000", "170000" },
		new String[] { "103000", "123000", "150000", "175000" }, new String[] { "080000", "180000" },
		new String[] { "085000", "140000" }, new String[] { "160000", "235959", "000000", "003000" },
		new String[] { "160000", "235959", "000000", "003000" }, new String[] { "160000", "235959", "000000", "003000" },
		new String[] { "160000", "235959", "000000", "010000" }, new String[] { "160000", "235959", "000000", "010000" },
		new String[] { "160000", "235959", "000000", "010000" }, new String[] { "060000", "235959", "000000", "044500" } };
	/**
	 * SESSIONS_A to SESSIONS_D are start/end pairs for isInSessions. C and D wrap past midnight,
	 * so each is split into an evening pair ending at 235959 and a morning pair starting at
	 * 000000.
	 */
	private static final String[] SESSIONS_A = new String[] { "090000", "113000", "130000", "150000" };
	private static final String[] SESSIONS_B = new String[] { "093000", "120000", "130000", "160000" };
	private static final String[] SESSIONS_C = new String[] { "213000", "235959", "000000", "043000" };
	private static final String[] SESSIONS_D = new String[] { "223000", "235959", "000000", "053000" };

	// Pins the date to the given yyyyMMdd and shifts the clock so that it reads the given HHmmss now.
	public static void setSimulatedTime(int date, int clock)
	{
		// Reads the real current time first, so the offset below compares two times on the same
		// real day.
		Time hkTime = getHkTime();
		int[] parts = splitDateTime(date, clock);
		int startDay = parts[2];
		int startMonth = parts[1];
		int startYear = parts[0];
		int second = parts[5];
		int minute = parts[4];
		int hour = parts[3];
		Time time = new Time("Asia/Hong_Kong");
		// Time months are zero-based, so month 3 from the input becomes 2. This three-argument set
		// yields midnight of that day.
		time.set(startDay, startMonth - 1, startYear);
		startTimeMillis = time.toMillis(true);
		// Rebuilds today's real date with the requested clock. For clock 93015 this gives today at
		// 09:30:15, and the offset is the distance from now to that time.
		time.set(second, minute, hour, hkTime.monthDay, hkTime.month, hkTime.year);
		timeOffsetMillis = time.toMillis(true) - hkTime.toMillis(true);
		simulated = true;
	}

	/**
	 * Splits the integers by decimal digits into year, month, day, hour, minute and second. For
	 * example, clock 93015 gives hour 9, minute 30 and second 15; a leading zero missing from the
	 * int changes nothing.
	 */
	public static int[] splitDateTime(int date, int clock)
	{
		return new int[] { date / 10000, date / 100 % 100, date % 100,
			clock / 10000, clock / 100 % 100, clock % 100 };
	}

	public static String getHkTimeString()
	{
		Time hkTime = getHkTime();
		if (simulated)
		{
			// Shifts the real clock by the stored offset; only the time part of the shifted value
			// is kept.
			hkTime.set(hkTime.toMillis(true) + timeOffsetMillis);
		}
		// format2445 gives yyyyMMddTHHmmss here, so substring(8) keeps the T and the six clock
		// digits.
		String timeString = hkTime.format2445().substring(8);
		if (simulated)
		{
			// The date part comes from the pinned day, so in simulated mode the date does not
			// advance even when the shifted clock passes midnight.
			hkTime.set(startTimeMillis);
		}
		return hkTime.format2445().substring(0, 8) + timeString;
	}

	public static Time getHkTime()
	{
		Time time = new Time("Asia/Hong_Kong");
		time.setToNow();
		return time;
	}

	public static String getHkClock()
	{
		// Skips the eight date digits and the T, leaving HHmmss.
		return getHkTimeString().substring(9);
	}

	public static String getHkDate()
	{
		return getHkTimeString().substring(0, 8);
	}

	public static int getHkWeekday()
	{
		Calendar instance = Calendar.getInstance();
		instance.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));
		if (simulated)
		{
			// In simulated mode the weekday is that of the pinned day, not of the shifted clock.
			instance.setTimeInMillis(startTimeMillis);
		}
		// The isMarketOpen methods treat results 0 and 6 as closed days.
		return instance.get(7) - 1;
	}

	// Sessions are start/end pairs in HHmmss; no sessions counts as always open.
	public static boolean isInSessions(String[] sessions)
	{
		boolean inSessions = false;
		if (sessions != null)
		{
			// HHmmss strings become ints, so 093000 compares as 93000. At 12:30:00 the clock is
			// 123000, which falls outside both SESSIONS_B pairs (93000–120000 and 130000–160000),
			// so the result is false. Both ends of a pair count as inside.
			int hkClock = Integer.parseInt(getHkClock());
			// Steps by two, so the array must hold an even number of entries or sessions[i + 1]
			// goes out of bounds.
			for (int i = 0; i < sessions.length; i += 2)
			{
				if (hkClock >= Integer.parseInt(sessions[i]) && hkClock <= Integer.parseInt(sessions[i + 1]))
				{
					return true;
				}
			}
		}
		else
		{
			// A null array means no restriction and reports true.
			return true;
		}
		return inSessions;
	}

	public static boolean isMarketOpenA()
	{
		int hkWeekday = getHkWeekday();
		// Weekday results 0 and 6 return false before the clock is checked.
		return hkWeekday != 0 && hkWeekday != 6 && isInSessions(SESSIONS_A);
	}

	public static boolean isMarketOpenB()
	{
		int hkWeekday = getHkWeekday();
		return hkWeekday != 0 && hkWeekday != 6 && isInSessions(SESSIONS_B);
	}

	public static boolean isMarketOpenC()
	{
		int hkWeekday = getHkWeekday();
		return hkWeekday != 0 && hkWeekday != 6 && isInSessions(SESSIONS_C);
	}

	public static boolean isMarketOpenD()
	{
		int hkWeekday = getHkWeekday();
		return hkWeekday != 0 && hkWeekday != 6 && isInSessions(SESSIONS_D);
	}

	public static void clearCache()
	{
		// Discards the map under the class lock; calling it again once cleared does nothing.
		synchronized (HkTimeUtil.class)
		{
			if (HkTimeUtil.cache != null)
			{
				HkTimeUtil.cache.clear();
				HkTimeUtil.cache = null;
			}
		}
	}

	public static String getHkTimeNoSeconds()
	{
		String hkTimeString = getHkTimeString();
		String replace = hkTimeString.replace("T", "");
		// Removing the T leaves 14 characters, but the cut uses the original length of 15. So 15 −
		// 3 = 12 characters remain, yyyyMMddHHmm, and only the seconds are dropped.
		return replace.substring(0, hkTimeString.length() - 3);
	}

	public static String getHkDateTimeFormatted()
	{
		String s2 = getHkTimeString().replace("T", "");
		// After the T is removed, slices the 14 digits into yyyy-MM-dd HH:mm:ss.
		return s2.substring(0, 4) + "-" + s2.substring(4, 6) + "-" + s2.substring(6, 8) + " " + s2.substring(8, 10)
			+ ":" + s2.substring(10, 12) + ":" + s2.substring(12, s2.length());
	}
}
