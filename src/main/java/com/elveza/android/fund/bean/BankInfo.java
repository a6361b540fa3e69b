/*
 * Carries one bank branch record of seven strings. It is built either empty and filled through
 * setters, or in one step from a JSON object whose keys match the field names one to one.
 */
package com.elveza.android.fund.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BankInfo implements Serializable{
	/**
	 * Only some fields have getters. bankCode, id and identify can be set but are not read back by
	 * any getter here.
	 */
	private  String bankCode;//总行代码
    private  String branchCode;//支行代码
    private  String branchName;//支行名称
    private  String city;//城市
    private  String id;//序号
    private  String identify;//识别码
    private  String province;//省
	
    public BankInfo() {
		super();
	}
    
    /**
     * All seven keys are read with getString. If any key is absent, JSONException leaves the
     * constructor, so this path never returns a partly filled object. A caller must catch the
     * exception or skip that record.
     */
    public BankInfo(JSONObject data) throws JSONException {
    	this.bankCode = data.getString("bankCode");
        this.branchCode = data.getString("branchCode");
        this.branchName = data.getString("branchName");
        this.city = data.getString("city");
        this.id = data.getString("id");
        this.identify = data.getString("identify");
        this.province = data.getString("province");
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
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
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
}
