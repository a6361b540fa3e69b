/*
 * Receives a SideBar letter each time the finger enters a new row.
 */
package com.elveza.android.fund.ui.sortlistview;

/**
 * 右侧字母栏的触摸回调: the letter under the finger.
 */
public interface SideBarListener {
	void onSectionSelected(String section);
}
