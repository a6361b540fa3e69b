package com.elveza.android.fund.bean.fundtrade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for InvestmentPlanDetail.
 */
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
		// All fields are strings except state, which is read as an int. The writer must put an int
		// at that same position, or every later field is misread.
		InvestmentPlanDetail value = new InvestmentPlanDetail();
		value.planNo = source.readString();
		value.fundCode = source.readString();
		value.fundName = source.readString();
		value.amount = source.readString();
		value.period = source.readString();
		value.periodDay = source.readString();
		value.startDate = source.readString();
		value.nextDate = source.readString();
		value.bankName = source.readString();
		value.bankCardNo = source.readString();
		value.state = source.readInt();
		value.stateText = source.readString();
		value.remark = source.readString();
		return value;
	}

	/**
	 * <功能>新建一个InvestmentPlanDetail类型的数组</功能>
	 */
	public InvestmentPlanDetail[] newPlanDetailArray(int i) {
		return new InvestmentPlanDetail[i];
	}

}
