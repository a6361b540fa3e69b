/*
 * Sort order that puts each letter's words next to each other, which WordListAdapter needs to
 * place its letter headers.
 */
package com.elveza.android.fund.ui.sortlistview;

import java.util.Comparator;

/**
 * 按字母排序: by index letter, "#" last, then by pinyin.
 */
public class PinyinComparator implements Comparator<WordEntry> {

	@Override
	public int compare(WordEntry o1, WordEntry o2) {
		if (o1.getCharIndex().equals(o2.getCharIndex())) {
			return o1.getAbbreviation().compareTo(o2.getAbbreviation());
		} else if (o1.getCharIndex().equals("#")) {
			// This case is explicit because '#' (35) sorts before 'A' (65) with plain compareTo;
			// here '#' against 'A' gives 1, which puts '#' last.
			return 1;
		} else if (o2.getCharIndex().equals("#")) {
			return -1;
		}
		return o1.getCharIndex().compareTo(o2.getCharIndex());
	}
}
