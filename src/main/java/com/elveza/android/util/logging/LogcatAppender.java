package com.elveza.android.util.logging;

import android.util.Log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Sends log4j events to Logcat, with the tag and the message text each formatted by its own
 * layout.
 */
public class LogcatAppender extends AppenderSkeleton {

	/**
	 * Formats each event into the Logcat tag. The default "%c" yields the logger name.
	 */
	protected Layout tagLayout;
	/**
	 * Creates a new LogcatAppender with a specific text layout and tag layout
	 * 
	 * @param layout
	 *            The layout for the output
	 * @param tagLayout
	 *            The layout for the tag output
	 */
	public LogcatAppender(Layout layout, Layout tagLayout) {
		this.tagLayout = tagLayout;
		setLayout(layout);
	}

	/**
	 * Creates a new LogcatAppendet with the specific text layout and the default
	 * PatternLayout("%c") layout for the tag.
	 * 
	 * @param layout
	 *            The layout for the output
	 */
	public LogcatAppender(Layout layout) {
		this(layout, new PatternLayout("%c"));
	}
	/**
	 * Creates a new LogcatAppender with the default PatternLayout("%m%n") as
	 * text layout and the default PatternLayout("%c") as tag layout
	 */
	public LogcatAppender() {
		this(new PatternLayout("%m%n"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.log4j.AppenderSkeleton#append(org.apache.log4j.spi.LoggingEvent
	 * )
	 */
	@Override
	protected void append(LoggingEvent event) {
		// Cases are the log4j level values: TRACE 5000, DEBUG 10000, INFO 20000, WARN 30000, ERROR
		// 40000, FATAL 50000. Any other level matches no case and is dropped.
		switch (event.getLevel().toInt()) {
		case 5000:
			// Passing the throwable makes Logcat print its stack trace after the message.
			if (event.getThrowableInformation() != null) {
				Log.v(getTagLayout().format(event),
								getLayout().format(event), event
										.getThrowableInformation()
										.getThrowable());
			} else {
				Log.v(getTagLayout().format(event),
						getLayout().format(event));
			}
			break;
		case 10000:
			if (event.getThrowableInformation() != null) {
				Log.d(getTagLayout().format(event),
								getLayout().format(event), event
										.getThrowableInformation()
										.getThrowable());
			} else {
				Log.d(getTagLayout().format(event),
						getLayout().format(event));
			}
			break;
		case 20000:
			if (event.getThrowableInformation() != null) {
				Log.i(getTagLayout().format(event),
								getLayout().format(event), event
										.getThrowableInformation()
										.getThrowable());
			} else {
				Log.i(getTagLayout().format(event),
						getLayout().format(event));
			}
			break;
		case 30000:
			if (event.getThrowableInformation() != null) {
				Log.w(getTagLayout().format(event),
								getLayout().format(event), event
										.getThrowableInformation()
										.getThrowable());
			} else {
				Log.w(getTagLayout().format(event),
						getLayout().format(event));
			}
			break;
		case 40000:
			if (event.getThrowableInformation() != null) {
				Log.e(getTagLayout().format(event),
								getLayout().format(event), event
										.getThrowableInformation()
										.getThrowable());
			} else {
				Log.e(getTagLayout().format(event),
						getLayout().format(event));
			}
			break;
		// FATAL uses Log.e, the same as ERROR, so the two are indistinguishable in Logcat.
		case 50000:
			if (event.getThrowableInformation() != null) {
				Log.e(getTagLayout().format(event),
								getLayout().format(event), event
										.getThrowableInformation()
										.getThrowable());
			} else {
				Log.e(getTagLayout().format(event),
						getLayout().format(event));
			}
			break;
		}
	}

	/**
	 * Holds no resources, so there is nothing to release.
	 */
	public void close() {
	}

	@Override
	public boolean requiresLayout() {
		// Tells log4j a layout is required. append always calls getLayout().format, so it cannot
		// run without one.
		return true;
	}
	/**
	 * @return the tag's layout
	 */
	public Layout getTagLayout() {
		return tagLayout;
	}
}
