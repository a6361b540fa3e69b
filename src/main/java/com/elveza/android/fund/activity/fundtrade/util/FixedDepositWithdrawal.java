/*
 * Holds one trade record parsed from a JSON object. Records whose business type equals the
 * withdrawalType constant get their volume in a separate field. A caller creates the object with
 * the no-argument constructor and then calls fromJson, which fills the fields through the setters.
 * extraBankCardNo is filled only by its own setter. The one decision fromJson makes is where the
 * AppVol value goes, and that depends on the BusinType it has already read.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FixedDepositWithdrawal  implements Serializable{
	private String serialNo;// SerialNo
	private String appTime;// AppTime
	private String businType;// BusinType
	private String businState;// BusinState
	private String bankCardNo;// BankCardNo
	private String workday;// Workday
	private String appVol;// AppVol
	private String fundCode; // FundCode
	private String targetFundCode;// TargetFundCode
	private String chargeType; // ChargeType
	/**
	 * Holds AppVol only when BusinType equals withdrawalType; for every other type this stays null
	 * and appVol receives the value instead.
	 */
	private String fixedAppVol; // 定期宝取款份额
	private String fundName;// FundName
	private String targetFundName; //TargetFundName
	private String extraBankCardNo;
	
	/**
	 * Compared with the parsed BusinType to choose which field receives AppVol.
	 */
	private final String withdrawalType = "定期宝取款";
	
	public FixedDepositWithdrawal(){}
	
	public void fromJson(JSONObject obj) {
		try {
			setSerialNo(obj.getString("SerialNo"));// SerialNo
			setAppTime(obj.getString("AppTime"));// AppTime
			setBusinType(obj.getString("BusinType"));// BusinType
			setBusinState(obj.getString("BusinState"));// BusinState
			setWorkday(obj.getString("Workday"));// Workday
			
			// Must run after setBusinType, because the check reads the businType field; moved
			// earlier on a fresh object it would compare against null and send AppVol to appVol
			// for every record.
			if(withdrawalType.equals(businType)) {
				setFixedAppVol(obj.getString("AppVol"));// AppVol
			}else {
				setAppVol(obj.getString("AppVol"));// AppVol
			}
			
			setFundCode(obj.getString("FundCode"));// FundCode
			setTargetFundCode(obj.getString("TargetFundCode"));// TargetFundCode
			setChargeType(obj.getString("ChargeType"));// ChargeType
			setFundName(obj.getString("FundName"));// FundName
			setTargetFundName(obj.getString("TargetFundName"));// TargetFundName
			setBankCardNo(obj.getString("BankCardNo")); //BankCardNo	
		} catch (JSONException e) {
			// getString throws on a missing key, so parsing stops at the first one. Fields read
			// before it keep their new values, and the rest keep whatever they held; fromJson then
			// returns normally.
			e.printStackTrace();
		}
	}
	
	
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	public String getAppTime() {
		return appTime;
	}
	public void setAppTime(String appTime) {
		this.appTime = appTime;
	}
	public String getBusinType() {
		return businType;
	}
	public void setBusinType(String businType) {
		this.businType = businType;
	}
	public String getBusinState() {
		return businState;
	}
	public void setBusinState(String businState) {
		this.businState = businState;
	}
	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}
	public String getWorkday() {
		return workday;
	}
	public void setWorkday(String workday) {
		this.workday = workday;
	}
	public String getAppVol() {
		return appVol;
	}
	public void setAppVol(String appVol) {
		this.appVol = appVol;
	}
	public String getFundCode() {
		return fundCode;
	}
	public void setFixedAppVol(String fixedAppVol){
		this.fixedAppVol = fixedAppVol;
	}
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}
	public void setTargetFundCode(String targetFundCode) {
		this.targetFundCode = targetFundCode;
	}
	public String getChargeType() {
		return chargeType;
	}
	public void setChargeType(String chargeType) {
		this.chargeType = chargeType;
	}
	public String getTargetFundName() {
		return targetFundName;
	}

	public void setTargetFundName(String targetFundName) {
		this.targetFundName = targetFundName;
	}

	public String getFundName() {
		return fundName;
	}
	public void setFundName(String fundName) {
		this.fundName = fundName;
	}
	public String getExtraBankCardNo() {
		return extraBankCardNo;
	}
	public void setExtraBankCardNo(String extraBankCardNo) {
		this.extraBankCardNo = extraBankCardNo;
	}

}
