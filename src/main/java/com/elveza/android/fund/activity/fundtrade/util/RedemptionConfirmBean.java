/*
 * Holds the details shown when a redemption is confirmed, parsed from a JSON object in the
 * constructor. The whole object is logged first, then ten keys are copied into the fields through
 * the setters. The class has no getters, and toString reports all ten fields.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import com.elveza.android.fund.util.AppLogger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RedemptionConfirmBean implements Serializable{
	
	private String BankName;
	private String BankCardNo;
	private String BigRedType;
	private String FundName;
	private String FundCode;
	private String Amount;
	private String UpperAmount;
	private String ChargeType;
	private String TipMessageTitle;
	private String TipMessage;
	
	public RedemptionConfirmBean(JSONObject str){
		// Logged at debug level before any field is read, so the raw payload appears even when
		// parsing fails.
		AppLogger.Logger2.debug(str.toString());
		try {
			this.setBankName(str.getString("BankName"));
			this.setBankCardNo(str.getString("BankCardNo"));
			this.setBigRedType(str.getString("BigRedType"));
			// These two keys are lowerCamel case, unlike the others, and lookup is case-sensitive.
			this.setFundName(str.getString("fundName"));
			this.setFundCode(str.getString("fundCode"));
			this.setAmount(str.getString("Amount"));
			this.setUpperAmount(str.getString("UpperAmount"));
			this.setChargeType(str.getString("ChargeType"));
			this.setTipMessageTitle(str.getString("TipMessageTitle"));
			this.setTipMessage(str.getString("TipMessage"));
		} catch (JSONException e) {
			// A missing key stops parsing there, and the constructor still returns an object whose
			// remaining fields are null.
			e.printStackTrace();
		}
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	public void setBankCardNo(String bankCardNo) {
		BankCardNo = bankCardNo;
	}
	public void setBigRedType(String bigRedType) {
		BigRedType = bigRedType;
	}
	public void setFundName(String fundName) {
		FundName = fundName;
	}
	public void setFundCode(String fundCode) {
		FundCode = fundCode;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public void setUpperAmount(String upperAmount) {
		UpperAmount = upperAmount;
	}
	public void setChargeType(String chargeType) {
		ChargeType = chargeType;
	}
	public void setTipMessageTitle(String tipMessageTitle) {
		TipMessageTitle = tipMessageTitle;
	}
	public void setTipMessage(String tipMessage) {
		TipMessage = tipMessage;
	}
	@Override
	public String toString() {
		return "RedemptionConfirmBean [BankName=" + BankName + ", BankCardNo="
				+ BankCardNo + ", BigRedType=" + BigRedType + ", FundName="
				+ FundName + ", FundCode=" + FundCode + ", Amount=" + Amount
				+ ", UpperAmount=" + UpperAmount + ", ChargeType=" + ChargeType
				+ ", TipMessageTitle=" + TipMessageTitle + ", TipMessage="
				+ TipMessage + "]";
	}
}
