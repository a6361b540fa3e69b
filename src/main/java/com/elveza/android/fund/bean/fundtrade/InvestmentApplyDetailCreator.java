package com.elveza.android.fund.bean.fundtrade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for InvestmentApplyDetail.
 */
final class InvestmentApplyDetailCreator implements
		Parcelable.Creator<InvestmentApplyDetail> {
	@Override
	public InvestmentApplyDetail createFromParcel(Parcel source) {
		return readApplyDetail(source);
	}

	@Override
	public InvestmentApplyDetail[] newArray(int size) {
		return newApplyDetailArray(size);
	}

	/**
	 * <功能>反序列化InvestmentApplyDetail类</功能>
	 */
	public InvestmentApplyDetail readApplyDetail(Parcel source) {
		// Reads fundName, fundCode, appAmount, appState, appSheetSerialNo in the order they were
		// written; a different order shifts every later field.
		InvestmentApplyDetail value = new InvestmentApplyDetail();
		value.fundName = source.readString();
		value.fundCode = source.readString();
		value.appAmount = source.readString();
		value.appState = source.readString();
		value.appSheetSerialNo = source.readString();
		return value;
	}

	/**
	 * <功能>新建一个InvestmentApplyDetail类型的数组</功能>
	 */
	public InvestmentApplyDetail[] newApplyDetailArray(int i) {
		return new InvestmentApplyDetail[i];
	}

}
