/*
 * Holds one advertisement or promotion entry as a serializable set of image, jump, share and
 * display values that callers fill through setters and read back through getters. Some getters
 * read fields that other names also reach: getMainTitle reads the same title as getTitle,
 * getButtonText reads buttonName and getOtherImageUrl reads pic, so one setter call changes every
 * getter over that field. String fields declared with an initializer start as "" and the others
 * start as null, which decides what a getter returns before its setter runs. No value is checked
 * or converted on the way in or out.
 */
package com.elveza.android.fund.bean;

import java.io.Serializable;

/**
 * Every field is an int or a String, so Java serialization writes the whole object with no extra
 * handling.
 */
public class AdBean implements Serializable {
	
	/**
	 * adType, adPosition, displaySeconds, showCount and rank start at 0. The page* strings below
	 * have no initializer, so getPageImage, getPageUrl and the like return null until their
	 * setters run.
	 */
	private int adType;
	//广告图片
	private String pageImage;
	//广告标签
	private String pageTag;
	//广告位置值
	private int adPosition;
	//点击跳转链接
	private String pageLink;
	//跳转类型
	private String pageType;
	//广告标识
	private String pageFlag;
	//第三方跳转参数
	private String pageExtra;
	//广告标题
	private String pageTitle;
	//点击跳转链接
	private String pageUrl;
	//广告描述
	private String pageDesc;
	//广告显示时长,客户端
	private int displaySeconds;
	//广告显示频次
	private int showCount;
	//排序值，小的在前
	private int rank;
	//分享结果查询地址
	private String accountUrl = "";
	//弹窗广告跳转地址
	private String alertBaseUrl = "";
	
	/**
	 * From here on the strings start as "", so getImageUrl, getTitle or getClickUrl return an
	 * empty string, not null, on a fresh object. thumbUrl is the exception in this group and
	 * starts as null.
	 */
	private String imageUrl = "";//图片URL
	private String netUrl = "";//点击跳转URL
	private String webShareUrl = "";//网页分享URL
	
	private String shareTitle = "";//分享标题
	private String shareDesc = "";//分享描述
	private String shareJpgUrl = "";
	private String title = "";//名称
	private String content = "";//内容
	private String clickUrl = "";//点击跳转
	private String shareLinkUrl="";//分享的url
	private String shareImageUrl="";//分享的图片
	private String shareShortUrl="";//短信分享的url
	private String thumbUrl;

	/* 热门投资：标题、副标题、按钮、分享 */
	private String titleColor = "";
	/**
	 * titleSize and subTitleSize start at 0; getMainTitleSize returns titleSize as set by
	 * setTitleSize.
	 */
	private int titleSize;
	private String subTitle = "";
	private String subTitleColor = "";
	private int subTitleSize;
	private String type = "";
	private String pic = "";
	private String buttonName = "";
	private String buttonState = "";
	private String buttonUrl = "";
	/**
	 * url2, url3 and url3Enable are kept exactly as passed; url3Enable is a String, so no boolean
	 * parsing happens here.
	 */
	private String url2 = "";
	private String url3 = "";
	private String url3Enable = "";
	private String shareUrl = "";
	private String shareContent = "";
	private String sharePic = "";
	private String shareIconPath = "";
	private int height;
	private int sort;
	private String typeText = "";
	private String htmlText = "";

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getNetUrl() {
		return netUrl;
	}

	public void setNetUrl(String netUrl) {
		this.netUrl = netUrl;
	}

	@Override
	public String toString() {
		// Only seven fields appear here: imageUrl, netUrl, shareJpgUrl, title, content, clickUrl
		// and webShareUrl. Log output therefore shows none of the page*, button or share-title
		// values.
		return "AdBean [imageUrl=" + imageUrl + ", netUrl=" + netUrl
				+ ", shareJpgUrl=" + shareJpgUrl + ", title=" + title
				+ ", content=" + content + ", clickUrl=" + clickUrl
				+ ", webShareUrl="
				+ webShareUrl + "]";
	}
	
	public String getShareJpgUrl() {
		return shareJpgUrl;
	}

	public void setShareJpgUrl(String shareJpgUrl) {
		this.shareJpgUrl = shareJpgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getWebShareUrl() {
		return webShareUrl;
	}

	public void setWebShareUrl(String webShareUrl) {
		this.webShareUrl = webShareUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String share_desc) {
		this.shareDesc = share_desc;
	}
	
	/**
	 * 广告的分享连接
	 * @return
	 */
	public String getShareLinkUrl() {
		// Reads shareLinkUrl, which starts as "" and is separate from shareUrl, webShareUrl and
		// shareShortUrl; setting one of those leaves this value unchanged.
		return shareLinkUrl;
	}

	public void setShareLinkUrl(String shareLinkUrl) {
		this.shareLinkUrl = shareLinkUrl;
	}
	
	/**
	 * 广告的分享的图片
	 * @return
	 */
	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}
	
	/**
	 * 短信分享的短连接
	 * @return
	 */
	public String getShareShortUrl() {
		return shareShortUrl;
	}

	public void setShareShortUrl(String shareShortUrl) {
		this.shareShortUrl = shareShortUrl;
	}
	
	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getPageLink() {
		return pageLink;
	}

	public void setPageLink(String pageLink) {
		this.pageLink = pageLink;
	}

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}

	public void setDisplaySeconds(int displaySeconds) {
		this.displaySeconds = displaySeconds;
	}
	
	public int getShowCount() {
		return showCount;
	}

	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}	
	
	public String getPageDesc() {
		return pageDesc;
	}

	public void setPageDesc(String pageDesc) {
		this.pageDesc = pageDesc;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}
	
	public String getPageImage() {
		return pageImage;
	}

	public void setPageImage(String pageImage) {
		this.pageImage = pageImage;
	}

	public String getPageTag() {
		return pageTag;
	}

	public void setPageTag(String pageTag) {
		this.pageTag = pageTag;
	}
	
	public int getAdPosition() {
		return adPosition;
	}

	public void setAdPosition(int adPosition) {
		this.adPosition = adPosition;
	}

	public String getPageExtra() {
		return pageExtra;
	}

	public void setPageExtra(String pageExtra) {
		this.pageExtra = pageExtra;
	}
	

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
	/** 热门投资的主标题即名称 */
	public String getMainTitle() {
		// There is no separate main-title field: after setTitle("A"), getTitle and getMainTitle
		// both return "A", and setting one changes both.
		return title;
	}

	/**
	 * The getter and setter names differ here. getMainTitleColor returns what setTitleColor
	 * stored, and getMainTitleSize returns what setTitleSize stored.
	 */
	public String getMainTitleColor() {
		return titleColor;
	}

	public int getMainTitleSize() {
		return titleSize;
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getSubTitleColor() {
		return subTitleColor;
	}

	public void setSubTitleColor(String subTitleColor) {
		this.subTitleColor = subTitleColor;
	}

	public int getSubTitleSize() {
		return subTitleSize;
	}

	public void setSubTitleSize(int subTitleSize) {
		this.subTitleSize = subTitleSize;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public void setButtonState(String buttonState) {
		this.buttonState = buttonState;
	}

	public void setButtonUrl(String buttonUrl) {
		this.buttonUrl = buttonUrl;
	}

	public void setUrl2(String url2) {
		this.url2 = url2;
	}

	public void setUrl3(String url3) {
		this.url3 = url3;
	}

	public void setUrl3Enable(String url3Enable) {
		this.url3Enable = url3Enable;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}

	public String getShareIconPath() {
		return shareIconPath;
	}

	public void setShareIconPath(String shareIconPath) {
		this.shareIconPath = shareIconPath;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * No method in this class assigns accountUrl. This returns its "" initializer, or the value
	 * Java deserialization restored.
	 */
	public String getAccountUrl() {
		return accountUrl;
	}

	/**
	 * Like accountUrl, alertBaseUrl is assigned only by its "" initializer or by deserialization.
	 */
	public String getAlertBaseUrl() {
		return alertBaseUrl;
	}

	/** The ad list's button shows the button name that the ad is given. */
	public String getButtonText() {
		// Returns the value from setButtonName, or "" if that setter has not run.
		return buttonName;
	}

	/** An ad of type "other" shows just its picture. */
	public String getOtherImageUrl() {
		// Returns the value from setPic, or "" if that setter has not run.
		return pic;
	}

	/**
	 * typeText and htmlText have no setter here, so these getters return "" or a deserialized
	 * value.
	 */
	public String getTypeText() {
		return typeText;
	}

	public String getHtmlText() {
		return htmlText;
	}
}
