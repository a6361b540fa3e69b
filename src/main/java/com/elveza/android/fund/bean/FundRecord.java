/*
 * Serializable holder of one fund's code, name, type, date, value and change, all kept as strings
 * exactly as given, with no parsing or checks. It declares no serialVersionUID, so the JVM derives
 * one from the class shape, and changing the fields stops older serialized copies from being read
 * back.
 */
package com.elveza.android.fund.bean;

import java.io.Serializable;

public class FundRecord implements Serializable {
	private String code;
	private String name;
	private String type;
	private String date;
	private String value;
	private String change;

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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

}
