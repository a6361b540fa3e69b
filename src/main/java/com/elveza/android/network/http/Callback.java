/*
 * An interface with one no-argument method, onFinish, returning nothing.
 */
package com.elveza.android.network.http;

public abstract interface Callback {
	public abstract void onFinish();
}
