/*
 * Holds the string fields of one message record (ids, market and stock codes, text, time, section,
 * window title, URL) so it can be passed between Android components or serialized. Callers fill it
 * through setters. writeToParcel writes eleven of the fields, and the CREATOR rebuilds a bean by
 * reading those eleven back in the same order through the same setters.
 */
package com.elveza.android.network.pm.xmpp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elveza.android.util.logging.AbstractLogger;
import com.elveza.android.util.logging.LoggerFactory;

import java.io.Serializable;

public class EmPMbean implements Parcelable, Serializable {

	private String uid;
	private String type;
	private String marketCode;
	private String stockCode;
	private String messageText;
	private String gubaArticleId;

	/**
	 * Android finds this static field by name when unparceling, and PmBeanCreator turns the parcel
	 * back into a bean with readBean.
	 */
	public static final Parcelable.Creator CREATOR = new PmBeanCreator();
	private String typeName;
	private String dataTime;
	private String newsId;
	private String windowTitle;
	private String newsUrl;
	private String section;
	private String delimiter = "\\$\\$";
	/**
	 * Static, so every instance shares one logger, and each constructor call assigns it again.
	 */
	private static AbstractLogger logger;
	private int state = 1;

	public EmPMbean() {
		// This runs for every new bean, including each one rebuilt from a parcel by PmBeanCreator.
		logger = LoggerFactory.getLogger("Androidpn_empmbean");

	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setType(String Type) {
		this.type = Type;
	}

	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public void setGubaArticleId(String gubaArticleId) {
		this.gubaArticleId = gubaArticleId;
	}

	public void setDataTime(String dataTime) {
		this.dataTime = dataTime;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public void setWindowTitle(String windowTitle) {
		this.windowTitle = windowTitle;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	@Override
	public String toString() {
		return "EmPMbean [uid=" + uid + ", type=" + type + ", typeName="
				+ typeName + ", marketCode=" + marketCode + ", stockCode="
				+ stockCode + ", messageText=" + messageText
				+ ", gubaArticleId=" + gubaArticleId + ", dataTime=" + dataTime
				+ ", newsId=" + newsId + ", section=" + section
				+ ", windowTitle=" + windowTitle + ", newsUrl=" + newsUrl + "]";
	}

	@Override
	public int describeContents() {
		// No field holds a file descriptor, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// This write order is the parcel layout. PmBeanCreator.readBean reads the same eleven
		// strings in the same order, so adding, removing or reordering a field must change both
		// methods, or values land in the wrong fields. typeName, delimiter and state are not
		// written, so a rebuilt copy keeps their initial values.
		dest.writeString(uid);
		dest.writeString(type);
		dest.writeString(marketCode);
		dest.writeString(stockCode);
		dest.writeString(messageText);
		dest.writeString(gubaArticleId);
		dest.writeString(dataTime);
		dest.writeString(newsId);
		dest.writeString(section);
		dest.writeString(windowTitle);
		dest.writeString(newsUrl);
		

	}

}
