/*
 * Sends messages to Android logcat under one tag set at construction, and does nothing while
 * AppLog.enabled is false. Each method calls message.toString(), so when logging is on a null
 * message throws NullPointerException.
 */
package com.elveza.android.util.logging;

public class AndroidLogger extends AbstractLogger {
	/**
	 * Replaced by the constructor argument; the empty default never reaches a log call.
	 */
	private String tag = "";

	public AndroidLogger(String tag) {
		this.tag = tag;
	}

	@Override
	public void verbose(Object message) {
		if (AppLog.enabled) {
			android.util.Log.v(tag, message.toString());
		}
	}

	@Override
	public void debug(Object message) {
		if (AppLog.enabled) {
			android.util.Log.d(tag, message.toString());
		}
	}

	@Override
	public void info(Object message) {
		if (AppLog.enabled) {
			android.util.Log.i(tag, message.toString());
		}
	}

	@Override
	public void infoWithCause(Object message, Throwable exception) {
		if (AppLog.enabled) {
			android.util.Log.i(tag, message.toString(), exception);
		}
	}

	@Override
	public void error(Object message) {
		if (AppLog.enabled) {
			android.util.Log.e(tag, message.toString());
		}
	}

	@Override
	public void errorWithCause(Object message, Throwable exception) {
		if (AppLog.enabled) {
			android.util.Log.e(tag, message.toString(), exception);
		}
	}

	/**
	 * Logcat's highest priority used here is error, so fatal messages are logged like
	 * errorWithCause, with the cause's stack trace appended.
	 */
	@Override
	public void fatalWithCause(Object message, Throwable exception) {
		if (AppLog.enabled) {
			android.util.Log.e(tag, message.toString(), exception);
		}
	}

}
