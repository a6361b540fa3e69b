/*
 * Runnable that clears the given DragableSpace's layoutChanged flag when run.
 */
package com.elveza.android.fund.ui;

class ResetFlagTask implements Runnable {
	final DragableSpace dragableSpace;

	ResetFlagTask(DragableSpace parent) {
		dragableSpace = parent;
	}

	@Override
	public void run() {
		dragableSpace.layoutChanged = false;
	}

}
