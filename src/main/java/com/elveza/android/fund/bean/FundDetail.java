/*
 * Serializable holder for one fund's trading details, filled only through setters and read through
 * getters, with nothing derived or checked. General fields cover code, name, type, market, net
 * value and change, rank and trading flags. A second group, marked as coming from the recharge
 * fund list, adds its own code, NAV date, state, in/out flags, seven-day annual yield and business
 * limits. fundCode and code are independent fields; setting one never changes the other.
 */
package com.elveza.android.fund.bean;

import java.io.Serializable;

/**
 * All fields are primitives or Strings, so the whole object serializes without custom handling.
 */
public class FundDetail implements Serializable {
	private String fundCode;
	private String fundName;
	private String fundType;
	/**
	 * Booleans start false and numbers start at 0. For example, isCanBuy and isCanIn return false
	 * until their setters are called with true.
	 */
	private boolean enabled;
	private int level;
	private String marketName;
	private double netValue;
	private double netChange;	
	private int rank;
	private String tradeStatus;
	private boolean canBuy;
	private boolean canSell;
	private double priceLimit;
	private double priceFloor;
	private boolean pendingFlag;
	/** 活期宝充值基金列表（HqbRechargeFundList）的字段 */
	private String code;
	private String navDate;
	private String fundStateName;
	private boolean selected;
	private boolean canIn;
	private boolean canOut;
	private boolean enableDt;
	/**
	 * fundNav and fundState are ints, unlike the double netValue, so any value passed in must
	 * already be whole.
	 */
	private int fundNav;
	private int fundState;
	/**
	 * unitAccrual and annual7D are stored exactly as passed, with no rounding or percent
	 * conversion.
	 */
	private double unitAccrual;
	private double annual7D;
	private double maxBusinLimit;
	private double minBusinLimit;
	
	public FundDetail() {
	}
	
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getFundCode() {
		return fundCode;
	}

	/**
	 * 基金名称
	 */
	public String getFundName() {
		return fundName;
	}
	/**
	 * 基金名称
	 */
	public void setFundName(String fundName) {
		this.fundName = fundName;
	}
	
	/**
	 * 基金类型
	 */
	public String getFundType() {
		return fundType;
	}
	/**
	 * 基金类型
	 */
	public void setFundType(String fundType) {
		this.fundType = fundType;
	}
	
	public void setEnabled(boolean flag) {
		this.enabled = flag;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public String getMarketName() {
		return marketName;
	}
	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}
	
	public double getNetValue(){
		return netValue;
	}
	
	public void setNetValue(double netValue) {
		this.netValue = netValue;
	}

	public double getNetChange(){
		return netChange;
	}
	public void setNetChange(double netChange){
		this.netChange = netChange;
	}

	
	public int getRank(){
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}
	
	public boolean isCanBuy() {
		return canBuy;
	}
	public void setCanBuy(boolean canBuy) {
		this.canBuy = canBuy;
	}

	public void setCanSell(boolean canSell) {
		this.canSell = canSell;
	}
	
	/**
	 * 基金涨幅限制
	 * @param priceLimit
	 */
	public void setPriceLimit(double priceLimit) {
		this.priceLimit = priceLimit;
	}
	/**
	 * 基金跌幅限制
	 * @param priceFloor
	 */
	public void setPriceFloor(double priceFloor) {
		this.priceFloor = priceFloor;
	}
	/**
	 * pendingFlag starts false and changes only through setPendingFlag.
	 */
	public boolean isPendingFlag() {
		return pendingFlag;
	}
	
	public void setPendingFlag(boolean pendingFlag) {
		this.pendingFlag = pendingFlag;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNavDate() {
		return navDate;
	}
	public void setNavDate(String navDate) {
		this.navDate = navDate;
	}

	public void setFundStateName(String fundStateName) {
		this.fundStateName = fundStateName;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isCanIn() {
		return canIn;
	}
	public void setCanIn(boolean canIn) {
		this.canIn = canIn;
	}

	public void setCanOut(boolean canOut) {
		this.canOut = canOut;
	}

	public void setEnableDt(boolean enableDt) {
		this.enableDt = enableDt;
	}

	public void setFundNav(int fundNav) {
		this.fundNav = fundNav;
	}

	public int getFundState() {
		return fundState;
	}
	public void setFundState(int fundState) {
		this.fundState = fundState;
	}

	public double getUnitAccrual() {
		return unitAccrual;
	}
	public void setUnitAccrual(double unitAccrual) {
		this.unitAccrual = unitAccrual;
	}

	public double getAnnual7D() {
		return annual7D;
	}
	public void setAnnual7D(double annual7D) {
		this.annual7D = annual7D;
	}

	public void setMaxBusinLimit(double maxBusinLimit) {
		this.maxBusinLimit = maxBusinLimit;
	}

	public void setMinBusinLimit(double minBusinLimit) {
		this.minBusinLimit = minBusinLimit;
	}

}
