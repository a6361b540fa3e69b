/*
 * Holds one trade order's code, name, type, status, date, amount, fee, bank and limit as plain
 * strings, with no parsing or validation. Values are set through setters. The class is
 * Serializable, so it can be written with Java object serialization.
 */
package com.elveza.android.fund.bean.fundtrade;

import java.io.Serializable;

public class TradeOrderInfo implements Serializable{
	
	private String code;

	private String name;

	private String type;
	
	private String status;
	
	private String date;
	
	/**
	 * Amount and fee are kept as text, so any numeric work or formatting is left to the code that
	 * reads them.
	 */
	private String amount;
	
	private String fee;
	
	private String bankName;
	
	private String bankCode;
	
	private String limit;
	
	private String remark;
	
	/**
	 * Getters and setters pass values through unchanged, so a null or empty value set here comes
	 * back as is.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setDate(String date){
		this.date = date;
	}
	
	public String getAmount(){
		return amount;
	}
	
	public void setAmount(String amount){
		this.amount = amount;
	}
	
	public String getFee(){
		return fee;
	}
	
	public void setFee(String fee){
		this.fee = fee;
	}
	
	public String getBankName(){
		return bankName;
	}
	
	public void setBankName(String bankName){
		this.bankName = bankName;
	}
	
	public void setBankCode(String bankCode){
		this.bankCode = bankCode;
	}
	
	public void setLimit(String limit){
		this.limit = limit;
	}
	
	public String getRemark(){
		return remark;
	}
	
	public void setRemark(String remark){
		this.remark = remark;
	}
	

}
