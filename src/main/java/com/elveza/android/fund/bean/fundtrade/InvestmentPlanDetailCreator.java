/*
 * Rebuilds an InvestmentPlanDetail from a Parcel. createFromParcel delegates to readPlanDetail,
 * which fills thirteen fields in sequence, and newArray delegates to newPlanDetailArray.
 */
package com.elveza.android.fund.bean.fundtrade;

import android.os.Parcel;
import android.os.Parcelable;

final class InvestmentPlanDetailCreator implements
		Parcelable.Creator<InvestmentPlanDetail> {
	@Override
	public InvestmentPlanDetail createFromParcel(Parcel source) {
		return readPlanDetail(source);
	}

	@Override
	public InvestmentPlanDetail[] newArray(int size) {
		return newPlanDetailArray(size);
	}

	/**
	 * <功能>反序列化InvestmentPlanDetail类</功能>
	 */
	public InvestmentPlanDetail readPlanDetail(Parcel source) {
		// All fields are strings except nextTradeTimes, an int, in the order writeToParcel writes
		// them.
		InvestmentPlanDetail value = new InvestmentPlanDetail();
		value.businSerialNo = source.readString();
		value.fundCode = source.readString();
		value.fundName = source.readString();
		value.bankName = source.readString();
		value.bankCardNo = source.readString();
		value.bankFullCardNo = source.readString();
		value.amountOrVol = source.readString();
		value.periodTypeName = source.readString();
		value.periodName = source.readString();
		value.nextTradeDate = source.readString();
		// This readInt has to sit between nextTradeDate and state, matching the writer's int slot.
		// Reading it as a string instead would misalign state and methodName.
		value.nextTradeTimes = source.readInt();
		value.state = source.readString();
		value.methodName = source.readString();
		return value;
	}

	/**
	 * <功能>新建一个InvestmentPlanDetail类型的数组</功能>
	 */
	public InvestmentPlanDetail[] newPlanDetailArray(int i) {
		// The slots start as null.
		return new InvestmentPlanDetail[i];
	}

}
