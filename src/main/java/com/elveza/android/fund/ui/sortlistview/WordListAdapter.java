/*
 * Shows word entries with a letter header above each letter's first row. getView decides whether
 * to show the header by asking getPositionForSection for the first position of the row's section.
 * The list must therefore be sorted with equal index letters next to each other, as
 * PinyinComparator does.
 */
package com.elveza.android.fund.ui.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elveza.android.smb.R;

import java.util.List;

/**
 * 生僻字列表: one row a word, with its letter shown above the first word of each letter.
 */
public class WordListAdapter extends BaseAdapter implements SectionIndexer {

	private List<WordEntry> list;
	private final Context context;

	public WordListAdapter(Context context, List list) {
		this.context = context;
		// The list is kept by reference; changes made to it later show after notifyDataSetChanged.
		this.list = list;
	}

	/** 当ListView数据发生变化时,调用此方法来更新ListView */
	public void updateListView(List list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Rows are reused, and a recycled view keeps its old header state, so the header's
			// visibility is set both ways below.
			view = LayoutInflater.from(context).inflate(R.layout.sort_list_item, parent, false);
		}
		WordEntry entry = list.get(position);
		TextView letter = (TextView) view.findViewById(R.id.catalog);
		TextView title = (TextView) view.findViewById(R.id.title);
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(entry.getCharIndex());
		} else {
			letter.setVisibility(View.GONE);
		}
		title.setText(entry.getName() + "  " + entry.getAbbreviation());
		return view;
	}

	/** The first letter of the index of the word at position, as a char. */
	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the index's first character, so 'A' gives 65; an empty
		// index throws here.
		return list.get(position).getCharIndex().charAt(0);
	}

	/** The position of the first word filed under the letter, -1 when there is none. */
	@Override
	public int getPositionForSection(int section) {
		// The scan is linear on every call, so each getView walks the list from the top.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getCharIndex();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
