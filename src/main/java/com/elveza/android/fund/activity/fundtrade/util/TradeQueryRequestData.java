/*
 * Data holder for one trade query record: fund, bank, business type, applied amount and volume,
 * state, times, serial number and a page name. Every field is a String except the processing flag.
 * Bank name, card number, state, processing flag and both times have setters only, and are read
 * back only through toString.
 */
package com.elveza.android.fund.activity.fundtrade.util;

/**
 * 查询数据的实体
 * 
 */
public class TradeQueryRequestData {
	private String serialNo;
	private String fundCode; // 基金代码
	private String fundName; // 基金名称
	private String bankName; // 银行名称
	private String bankCardNo; // 银行卡号
	private String businType; // 业务类型
	private String appAmount; // 申请金额
	private String appVol; // 申请份额
	private String appState; // 申请状态
	/**
	 * Set through setProcessing; no getter exists.
	 */
	private boolean isProcessing; // 是否是加载中
	private String appTime; // 申请日期
	private String transactionDate; // 交易日期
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

	public String getBusinType() {
		return businType;
	}

	public void setBusinType(String businType) {
		this.businType = businType;
	}

	public String getAppAmount() {
		return appAmount;
	}

	public void setAppAmount(String appAmount) {
		this.appAmount = appAmount;
	}

	public String getAppVol() {
		return appVol;
	}

	public void setAppVol(String appVol) {
		this.appVol = appVol;
	}

	public void setAppState(String appState) {
		this.appState = appState;
	}

	public void setProcessing(boolean isProcessing) {
		this.isProcessing = isProcessing;
	}

	public void setAppTime(String appTime) {
		this.appTime = appTime;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	/**
	 * Lists every field in declaration order; null fields print as "null".
	 */
	@Override
	public String toString() {
		return "TradeQueryRequestData [serialNo=" + serialNo + ", fundCode="
				+ fundCode + ", fundName=" + fundName + ", bankName="
				+ bankName + ", bankCardNo=" + bankCardNo + ", businType="
				+ businType + ", appAmount=" + appAmount + ", appVol=" + appVol
				+ ", appState=" + appState + ", isProcessing=" + isProcessing
				+ ", appTime=" + appTime + ", transactionDate="
				+ transactionDate + ", pageName=" + pageName + "]";
	}

}
