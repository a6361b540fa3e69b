/*
 * Data holder that pairs a list of word entries with a version string.
 */
package com.elveza.android.fund.ui.sortlistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 生僻字表: the words and the version of the file they came from.
 */
public class WordList {

	private String version;
	/**
	 * Starts empty, so getWords returns an empty list, not null, until setWords replaces it.
	 */
	private List<WordEntry> words = new ArrayList<WordEntry>();

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<WordEntry> getWords() {
		return words;
	}

	public void setWords(List<WordEntry> words) {
		this.words = words;
	}
}
