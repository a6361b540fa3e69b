/*
 * Rebuilds FundInfo objects from a Parcel for FundInfo.CREATOR. It assigns FundInfo's
 * package-private fields directly, in the order and with the types that FundInfo.writeToParcel
 * wrote them.
 */
package com.elveza.android.fund.bean;

import android.os.Parcel;

final class FundInfoCreator implements android.os.Parcelable.Creator
{

	FundInfoCreator()
	{
	}

	public Object createFromParcel(Parcel parcel)
	{
		return readFundInfo(parcel);
	}

	public Object[] newArray(int i)
	{
		return newFundInfoArray(i);
	}

	/**
	 * Any change to writeToParcel's order or types needs the same change here; otherwise every
	 * later value lands in the wrong field. remark is read right after the boolean array, and
	 * startPage comes last.
	 */
	public FundInfo readFundInfo(Parcel parcel)
	{
		FundInfo fundInfo = new FundInfo();
		fundInfo.code = parcel.readString();
		fundInfo.name = parcel.readString();
		fundInfo.pinyin = parcel.readString();
		fundInfo.company = parcel.readString();
		fundInfo.companyCode = parcel.readString();
		fundInfo.fundType = parcel.readString();
		fundInfo.riskCode = parcel.readString();
		fundInfo.riskType = parcel.readString();
		fundInfo.chargeCode = parcel.readString();
		fundInfo.chargeMethod = parcel.readString();
		boolean[] b = new boolean[2];
		// readBooleanArray fills the array passed in, and that array's length must equal the two
		// values written.
		parcel.readBooleanArray(b);
		fundInfo.canRengou = b[0];
		fundInfo.canShengou = b[1];
		fundInfo.remark = parcel.readString();
		
		fundInfo.minRengou = parcel.readDouble();
		fundInfo.minShengou = parcel.readDouble();
		fundInfo.minShuhui = parcel.readDouble();
		fundInfo.minChicang = parcel.readDouble();
		
		fundInfo.startPage = parcel.readString();
		return fundInfo;
	}

	/**
	 * Only allocates the array; every slot is null.
	 */
	public FundInfo[] newFundInfoArray(int i)
	{
		return new FundInfo[i];
	}
}
