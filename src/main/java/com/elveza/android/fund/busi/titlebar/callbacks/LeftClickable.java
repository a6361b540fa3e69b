/*
 * Callback for a left title-bar button click; TitleBarHelper and its listeners call onLeftClick.
 */
package com.elveza.android.fund.busi.titlebar.callbacks;

public interface LeftClickable {
    void onLeftClick();
}
