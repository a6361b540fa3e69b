/*
 * Runnable that marks a DragableSpace's initial layout as done and then shows its current screen.
 */
package com.elveza.android.fund.ui;

class ShowScreenTask implements Runnable {
	final DragableSpace dragableSpace;

	ShowScreenTask(DragableSpace parent) {
		dragableSpace = parent;
	}

	@Override
	public void run() {
		dragableSpace.initialLayoutDone = true;
		dragableSpace.setToVisibleScreen(dragableSpace.currentScreen);
	}

}
