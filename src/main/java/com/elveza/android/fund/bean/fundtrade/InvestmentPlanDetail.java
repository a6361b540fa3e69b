/*
 * Carries one fixed-investment plan — fund, paying bank card, amount, period and next trade — read
 * from a server JSON object. It passes between Android components as a Parcelable. writeToParcel
 * and the CREATOR's reader must agree on the order and type of every field: twelve strings and one
 * int.
 */
package com.elveza.android.fund.bean.fundtrade;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 定投规划详情
 */
public class InvestmentPlanDetail implements Parcelable {

	/** 交易编号 */
	public String businSerialNo;
	/** 基金编号 */
	public String fundCode;
	/** 基金名字 */
	public String fundName;
	/** 银行卡名字 */
	public String bankName;
	/** 银行卡号 */
	public String bankCardNo;
	/** 银行卡全号 */
	public String bankFullCardNo;
	/** 基金交易金额 */
	public String amountOrVol;
	/** 定投周期名称 */
	public String periodTypeName;
	/** 定投周期 */
	public String periodName;
	/** 下次交易日 */
	public String nextTradeDate;
	/** 下次交易期数 */
	public int nextTradeTimes;
	/** 状态 */
	public String state;
	/** 方法名 */
	public String methodName;

	public InvestmentPlanDetail(JSONObject object) {

		// A null object leaves every string null and nextTradeTimes at 0.
		if (object == null) {
			return;
		}
		businSerialNo = object.optString("BusinSerialNo");
		fundCode = object.optString("FundCode");
		fundName = object.optString("FundName");
		bankName = object.optString("BankName");
		bankCardNo = object.optString("BankCardNo");
		bankFullCardNo = object.optString("BankFullCardNo");
		amountOrVol = object.optString("AmountOrVol");
		periodTypeName = object.optString("PeriodTypeName");
		periodName = object.optString("PeriodName");
		nextTradeDate = object.optString("NextTradeDate");
		// optInt gives 0 when the key is missing or the value cannot be read as a number, so a
		// real 0 cannot be told apart from a missing value.
		nextTradeTimes = object.optInt("NextTradeTimes");
		state = object.optString("State");
		methodName = object.optString("MethodName");

	}

	public InvestmentPlanDetail() {

	}

	//@formatter:off
	@Override
	public String toString() {
		return "InvestmentPlanDetail [BusinSerialNo=" + businSerialNo + ", FundCode=" + fundCode
				+ ", FundName=" + fundName + ", BankName=" + bankName + ", BankCardNo="
				+ bankCardNo + ", BankFullCardNo=" + bankFullCardNo + ", AmountOrVol="
				+ amountOrVol + ", PeriodTypeName=" + periodTypeName + ", PeriodName="
				+ periodName + ", NextTradeDate=" + nextTradeDate + ", NextTradeTimes="
				+ nextTradeTimes + ", State=" + state + ", MethodName=" + methodName + "]";
	}//@formatter:on

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// This order is a contract with InvestmentPlanDetailCreator: the reader must take the
		// first ten strings, then an int, then the last two strings. Swapping any two writes
		// shifts every field after them.
		out.writeString(businSerialNo);
		out.writeString(fundCode);
		out.writeString(fundName);
		out.writeString(bankName);
		out.writeString(bankCardNo);
		out.writeString(bankFullCardNo);
		out.writeString(amountOrVol);
		out.writeString(periodTypeName);
		out.writeString(this.periodName);
		out.writeString(nextTradeDate);
		// The only int in the parcel, so the reader must call readInt at exactly this position.
		out.writeInt(nextTradeTimes);
		out.writeString(state);
		out.writeString(methodName);
	}

	/**
	 * Android looks up this public static field by the name CREATOR when unparceling.
	 */
	public static final Parcelable.Creator CREATOR = new InvestmentPlanDetailCreator();
}
