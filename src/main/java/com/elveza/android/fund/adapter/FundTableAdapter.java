/*
 * Table adapter whose left and right cells are built by a pluggable RowRenderer, and which also
 * edits the favorites held in QueryRecordManager. Each change starts a FavoriteSaveThread that
 * rewrites the whole serialized list to syncstock.txt when stock sync is on, or to blog.txt
 * otherwise.
 */
package com.elveza.android.fund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elveza.android.fund.ui.table.TableAdapter;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.account.QueryRecordManager;

import java.util.List;

public class FundTableAdapter extends TableAdapter {
	private LayoutInflater inflater;
	Context context;
	private RowRenderer rowRenderer;

	public FundTableAdapter(Context context, List headers, List listBody, RowRenderer renderer) {
		super(headers, listBody);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.rowRenderer = renderer;
	}

	@Override
	public View getLeftView(List listBody, int row, View convertView, ViewGroup parent) {

		// With no renderer, the recycled view is returned unchanged, and that view is null on a
		// row's first bind.
		if (rowRenderer != null) {
			return rowRenderer.createLeftView(listBody, row, convertView, parent, context, inflater, this);
		}
		return convertView;
	}

	@Override
	public View getRightView(List listBody, int row, View convertView, ViewGroup parent) {
		if (rowRenderer != null) {
			return rowRenderer.createRightView(listBody, row, convertView, parent, context, inflater, this);
		}
		return convertView;
	}

	public void setRowRenderer(RowRenderer rowRenderer) {
		this.rowRenderer = rowRenderer;
	}

	/**
	 * Removes the record for code through removeRecord; it returns true and rewrites the file only
	 * when that call returns true.
	 */
	public boolean addFavorite(String code) {
		boolean result = false;
		if (QueryRecordManager.getInstance().removeRecord(context, code)) {
			String fundOwnFundCode = "blog.txt";
			if (QueryRecordManager.getInstance().isSyncStock()) {
				fundOwnFundCode = "syncstock.txt";
			}
			// The write runs on a new background thread rather than on the caller's thread.
			new Thread(new FavoriteSaveThread(this, fundOwnFundCode)).start();
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public void saveFavorite(String code, String market, String type) {
		if (code.equals("511880")) {
			type = FundTypeConstants.openTypeName;
		}
		// Record layout: index 0 is the code, and index 1 is a category code followed by market.
		// For code 511880 the type was already replaced by openTypeName, and any type matching
		// none of the currency, finance or closed names falls to openCode.
		String[] record = new String[2];
		record[0] = code;
		if (type.equals(FundTypeConstants.currencyTypeName)) {
			record[1] = FundTypeConstants.currencyCode + market;
		} else if (type.equals(FundTypeConstants.financeTypeName)) {
			record[1] = FundTypeConstants.financeCode + market;
		} else if (type.equals(FundTypeConstants.closedTypeName)) {
			record[1] = FundTypeConstants.closedCode + market;
		} else {
			record[1] = FundTypeConstants.openCode + market;
		}
		QueryRecordManager.getInstance().addRecord(context, record);
		String fundOwnFundCode = "blog.txt";
		if (QueryRecordManager.getInstance().isSyncStock()) {
			fundOwnFundCode = "syncstock.txt";
		}
		new Thread(new FavoriteSaveThread(this, fundOwnFundCode)).start();
	}

	/**
	 * Each record becomes its two fields joined by a comma and ended by a semicolon; for example,
	 * records (a, b) and (c, d) give a,b;c,d;, and no records give an empty string.
	 */
	final String serializeFavorites() {
		StringBuffer favoritesSaveBuffer = new StringBuffer();
		for (int i = 0; i < QueryRecordManager.getInstance().getRecordCount(); i++) {
			favoritesSaveBuffer.append(QueryRecordManager.getInstance().getRecord(i)[0] + ",");
			favoritesSaveBuffer.append(QueryRecordManager.getInstance().getRecord(i)[1] + ";");
		}
		return favoritesSaveBuffer.toString();
	}
}
