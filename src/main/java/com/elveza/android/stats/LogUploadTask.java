/*
 * Uploads saved session records in the background. sendLogs builds a JSON request with a "header"
 * of base parameters from FundDialogHost and a "body" of all logs.txt records, URL-encodes it as
 * the single form field "v", and POSTs it to two endpoints in turn. Only the first endpoint's
 * reply is returned and passed to onPostExecute. If that first POST does not complete, the drained
 * records are appended back to logs.txt.
 */
package com.elveza.android.stats;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 上报用户请求操作
 * 
 *
 */
public class LogUploadTask extends AsyncTask { 

	private Context context;
	
	@Override
	protected Object doInBackground(Object... params) {
		// sendLogs never reads the params: the upload is built only from the base params and
		// logs.txt.
		return this.sendLogs();
	}

	@Override
	protected void onPostExecute(Object result) {
		reportResult((String) result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((Integer[]) values);
	}




	public LogUploadTask(Context context) {
		this.context = context;
	}
	
	@Override
	
	protected void onPreExecute() {
		super.onPreExecute();
		
    }

	protected String sendLogs(String... params) {
        RequestParams requestParams=new RequestParams();
        String strRet="";
        JSONArray logs=new JSONArray();
        boolean sent=false;
        try{
            JSONObject reqHeader=new JSONObject();
            Map baseParam=FundDialogHost.getBaseParams(context);
            for(Map.Entry t:(Set<Map.Entry>)baseParam.entrySet()){
                reqHeader.put((String)t.getKey(),t.getValue());
            }
            JSONObject reqBody=new JSONObject();
            reqBody.put("header",reqHeader);
            // readLogs deletes logs.txt after it parses every line, so each saved session goes
            // into the body of one upload, and is written back below if that upload fails.
            logs=LogFileStore.readLogs(context);
            reqBody.put("body", logs);
            // The whole JSON text is URL-encoded here because HttpHelper joins the form body
            // without escaping it.
            requestParams.put("v", URLEncoder.encode(reqBody.toString(),"utf-8"));
            //发送请求
            strRet=HttpHelper.request(context,"http://stats.example/applog.php", "POST", requestParams);
            // Set only once the first POST returns; if the second POST fails, the records are not
            // restored.
            sent=true;
            HttpHelper.request(context,"http://counter.example/applog.aspx", "POST", requestParams);
        }catch(StatsException ex){
            ex.printStackTrace();
        }catch(OutOfMemoryError oom){
            oom.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
        // Runs only when sent is false. Each record goes back as its own line, so three drained
        // sessions give three appended lines.
        for(int i=0;!sent && i<logs.length();i++){
            LogFileStore.appendLog(context,logs.optJSONObject(i).toString());
        }
        // Returns "" when the first POST fails.
        return strRet;
	}

	protected void reportProgress( Integer... values ) {
		super.onProgressUpdate(values);
	}

	protected void reportResult(String result) {
		super.onPostExecute(result);
		
    }


}
