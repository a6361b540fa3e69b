/*
 * Holds one of the user's bank cards as plain strings set through setters, and builds a short
 * code-and-last-digits label from them for display.
 */
package com.elveza.android.fund.bean.fundtrade;

import java.io.Serializable;

/**
 * 用户银行卡数据对象
 * 
 */
public class BankCardSummary implements Serializable {
	/** 账号标号 */
	private String accountNo;
	/** 银行代码 */
	private String bankCode;
	/** 银行名字 */
	private String bankName;
	/** 卡号 */
	private String bankCardNo;
	/** 备注 */
	private String bankAlias;
	/** 分行代码 */
	private String bankBranchCode;
	/** 银行卡状态 */
	private String bankStatus;
	/** 银行卡可用状态 */
	private String bankState;

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(final String accountNo) {
		this.accountNo = accountNo;
	}

	public void setBankName(final String bankName) {
		this.bankName = bankName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(final String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(final String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public String getBankAlias() {
		return bankAlias;
	}

	public void setBankAlias(final String bankAlias) {
		this.bankAlias = bankAlias;
	}

	public void setBankBranchCode(final String bankBranchCode) {
		this.bankBranchCode = bankBranchCode;
	}

	/**
	 * Joins bankCode, "|" and the last four characters of the card number; for example, code "001"
	 * with card "6222021234" gives "001|1234". A card number of four characters or fewer gives "",
	 * and a null bankCardNo throws NullPointerException.
	 */
	public String getBankLabel() {
		return bankCardNo.length() > 4 ? bankCode + "|" + 
				bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length()) : "";
	}
	
	@Override
	public String toString() {
		// Returns the label, so any view that shows items through toString displays "code|last
		// four".
		return getBankLabel();
	}

	public String getBankStatus() {
		return bankStatus;
	}

	public void setBankStatus(final String bankStatus) {
		this.bankStatus = bankStatus;
	}

	public void setBankState(final String bankState) {
		this.bankState = bankState;
	}
}
