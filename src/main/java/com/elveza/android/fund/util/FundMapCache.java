/*
 * Holds one eagerly created, process-wide HashMap that callers read and fill through the public
 * field or getCache.
 */
package com.elveza.android.fund.util;

import java.util.HashMap;

public class FundMapCache {
	private static FundMapCache instance = new FundMapCache();
	public HashMap cache = new HashMap();
	private FundMapCache() {}  
	public static FundMapCache getInstance() {
		return instance;
	}

	public HashMap getCache() {
		return cache;
	}
}
