/*
 * Wraps a log4j Logger as an AbstractLogger and forwards each call only while AppLog.enabled is
 * true. verbose maps to log4j trace and fatalWithCause to fatal, and messages are passed as
 * Objects for log4j to render.
 */
package com.elveza.android.util.logging;

import org.apache.log4j.Logger;

public class Log4jLogger extends AbstractLogger{
    
	 /**
	  * Leaves logger null, so an instance made this way throws NullPointerException on any call
	  * while logging is enabled. Only subclasses and same-package code can reach it.
	  */
	 protected Log4jLogger() {}
	 private Logger logger = null;

	  public Log4jLogger(Logger logger) {
	    this.logger = logger;   
	  }

	  public void verbose(Object message) {
	    if(AppLog.enabled){
	    	logger.trace(message);
	    }
	  }

	  public void debug(Object message) {
		if(AppLog.enabled){
	    	logger.debug(message);
		}
	  }

	  public void info(Object message) {
		if(AppLog.enabled){
	    	logger.info(message);
		}
	  }

	  public void infoWithCause(Object message, Throwable exception) {
		if(AppLog.enabled){
	    	logger.info(message, exception);
		}
	  }

	  public void error(Object message) {
		if(AppLog.enabled){
	    	logger.error(message);
		}
	  }

	  public void errorWithCause(Object message, Throwable exception) {
		if(AppLog.enabled){
	    	logger.error(message, exception);
		}
	  }

	  public void fatalWithCause(Object message, Throwable exception) {
		if(AppLog.enabled){
	    	logger.fatal(message, exception);
		}
	  }

}
