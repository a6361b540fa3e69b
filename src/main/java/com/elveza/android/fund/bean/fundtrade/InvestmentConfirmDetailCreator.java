/*
 * Rebuilds an InvestmentConfirmDetail from a Parcel. createFromParcel calls readConfirmDetail,
 * which assigns eighteen string fields directly in a fixed order, and newArray calls
 * newConfirmDetailArray.
 */
package com.elveza.android.fund.bean.fundtrade;

import android.os.Parcel;
import android.os.Parcelable;

final class InvestmentConfirmDetailCreator implements
		Parcelable.Creator<InvestmentConfirmDetail> {
	@Override
	public InvestmentConfirmDetail createFromParcel(Parcel source) {
		return readConfirmDetail(source);
	}

	@Override
	public InvestmentConfirmDetail[] newArray(int size) {
		return newConfirmDetailArray(size);
	}

	/**
	 * <功能>反序列化InvestmentConfirmDetail类</功能>
	 */
	public InvestmentConfirmDetail readConfirmDetail(Parcel source) {
		// Parcel reads are positional, so this sequence from confirmNo to payType must match the
		// write order exactly. Dropping the businName read, for example, would put businName's
		// text into appDate and shift every later field.
		InvestmentConfirmDetail value = new InvestmentConfirmDetail();
		value.confirmNo = source.readString();
		value.appSheetSerialNo = source.readString();
		value.fundCode = source.readString();
		value.fundName = source.readString();
		value.businName = source.readString();
		value.appDate = source.readString();
		value.confirmDate = source.readString();
		value.appAmount = source.readString();
		value.confirmAmount = source.readString();
		value.confirmVol = source.readString();
		value.confirmNav = source.readString();
		value.fee = source.readString();
		value.bankName = source.readString();
		value.bankCardNo = source.readString();
		value.state = source.readString();
		value.stateText = source.readString();
		value.remark = source.readString();
		value.payType = source.readString();
		return value;
	}

	/**
	 * <功能>新建一个InvestmentConfirmDetail类型的数组</功能>
	 */
	public InvestmentConfirmDetail[] newConfirmDetailArray(int i) {
		// The slots start as null and are filled by the caller.
		return new InvestmentConfirmDetail[i];
	}

}
