/*
 * Holds one bank card of the user for trade screens, built either from a server JSON object or
 * from four explicit values. The JSON constructor accepts each key in capitalized or lowercase
 * spelling. Cards sort by their available amount through compareTo. Display text comes from
 * BankIconUtil by bank code rather than from the stored bank name.
 */
package com.elveza.android.fund.bean.fundtrade;

import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.BankIconUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 银行卡数据对象
 */
public class BankInfo implements Serializable, Comparable {
	public static String tag = "BankInfo";
	/** 账号标号 */
	private String accountNo;
	/** 银行代码 */
	private String bankCode;
	/** 银行名字 */
	private String bankName;
	/** 卡号 */
	private String bankCardNo;
	/** 分行代码 */
	private String bankBranchCode;
	/** 银行卡状态 */
	private String bankState;
	/** 银行可用金额 */
	private String bankAvaVol;
	/**
	 * Kept as the server's text; isHasBranch treats it as true only when it reads "true", ignoring
	 * case.
	 */
	private String hasBranch;

	@Override
	public int compareTo(Object another) {
		// Uses the raw Comparable type, so sorting a list that holds anything other than BankInfo
		// throws ClassCastException. The order is ascending by available amount.
		return compareAvaVol((BankInfo)another);
	}

	public BankInfo(String accontNo, String bankCode, String bankName, String bankCardNo) {
		this.accountNo = accontNo;
		this.bankCode = bankCode;
		this.bankName = bankName;
		this.bankCardNo = bankCardNo;
	}

	public BankInfo() {

	}

	/**
	 * For each field the capitalized key is tried first, and the lowercase key only when that
	 * result is blank. optString never returns null for a missing key, so every field set here
	 * ends up non-null.
	 */
	public BankInfo(JSONObject obj) {
			
		accountNo = obj.optString("AccountNo");
		if(StringUtils.isBlank(accountNo)){
			accountNo = obj.optString("accountNo");
		}
		// Keeps only the part before the first "#": "A123#02" becomes "A123". A "#" at position 0
		// is left in place, because the index must be greater than 0.
		int index = accountNo.indexOf("#");
		if(index>0){
			accountNo = accountNo.substring(0,index);
		}
		bankCode = obj.optString("BankCode");
		if(StringUtils.isBlank(bankCode)){
			bankCode = obj.optString("bankCode");
		}
		bankName = obj.optString("BankName");
		if(StringUtils.isBlank(bankName)){
			bankName = obj.optString("bankName");
		}
		bankCardNo = obj.optString("BankCardNo");
		if(StringUtils.isBlank(bankCardNo)){
			bankCardNo = obj.optString("bankCardNo");
		}
		bankState = obj.optString("BankState");
		if(StringUtils.isBlank(bankState)){
			bankState = obj.optString("bankState");
		}
		bankAvaVol = obj.optString("BankAvaVol");
		if(StringUtils.isBlank(bankAvaVol)){
			bankAvaVol = obj.optString("bankAvaVol");
		}
		hasBranch = obj.optString("HasBranch");
		if(StringUtils.isBlank(hasBranch)){
			hasBranch = obj.optString("hasBranch");
		}
	}
	
	public String getDisplayBankName(){
		String photoBankName = BankIconUtil.getBankDisplayName(bankCode);
		return photoBankName;
	}
	
	/*
	 * 银行名字|卡号后四位
	 */
	public String getBankLabel(){
		int length = bankCardNo.length() ;
		
		// The start index clamps to 0 for numbers of four characters or fewer, so "123" gives
		// "name|123" and "6222021234" gives "name|1234". A null bankCardNo, possible after the
		// no-argument constructor, throws NullPointerException.
		String cunyin = BankIconUtil.getBankDisplayName(bankCode)+"|"+bankCardNo.substring(length>4?length-4:0, length); 
			
		return cunyin;
	}

	public String toString() {
		// Prints bankState under the label bankStatus and leaves out bankAvaVol and hasBranch.
		return "BankInfo [accountNo=" + accountNo + ", bankCode=" + bankCode + ", bankName="
				+ bankName + ", bankCardNo=" + bankCardNo + ", bankBranchCode=" + bankBranchCode
				+ ", bankStatus=" + bankState + "]";
	}

	public String getBankAvaVol() {
		return bankAvaVol;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}
	
	public String getBankCardLast4() {
		return bankCardNo.length()>4?bankCardNo.substring(bankCardNo.length()-4, bankCardNo.length()):bankCardNo;
	}


	public String getBankState() {
		// Lowercased so callers can compare against lowercase literals. Throws
		// NullPointerException if bankState was never set; only the JSON constructor sets it.
		return bankState.toLowerCase();
	}

	public String getHasBranch() {
		return hasBranch.toLowerCase();
	}

	public boolean isHasBranch() {
		return hasBranch.toLowerCase().equals("true");
	}

	public void setHasBranch(String hasBranch) {
		this.hasBranch = hasBranch;
	}
	
	/**
	 * Parses both amounts on each call. An empty or non-numeric bankAvaVol throws
	 * NumberFormatException, so sorting needs every card to carry a numeric amount. Example:
	 * "100.5" against "20" returns 1.
	 */
	public int compareAvaVol(final BankInfo info){
		double avaVol1 = Double.parseDouble(bankAvaVol);
		double avaVol2 = Double.parseDouble(info.bankAvaVol);
		return avaVol1>avaVol2?1:(avaVol1==avaVol2?0:-1);
	}

	public void setBankCode(final String bankCode) {
		this.bankCode = bankCode;
	}

	public void setBankName(final String bankName) {
		this.bankName = bankName;
	}

	public void setBankCardNo(final String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}
}
