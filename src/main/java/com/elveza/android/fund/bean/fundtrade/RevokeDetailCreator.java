/*
 * Rebuilds a RevokeDetail from a Parcel by reading ten strings straight into its fields.
 * createFromParcel and newArray delegate to the two named helpers.
 */
package com.elveza.android.fund.bean.fundtrade;

import android.os.Parcel;
import android.os.Parcelable;

final class RevokeDetailCreator implements Parcelable.Creator<RevokeDetail> {
	@Override
	public RevokeDetail createFromParcel(Parcel source) {
		return readRevokeDetail(source);
	}

	@Override
	public RevokeDetail[] newArray(int size) {
		return newRevokeDetailArray(size);
	}

	/**
	 * <功能>反序列化RevokeDetail类</功能>
	 */
	public RevokeDetail readRevokeDetail(Parcel source) {
		// The reads run from appSheetSerialNo to bankCardNo. Parcel values are positional, so this
		// order must match how the object was written.
		RevokeDetail value = new RevokeDetail();
		value.appSheetSerialNo = source.readString();
		value.fundCode = source.readString();
		value.fundName = source.readString();
		value.businName = source.readString();
		value.appTime = source.readString();
		value.appAmount = source.readString();
		value.appVol = source.readString();
		value.appState = source.readString();
		value.bankName = source.readString();
		value.bankCardNo = source.readString();
		return value;
	}

	/**
	 * <功能>新建一个RevokeDetail类型的数组</功能>
	 */
	public RevokeDetail[] newRevokeDetailArray(int i) {
		// Returns an array of the requested size whose slots are all null.
		return new RevokeDetail[i];
	}

}
