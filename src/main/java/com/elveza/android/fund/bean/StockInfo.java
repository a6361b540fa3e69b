/*
 * Describes one quote entry by code and name. The two-argument constructor derives a numeric
 * market type from the code's prefix, and an added flag from whether the code is among the recent
 * codes held by QueryRecordManager. The no-argument constructor leaves the code and name empty,
 * the type at 0 and the flag false.
 */
package com.elveza.android.fund.bean;

import com.elveza.android.fund.util.account.QueryRecordManager;

import java.io.Serializable;

public class StockInfo implements Serializable {
	private String stockNum = "";
	private String stockName = "";
	private int marketType = 0;//0为股票，1为指数，2为期货
	private boolean added = false;
	private String sector = "";
	private String industry = "";
	private String secid = "";
	private int tradeType = 0;
	
	
	public StockInfo(){
		setStockNum("");
		setStockName("");
		setMarketType(0);
		setAdded(false);
	}
	public StockInfo(String num, String name) {
		setStockNum(num);
		setStockName(name);
		setMarketType(marketTypeOf(num));
		setAdded(isInList(num));
	}

	/**
	 * Checks prefixes in a fixed order and returns the first match: "SH000" or "SZ399" give 1,
	 * "SF" gives 2, "IX" 3, "BI" 4 and "HK" 5, with 0 otherwise. For example, "SZ399001" gives 1
	 * and "SH600000" gives 0. Matching is case-sensitive. A null code throws, and so does a
	 * non-index code shorter than two characters, at the substring in the futures check.
	 */
	public int marketTypeOf(String code) {
		if (isIndexCode(code))
			return 1;
		if (isFuturesCode(code))
			return 2;
		if(isIxCode(code))
		{
			return 3;
		}
		if(isBondCode(code))
		{
			return 4;
		}
		if(isHongKongCode(code)){
			return 5;
		}
		return 0;
	}

	/**
	 * Reads the shared QueryRecordManager singleton on every call, so the two-argument constructor
	 * depends on its state when it runs.
	 */
	public boolean isInList(String num) {
		return QueryRecordManager.getInstance().getRecentCodes().contains(num);
	}

	public static boolean isIndexCode(String code) {
		if (code.startsWith("SH000"))// 上证指数
			return true;
		if (code.startsWith("SZ399"))// 深圳指数
			return true;
		return false;
	}

	public static boolean isFuturesCode(String code) {
		if (code.substring(0, 2).equals("SF")) {// 期货
			return true;
		}
		return false;
	}
	private boolean isHongKongCode(String code){
		if(code.substring(0,2).equals("HK")){
			return true;
		}
		return false;
	}

	private boolean isIxCode(String code) {
		if (code.substring(0, 2).equals("IX")) {
			return true;
		}
		return false;
	}
	public static boolean isBondCode(String code) {
		if (code.substring(0, 2).equals("BI")) {
			return true;
		}
		return false;
	}
	public String getStockNum() {
		return stockNum;
	}

	public void setStockNum(String stockNum) {
		this.stockNum = stockNum;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setMarketType(int marketType) {
		this.marketType = marketType;
	}

	public void setAdded(boolean added) {
		this.added = added;
	}

	@Override
	public String toString() {
		return "STOCK[StockName: " + stockName + ", StockNum: " + stockNum
				+ ", MarketType: " + marketType + ", IsAdded" + added + "]";
	}


}
