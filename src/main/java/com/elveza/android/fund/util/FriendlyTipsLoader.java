/*
 * Fetches a tips text from the server and keeps it. requestFriendlyTips tags a TextRequest with
 * code 32212 and hands it to the activity. The response must then be passed to
 * handleFriendlyTipsResponse, which parses only responses carrying that same code. A successful,
 * non-blank Data string is saved in default shared preferences under "frinedlyTips" and sets the
 * process-wide tipsLoaded flag. A failed response shows its FirstError text as a warning.
 */
package com.elveza.android.fund.util;

import android.preference.PreferenceManager;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendlyTipsLoader {
	private static boolean tipsLoaded = false;

	public static void requestFriendlyTips(BaseActivity2 activity) {
		TextRequest req = new TextRequest(ApiUrls.friendlyTipsUrl);
		Hashtable<String, String> params = new Hashtable<String, String>();
		req.body = RequestParams.buildCommonQuery(activity, params);
		req.code = 32212;
		activity.resendRequest(req);
	}

	public static String handleFriendlyTipsResponse(BaseActivity2 activity,
			NetworkResponse2 response) {
		String tipsContent = null;
		if (response.code == 32212) {
            try
            {
    			JSONObject object = new JSONObject(response.body);
    			boolean success = object.optBoolean("Success");
    			if(success){
    				// optString returns an empty string when Data is missing; the blank check
    				// rejects it, so nothing is saved and that empty string is returned.
    				tipsContent = object.optString("Data");
    				if(!StringUtils.isBlank(tipsContent)){
    					PreferenceManager.getDefaultSharedPreferences(FundApp.getInstance()).edit().putString("frinedlyTips", tipsContent).commit();
    					tipsLoaded = true;
    				}
    			}else{
    				DialogUtil2.showWarning(activity, object.getString("FirstError"));
    			}
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            
		}
		return tipsContent;
	}

	public static boolean isTipsLoaded() {
		return tipsLoaded;
	}

}
