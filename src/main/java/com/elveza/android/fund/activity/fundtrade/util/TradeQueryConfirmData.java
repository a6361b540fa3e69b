/*
 * Holds one confirmed-trade record as strings, filled through setters. Only serialNo, fundCode,
 * fundName, businType, cfmAmount, cfmVol and pageName have getters. The other fields are read only
 * by toString, which prints all fourteen.
 */
package com.elveza.android.fund.activity.fundtrade.util;

public class TradeQueryConfirmData {
	/**
	 * Sent as the serialNo extra by the trade-detail click listeners.
	 */
	private String serialNo;
	private String fundCode;
	private String fundName;
	private String bankName;
	private String bankCardNo;
	private String businTypeId;
	private String businType;
	/**
	 * Every field stays null until its setter runs, and no setter checks its input.
	 */
	private String nav;
	private String cfmAmount;
	private String cfmVol;
	private String charge;
	private String cfmState;
	private String transactionCfmDate;
	
	/**
	 * The detail click listeners use this as the key into the adapter's labelActivityMap, and also
	 * send it on as the pageName extra.
	 */
	private String pageName;
	

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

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

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public void setBusinTypeId(String businTypeId) {
		this.businTypeId = businTypeId;
	}

	public String getBusinType() {
		return businType;
	}

	public void setBusinType(String businType) {
		this.businType = businType;
	}

	public void setNav(String nav) {
		this.nav = nav;
	}

	public String getCfmAmount() {
		return cfmAmount;
	}

	public void setCfmAmount(String cfmAmount) {
		this.cfmAmount = cfmAmount;
	}

	public String getCfmVol() {
		return cfmVol;
	}

	public void setCfmVol(String cfmVol) {
		this.cfmVol = cfmVol;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public void setCfmState(String cfmState) {
		this.cfmState = cfmState;
	}

	public void setTransactionCfmDate(String transactionCfmDate) {
		this.transactionCfmDate = transactionCfmDate;
	}

	/**
	 * String concatenation prints unset fields as null, for example bankName=null.
	 */
	@Override
	public String toString() {
		return "TradeQueryConfirmData [serialNo=" + serialNo + ", fundCode=" + fundCode + ", fundName=" + fundName
				+ ", bankName=" + bankName + ", bankCardNo=" + bankCardNo + ", businTypeId=" + businTypeId
				+ ", businType=" + businType + ", nav=" + nav + ", cfmAmount=" + cfmAmount + ", cfmVol=" + cfmVol
				+ ", charge=" + charge + ", cfmState=" + cfmState + ", transactionCfmDate=" + transactionCfmDate
				+ ", pageName=" + pageName + "]";
	}

	

	
}
