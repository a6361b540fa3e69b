/*
 * Reads the ttjj array from a JSON object response and turns each inner array into a pair of its
 * first two entries as strings, with "" for a missing entry. Any failure returns the pairs built
 * so far.
 */
package com.elveza.android.fund.parser;

import com.elveza.android.network.http.NetworkResponse2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TtjjParser {

	public static List<String[]> parseTtjj(NetworkResponse2 response) {
		List<String[]> banners = new ArrayList<String[]>();

		try {
			JSONObject jsonObject = new JSONObject(response.content);
			JSONArray jsonArray = jsonObject.getJSONArray("ttjj");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONArray array = (JSONArray) jsonArray.opt(i);
				String [] str=new String[]{array.optString(0),array.optString(1)};
				banners.add(str);
			}
		} catch (Exception e) {
		}

		return banners;
	}
}
