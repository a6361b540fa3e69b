/*
 * Turns the current session into one record in logs.txt. saveSession sets the login type, takes
 * and resets the session data from SessionState, and stores it under "session" with the drained
 * event and page logs. When no session was started, the data is empty, nothing is written, and the
 * event and page files are kept. flushSession makes the same call.
 */
package com.elveza.android.stats;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionReporter {
	 public static void saveSession(Context context,String loginFlag) {
		 SessionState.setLoginType(loginFlag);
	        try {
	            Map sessionData = SessionState.collectSessionData();

	            if (!sessionData.isEmpty()) {
	            	JSONObject jsonObj = new JSONObject();
	                
	                Iterator entries = sessionData.entrySet().iterator();
	                Map.Entry entry;
	                while (entries.hasNext()) {
	                    entry = (Map.Entry)entries.next();
	                    jsonObj.put((String)entry.getKey(),entry.getValue());
	                }
	                
	                JSONObject session=new JSONObject();
	                session.put("session", jsonObj);
	                // Both reads delete their files, so those records move into this session
	                // record.
	                session.put("event", LogFileStore.readEventLog(context));
	                session.put("page", LogFileStore.readPageEvents(context));
	                
	                LogFileStore.appendLog(context, session.toString());
	            }
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }catch(OutOfMemoryError oom){
	            oom.printStackTrace();
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	    }
	 
	 
	 public static void flushSession(Context context,String loginFlag){
		 saveSession(context,loginFlag);
	 }
}
