/*
 * Holds the bank card chosen for a fixed-investment plan as plain strings, filled and read only
 * through its setters and getters.
 */
package com.elveza.android.fund.bean.fundtrade;

import java.io.Serializable;

/**
 * 用户银行卡数据对象
 * 
 */
public class FixedFundAppointBankInfo implements Serializable {
	/**
	 * Static, so all instances share this one tag; no method in this class reads it.
	 */
	public static String tag = "FixedFundAppointBankInfo";
	/** 账号标号 */
	private String accountNo;
	/** 银行代码 */
	private String bankCode;
	/** 银行名字 */
	private String bankName;
	/** 卡号 */
	private String bankCardNo;
	/** 银行卡状态 */
	private String bankStatus;

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(final String accountNo) {
		this.accountNo = accountNo;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(final String bankCode) {
		this.bankCode = bankCode;
	}

	public void setBankName(final String bankName) {
		this.bankName = bankName;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(final String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public String getBankStatus() {
		return bankStatus;
	}

	public void setBankStatus(final String bankStatus) {
		this.bankStatus = bankStatus;
	}
}
