/*
 * A mutable holder for the fields of a share request: the text fields and the URLs, paths and tags
 * around them, plus an optional thumbnail bitmap. There are no behaviours beyond getters and
 * setters.
 */
package com.elveza.android.fund.util.share.info;

import android.graphics.Bitmap;

public class ShareInfo {
    /**
     * The string fields start as empty strings rather than null, so getters return "" unless a
     * setter was given null.
     */
    private String title = "";
    private String url = "";
    private String description = "";
    private String imagePath = "";
	private String iconUrl = "";
    private String linkUrl = "";
    private String author = "";
    private String tag = "";
    /**
     * Unlike the strings, the thumbnail defaults to null when none has been set.
     */
    private Bitmap thumbnail = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
