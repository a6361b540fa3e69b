/*
 * Decides whether a fund code belongs to a money-market fund by looking the fund up in FundListDb
 * and checking its type name. One instance serves the whole process.
 */
package com.elveza.android.fund.util.hqb.manager;

import android.content.Context;

import com.elveza.android.fund.bean.FundInfo;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.m.FundListDb;

/**
 * 活期宝基金的判断：活期宝充值的基金为货币型基金
 */
public class HqbFundManager {

	private static HqbFundManager instance;

	private final Context context;

	private HqbFundManager(Context context) {
		// The application context is kept so that the process-wide instance never holds on to a
		// page.
		this.context = context.getApplicationContext();
	}

	public static synchronized HqbFundManager getInstance(Context context) {
		if (instance == null) {
			// Later calls return this first instance, whatever context they pass.
			instance = new HqbFundManager(context);
		}
		return instance;
	}

	/**
	 * @param fundCode 基金代码
	 * @return 该基金是否为活期宝基金（货币型）
	 */
	public boolean isHqbFund(String fundCode) {
		if (fundCode == null) {
			return false;
		}
		FundInfo info = FundListDb.getFundInfoByCode(context, fundCode);
		// A code missing from the list, or a fund without a type, gives false. contains matches
		// the type name anywhere in the string.
		return info != null && info.getFundType() != null
				&& info.getFundType().contains(FundTypeConstants.currencyTypeName);
	}
}
