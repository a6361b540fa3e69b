/*
 * Times a page: markStart saves the current time in one static field, and recordDuration appends
 * [context class, seconds since then] to pageevent.txt.
 */
package com.elveza.android.stats;

import android.content.Context;

import org.json.JSONArray;

public class PageTimer {
    
    private static long  pageStartTime=0;
    
	public static void markStart(Context context) {
		pageStartTime=System.currentTimeMillis();
	}
	

	public static void recordDuration(Context context) {
        JSONArray eventJson=new JSONArray();
        long duration=System.currentTimeMillis()-pageStartTime;
        eventJson.put(context.getClass());
        // Integer division drops partial seconds, so 2999 ms is stored as "2".
        eventJson.put(String.valueOf(duration/1000));
        LogFileStore.appendPageEvent(context, eventJson.toString());
        
    }
}
