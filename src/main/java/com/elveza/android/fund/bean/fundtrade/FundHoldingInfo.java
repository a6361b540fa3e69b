/*
 * Holds how much of one fund the user holds, together with its record list, as server strings set
 * through setters.
 */
package com.elveza.android.fund.bean.fundtrade;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 基金持有情况详细信息
 * 
 */
public class FundHoldingInfo implements Serializable {

	private String holdingShare;
	private String fundCode;
	private String fundName;
	private ArrayList recordList;
	private String marketValue;

	public String getHoldingShare() {
		return holdingShare;
	}

	public void setHoldingShare(String holdingShare) {
		this.holdingShare = holdingShare;
	}

	public String getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(String marketValue) {
		this.marketValue = marketValue;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public ArrayList getRecordList() {
		return recordList;
	}

	public void setRecordList(ArrayList recordList) {
		this.recordList = recordList;
	}

	/**
	 * Parses marketValue on each call, so "2500.75" gives 2500.75. A null value throws
	 * NullPointerException and a non-numeric one throws NumberFormatException, so callers that sum
	 * rows need every row filled.
	 */
	public double getMarketValueAmount() {
		return Double.valueOf(marketValue);
	}

}
