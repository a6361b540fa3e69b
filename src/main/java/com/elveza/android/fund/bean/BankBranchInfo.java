/*
 * Serializable holder for a card's branch location, filled either through the setters or from a
 * JSONObject. Every field is a String, and nothing checks that province, city and branch belong
 * together.
 */
package com.elveza.android.fund.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 银行卡的开户支行: bank, province, city and the branch's code and name.
 */
public class BankBranchInfo implements Serializable {

	private String bankCode;
	private String province;
	private String city;
	private String branchCode;
	private String branchName;

	/**
	 * Leaves every field null until the setters are called.
	 */
	public BankBranchInfo() {
	}

	/** From the Data of the card detail answer; missing keys give "". */
	public BankBranchInfo(JSONObject data) {
		// optString returns "" for a missing key, so an object built from JSON never holds null
		// fields, unlike one from the no-arg constructor.
		bankCode = data.optString("bankCode");
		province = data.optString("province");
		city = data.optString("city");
		branchCode = data.optString("branchCode");
		branchName = data.optString("branchName");
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
}
