/*
 * Reads which app build is running from a raw properties resource and keeps the result in a static
 * field that any code may read.
 */
package com.elveza.android.fund.util;

import android.content.Context;

import com.elveza.android.fund.base.IntegerIds;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig{
	
	/**
	 * Holds TTJJ until load runs, and keeps its last value if a load fails with an IOException.
	 */
	public static AppVariant type = AppVariant.TTJJ;
	
	public static void load(Context context){
		try {
            Properties props = new Properties();
            InputStream in = context.getResources().openRawResource( IntegerIds.apptype);
            props.load(in);
            // A missing key means "ttjj", and any value other than "hqb" or "dqb" also gives TTJJ.
            String t = props.getProperty("type", "ttjj");
            if(t.equals("hqb"))
            	type = AppVariant.HQB;
            else if(t.equals("dqb"))
            	type = AppVariant.DQB;
            else
            	type = AppVariant.TTJJ;
        }
	    catch (IOException e) {
            e.printStackTrace();
        }
		
	}
	
	/**
	 * Reloads the app type and returns the matching app name.
	 * */
	public static String getAppName(Context context) {
		load(context);
		if(type == AppVariant.HQB )
			return "eastmoneyhqb";
		else if(type == AppVariant.DQB)
			return "eastmoneydqb";
		else
			return "eastmoneyjj";
	}
}
