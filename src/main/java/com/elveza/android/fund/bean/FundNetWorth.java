/*
 * Holds one fund's quote row as display-ready strings, where most reads turn missing data into the
 * placeholder "-". Setters for unit, total, yesterday and limit values replace an empty string
 * with "-" when writing. Getters such as getUnitValueFormatted, getWfProfit and getTradeVolume
 * apply StringUtils.isBlank when reading. getToday and getEstimateTime also return "-" whenever
 * the unit or estimate value reads as "-". Date setters and getEstimateTime drop a leading "20".
 * getColorByValue picks a color resource from the sign of a numeric string, and getType replaces
 * the stored type for one fixed code.
 */
package com.elveza.android.fund.bean;

import android.content.Context;

import com.elveza.android.fund.base.ColorRes;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.StringUtils;

import java.io.Serializable;

public class FundNetWorth implements Serializable {
	private String pingying;
	/** 基金名称 */
	private String fundName;  // 基金名称
	private String fundCode;
	/**估计值*/
	private String estimateValue;
	/**估计涨幅*/
	private String estimateChange;
	/** 单位净值 */
	private String unitValue;
	/** 累计净值*/
	private String totalValue;
	/** 昨日单位净值 */
	private String yesterdayUnitValue;
	/** 昨是累计净值 */
	private String yesterdayTotalValue;
	private String amountOfUpAndDown;
	private String limitValue;
	/** 申购状态 */
	private String applyStatus;
	/** 赎回状态 */
	private String buyBackStatus;
	/** 备注 */
	private String remarks;
	/** 购买状态 */
	private String price;
	/** 类型 */
	private String type;
	/** 盈利 */
	private String profit;
	private String htpj;
	/** 估值时间 */
	private String estimateTime;
	private String isgz;
	/** 是否已经添加 */
	public boolean isAdded;
	
	private String wfProfit;
	/**
	 * The *Raw fields are separate from wfProfit, sevenDays and wfYesterdayProfit; no setter in
	 * this class writes them.
	 */
	private String wfProfitRaw;
	private String sevenDays;
	private String sevenDaysRaw;
	private String wfYesterdayProfit;
	private String wfYesterdayRaw;
	/**近七日年化收益率*/
	private String sevenDaysYesterday;

	private String today;
	private String yesDay;// 前一天
	
	private String dataNextDayOpen;  //开放日
	private String priceRemark;  // 市价
	private String discountRate;
	private String closedPeriod;  //封闭期
	private String arrgedYearEarningRate;  // 约定年收益
	
	public String getPriceRemark() {
		// Only the empty string becomes "-"; null comes back as null. getDiscountRate,
		// getDataNextDayOpen, getClosedPeriod and getArrgedYearEarningRate follow the same rule.
		if(priceRemark!=null&&priceRemark.equals("")){
			return "-";
		}else{
		return priceRemark;
		}
	}
	public void setPriceRemark(String priceRemark) {
		this.priceRemark = priceRemark;
	}
	public String getDiscountRate() {
		if(discountRate!=null&&discountRate.equals("")){
			return "-";
		}else{
		return discountRate;
		}
	}
	public void setDiscountRate(String discountRate) {
		this.discountRate = discountRate;
	}
	public String getToday() {
		 // A row with no unit value shows no date: this returns "-" whatever today holds.
		 if(getUnitValueFormatted().equals("-")){
			 return "-";
		 }
		return today;
	}
	public void setToday(String today) {
		// A value starting with "20" loses its first two characters before storage; any other
		// value is stored as is. A null argument throws NullPointerException at startsWith, so
		// callers must pass a string.
		if(today.startsWith("20")){
			today = today.substring(2);
		}
		this.today = today;
	}
	
	public void setYesDay(String yesDay) {
		// Same trimming rule as setToday: a value starting with "20" loses those two characters.
		if(yesDay.startsWith("20")){
			yesDay = yesDay.substring(2);
		}
		this.yesDay = yesDay;
	}
	
	public String getPingying() {
		return pingying;
	}
	public void setPingying(String pingying) {
		this.pingying = pingying;
	}
	
	public String getFundName() {
		return fundName;
	}
	public void setFundName(String fundName) {
		this.fundName = fundName;
	}
	
	public void setFundCode( String fundCode) {
        this.fundCode = fundCode;
    }
	public String getUnitValueFormatted() {
		 // setUnitValue already stores "-" for "", so this check mainly covers values that never
		 // went through that setter.
		 return StringUtils.isBlank(unitValue)?"-":unitValue;
    }
	public void setUnitValue( String unitNetValue) {
		// The "" test runs before storing, so "" is kept as "-". A null argument throws
		// NullPointerException from equals. The same holds for the total, yesterday, amount and
		// limit setters.
		this.unitValue = (unitNetValue.equals(""))? "-" : unitNetValue;
    }
	public String getTotalValueFormatted() {
		 return StringUtils.isBlank(totalValue)?"-":totalValue;
    }
	public void setTotalValue( String totalNetValue) {
		this.totalValue = (totalNetValue.equals(""))? "-" : totalNetValue;
    }
	public String getLimitValueFormatted() {
        String limitValueformatted = "-";
        try {
        	// Example: setLimitValue("") stores "-", which Double.valueOf rejects, so the catch
        	// keeps "-". "1.5" parses and goes through StringUtils.formatPrice.
        	limitValueformatted = StringUtils.formatPrice(Double.valueOf(limitValue));
		} catch (NumberFormatException e) {
		}
        return limitValueformatted;
	}
	public void setYesterdayUnitValue( String mYesterdayUnitNetValue) {
		this.yesterdayUnitValue = (mYesterdayUnitNetValue.equals(""))? "-" : mYesterdayUnitNetValue;
    }
	public void setYesterdayTotalValue( String mYesterdayTotalNetValue) {
		this.yesterdayTotalValue = (mYesterdayTotalNetValue.equals(""))? "-" : mYesterdayTotalNetValue;
    }
	public void setAmountOfUpAndDown( String amountOfUpAndDown) {
		this.amountOfUpAndDown = amountOfUpAndDown.equals("")? "-" : amountOfUpAndDown;
    }
	
	public int getColorByValue(String str) {
		// Values are resource ids: black by default, ColorRes.datecolor_red above zero,
		// ColorRes.datecolor_green below. "2.31" gives red, "-0.5" gives green, "0.00" stays
		// black, and "2.31%" fails to parse and stays black. A null str throws
		// NullPointerException at equals, which is outside the try.
		int color = android.R.color.black;
		if (!(str.equals("") || str.equals("-"))) {
			try {
				// substring(0, length) returns the whole string, so the sign and every digit reach
				// the parser.
				double val = Double.valueOf(str.substring(0, str.length()));
				if (val > 0.00000) {
					color = ColorRes.datecolor_red;
				} else if (val < 0.00000) {
					color = ColorRes.datecolor_green;
				}
			} catch (Exception e) {
				return color;
			}
		}
		return color;
	}
	public void setLimitValue( String limitValue) {
		this.limitValue = (limitValue.equals("")) ? "-" :limitValue;
    }
	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}
	public void setBuyBackStatus(String buyBackStatus){
		this.buyBackStatus = buyBackStatus;
	}
	
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getType() {
		// For pingying "511880" this returns FundTypeConstants.openCode whatever setType stored.
		// pingying must be set before the call, or equals throws NullPointerException.
		if (pingying.equals("511880")) {
			return FundTypeConstants.openCode;
		}else{
			return type;
		}
	}
	
	public void setType(String type) {
		this.type = type;
	}
	public String getWfProfit() {
		return StringUtils.isBlank(wfProfit)?"-":wfProfit;
	}
	public void setWfProfit(String wfProfit) {
		this.wfProfit = wfProfit;
	}
	public String getSevenDays() {
		return StringUtils.isBlank(sevenDays)?"-":sevenDays;
	}
	public void setSevenDays(String sevenDays) {
		this.sevenDays = sevenDays;
	}
	public String getWfYesterdayProfit() {
		return StringUtils.isBlank(wfYesterdayProfit)?"-":wfYesterdayProfit;
	}
	public void setWfYesterdayProfit(String wfYesterdayProfit) {
		this.wfYesterdayProfit = wfYesterdayProfit;
	}

	@Override
	public String toString() {
		return "FundNetWorth [mFundCode=" + pingying
				+ ", mFundName=" + fundName + ", mPingying=" + fundCode
				+ ", mEstimateValue=" + estimateValue + ", mEstimateChange="
				+ estimateChange + ", mUnitNetValue=" + unitValue
				+ ", mTotalNetValue=" + totalValue + ", mYesterdayUnitNetValue="
				+ yesterdayUnitValue + ", mYesterdayTotalNetValue="
				+ yesterdayTotalValue + ", mAmoutOfUpAndDown="
				+ amountOfUpAndDown + ", mLimitUp=" + limitValue
				+ ", mApplyStatus=" + applyStatus + ", mBuyBackStatus="
				+ buyBackStatus + ", mRemarks=" + remarks + ", mBuyStatus="
				+ price + ", mType=" + type + ", mProfit=" + profit + ", htpj="
				+ htpj + ", mEstimateTime=" + estimateTime + ", isgz=" + isgz
				+ ", isAdded=" + isAdded + ", wfProfit=" + wfProfitRaw
				+", sevenDays="+sevenDaysRaw
				+", wfYesterdayProfit="+wfYesterdayRaw
				+", sevenDaysYestarday="+sevenDaysYesterday
				+", today="+today
				+", yesDay="+yesDay 
				+", dataNextDayOpen="+dataNextDayOpen
				+", marketPrice="+priceRemark
				+", priceDiscountRate="+discountRate
				+", closedPeriod="+closedPeriod
				+", arrgedYearEarningRate="+arrgedYearEarningRate
				+ "]";
	}
	public String getDataNextDayOpen() {
		if(dataNextDayOpen!=null&&dataNextDayOpen.equals("")){
			return "-";
		}else{
		return dataNextDayOpen;
		}
	}
	public void setDataNextDayOpen(String dataNextDayOpen) {
		// A value of exactly "20" becomes "", which getDataNextDayOpen then reports as "-".
		// setToday and setYesDay turn "20" into "" in the same way.
		if(dataNextDayOpen.startsWith("20")){
		  dataNextDayOpen = dataNextDayOpen.substring(2);
		}
		this.dataNextDayOpen = dataNextDayOpen;
	}
	public String getClosedPeriod() {
		if(closedPeriod!=null&&closedPeriod.equals("")){
			return "-";
		}else{
		return closedPeriod;
		}
	}
	public void setClosedPeriod(String closedPeriod) {
		this.closedPeriod = closedPeriod;
	}
	public String getArrgedYearEarningRate() {
		if(arrgedYearEarningRate!=null&&arrgedYearEarningRate.equals("")){
			return "-";
		}else{
		return arrgedYearEarningRate;
		}
	}
	public void setArrgedYearEarningRate(String arrgedYearEarningRate) {
		this.arrgedYearEarningRate = arrgedYearEarningRate;
	}
	public String getEstimateValue() {
		if(StringUtils.isBlank(estimateValue)){
			return "-";
		}else{
			return estimateValue;
		}
		
	}
	public void setEstimateValue(String estimateValue) {
		this.estimateValue = estimateValue;
	}
	public String getEstimateChange() {
		if(StringUtils.isBlank(estimateChange)){
			return "-";
		}else{
			return estimateChange;
		}
	}
	public void setEstimateChange(String estimateChange) {
		this.estimateChange = estimateChange;
	}
	public void setProfit(String profit) {
		this.profit = profit;
	}
	public void setHtpj(String htpj) {
		this.htpj = htpj;
	}
	public String getEstimateTime() {
		// No estimate means no time: this returns "-" whenever getEstimateValue does.
		if(getEstimateValue().equals("-")){
			return "-";
		}else {
			// The trimmed value is written back into estimateTime, so reading changes the stored
			// field. A null estimateTime with a non-blank estimate throws NullPointerException
			// here.
			if (estimateTime.startsWith("20")) {
				estimateTime = estimateTime.substring(2);
			}
			return estimateTime;
		}
	}
	public void setEstimateTime(String estimateTime) {
		this.estimateTime = estimateTime;
	}
	public void setIsgz(String isgz) {
		this.isgz = isgz;
	}
	
	/**
	 * Ignores context and always returns false.
	 */
	public boolean isAvailable(Context context){
		return false;
	}

	/** 市场代码 */
	private String marketCode;
	private String typeCode;
	/** 费率 */
	private String feeRate;
	/** 成交量 */
	private String tradeVolume;
	/** 成交额 */
	private String tradeAmount;

	public String getAmountOfUpAndDown() {
		// The setter has already turned "" into "-"; the isBlank check here also covers the
		// never-set case.
		return StringUtils.isBlank(amountOfUpAndDown) ? "-" : amountOfUpAndDown;
	}
	public String getProfit() {
		return StringUtils.isBlank(profit) ? "-" : profit;
	}
	public String getMarketCode() {
		return marketCode;
	}
	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public void setFeeRate(String feeRate) {
		this.feeRate = feeRate;
	}
	public String getTradeVolume() {
		return StringUtils.isBlank(tradeVolume) ? "-" : tradeVolume;
	}
	public void setTradeVolume(String tradeVolume) {
		this.tradeVolume = tradeVolume;
	}
	public String getTradeAmount() {
		return StringUtils.isBlank(tradeAmount) ? "-" : tradeAmount;
	}
	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}

	/** 净值增长值 */
	private String dayChange;
	private String fundKey;
	/** 总份额 */
	private String totalShares;
	/** 净资产 */
	private String netAssets;
	/** 基金经理 */
	private String manager;
	/** 成立以来 */
	private String sinceInception;
	/** 现价 */
	private String currentPrice;

	/**
	 * dayChange and the fields after it have setters only; this class provides no getters for
	 * them.
	 */
	public void setDayChange(String dayChange) {
		this.dayChange = dayChange;
	}
	public void setFundKey(String fundKey) {
		this.fundKey = fundKey;
	}
	public void setTotalShares(String totalShares) {
		this.totalShares = totalShares;
	}
	public void setNetAssets(String netAssets) {
		this.netAssets = netAssets;
	}
	public void setManager(String manager) {
		this.manager = manager;
	}
	public void setSinceInception(String sinceInception) {
		this.sinceInception = sinceInception;
	}
	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}
}
