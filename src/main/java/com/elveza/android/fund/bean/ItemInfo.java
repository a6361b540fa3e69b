/*
 * Plain holder for a list item's title, link, count, checked flag and extra text; checked and
 * extra have no getters and can only be written.
 */
package com.elveza.android.fund.bean;

public class ItemInfo {

	private String title;
	private String link;
	private int count;
	private boolean checked;
	private String extra;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
