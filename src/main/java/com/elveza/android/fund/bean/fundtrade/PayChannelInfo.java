/*
 * Describes one payment channel parsed from a JSON object and classifies it by its channel code.
 * The constructor reads nine keys with optString, so missing keys become empty strings. The
 * is...Channel predicates compare the code against fixed strings, and for code "8" also the
 * sponsor. getChannelDescription maps the same codes to a display label, and getDebugDescription
 * and toString join the raw fields into one line of text.
 */
package com.elveza.android.fund.bean.fundtrade;

import java.io.Serializable;

import org.json.JSONObject;

public class PayChannelInfo implements Serializable {

	private String payChannel;
	private String payChannelName;
	private String payLimit;
	private String payLimitMax;
	private String description;
	private String platform;
	/**
	 * Kept as the raw text, which isAvailable turns into a boolean.
	 */
	private String isAvailable;
	private String downMessage;
	// 银联快捷(8)时: 1=非SDK, 2=SDK
	private String sponsor;

	/**
	 * Fields are assigned only here. optString yields an empty string for an absent key, so for
	 * instances built this way the null checks in the predicates below are not the path taken for
	 * missing keys.
	 */
	public PayChannelInfo(JSONObject ja) {
		this.payChannel = ja.optString("PayChannel");
		this.payChannelName = ja.optString("PayChannelName");
		this.payLimit = ja.optString("PayLimit");
		this.payLimitMax = ja.optString("PayLimitMax");
		this.isAvailable = ja.optString("IsAvailable");
		this.platform = ja.optString("Platform");
		this.description = ja.optString("Description");
		this.downMessage = ja.optString("DownMessage");
		this.sponsor = ja.optString("Sponsor");
	}

	public String getPayChannel() {
		return this.payChannel;
	}

	public String getDownMessage() {
		return this.downMessage;
	}

	public String getDescription() {
		return this.description;
	}

	public boolean isAvailable() {
		// Only the exact lower-case text "true" counts, so "TRUE", "1" or an empty value give
		// false.
		return this.isAvailable.equals("true");
	}

	public String getPlatform() {
		return this.platform;
	}

	public String getSponsor() {
		return this.sponsor;
	}

	/**
	 * 是否为汇付
	 * 
	 * @return
	 */
	public boolean isHuifuChannel() {
		if (this.payChannel == null) {
			return false;
		} else {
			return this.payChannel.equals("2");
		}
	}

	/**
	 * 是否为建行、招商或交行直连
	 * 
	 * @return
	 */
	public boolean isBankDirectChannel() {
		if (this.payChannel == null) {
			return false;
		} else {
			// Exact equals means "3022" does not match "302", so channel 3022 is not counted here.
			// "305" is also left to isAbcDirectChannel.
			return this.payChannel.equals("302")
					|| this.payChannel.equals("306")
					|| this.payChannel.equals("303");
		}
	}

	/**
	 * 是否为农行直连
	 * 
	 * @return
	 */
	public boolean isAbcDirectChannel() {
		if (this.payChannel == null) {
			return false;
		} else {
			return this.payChannel.equals("305");
		}
	}

	/**
	 * 是否为通联快捷
	 * 
	 * @return
	 */
	public boolean isAllinpayQuickChannel() {
		if (this.payChannel == null) {
			return false;
		} else {
			return this.payChannel.equals("9");
		}
	}

	/**
	 * 是否为银联快捷非SDK
	 * 
	 * @return
	 */
	public boolean isUnionPayQuickNonSdk() {
		if (this.payChannel == null || this.sponsor == null) {
			return false;
		} else {
			// Both parts must match: code "8" with sponsor "1". Code "8" with sponsor "2" goes to
			// isUnionPayQuickSdk, and any other sponsor matches neither.
			return this.payChannel.equals("8") && this.sponsor.equals("1");
		}
	}

	/**
	 * 3022建行快捷
	 * 
	 * @return
	 */
	public boolean isCcbQuickChannel() {
		if (this.payChannel == null) {
			return false;
		} else {
			return this.payChannel.equals("3022");
		}
	}

	/**
	 * 是否为银联快捷SDK
	 * 
	 * @return
	 */
	public boolean isUnionPayQuickSdk() {
		if (this.payChannel == null || this.sponsor == null) {
			return false;
		} else {
			return this.payChannel.equals("8") && this.sponsor.equals("2");
		}
	}

	/**
	 * Sponsor 是否为 1
	 * 
	 * @return
	 */
	public boolean isNonSdkSponsor() {
		if (this.sponsor == null) {
			return false;
		} else {
			// Checks only the sponsor without looking at the channel code, so a channel other than
			// "8" with sponsor "1" also returns true.
			return this.sponsor.equals("1");
		}
	}

	public String getChannelDescription() {
		// Tests the codes in a fixed order and ends with the exception label when none matches.
		// Code "8" picks its label by sponsor: "2" gives the SDK label, and "" gives the plain
		// union-pay label.
		return this.payChannel.equals("2") ? "汇付"
				: this.payChannel.equals("8") ? (this.getSponsor().equals("1") ? "银联快捷|非SDK"
						: (this.getSponsor().equals("2") ? "银联快捷|SDK" : "银联快捷"))
						: (this.payChannel.equals("9") ? "通联快捷"
								: (this.payChannel.equals("302") ? "建行直连"
										: (this.payChannel.equals("305") ? "农行直连"
												: (this.payChannel
														.equals("306") ? "招商直连"
														: (this.payChannel
																.equals("303") ? "交行直连"
																: (this.payChannel
																		.equals("3022") ? "建行快捷"
																		: "发生异常通道选择"))))));
	}

	public String getDebugDescription() {
		// Joins the raw code, its label and the sponsor, e.g. "9 通联快捷 Sponsor:" when the sponsor
		// is empty.
		return this.payChannel + " " + this.getChannelDescription() + " Sponsor:" + this.sponsor;
	}

	@Override
	public String toString() {
		// Lists every parsed field under its JSON key name, including the raw IsAvailable text.
		return "PayChannelInfos [PayChannel=" + this.payChannel
				+ ", PayChannelName=" + this.payChannelName + ", PayLimit="
				+ this.payLimit + ", PayLimitMax=" + this.payLimitMax
				+ ", Description=" + this.description + ", Platform="
				+ this.platform + ", IsAvailable=" + this.isAvailable
				+ ", DownMessage=" + this.downMessage + ", Sponsor="
				+ this.sponsor + "]";
	}

}
