/*
 * Host marker joining left and right click callbacks; both share-bar setups require the context to
 * implement it.
 */
package com.elveza.android.fund.busi.titlebar.hosts;

import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightClickable;

public interface ShareHost extends LeftClickable, RightClickable {
}
