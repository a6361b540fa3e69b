/*
 * Hook that performs a pending scroll jump and returns true when it did one.
 */
package com.elveza.android.fund.ui.table;

/**
 * 滚动改变监听类
 * 
 *
 */
public interface ScrollChangeListener {

	boolean scrollToPendingEdge();

}
