/*
 * Holds the detail of one fund asset for a detail screen: raw server strings stored by setters,
 * with two amounts formatted on read. getMarketValue and getHoldingAmount parse their stored
 * strings and format them to two decimals through formatAmount. getFundDisplayName trims a prefix
 * from the display name. detailList starts as an empty list, while holdingList stays null until it
 * is set.
 */
package com.elveza.android.fund.bean.fundtrade;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 
 * 基金资产详细信息
 * 
 */
public class FundAssetsDetail implements Serializable {

	private String date;
	private String fundCode;
	private String fundName;
	private String holdingAmount;
	private String fundNav;
	private String tradeType;
	private String fundDisplayName;
	private String profit;
	private String returnRate;
	private String statusText;
	private ArrayList detailList = new ArrayList();
	private String shareAmount;
	private String marketValue;
	private ArrayList holdingList;

	public void setHoldingList(ArrayList holdingList) {
		this.holdingList = holdingList;
	}

	public void setShareAmount(String shareAmount) {
		this.shareAmount = shareAmount;
	}

	public String getMarketValue() {
		// Parses on each read, as does getHoldingAmount: "1234.5" gives "1234.50". A null value
		// throws NullPointerException and a non-numeric one throws NumberFormatException.
		return formatAmount(Double.valueOf(marketValue));
	}

	public void setMarketValue(String marketValue) {
		this.marketValue = marketValue;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public String getHoldingAmount() {
		return formatAmount(Double.valueOf(holdingAmount));
	}

	public void setHoldingAmount(String holdingAmount) {
		this.holdingAmount = holdingAmount;
	}

	public void setFundNav(String fundNav) {
		this.fundNav = fundNav;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public void setFundDisplayName(String fundDisplayName) {
		this.fundDisplayName = fundDisplayName;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getReturnRate() {
		return returnRate;
	}

	public void setReturnRate(String returnRate) {
		this.returnRate = returnRate;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public ArrayList getDetailList() {
		return detailList;
	}

	public void setDetailList(ArrayList detailList) {
		this.detailList = detailList;
	}

	public String getFundDisplayName() {
		// Returns the text after the first "-", so "X-Growth Fund" gives "Growth Fund". Without a
		// "-" the whole name comes back, and a null name throws NullPointerException.
		if (fundDisplayName.contains("-")) {
			return fundDisplayName.substring(fundDisplayName.indexOf("-") + 1, fundDisplayName.length());
		} else {
			return fundDisplayName;
		}

	}

	/**
	 * The pattern always prints two decimals and no grouping, so 0.456 gives "0.46" and 1234567
	 * gives "1234567.00". A new DecimalFormat is built on each call.
	 */
	private String formatAmount(double amount) {
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(amount);
	}

}
