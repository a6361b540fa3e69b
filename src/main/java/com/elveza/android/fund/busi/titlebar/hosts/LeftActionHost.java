/*
 * Host marker for left clicks only; setupSearchBackBar requires the context to implement it.
 */
package com.elveza.android.fund.busi.titlebar.hosts;

import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;

public interface LeftActionHost extends LeftClickable {
}
