/*
 * Plain mutable bean holding a news item's title, source, time and URL as strings. Each has a
 * getter and a setter with no validation, and all start as null.
 */
package com.elveza.android.fund.news.model;

public class NewsInfo {

	private String title;
	private String source;
	private String time;
	private String url;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
