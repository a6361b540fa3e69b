/*
 * Identifies a security by name and code, together with a sale tag, an extra marker and a
 * selection flag. getMarketCode builds a string by picking a type prefix from the tag and
 * appending the name. For code "511880", getMarketCode and getMarketTag first overwrite tag with
 * FundTypeConstants.openTypeName, so reading either one changes the tag. equals compares code
 * only.
 */
package com.elveza.android.fund.bean;

import com.elveza.android.fund.util.FundTypeConstants;

import java.io.Serializable;

public class SecurityId implements Serializable {
	private String name;  // 简称
	private String code;  // 代码
	/**
	 * tag, marketCode and marketName start as "" from their initializers. extra starts null except
	 * in the no-arg and four-string constructors.
	 */
	private String tag = "";   //销售标识
	private String extra;  //额外标记 根据不同页面使用情况盖印
	private String marketCode = "";
	private String marketName  = "";
	private boolean selected = false;
	
	public SecurityId(){
		name = "";
		code = "";
		tag = "";
		extra = "";
		selected = false;
	}
	/**
	 * tag keeps its "" initializer and extra stays null here; the boolean and tag-only
	 * constructors likewise leave extra null.
	 */
	public SecurityId(String name,String code){
		this.name = name;
		this.code = code;
		selected = false;
	}
	public SecurityId(String name,String code, String tag){
		this.name = name;
		this.code = code;
		this.tag=tag;
		selected = false;
	}
	
	public SecurityId(String name,String code, boolean isSelected){
		this.name = name;
		this.code = code;
		this.selected = isSelected;
	}
	
	public SecurityId(String name,String code, String tag,boolean isSelected){
		this.name = name;
		this.code = code;
		this.tag = tag;
		this.selected = isSelected;
	}
	
	public SecurityId(String name,String code, String tag,String extra){
		this.name = name;
		this.code = code;
		this.tag=tag;
		this.extra= extra;
		this.selected = false;
	}
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getName() {
		return name;
	}
	
	public String getMarketCode()
	{
		// This overwrite is a side effect: after one call, getTag also returns openTypeName for
		// this code.
		if (code.equals("511880")) {
			tag = FundTypeConstants.openTypeName;
		}
		// Falls back to openCode when tag matches none of the currency, finance or closed names.
		// For example, tag "" gives openCode followed by name; the prefix is joined to name, and
		// the marketCode field is not read.
		String currencyStr= FundTypeConstants.openCode;
		if (tag.equals(FundTypeConstants.currencyTypeName)) {
			currencyStr= FundTypeConstants.currencyCode;
		}else if (tag.equals(FundTypeConstants.financeTypeName)) {
			currencyStr= FundTypeConstants.financeCode;
		}else if (tag.equals(FundTypeConstants.closedTypeName)) {
			currencyStr= FundTypeConstants.closedCode;
		}
		
		return  currencyStr+name ;
	}

	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String getExtra() {
		return extra;
	}

	public String getMarketTag(){
		// Applies the same tag overwrite as getMarketCode before returning the tag.
		if(code.equals("511880")){
			tag = FundTypeConstants.openTypeName;
		}
		return this.tag;
	}
	

	@Override
	public boolean equals(Object o) {
		if(o instanceof SecurityId){
			SecurityId sId = (SecurityId)o;
			// Equality goes by code alone, compared with String.equals; a null code on this object
			// throws NullPointerException.
			return this.code.equals(sId.code);
		}
		return false;
	}
}
