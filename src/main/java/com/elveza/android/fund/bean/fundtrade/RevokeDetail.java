/*
 * Holds one auto-investment order that can be revoked, with all ten values kept as the Strings the
 * server sent. The JSONObject constructor reads each key by its capitalised server name, and the
 * no-arg constructor leaves every field null. writeToParcel and CREATOR must use the same field
 * order, so a field added in one place has to be added at the same position in the other. toString
 * prints the fields under their server key names.
 */
package com.elveza.android.fund.bean.fundtrade;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 定投撤单详情
 */
public class RevokeDetail implements Parcelable {
	/** 申请编号 */
	public String appSheetSerialNo;
	/** 基金编号 */
	public String fundCode;
	/** 基金名字 */
	public String fundName;
	/** 业务名称 */
	public String businName;
	/** 申请时间 */
	public String appTime;
	/** 申请金额 */
	public String appAmount;
	/** 申请份额 */
	public String appVol;
	/** 状态 */
	public String appState;
	/** 银行卡名字 */
	public String bankName;
	/** 银行卡号 */
	public String bankCardNo;

	/**
	 * A null object leaves every field null. Missing keys become empty strings through optString.
	 */
	public RevokeDetail(JSONObject object) {
		// Returning early leaves all fields null instead of throwing on a null object.
		if (object == null) {
			return;
		}
		// The keys are case-sensitive; a missing or differently cased key gives "".
		appSheetSerialNo = object.optString("AppSheetSerialNo");
		fundCode = object.optString("FundCode");
		fundName = object.optString("FundName");
		businName = object.optString("BusinName");
		appTime = object.optString("AppTime");
		appAmount = object.optString("AppAmount");
		appVol = object.optString("AppVol");
		appState = object.optString("AppState");
		bankName = object.optString("BankName");
		bankCardNo = object.optString("BankCardNo");
	}

	public RevokeDetail() {
	}

	@Override
	public String toString() {
		return "RevokeDetail [AppSheetSerialNo=" + appSheetSerialNo + ", FundCode=" + fundCode + ", FundName=" + fundName + ", BusinName=" + businName + ", AppTime=" + appTime + ", AppAmount=" + appAmount + ", AppVol=" + appVol + ", AppState=" + appState + ", BankName=" + bankName + ", BankCardNo=" + bankCardNo + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// Parcel order is a contract with RevokeDetailCreator.
		out.writeString(appSheetSerialNo);
		// The order here has to match what RevokeDetailCreator reads.
		out.writeString(fundCode);
		out.writeString(fundName);
		out.writeString(businName);
		out.writeString(appTime);
		out.writeString(appAmount);
		out.writeString(appVol);
		out.writeString(appState);
		out.writeString(bankName);
		out.writeString(bankCardNo);
	}

	/**
	 * Parcel finds the creator only through a public static field named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new RevokeDetailCreator();
}
