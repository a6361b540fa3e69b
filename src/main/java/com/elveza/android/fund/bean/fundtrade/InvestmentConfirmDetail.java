/*
 * Holds one confirmed auto-investment trade, with all eighteen values kept as the Strings the
 * server sent, so amounts and dates are never parsed here. The JSONObject constructor reads each
 * key by its capitalised server name, and the no-arg constructor leaves every field null for code
 * that sets them directly. writeToParcel writes the fields one by one and CREATOR rebuilds the
 * object, so a new field has to go into the same position in both, or every later field is read
 * into the wrong slot. toString prints the fields under their server key names.
 */
package com.elveza.android.fund.bean.fundtrade;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 定投交易确认详情
 */
public class InvestmentConfirmDetail implements Parcelable {
	/** 确认编号 */
	public String confirmNo;
	/** 申请编号 */
	public String appSheetSerialNo;
	/** 基金编号 */
	public String fundCode;
	/** 基金名字 */
	public String fundName;
	/** 业务名称 */
	public String businName;
	/** 申请日期 */
	public String appDate;
	/** 确认日期 */
	public String confirmDate;
	/** 申请金额 */
	public String appAmount;
	/** 确认金额 */
	public String confirmAmount;
	/** 确认份额 */
	public String confirmVol;
	/** 确认净值 */
	public String confirmNav;
	/** 手续费 */
	public String fee;
	/** 银行卡名字 */
	public String bankName;
	/** 银行卡号 */
	public String bankCardNo;
	/** 状态 */
	public String state;
	/** 状态说明 */
	public String stateText;
	/** 备注 */
	public String remark;
	/** 支付方式 */
	public String payType;

	/**
	 * A null object leaves every field null. Missing keys become empty strings through optString.
	 */
	public InvestmentConfirmDetail(JSONObject object) {
		// Returning early leaves all fields null instead of throwing on a null object.
		if (object == null) {
			return;
		}
		// The keys are case-sensitive: a body with "confirmNo" instead of "ConfirmNo" leaves the
		// field "".
		confirmNo = object.optString("ConfirmNo");
		appSheetSerialNo = object.optString("AppSheetSerialNo");
		fundCode = object.optString("FundCode");
		fundName = object.optString("FundName");
		businName = object.optString("BusinName");
		appDate = object.optString("AppDate");
		confirmDate = object.optString("ConfirmDate");
		appAmount = object.optString("AppAmount");
		confirmAmount = object.optString("ConfirmAmount");
		confirmVol = object.optString("ConfirmVol");
		confirmNav = object.optString("ConfirmNav");
		fee = object.optString("Fee");
		bankName = object.optString("BankName");
		bankCardNo = object.optString("BankCardNo");
		state = object.optString("State");
		stateText = object.optString("StateText");
		remark = object.optString("Remark");
		payType = object.optString("PayType");
	}

	/**
	 * Every field stays null until it is set directly.
	 */
	public InvestmentConfirmDetail() {
	}

	@Override
	public String toString() {
		return "InvestmentConfirmDetail [ConfirmNo=" + confirmNo + ", AppSheetSerialNo=" + appSheetSerialNo + ", FundCode=" + fundCode + ", FundName=" + fundName + ", BusinName=" + businName + ", AppDate=" + appDate + ", ConfirmDate=" + confirmDate + ", AppAmount=" + appAmount + ", ConfirmAmount=" + confirmAmount + ", ConfirmVol=" + confirmVol + ", ConfirmNav=" + confirmNav + ", Fee=" + fee + ", BankName=" + bankName + ", BankCardNo=" + bankCardNo + ", State=" + state + ", StateText=" + stateText + ", Remark=" + remark + ", PayType=" + payType + "]";
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// Parcel order is a contract with InvestmentConfirmDetailCreator.
		out.writeString(confirmNo);
		out.writeString(appSheetSerialNo);
		out.writeString(fundCode);
		out.writeString(fundName);
		out.writeString(businName);
		out.writeString(appDate);
		out.writeString(confirmDate);
		out.writeString(appAmount);
		out.writeString(confirmAmount);
		out.writeString(confirmVol);
		out.writeString(confirmNav);
		out.writeString(fee);
		out.writeString(bankName);
		out.writeString(bankCardNo);
		out.writeString(state);
		out.writeString(stateText);
		out.writeString(remark);
		// Written last, so it has to be read last.
		out.writeString(payType);
	}

	/**
	 * Parcel finds the creator only through a public static field named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new InvestmentConfirmDetailCreator();
}
