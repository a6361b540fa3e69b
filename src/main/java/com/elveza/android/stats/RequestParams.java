/*
 * Holds string parameters in insertion order: keys keeps the order and the Bundle holds the
 * values, so index access follows the first put of each key.
 */
package com.elveza.android.stats;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * http请求参数封装类. 
 */
public class RequestParams {

	private Bundle bundle = new Bundle();
	private List keys = new ArrayList();
	
	public void put(String key, String value) {

		// Putting an existing key replaces its value but keeps its original position.
		if (keys.contains(key)) {
			bundle.putString(key, value);
		} else {
			keys.add(key);
			bundle.putString(key, value);
		}
	}
	
	public String getKeyAt( int index) {
		return index >= 0 && index < keys.size() ? 
				(String) keys.get(index) : "";
	}
	
	public String getValue( String key) {
		
		return bundle.getString(key);
	}
	
	public String getValueAt( int index) {
		
		String key=(String) keys.get(index);
		
		return bundle.getString(key);
	}
	
	public int size() {
		
		return keys.size();
	}
	
}
