/*
 * Plain data holder for one withdrawal detail, filled and read only through its setters and
 * getters; it does no parsing or checking. Several fields have setters but no getters, among them
 * fundCode, bankName, objFundCode, objFundName and objChargeType. Outside the class, their values
 * appear only through toString.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import java.io.Serializable;

public class WithdrawalDetailData implements Serializable {

	/**
	 * Every field is a String and starts null, so a getter returns null until its setter has been
	 * called.
	 */
	private String businType;
	private String fundCode;
	private String fundName;
	private String bankName;
	private String bankCardNo;
	private String dividendMethod;
	private String chargeType;
	/**
	 * Amount and volume are kept as text, so no rounding or number format is applied here.
	 */
	private String appAmount;
	private String appVol;
	private String objFundCode;
	private String objFundName;
	private String objChargeType;
	private String appState;
	private String appTime;
	/**
	 * The getter and setter use the same appWordDay spelling, so callers must use it too.
	 */
	private String appWordDay;
	private String remark;     //备注

	public String getBusinType() {
		return businType;
	}
	public void setBusinType(String businType) {
		this.businType = businType;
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
	public void setDividendMethod(String dividendMethod) {
		this.dividendMethod = dividendMethod;
	}
	public void setChargeType(String chargeType) {
		this.chargeType = chargeType;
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

	public void setObjFundCode(String objFundCode) {
		this.objFundCode = objFundCode;
	}
	public void setObjFundName(String objFundName) {
		this.objFundName = objFundName;
	}
	public void setObjChargeType(String objChargeType) {
		this.objChargeType = objChargeType;
	}
	public String getAppState() {
		return appState;
	}
	public void setAppState(String appState) {
		this.appState = appState;
	}
	public String getAppTime() {
		return appTime;
	}
	public void setAppTime(String appTime) {
		this.appTime = appTime;
	}
	public String getAppWordDay() {
		return appWordDay;
	}
	public void setAppWordDay(String appWordDay) {
		this.appWordDay = appWordDay;
	}
	
	
	@Override
	public String toString() {
		// The label reads FundWithdrawalsDetailData rather than the class name, and remark is left
		// out of the output.
		return "FundWithdrawalsDetailData [businType=" + businType
				+ ", fundCode=" + fundCode + ", fundName=" + fundName
				+ ", bankName=" + bankName + ", bankCardNo=" + bankCardNo
				+ ", dividendMethod=" + dividendMethod + ", chargeType="
				+ chargeType + ", appAmount=" + appAmount + ", appVol="
				+ appVol + ", objFundCode=" + objFundCode + ", objFundName="
				+ objFundName + ", objChargeType=" + objChargeType
				+ ", appState=" + appState + ", appTime=" + appTime
				+ ", appWordDay=" + appWordDay + "]";
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
