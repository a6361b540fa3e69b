/*
 * Carries a user's name, bank, bank card number, identity document type and number, and a
 * date-time, all as plain strings. They are set one by one through setters with no checks or
 * formatting. The class is Serializable, so the whole set can be written and read with Java object
 * serialization.
 */
package com.elveza.android.fund.bean.fundtrade;

import java.io.Serializable;

public class ProtocolBean implements Serializable {
	
	/**
	 * 用户名
	 */
	private String userName;
	/**
	 * 银行名称
	 */
	private String bankName;
	/**
	 * 证件号码
	 */
	private String certificateNo;
	/**
	 * 银行卡号
	 */
	private String bankCardNo;
	/**
	 * 证件名称
	 */
	private String certificateType;
	/**
	 * 日期时间
	 */
	private String dateTime;
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getBankName() {
		return bankName;
	}
	
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	
	public String getCertificateNo() {
		return certificateNo;
	}
	
	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}
	
	public String getBankCardNo() {
		return bankCardNo;
	}
	
	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}
	
	public String getCertificateType() {
		return certificateType;
	}
	
	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}
	
	public String getDateTime() {
		return dateTime;
	}
	
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	@Override
	public String toString() {
		// Joins every field into one line exactly as stored, including the certificate number and
		// full bank card number, and null fields appear as "null".
		return "ProtocolBean [userName=" + userName + ", bankName=" + bankName + ", certificateNo=" + certificateNo + ", bankCardNo=" + bankCardNo + ", certificateType=" + certificateType + ", dateTime=" + dateTime
				+ "]";
	}
	
}
