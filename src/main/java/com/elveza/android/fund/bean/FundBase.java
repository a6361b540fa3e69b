/*
 * Holds one fund's quote and return figures as strings, filled through setters with no parsing or
 * checks. fundCode is stored with a leading two-character prefix. getCode returns it whole, and
 * getCodeWithoutPrefix returns it without those two characters. Two groups of similar fields exist
 * side by side (netWorth/netWorthDate, and unitWorth/date further down), and setting one group
 * does not touch the other. The public selected and favorite flags are plain fields that callers
 * set directly.
 */
package com.elveza.android.fund.bean;

import android.content.Context;

public class FundBase {
	private String fundCode;
	private String shortName;
	private String pinyin;
	private String fundName;
	private String netWorthDate;
	private String netWorth;
	private String weekGains;
	private String monthGains;
	private String threeMonthGains;
	private String sixMonthGains;
	private String oneYearGains;
	private String twoYearGains;
	private String threeYearGains;
	private String remark;
	public FundBase() {
		
	}

	/**
	 *简称
	 */
	public String getShortName() {
		return shortName;
	}

	/**
	 *  简称
	 */
	public void setShortName(String shortname) {
		this.shortName = shortname;
	}

	/**
	 * 基金代码，不带前缀
	 */
	public String getCodeWithoutPrefix() {
		// Drops exactly the first two characters: a stored "ab001234" gives "001234". setFundCode
		// must run first with a value at least two characters long. A null code throws
		// NullPointerException, and a shorter code throws StringIndexOutOfBoundsException.
		return fundCode.substring(2);
	}
	/**
	 * 代码，带前缀
	 */
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}
	/**
	 * 拼音
	 *
	 */
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	/**
	 *基金名称 
	 */
	public String getFundName() {
		return fundName;
	}
	/**
	 * 基金名称
	 */
	public void setFundName(String fundname) {
		this.fundName = fundname;
	}

	/**
	 * 更新日期
	 */
	public void setNetWorthDate(String date)
	{
		this.netWorthDate = date;
	}
	/**
	 * 净值
	 */
	public String getNetWorth() {
		return netWorth;
	}

	/**
	 * 净值 
	 */
	public void setNetWorth(String netWorth) {
		this.netWorth = netWorth;
	}

	public String getWeekGains()
	{
		return weekGains;
	}
	public void setWeekGains(String weekgains)
	{
		this.weekGains = weekgains;
	}

	public String getRemark() {
		return remark;
	}

	public void setMonthGains(String monthGains) {
		this.monthGains = monthGains;
	}

	public void setThreeMonthGains(String threeMonthGains) {
		this.threeMonthGains = threeMonthGains;
	}

	public void setSixMonthGains(String sixMonthGains) {
		this.sixMonthGains = sixMonthGains;
	}

	public void setOneYearGains(String oneYearGains) {
		this.oneYearGains = oneYearGains;
	}

	public void setTwoYearGains(String twoYearGains) {
		this.twoYearGains = twoYearGains;
	}

	public void setThreeYearGains(String threeYearGains) {
		this.threeYearGains = threeYearGains;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	/**
	 * Ignores context and returns false for every instance.
	 */
	public boolean isAvailable(Context context){
		return false;
	}
	/**
	 * Both selected and favorite start false and have no accessor methods.
	 */
	public boolean selected;

	/** 是否已加入自选 */
	public boolean favorite;

	/**
	 * These fields are separate from netWorthDate and netWorth above. setDate and setNetWorthDate
	 * write different fields, so getDate does not reflect setNetWorthDate.
	 */
	private String date;
	private String unitWorth;
	private String accWorth;
	private String dayGrowth;
	private String purchaseRate;
	private String redeemRate;
	private String fee1;
	private String fee2;
	private String fee3;
	private String fee4;
	private String dividend;
	private String split;
	private String showDay;

	/**
	 * 代码，带前缀
	 */
	public String getCode() {
		// Returns fundCode exactly as stored, prefix included. Use getCodeWithoutPrefix for the
		// bare code.
		return fundCode;
	}

	/**
	 * 日期
	 */
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setUnitWorth(String unitWorth) {
		this.unitWorth = unitWorth;
	}
	public void setAccWorth(String accWorth) {
		this.accWorth = accWorth;
	}
	/**
	 * 日增长率
	 */
	public String getDayGrowth() {
		return dayGrowth;
	}
	public void setDayGrowth(String dayGrowth) {
		this.dayGrowth = dayGrowth;
	}
	public void setPurchaseRate(String purchaseRate) {
		this.purchaseRate = purchaseRate;
	}
	public void setRedeemRate(String redeemRate) {
		this.redeemRate = redeemRate;
	}
	public void setFee1(String fee1) {
		this.fee1 = fee1;
	}
	public void setFee2(String fee2) {
		this.fee2 = fee2;
	}
	public void setFee3(String fee3) {
		this.fee3 = fee3;
	}
	public void setFee4(String fee4) {
		this.fee4 = fee4;
	}
	public void setDividend(String dividend) {
		this.dividend = dividend;
	}
	public void setSplit(String split) {
		this.split = split;
	}
	public void setShowDay(String showDay) {
		this.showDay = showDay;
	}
}
