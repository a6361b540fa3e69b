/*
 * Holds one fund rate record read from a JSON object whose upper-case keys map onto the fields. It
 * offers setters for every field and getters for some of them. The JSON constructor is the main
 * way to fill it; the no-argument constructor leaves every String field null and minSubscription
 * at zero.
 */
package com.elveza.android.fund.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class FundRate {
	private String id;
	private String fundCode;
	private String fundName;
	private int minSubscription;
	private String rate;
	private String sourceRate;
	private String date;
	private String unitNav;
	private String periodType;
	private String periodName;
	private String yield;

	public FundRate() {

	}

	/**
	 * Reads the keys in a fixed order and stops at the first one that is missing or has the wrong
	 * type. That JSONException is printed and swallowed, so later fields stay null, or zero for
	 * minSubscription, and the object is still built. For example, without "FSRQ" the id, code,
	 * name, minimum, rate and source rate are set, but the date, unit value, period and yield stay
	 * null.
	 */
	public FundRate(JSONObject json) {
		try {
			setId(json.getString("_id"));
			setFundCode(json.getString("FCODE"));
			setFundName(json.getString("SHORTNAME"));
			setMinSubscription(json.getInt("MINSG"));
			setRate(json.getString("RATE"));
			setSourceRate(json.getString("SOURCERATE"));
			setDate(json.getString("FSRQ"));
			setUnitNav(json.getString("DWJZ"));
			setPeriodType(json.getString("PERIODTYPE"));
			setPeriodName(json.getString("PERIODNAME"));
			setYield(json.getString("SYL"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public int getMinSubscription() {
		return minSubscription;
	}

	public void setMinSubscription(int minSubscription) {
		this.minSubscription = minSubscription;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getSourceRate() {
		return sourceRate;
	}

	public void setSourceRate(String sourceRate) {
		this.sourceRate = sourceRate;
	}

	public String getPeriodName() {
		return periodName;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getYield() {
		return yield;
	}

	public void setUnitNav(String unitNav) {
		this.unitNav = unitNav;
	}

	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}

	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}

	public void setYield(String yield) {
		this.yield = yield;
	}

}
