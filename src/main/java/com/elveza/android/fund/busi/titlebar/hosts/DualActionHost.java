/*
 * Host marker joining left and right click callbacks; setupSearchBar requires the context to
 * implement it.
 */
package com.elveza.android.fund.busi.titlebar.hosts;

import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightClickable;

public interface DualActionHost extends LeftClickable, RightClickable {
}
