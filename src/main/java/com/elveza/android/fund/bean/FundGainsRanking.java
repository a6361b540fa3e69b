/*
 * Holds one fund row in a gains ranking: name, code, pinyin, net worth with its date, return
 * strings for periods from a week to three years and the current year, and a buy status.
 * Everything is stored as given except the date, which getShortNetWorthDate returns shortened by
 * two characters. isAvailable returns false for every instance. Instances are neither Serializable
 * nor Parcelable, so they are built by setters wherever they are used.
 */
package com.elveza.android.fund.bean;

import android.content.Context;

public class FundGainsRanking {
	private String fundName;
	private String fundCode;
	private String fundNamePY;// 拼音
	private String netWorthDate;
	private String netWorth;//净值

	/**
	 * Public flag that callers toggle directly; it starts false and toString does not include it.
	 */
	public boolean selected;
	private String weekGains;//周、近一周
	private String monthGains; //月
	private String threeMonthGains; //季
	private String sixMonthGains; //半年
	private String oneYearGains; //年
	private String twoYearGains;	    //两年
	private String threeYearGains; //三年
	private String fiveYearGans;     //五年
	
	private String thisYearGains;     // 今年
	private String fromBeginGains;    //从成立日
	
	private String applyStatus;    //申购状态
	private String buyOffStatus;  //赎回状态
	private String buyStatus;	  //购买状态
	private String note;
	

	/**
	 * 其他完整备注
	 * @return
	 */
	public String getNote() {
		return note;
	}

	/**
	 * 其他完整备注
	 */
	public void setNote(String note) {
		this.note = note;
	}

	public String getFundName() {
		return fundName;
	}
	public void setFundName(String fundName) {
		this.fundName = fundName;
	}
	public String getFundCode() {
		return fundCode;
	}
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public void setFundNamePY(String fundNamePY) {
		this.fundNamePY = fundNamePY;
	}
	
	public String getShortNetWorthDate() {//不带世纪的净值日期
		// Starts from the raw value so that every exception path below still returns something.
		String date=this.netWorthDate ;
		try {
			// Drops the first two characters, turning a four-digit century-prefixed year into two
			// digits; an 8-character value becomes 6 characters.
			date = this.netWorthDate.substring(2);
		}
		catch (Exception e) {
			// Any failure returns the stored value unchanged. A null date hits
			// NullPointerException and null is returned; a one-character date throws
			// StringIndexOutOfBoundsException and is returned as is.
			date = this.netWorthDate ;
		}
		return date;
	}
	public void setNetWorthDate(String netWorthDate) {
		this.netWorthDate = netWorthDate;
	}
	

	public String getNetWorth() {
		return netWorth;
	}

	public void setNetWorth(String netWorth) {
		this.netWorth = netWorth;
	}
	public String getWeekGains() {
		return weekGains;
	}
	
	public void setWeekGains(String weekGains) {
		this.weekGains = weekGains;
	}
	
	public String getMonthGains() {
		return monthGains;
	}
	
	public void setMonthGains(String monthGains) {
		this.monthGains = monthGains;
	}
	public String getThreeMonthGains() {
		return threeMonthGains;
	}
	public void setThreeMonthGains(String threeMonthGains) {
		this.threeMonthGains = threeMonthGains;
	}
	public String getSixMonthGains() {
		return sixMonthGains;
	}
	public void setSixMonthGains(String sixMonthGains) {
		this.sixMonthGains = sixMonthGains;
	}

	public String getOneYearGains() {
		return oneYearGains;
	}
	public void setOneYearGains(String oneYearGains) {
		this.oneYearGains = oneYearGains;
	}
	public String getTwoYearGains() {
		return twoYearGains;
	}
	public void setTwoYearGains(String twoYearGains) {
		this.twoYearGains = twoYearGains;
	}
	
	public String getThreeYearGains() {
		return threeYearGains;
	}
	public void setThreeYearGains(String threeYearGains) {
		this.threeYearGains = threeYearGains;
	}

	public String getThisYearGains() {
		return thisYearGains;
	}
	public void setThisYearGains(String thisYearGains) {
		this.thisYearGains = thisYearGains;
	}
	public String getBuyStatus() {
		return buyStatus;
	}
	public void setBuyStatus(String buyStatus) {
		this.buyStatus = buyStatus;
	}
	
	/**
	 * Ignores context and always returns false.
	 */
	public boolean isAvailable(Context context){
		return false;
	}

	@Override
	public String toString() {
		// Prints every field, including fiveYearGans, fromBeginGains, applyStatus and
		// buyOffStatus. Those four have no setter in this class and print as null.
		return "FundGainsRanking [mFundName=" + fundName
				+ ", mFundCode=" + fundCode + ", mFundNamePY=" + fundNamePY
				+ ", mNetWorthDate=" + netWorthDate + ", mNetWorth="
				+ netWorth + ", mWeekGains=" + weekGains + ", mMonthGains="
				+ monthGains + ", m3MonthGains=" + threeMonthGains
				+ ", m6MonthGains=" + sixMonthGains + ", m1YearGains="
				+ oneYearGains + ", m2YearGains=" + twoYearGains
				+ ", m3YearGains=" + threeYearGains + ", m5YearGains="
				+ fiveYearGans + ", mThisYearGains=" + thisYearGains
				+ ", mFromBeginGains=" + fromBeginGains + ", mApplyStatus="
				+ applyStatus + ", mBuyOffStatus=" + buyOffStatus
				+ ", mBuyStatus=" + buyStatus + "]";
	}
	
}
