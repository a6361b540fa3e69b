/*
 * Carries one fixed-investment application read from a server JSON object, and passes between
 * Android components as a Parcelable by writing its five strings in a fixed order.
 */
package com.elveza.android.fund.bean.fundtrade;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 定投申请详情
 */
public class InvestmentApplyDetail implements Parcelable {

	/** 基金名字 */
	public String fundName;
	/** 基金编号 */
	public String fundCode;
	/** 基金交易金额 */
	public String appAmount;
	/** 基金交易状态 */
	public String appState;
	/** 基金交易流水号 */
	public String appSheetSerialNo;

	/**
	 * A null object leaves all five fields null; otherwise optString fills any missing key with an
	 * empty string.
	 */
	public InvestmentApplyDetail(JSONObject object) {

		if (object == null) {
			return;
		}

		fundName = object.optString("FundName");
		fundCode = object.optString("FundCode");
		appAmount = object.optString("AppAmount");
		appState = object.optString("AppState");
		appSheetSerialNo = object.optString("AppSheetSerialNo");
	}

	public InvestmentApplyDetail() {

	}

	@Override
	public String toString() {
		return "InvestmentApplyDetail [FundName=" + fundName + "FundCode=" + fundCode
				+ ", AppAmount=" + appAmount + ", AppState=" + appState + ", AppSheetSerialNo="
				+ appSheetSerialNo + "]";
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// Parcel order is a contract with InvestmentApplyDetailCreator. The reader must consume
		// these five strings in exactly this order.
		out.writeString(fundName);
		out.writeString(fundCode);
		out.writeString(appAmount);
		out.writeString(appState);
		out.writeString(appSheetSerialNo);
	}

	/**
	 * Android reads this static field by name to rebuild the object from a Parcel, so it must stay
	 * public static final and be called CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new InvestmentApplyDetailCreator();
}
