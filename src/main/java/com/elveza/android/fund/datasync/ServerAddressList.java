/*
 * Two static tables, kept in parallel, of server host:port strings and their display labels,
 * grouped into four groups.
 */
package com.elveza.android.fund.datasync;

public class ServerAddressList
{
	/**
	 * Groups hold 3, 4, 2 and 4 entries. The trailing commas are allowed in Java array
	 * initializers and add no entries.
	 */
	public static String[][] SERVER_ADDRESSES = new String[][] {
		{
	        "203.0.113.1:2860",
	        "203.0.113.2:2860",
	        "203.0.113.3:2860"
		},
		{
	        "203.0.113.4:2860",
	        "203.0.113.5:2860",
	        "203.0.113.6:2860",
	        "203.0.113.7:2860"
		},
		{
	        "203.0.113.8:80",
	        "203.0.113.9:80",
		},
		{
	        "203.0.113.5:1861",
	        "203.0.113.10:1861",
	        "203.0.113.7:1861",
	        "203.0.113.11:1861"
		},
	}; 
	
	/**
	 * Mirrors SERVER_ADDRESSES group by group and entry by entry, so [i][j] here labels [i][j]
	 * there, and one label repeats within each group. Any edit to one table needs the same edit to
	 * the other.
	 */
	public static String[][] SERVER_NAMES = new String[][] {
		{
	        "\u65E7\u670D\u52A1\u5668", "\u65E7\u670D\u52A1\u5668", "\u65E7\u670D\u52A1\u5668"
		},
		{
	        "\u65B0\u670D\u52A1\u5668", "\u65B0\u670D\u52A1\u5668", "\u65B0\u670D\u52A1\u5668", "\u65B0\u670D\u52A1\u5668"
		},
		{
	        "\u8D44\u8BAF\u670D\u52A1\u5668", "\u8D44\u8BAF\u670D\u52A1\u5668", 
		},
		{
	        "\u5386\u53F2\u670D\u52A1\u5668", "\u5386\u53F2\u670D\u52A1\u5668", "\u5386\u53F2\u670D\u52A1\u5668", "\u5386\u53F2\u670D\u52A1\u5668"
		}
	};
}
