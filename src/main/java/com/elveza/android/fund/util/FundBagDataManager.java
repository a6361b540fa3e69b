/*
 * Fetches fund lists and account data through ConnectionManager and stores the results. The three
 * list requests form a chain: the cash bag response (code 10060) triggers the fixed bag request
 * (10061), whose response triggers the index bag request (10063); each body is parsed into a
 * FundCacheManager list that is then saved asynchronously. When a request fails or its response
 * throws, retryFailedRequest moves on to the next list using lastRequestCode, so one failed step
 * does not end the chain. Income (10062) and trade address (26581) responses are stored separately
 * and start nothing.
 */
package com.elveza.android.fund.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.netcheck.ResponseDecoder;
import com.elveza.android.fund.util.stock.cache.FundCacheManager;
import com.elveza.android.network.dispatch.ConnectionManager;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;
import com.elveza.android.network.http.TextRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活期宝数据后台请求
 * Success:请求是否成功
 * Data:定期宝基金列表 - 活期宝基金列表 - 指数宝基金列表
 */
public class FundBagDataManager implements ResponseListener {
	
	/**
	 * Static and replaced on every getInstance call, so all request and parse methods use the
	 * context passed last; getInstance must run before any of them.
	 */
	protected static SharedPreferences sharedPreferences;
    private static Context context;
	private static FundBagDataManager instance;
	
	/**
	 * 最后请求的code
	 */
	private int lastRequestCode;
	
	private FundBagDataManager() {
		// The single instance registers itself once as a ConnectionManager callback.
		ConnectionManager.getInstance().registerCallback(this);
	}
	
	/**
	 * 获取单例
	 * @return
	 */
	public static synchronized FundBagDataManager getInstance(Context context) {
		FundBagDataManager.context = context;
		sharedPreferences = SharedPrefsHelper.getPrefs(context);
		if (instance == null) {
			instance = new FundBagDataManager();
		}
		return instance;
	}

	/**
	 * 手动请求活期宝列表
	 */
	public void requestCurrentBagData() {
        TextRequest request = new TextRequest(ApiUrls.fillParams(ApiUrls.cashBagFundsUrl, null));
        Hashtable h = new Hashtable();
        // Empty table: only the common parameters built by RequestParams are sent.
        request.body = RequestParams.buildCommonQuery(context, h);
        request.code = 10060;
        sendRequest(request);
	}
	
	/**
	 * 手动请求定期宝列表
	 */
	private void requestFixedBagData(){
		TextRequest request = new TextRequest(ApiUrls.fillParams(ApiUrls.dqbFundsUrl,null));
		Hashtable h = new Hashtable();
        request.body = RequestParams.buildCommonQuery(context, h);
        request.code = 10061;
        sendRequest(request);
	}
	
	/**
	 * 手动请求指数宝列表
	 */
	private void requestIndexBagData(){
		// Unlike the other list requests, this URL is used as is, without ApiUrls.fillParams.
		TextRequest request = new TextRequest(ApiUrls.indexBagRechargeHistoryUrl);
		Hashtable h = new Hashtable();
        request.body = RequestParams.buildCommonQuery(context, h);
        request.code = 10063;
        sendRequest(request);
	}
	
	
	/**
	 * 发送客户端日志
	 */
	public void sendLog(String msg){
		TextRequest request = new TextRequest(ApiUrls.fillParams(ApiUrls.doUrl,null));
		Hashtable h = new Hashtable();
		h.put("type", "writeLog");
		// buildQuery rather than buildCommonQuery sends only these two fields; code 0 matches no
		// branch in dispatchResponse, so the reply is ignored.
		h.put("clientMessage", URLEncoder.encode(msg));
		request.body = RequestParams.buildQuery(h);
        request.code = 0;
        sendRequest(request);
	}
	
	/**
	 * 请求活期宝收益的
	 */
	public void requestBagIncome(){
		TextRequest request = new TextRequest(ApiUrls.fillParams(ApiUrls.huoqibaoUrl, null));
		request.code = 10062;
		request.requestCharset = "utf-8";
		sendRequest(request);
	}
	
	/**
	 * 获取交易API路径
	 */
	public void requestBackupAddress(){
		UserInfo user = UserSession.loadUser(sharedPreferences);
		// Does nothing when no user is stored or the user name is blank.
		if(user == null || StringUtils.isBlank(user.getUsrName(context)))
			return ;
		TextRequest request = new TextRequest(ApiUrls.tradeApiAddressUrl);
		Hashtable<String, String> hashTable = new Hashtable<String, String>();
		hashTable.put("account", user.getUsrName(context));
		request.body = RequestParams.buildCommonQuery(context, hashTable);
		request.code = 26581;
		sendRequest(request);
	}

	@Override
	public boolean onRequest(Request request) {
		return true;
	}

	@Override
	public void onResponse(NetworkResponse response) {
		try {
			// Any exception from parsing, such as a missing Success key, is handled like a network
			// error.
			dispatchResponse(response);
		} catch (Exception e) {
			e.printStackTrace();
			retryFailedRequest();
		}
		
	}

	public void dispatchResponse(NetworkResponse response) throws JSONException {
		if (response != null && response instanceof NetworkResponse2) {
			NetworkResponse2 response2 = (NetworkResponse2) response;
			// The cash and fixed bag steps request the next list after parsing even when Success
			// is false, since parsing then just skips the update.
			if (response2.code == 10060) {
				Logger2.debug("活期宝数据");
				parseCurrentBagData(response2.body);
				requestFixedBagData();
			} else if (response2.code == 10061) {
				Logger2.debug("定期宝数据");
				parseFixedBagData(response2.body);
				requestIndexBagData();
			} else if (response2.code == 10063) {
				Logger2.debug("指数宝数据");
				parseIndexBagData(response2.body);
			} else if (response2.code == 10062) {
				Logger2.debug("活期宝收益");
				saveCashIncomeInfo(response2.body);
			} else if (response2.code == 26581) {
				Logger2.debug("备用地址数据");
				saveTradeApiAddress(response2.body);
			}
		}
	}
	/**
	 * 解析活期宝列表基金代码
	 * @param json
	 */
	private void parseCurrentBagData(String json) throws JSONException {
	  
		JSONObject jsonObject = new JSONObject(json);
		// getBoolean throws if Success is missing or not boolean, which onResponse turns into a
		// move to the fixed bag list.
		boolean Success = jsonObject.getBoolean("Success");
		if (Success) {
			JSONArray data = jsonObject.getJSONArray("Data");
			List<String> xjbData = new ArrayList<String>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject fundCodeItem = data.getJSONObject(i);
				String fundCode = fundCodeItem.getString("fundCode");
				xjbData.add(fundCode);
			}
			FundCacheManager.getInstance(context).setXjbList(xjbData);
			FundCacheManager.getInstance(context).saveXjbAsync();
		}
	}

	/**
	 * 解析定期宝列表基金代码
	 * @param json
	 */
	private void parseFixedBagData(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		boolean Success = jsonObject.getBoolean("Success");
		if (Success) {
			JSONObject jsonObjData = jsonObject.getJSONObject("Data");
			JSONArray data = jsonObjData.getJSONArray("FixedBagFundList");
			List<String> dqbData = new ArrayList<String>();
			for (int i = 0; i < data.length(); i++) {
				//单个基金
				String fundItem = data.getJSONObject(i).getString("FundCode") + "|" + data.getJSONObject(i).getString("FundName") + "|" + data.getJSONObject(i).getString("Max") + "|" + data.getJSONObject(i).getString("MinSgInvested");
				// Each fixed bag fund is kept as one pipe-joined string:
				// code|name|Max|MinSgInvested.
				dqbData.add(fundItem);
			}
			FundCacheManager.getInstance(context).setDqbList(dqbData);
			FundCacheManager.getInstance(context).saveDqbAsync();
		}
	}

	/**
	 * 解析指数宝列表基金代码
	 * 
	 * @param json
	 */
	private void parseIndexBagData(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		// optBoolean gives false for a missing or unreadable Success, so a malformed flag skips
		// the update without throwing.
		boolean success = jsonObject.optBoolean("Success");
		if(success){
			JSONObject jsonObjData = jsonObject.getJSONObject("Data");
			JSONArray data = jsonObjData.getJSONArray("IndexBagRechargeList");
			List<String> zsbDataList = new ArrayList<String>();
			for (int i = 0; i < data.length(); i++) {
				String fundItem = data.getJSONObject(i).getString("FundCode");
				zsbDataList.add(fundItem);
			}
			FundCacheManager.getInstance(context).setZsbList(zsbDataList);
			FundCacheManager.getInstance(context).saveZsbAsync();
		}
	}
	
	/**
	 * 保存活期宝收益
	 * @param msg
	 */
	private void saveCashIncomeInfo(String msg){
		// Stores the decoded body as is, with no JSON parsing.
		String info = ResponseDecoder.decode(msg);
		sharedPreferences.edit().putString("CASH_INCOME_INFO", info).commit();
	}
	
	/**
	 * 保存交易API路径信息
	 * @param json
	 */
	private void saveTradeApiAddress(String json)throws JSONException{
		JSONObject jsonObject = new JSONObject(json);
		boolean Success = jsonObject.getBoolean("Success");
		if(Success){
			JSONObject addressData = jsonObject.getJSONObject("Data");
			// optString passes missing address fields as empty strings.
			EnvironmentConfig.getInstance(context).setTradeApiAddress(sharedPreferences, addressData.optString("TradeApiBaseAddress"),addressData.optString("TradeApiBaseAddressBackup"));
		}
	}

	private void sendRequest(Request request) {
		if (request instanceof TextRequest)
			lastRequestCode = ((TextRequest) request).code;
		ConnectionManager.getInstance().dispatchRequest(request, false, this);
	}
	@Override
	public void onError(Exception error, HttpHandler handler) {
		error.printStackTrace();
		retryFailedRequest();
	}

	/**
	 * 请求失败时继续请求下一个列表
	 */
	private void retryFailedRequest() {
		// Only the first two list steps have a successor; any other code ends without a new
		// request.
		if (lastRequestCode == 10060) {
			requestFixedBagData();
		} else if (lastRequestCode == 10061) {
			requestIndexBagData();
		}

	}

}
