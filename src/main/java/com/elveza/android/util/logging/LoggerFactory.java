/*
 * Gives out named loggers that write through log4j; the first call, under the class lock, adds a
 * LogcatAppender to the root logger unless log4j already put appenders there.
 */
package com.elveza.android.util.logging;

import org.apache.log4j.Logger;

/**
 * Hands out the named loggers. They write through log4j, whose root logger gets a LogcatAppender
 * on first use, so every message ends up in Logcat under its logger's name.
 */
public class LoggerFactory {
	private static boolean configured = false;

	public static synchronized AbstractLogger getLogger(String name) {
		if (!configured) {
			Logger root = Logger.getRootLogger();
			// A configuration loaded by log4j itself keeps its own appenders.
			if (!root.getAllAppenders().hasMoreElements()) {
				root.addAppender(new LogcatAppender());
			}
			configured = true;
		}
		// Every call returns a new wrapper around log4j's logger of that name.
		return new Log4jLogger(Logger.getLogger(name));
	}
}
