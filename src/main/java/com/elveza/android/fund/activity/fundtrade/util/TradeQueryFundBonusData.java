/*
 * Holds one dividend record as strings. TradeQueryBonusAdapter reads its code, name, method,
 * volume, unit value and amount.
 */
package com.elveza.android.fund.activity.fundtrade.util;

public class TradeQueryFundBonusData {
	private String fundCode;
	private String fundName;
	private String dividendMethod;
	/**
	 * The bonus adapter treats "--" as a placeholder and formats any other value to 4 decimals.
	 */
	private String nav;
	private String dividendVol;
	private String dividendAmount;
	/**
	 * Has a setter but no getter, so only toString reads it.
	 */
	private String confirmDate;

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public String getDividendMethod() {
		return dividendMethod;
	}

	public void setDividendMethod(String dividendMethod) {
		this.dividendMethod = dividendMethod;
	}

	public String getNav() {
		return nav;
	}

	public void setNav(String nav) {
		this.nav = nav;
	}

	public String getDividendVol() {
		return dividendVol;
	}

	public void setDividendVol(String dividendVol) {
		this.dividendVol = dividendVol;
	}

	public String getDividendAmount() {
		return dividendAmount;
	}

	public void setDividendAmount(String dividendAmount) {
		this.dividendAmount = dividendAmount;
	}

	public void setConfirmDate(String confirmDate) {
		this.confirmDate = confirmDate;
	}

	/**
	 * The labels use m-prefixed names rather than the field names.
	 */
	@Override
	public String toString() {
		return "TradeQueryFundBonusData [mFundCode=" + fundCode + ", mFundName="
				+ fundName + ", mDividendMenthod=" + dividendMethod + ", mNav=" + nav + ", mDividendVol="
				+ dividendVol + ", mDividendAmount=" + dividendAmount + ", mConfirmDate="
				+ confirmDate + "]";
	}

	
}
