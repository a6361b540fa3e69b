/*
 * Plain data holder, sorted by PinyinComparator and shown by WordListAdapter.
 */
package com.elveza.android.fund.ui.sortlistview;

/**
 * 一个生僻字: the character, its pinyin (the abbreviation the word list gives) and the letter it
 * is filed under.
 */
public class WordEntry {

	private String name;
	private String abbreviation;
	/**
	 * Must be non-empty: the adapter reads its first character, and the comparator calls equals on
	 * it, so null fails.
	 */
	private String charIndex;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getCharIndex() {
		return charIndex;
	}

	public void setCharIndex(String charIndex) {
		this.charIndex = charIndex;
	}
}
