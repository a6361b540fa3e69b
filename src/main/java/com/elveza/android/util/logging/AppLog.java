/*
 * Static front end that puts a bracketed tag in front of the text, or "[Finapp]" when no tag is
 * given, and sends it to one shared logger made at class load. AndroidLogger and Log4jLogger also
 * read enabled, so clearing it silences them too.
 */
package com.elveza.android.util.logging;

public class AppLog{
	private static AbstractLogger logger = LoggerFactory.getLogger("Eastmoney");
	public static boolean enabled = true;
	public static void verbose(String tag,String text){
		if(enabled){
	    	// No space is added between tag and text: tag "Net" and text "ok" give "[Net]ok".
	    	logger.verbose("[" + tag + "]" + text);
		}
	}
	public static void info(String tag,String text){
		if(enabled){
	    	logger.info("[" + tag + "]" + text);
		}
	}
	public static void debug(String tag,String text){
		if(enabled){
	    	logger.debug("[" + tag + "]" + text);
		}
	}
	public static void error(String tag,String text){
		if(enabled){
	    	logger.error("[" + tag + "]" + text);
		}
	}
	
	public static void info(String text){
		if(enabled){
	    	logger.info("[Finapp]" +  text);
		}
	}
	public static void debug(String text){
		if(enabled){
	    	logger.debug("[Finapp]"  + text);
		}
	}
	public static void error(String text){
		if(enabled){
	    	logger.error("[Finapp]"  + text);
		}
	}
}
