/*
 * Carries one fund's identity and its ratings from five rating sources, each with a date, a rating
 * string and a change string, plus purchase and redemption flags and a note. Values arrive only
 * through setters. The rating getters for four of the sources replace a bare "星" or "0星" with the
 * label "无评级" before returning. toString dumps every field for logging.
 */
package com.elveza.android.fund.bean;

import android.content.Context;

public class FundStars {
	private String fundName; // 基金的名称
	private String fundCode; // 基金的代码
	private String fundNamePY; // 基金的拼音简写
	private String remark;// 基金备注

	private String htStarsDate; // 基金的海通星级的时间
	private String htStars; // 基金的海通星级
	private String htStarsChange; // 基金的海通星级的变化

	private String zsStarsDate; // 基金的招商星级的时间
	private String zsStars; // 基金的招商星级
	private String zsStarsChange; // 基金的招商星级的变化

	private String szStarsDate; // 基金的上证星级的时间
	private String szStars; // 基金的上证星级
	private String szStarsChange; // 基金的上证星级的变化

	private String cxStarsDate; // 基金的晨星星级的时间
	private String cxStars; // 基金的晨星星级
	private String cxStarsChange; // 基金的晨星星级的变化

	private String jaStarsDate;// 基金的济安星级的时间
	private String jaStars; // 基金的济安星级
	private String jaStarsChange; // 基金的济安星级的变化

	private String applyStatus; // 基金的是否可申购标识
	private String buyOffStatus; // 基金的是否可赎回标识
	private String note; // 基金的提示信息
	/**
	 * Public rather than private, so callers read and write it directly; it starts false.
	 */
	public boolean selected;

    public boolean isAvailable(Context ctx) {
        return false;
    }

    public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getFundName() {
		return fundName;
	}
	public void setFundName(String fundName) {
		this.fundName = fundName;
	}
	public String getFundCode() {
		return fundCode;
	}
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}
	public void setFundNamePY(String fundNamePY) {
		this.fundNamePY = fundNamePY;
	}
	/**
	 * Returns "无评级" for "星" or "0星" and returns any other value unchanged, so "4星" stays "4星".
	 * htStars must be set first, because equals is called on the field and a null value throws
	 * NullPointerException.
	 */
	public String getHTStars() {
		if(htStars.equals("星") || htStars.equals("0星")){
			return "无评级";
		}else{
		return htStars;
		}
	}
	public void setHTStars(String htStars) {
		this.htStars = htStars;
	}
	/**
	 * Same mapping as getHTStars, applied to szStars, and it likewise needs a non-null value.
	 */
	public String getSZStars() {
		if(szStars.equals("星") || szStars.equals("0星")){
			return "无评级";
		}else{
		return szStars;
		}
	}
	public void setHTStarsChange(String htStarsChange) {
		this.htStarsChange = htStarsChange;
	}
	/**
	 * Same mapping as getHTStars, applied to zsStars; a null zsStars throws NullPointerException.
	 */
	public String getZSStars() {
		if(zsStars.equals("星") || zsStars.equals("0星")){
			return "无评级";
		}else{
		return zsStars;
		}
	}
    /**
     * Same mapping as getHTStars, applied to jaStars; a null jaStars throws NullPointerException.
     */
    public String getJAStars() {
        if(jaStars.equals("星") || jaStars.equals("0星")){
            return "无评级";
        }else {
            return jaStars;
        }
    }
	public void setZSStars(String zsStars) {
		this.zsStars = zsStars;
	}
	public String getNote() {
		return note;
	}
	public void setZSStarsChange(String zsStarsChange) {
		this.zsStarsChange = zsStarsChange;
	}
	public void setSZStars(String szStars) {
		this.szStars = szStars;
	}
	public void setSZStarsChange(String szStarsChange) {
		this.szStarsChange = szStarsChange;
	}
	public void setCXStars(String cxStars) {
		this.cxStars = cxStars;
	}
	public void setCXStarsChange(String cxStarsChange) {
		this.cxStarsChange = cxStarsChange;
	}
    public void setJAStars(String jaStars) {
        this.jaStars = jaStars;
    }
    public void setJAStarsChange(String jaStarsChange) {
        this.jaStarsChange = jaStarsChange;
    }
	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}
	public void setBuyOffStatus(String buyOffStatus) {
		this.buyOffStatus = buyOffStatus;
	}
	public void setNote(String note) {
		this.note = note;
	}



	/**
	 * Includes fields that have no getter, such as the pinyin name, the changes and the dates; any
	 * field never set prints as null.
	 */
	@Override
	public String toString() {
		return "FundStars [mFundName=" + fundName + ", mFundCode=" + fundCode
                + ", mFundNamePY=" + fundNamePY + ", mHTStarsDate=" + htStarsDate
                +  ", mHTStars=" + htStars + ", mHTStarsChange="
                + htStarsChange + ", mZSStarsDate=" + zsStarsDate + ", mZSStars="
                + zsStars + ", mZSStarsChange=" + zsStarsChange
                + ", mSZStarsDate=" + szStarsDate + ", mSZStars="
                + szStars + ", mSZStarsChange=" + szStarsChange
                + ", mCXStarsDate=" + cxStarsDate + ", mCXStars="
                + cxStars + ", mCXStarsChange=" + cxStarsChange
                + ", mJAStarsDate=" + jaStarsDate + ", mJAStars="
                + jaStars + ", mJAStarsChange=" + jaStarsChange
                + ", mApplyStatus=" + applyStatus
				+ ", mBuyOffStatus=" + buyOffStatus + "]";
	}
	
	
	
}
