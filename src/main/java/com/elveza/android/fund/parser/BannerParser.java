/*
 * Turns a response whose content is a JSON array of objects into ShareInfo banners, copying eight
 * string fields from each object into the setters they are wired to.
 */
package com.elveza.android.fund.parser;

import com.elveza.android.fund.util.share.info.ShareInfo;
import com.elveza.android.network.http.NetworkResponse2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerParser {

	/**
	 * Any failure ends the loop and returns the banners built so far, so a bad third row yields a
	 * list of two. A missing key makes getString throw, and a row that is not an object fails the
	 * cast.
	 */
	public static List<ShareInfo> parseBanners(NetworkResponse2 response) {
		List<ShareInfo> banners = new ArrayList<ShareInfo>();

		try {
			JSONArray jsonArray = new JSONArray(response.content);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.opt(i);
				ShareInfo info = new ShareInfo();
				info.setTitle(object.getString("part"));
				info.setUrl(object.getString("state"));
				info.setDescription(object.getString("ctime"));
				info.setImagePath(object.getString("pic"));
				info.setIconUrl(object.getString("url1"));
				info.setLinkUrl(object.getString("url2"));
				info.setAuthor(object.getString("app_tg"));
				info.setTag(object.getString("desc"));
				banners.add(info);
			}
		} catch (Exception e) {
		}

		return banners;
	}
}
