/*
 * LinearLayout that inflates the page-changer layout into itself when constructed. All button
 * wiring is left to the code that uses it.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elveza.android.fund.base.LayoutIds;

/**
 * 翻页条：首页、上一页、"第几页/共几页"、下一页、末页。按钮由使用者按 id 取出并设置点击事件
 * (firstpage, lastpage, pageno, nextpage, endpage)。
 */
public class PageChangerView extends LinearLayout {

	public PageChangerView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(LayoutIds.pagechanger_all, this, true);
	}
}
