/*
 * Holds one fund's latest net value and its drops and gains over one, two, three and five years,
 * all stored as raw strings from setters. The drop getters turn an empty value into "-" and pass
 * any other value through StringUtils.formatDecimal with length 2. colorOf picks a colour resource
 * from a number's sign, so a caller can pair each shown value with its colour.
 */
package com.elveza.android.fund.bean;

import android.content.Context;

import com.elveza.android.fund.base.ColorRes;
import com.elveza.android.fund.util.StringUtils;

public class FundThrow {
	private String fundName; // 基金的名称
	private String fundCode; // 基金的代码
	private String fundNamePY; // 基金的拼音简写
	private String remark;// 基金备注
	private int precision = 1; // 精度

	private String worthDate; // 当期净值日期
	private String perWorth; // 当期净值

	private String oneYearThrow; // 一年跌幅
	private String twoYearThrow; // 两年跌幅
	private String threeYearThrow; // 三年跌幅
	private String fiveYearThrow; // 五年跌幅

	private String oneYearGains; // 一年涨幅
	private String twoYearGains; // 两年涨幅
	private String threeYearGains; // 三年涨幅
	private String fiveYearGains; // 五年涨幅
	private String applyStatus; // 基金的是否可申购标识
	private String buyOffStatus; // 基金的是否可赎回标识
	private String note; // 基金的提示信息

	private String buyStatus; // 基金的可申购状态
	public boolean selected;

    public boolean isAvailable(Context ctx) {
        return false;
    }

    public String getNote() {
		return note;
	}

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

	/**
	 * Cuts the first two characters from the stored value, so a 10-character value comes back as 8
	 * characters. The stored value must be non-null and at least two characters long, or the call
	 * throws.
	 */
	public String getWorthDate() {
		return worthDate.substring(2);
	}

	public void setWorthDate(String worthDate) {
		this.worthDate = worthDate;
	}

	public String getPerWorth() {
		return perWorth;
	}

	public void setPerWorth(String perWorth) {
		this.perWorth = perWorth;
	}

	/**
	 * An empty stored value returns "-" and any other value goes through format with length 2. A
	 * null value throws NullPointerException at equals, so the setter must have been called first.
	 */
	public String getOneYearThrow() {
		return oneYearThrow.equals("") ? "-" : "" + format(oneYearThrow, 2);
	}

	/**
	 * Delegates to StringUtils.formatDecimal with len as its second argument; each of the four
	 * drop getters passes 2.
	 */
	public String format(String ret, int len) {
		return StringUtils.formatDecimal(ret, len);
	}

	public void setOneYearThrow(String oneYearThrow) {
		this.oneYearThrow = oneYearThrow;
	}

	/**
	 * Same empty-to-"-" rule and length 2 as getOneYearThrow, applied to the two-year drop.
	 */
	public String getTwoYearThrow() {
		return twoYearThrow.equals("") ? "-" : "" + format(twoYearThrow, 2);
	}

	public void setTwoYearThrow(String twoYearThrow) {
		this.twoYearThrow = twoYearThrow;
	}

	/**
	 * Same empty-to-"-" rule and length 2 as getOneYearThrow, applied to the three-year drop.
	 */
	public String getThreeYearThrow() {
		return threeYearThrow.equals("") ? "-" : "" + format(threeYearThrow, 2);
	}

	public void setThreeYearThrow(String threeYearThrow) {
		this.threeYearThrow = threeYearThrow;
	}

	/**
	 * Same empty-to-"-" rule and length 2 as getOneYearThrow, applied to the five-year drop.
	 */
	public String getFiveYearThrow() {
		return fiveYearThrow.equals("") ? "-" : "" + format(fiveYearThrow, 2);
	}

	public void setFiveYearThrow(String fiveYearThrow) {
		this.fiveYearThrow = fiveYearThrow;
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

	public void setFiveYearGains(String fiveYearGains) {
		this.fiveYearGains = fiveYearGains;
	}

	public String getBuyStatus() {
		return buyStatus;
	}

	public void setBuyStatus(String buyStatus) {
		this.buyStatus = buyStatus;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public void setBuyOffStatus(String buyOffStatus) {
		this.buyOffStatus = buyOffStatus;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	// 正数红色，负数绿色，其他黑色
	public int colorOf(String value) {
		// Black is kept for "", for "-", and for any text that fails to parse, because the parse
		// exception is caught and ignored. A null value throws NullPointerException at equals
		// before that check.
		int r = android.R.color.black;
		if (!value.equals("") && !value.equals("-")) {
			try {
				value = value.substring(0, value.length());
				// Double.valueOf accepts forms such as "1e2" or surrounding spaces, so these still
				// get a sign colour. "-3.25" gives datecolor_green, while exactly 0 matches
				// neither branch and stays black.
				double up = Double.valueOf(value);
				if (up > 0)
					r = ColorRes.datecolor_red;
				else if (up < 0)
					r = ColorRes.datecolor_green;
			} catch (Exception ignore) {
			}
		}
		return r;
	}

	/**
	 * Prints the raw stored strings, not the getter output, so an empty drop shows as empty rather
	 * than "-" and the date keeps its first two characters.
	 */
	@Override
	public String toString() {
		return "FundThrow [mFundName=" + fundName + ", mFundCode=" + fundCode
				+ ", mFundNamePY=" + fundNamePY + ", mWorthDate=" + worthDate
				+ ", mPerWorth=" + perWorth + ", mOneYearThrow="
				+ oneYearThrow + ", mTwoYearThrow=" + twoYearThrow
				+ ", mThreeYearThrow=" + threeYearThrow + ", mFiveYearThrow="
				+ fiveYearThrow + ", mOneYearGains=" + oneYearGains
				+ ", mTwoYearGains=" + twoYearGains + ", mThreeYearGains="
				+ threeYearGains + ", mFiveYearGains=" + fiveYearGains
				+ ", mApplyStatus=" + applyStatus + ", mBuyOffStatus="
				+ buyOffStatus + ", mBuyStatus=" + buyStatus + "]";
	}

}
