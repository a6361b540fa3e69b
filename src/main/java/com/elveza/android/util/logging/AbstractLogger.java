/*
 * Logging contract shared by AndroidLogger and Log4jLogger: seven methods that take any Object
 * message, three of which also take a Throwable cause.
 */
package com.elveza.android.util.logging;

public abstract class AbstractLogger {
	  public abstract void verbose(Object message);

	  public abstract void debug(Object message);

	  public abstract void info(Object message);

	  public abstract void infoWithCause(Object message, Throwable exception);

	  public abstract void error(Object message);

	  public abstract void errorWithCause(Object message, Throwable exception);

	  public abstract void fatalWithCause(Object message, Throwable exception);
}
