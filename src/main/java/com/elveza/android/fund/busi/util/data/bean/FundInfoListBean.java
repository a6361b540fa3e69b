/*
 * Holds one news item's fields, each defaulting to an empty string, plus a read flag, and writes
 * them into a Parcel that FundInfoListBeanCreator turns back into an object. setInfoShowTime also
 * derives a numeric timeNum from the show time. markReadIfInList sets the flag from a list of
 * codes.
 */
package com.elveza.android.fund.busi.util.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 资讯数据实体类
 */
public class FundInfoListBean implements Parcelable {

	String infoId = "";
	String infoCode = "";
	String infoTitle = "";
	String infoSimTitle = "";
	String infoShowTime = "";
	String infoAuthor = "";
	String infoSource = "";
	String infoCommentId = "";
	long timeNum;
	boolean read = false;//是否已读

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new FundInfoListBeanCreator();

	/**
	 * This write order must match FundInfoListBeanCreator.readFromParcel field for field, and the
	 * read flag is written as 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeString(infoId);
		p.writeString(infoCode);
		p.writeString(infoTitle);
		p.writeString(infoSimTitle);
		p.writeString(infoShowTime);
		p.writeString(infoAuthor);
		p.writeString(infoSource);
		p.writeString(infoCommentId);
		p.writeLong(timeNum);
		p.writeInt(read ? 1 : 0);
	}

	// 标记为已读
	public void markRead() {
		this.read = true;
	}

	public void setInfoId(String id) {
		this.infoId = id;
	}

	public String getInfoId() {
		return this.infoId;
	}

	public boolean isRead() {
		return this.read;
	}

	public String getInfoCommentId() {
		return this.infoCommentId;
	}

	public void setInfoCommentId(String infoCommentId) {
		this.infoCommentId = infoCommentId;
	}

	public void setInfoAuthor(String infoAuthor) {
		this.infoAuthor = infoAuthor;
	}

	public String getInfoSource() {
		return this.infoSource;
	}

	public void setInfoSource(String infoSource) {
		this.infoSource = infoSource;
	}

	public String getInfoCode() {
		return this.infoCode;
	}

	public void setInfoCode(String infoCode) {
		this.infoCode = infoCode;
	}

	public String getInfoTitle() {
		return this.infoTitle;
	}

	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}

	public void setInfoSimTitle(String infoSimTitle) {
		this.infoSimTitle = infoSimTitle;
	}

	public String getInfoShowTime() {
		return this.infoShowTime;
	}

	public void setInfoShowTime(String infoShowTime) {
		this.infoShowTime = infoShowTime;
		this.timeNum = parseTimeNum(infoShowTime);
	}

	/**
	 * Strips spaces, dashes and colons and parses what is left, so "08:05:30" becomes 80530. Any
	 * other character makes Long.parseLong throw NumberFormatException, and a null argument throws
	 * NullPointerException.
	 */
	private static long parseTimeNum(String showtime) {
		String temp = showtime.replace(" ", "").replace("-", "").replace(":", "");
		return Long.parseLong(temp);
	}

	/**
	 * Matches on infoCode, not infoId, and never clears a flag that is already set.
	 */
	public void markReadIfInList(ArrayList readids) {
		if (readids != null && readids.contains(this.getInfoCode())) {
			this.markRead();
		}
	}

	/**
	 * infoId and the read flag are left out of this text.
	 */
	@Override
	public String toString() {
		return "InfoModel [infoCode=" + infoCode + ", infoTitle=" + infoTitle + ", infoSimTitle=" + infoSimTitle + ", infoShowTime=" + infoShowTime + ", infoAuthor=" + infoAuthor
				+ ", infoSource=" + infoSource + ", infoCommentId=" + infoCommentId + ", timeNum=" + timeNum;
	}
}
