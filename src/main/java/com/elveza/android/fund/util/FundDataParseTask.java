/*
 * Runs on FundDataLoader's thread: turns each row of the reply's Data.Datas array into a FundInfo.
 * It saves the list with Data.Version through FundListDb, then notifies any listener.
 */
package com.elveza.android.fund.util;

import com.elveza.android.fund.bean.FundInfo;
import com.elveza.android.fund.util.m.FundListDb;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 将json转换为基金列表，并缓存
 */
final class FundDataParseTask implements Runnable {
	@Override
	public void run() {
		
		if (FundDataLoader.pendingJson == null) {
			return;
		}
		try {
			if (FundDataLoader.pendingJson.getBoolean("Success")) {
				JSONObject data = FundDataLoader.pendingJson.getJSONObject("Data");
				JSONArray dataArray = data.getJSONArray("Datas");
				String newVersion = data.getString("Version");
				ArrayList info = new ArrayList();

				for (int i = 0; i < dataArray.length(); i++) {
					FundInfo fundinfo = new FundInfo(dataArray.getJSONArray(i));
					info.add(fundinfo);
				}
				FundListDb.saveFundList(FundDataLoader.context, info, newVersion);
				if(FundDataLoader.listener != null){
					FundDataLoader.listener.onFundDataParsed();
				}
			}
			// Cleared after any reply handled without an exception, even when Success is false;
			// after an exception it stays set.
			FundDataLoader.pendingJson = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
