/*
 * Rebuilds EmPMbean objects from a Parcel for the bean's CREATOR. The untyped Parcelable.Creator
 * methods hand off to typed helpers.
 */
package com.elveza.android.network.pm.xmpp.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PmBeanCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		EmPMbean bean = readBean(source);
		return bean;
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public EmPMbean[] createArray(int size) {
		return new EmPMbean[size];
	}

	/**
	 * Reads in exactly the order writeToParcel writes; any mismatch shifts each later value into
	 * the wrong setter.
	 */
	public EmPMbean readBean(Parcel in) {
		EmPMbean bean = new EmPMbean();
		bean.setUid(in.readString());
		bean.setType(in.readString());
		bean.setMarketCode(in.readString());
		bean.setStockCode(in.readString());
		bean.setMessageText(in.readString());
		bean.setGubaArticleId(in.readString());
		bean.setDataTime(in.readString());
		bean.setNewsId(in.readString());
		bean.setSection(in.readString());
		bean.setWindowTitle(in.readString());
		bean.setNewsUrl(in.readString());
		return bean;
	}
}
