/*
 * Callback for a right title-bar button click; TitleBarHelper and its listeners call onRightClick.
 */
package com.elveza.android.fund.busi.titlebar.callbacks;

public interface RightClickable {
    void onRightClick();
}
