/*
 * Gives three integer entries fixed int values, consecutive from 2131099648.
 */
package com.elveza.android.fund.base;

/**
 * 统一调用IntegerId
 */
public final class IntegerIds {

	public static final int apptype = 2131099648;
	public static final int fund387 = 2131099649;
	public static final int fund_db375 = 2131099650; 
}
