/*
 * Host marker for right clicks only; setupHomeBar requires the context to implement it.
 */
package com.elveza.android.fund.busi.titlebar.hosts;

import com.elveza.android.fund.busi.titlebar.callbacks.RightClickable;

public interface RightActionHost extends RightClickable {
}
