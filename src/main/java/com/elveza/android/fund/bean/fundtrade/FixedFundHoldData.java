/*
 * Holds one row of the user's fixed-investment holdings as display strings, plus the detail object
 * that opens from the row. The colorType string decides how the row is drawn: getColor2 maps it to
 * a color resource, and isRedColor and isGrayColor let callers branch on it. getDisplayDateRange
 * splits the stored range across two lines.
 */
package com.elveza.android.fund.bean.fundtrade;

import android.content.Context;

import com.elveza.android.fund.base.ColorRes;

import java.io.Serializable;

/**
 * 定投持有数据
 * 
 */
public class FixedFundHoldData implements Serializable {
	public static String tag = "FixedFundAssetsFundHoldData";
	/**
	 * These are the colorType values that getColor2 and isRedColor compare against; they are
	 * static, so every instance shares them.
	 */
	public static String colorOrange = "orange";
	public static String emptyValue = "";
	public static String colorRed = "red";
	public static String colorGray = "gray";
	/** 基金名字 */
	private String fundName;
	/** 基金代号 */
	private String fundCode;
	/** 持仓份额 */
	private String holdingAmount;
	/** 日期 */
	private String dateRange;
	/** 浮动收益 */
	private String profit;
	/** 持有金额 */
	private String marketValue;
	/** 收益率 */
	private String returnRate;
	private String nav;
	/** 备注 */
	private String remark;
	/** 颜色类型 【红色】【灰色】【橙色】 */
	private String colorType;
	/** 交易类型 */
	private String tradeType;

	/** 资产详情 */
	private FundAssetsDetail holdData;

	public String getFundName() {
		return fundName;
	}

	public void setFundName(final String fundName) {
		this.fundName = fundName;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(final String fundCode) {
		this.fundCode = fundCode;
	}

	public String getHoldingAmount() {
		return holdingAmount;
	}

	public void setHoldingAmount(final String holdingAmount) {
		this.holdingAmount = holdingAmount;
	}

	public String getDateRange() {
		return dateRange;
	}

	public void setDateRange(final String dateRange) {
		this.dateRange = dateRange;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(final String profit) {
		this.profit = profit;
	}

	public String getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(final String marketValue) {
		this.marketValue = marketValue;
	}

	public void setReturnRate(final String returnRate) {
		this.returnRate = returnRate;
	}

	public void setNav(final String nav) {
		this.nav = nav;
	}

	public String getDisplayDateRange() {

		String datePattern = dateRange;

		// Splits at the first "~" and puts 至 and a line break between the halves, so "A~B" becomes
		// "A至\nB". A range without "~" is returned unchanged, and a null dateRange throws
		// NullPointerException.
		if (dateRange.contains("~")) {

			datePattern = dateRange.substring(0, dateRange.indexOf("~")) + "至\n"
					+ dateRange.substring(dateRange.indexOf("~") + 1, dateRange.length());

		}

		return datePattern;
	}

	public int getColor2(Context ctx) {

		// colorType is the receiver of equals, so it must be set before this is called. "orange"
		// maps to the yellow resource, "red" to red, and every other value, "gray" included, to
		// black.
		if (colorType.equals(colorOrange)) {
			return ctx.getResources().getColor(ColorRes.myassert_color_yellow);
		} else if (colorType.equals(colorRed)) {
			return ctx.getResources().getColor(ColorRes.myassert_color_red);
		} else {
			return ctx.getResources().getColor(ColorRes.black);
		}

	}

	public boolean isRedColor() {
		return colorType.equals(colorRed);
	}

	public boolean isGrayColor() {
		// Compares with the literal "gray", which equals the initial value of colorGray.
		return colorType.equals("gray");
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

	public void setColorType(final String colorType) {
		this.colorType = colorType;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(final String tradeType) {
		this.tradeType = tradeType;
	}

	public FundAssetsDetail getHoldData() {
		return holdData;
	}

	public void setHoldData(final FundAssetsDetail holdData) {
		this.holdData = holdData;
	}

}
