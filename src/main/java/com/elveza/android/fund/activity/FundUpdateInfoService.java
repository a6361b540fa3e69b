/*
 * Background service that refreshes the user's tokens and then downloads the latest full fund
 * data. Each start reloads EnvironmentConfig and sends a token request with code 2251. onResponse
 * routes that reply to handleTokenResponse, which saves the new CToken and UToken and sends a fund
 * data request with code 10008. That reply goes to FundDataLoader, after which the service stops
 * itself. A failure while building either request, a JSON parse error in the token reply, and the
 * end of the fund data step all stop the service.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.elveza.android.fund.base.BaseService;
import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.EnvironmentConfig;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.FundDataLoader;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.m.FundListDb;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：刷新用户token，并更新基金信息
 */
public class FundUpdateInfoService extends BaseService implements
        MessageCallback {

  @Override
  public IBinder onBind(Intent arg0) {
    return null;
  }

  private CallbackHandler updateManager;

  @Override
  public void onCreate() {
    super.onCreate();
    // A message callback handle is obtained from HandlerManager for this service.
    updateManager = HandlerManager.getInstance().getHandler(this);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    // Settings are reloaded from shared preferences before the stored user is read to build the
    // token request.
    EnvironmentConfig.getInstance(this).reloadFromPrefs(
            SharedPrefsHelper.getPrefs(this));

    requestUserInfo();

    return super.onStartCommand(intent, flags, startId);
  }

  /*
   * 获取用户token信息
   */
  private void requestUserInfo() {

    try {

      UserInfo user = UserSession.loadUser(preferences);

      TextRequest request = new TextRequest(
              ApiUrls.refreshCUTokenUrl);

      // The code is what onResponse switches on to route the reply to handleTokenResponse.
      request.code = 2251;

      Hashtable<String, String> param = new Hashtable<String, String>();

      param.put("mobilekey", DeviceUtil.getDeviceId2(this));
      param.put("uid", user.getUid(this));
      param.put("ctoken", user.getCToken(this));
      param.put("utoken", user.getUToken(this));

      param.put("ServerVersion", FundBuyUtil.getServerVersion());
      request.body = RequestParams.buildQuery(param);

      sendRequest(request);

    } catch (Exception e) {
      // Any failure while building or sending the request stops the service, so no fund data
      // request follows.
      stopSelf();
    }

  }

  /**
   * 获取最新全部基金信息
   */
  private void requestAppConfig() {

    try {
      UserInfo user = UserSession.loadUser(preferences);
      String uid = user.getUid(this);

      // The locally stored fund list version is sent later under the key "version".
      String version = FundListDb.getVersion(this);

      TextRequest request = new TextRequest(ApiUrls.fillParams(
              ApiUrls.allFundsDirectUrl, null));

      // The code routes the reply to the fund data branch of onResponse.
      request.code = 10008;

      Hashtable<String, String> params = new Hashtable<String, String>();

      params.put("MarketChannel", FundBuyUtil.getMarketChannel(this));
      params.put("UserAgent", "Android");
      params.put("PhoneType", getResources()
              .getString(R.string.phone_os));
      params.put("ServerVersion", FundBuyUtil.getServerVersion());
      params.put("Version", FundBuyUtil.getVersionName(this));
      params.put("cToken", UserSession.getInstance().getUser().getCToken(this));
      params.put("mobileKey", DeviceUtil.getDeviceId2(this));
      // The current time in milliseconds is sent as the request number.
      params.put("ReqNo", String.valueOf(System.currentTimeMillis()));
      // uToken is added only for a logged-in session.
      if (UserSession.getInstance().isHasLogined()) {
        params.put("uToken", UserSession.getInstance().getUser()
                .getUToken(this));
      }
      params.put("cToken", UserSession.getInstance().getUser().getCToken(this));
      params.put("uid", uid);
      params.put("version", version);

      request.body = RequestParams.buildQuery(params);
      sendRequest(request);

    } catch (Exception e) {
      stopSelf();
    }

  }

  @Override
  public void onResponse(NetworkResponse res) {

    // Only NetworkResponse2 carries a code, so any other response type, or null, is ignored.
    if (res != null && res instanceof NetworkResponse2) {
      NetworkResponse2 response = (NetworkResponse2) res;
      switch (response.code) {
        case 2251:
          handleTokenResponse(response.content);
          break;
        case 10008:
          // 处理基金信息数据
          try {
            FundDataLoader.handleFundDataResponse(this,
                    res);
            // The service stops after the fund data is handled, whether or not handling throws.
            FundUpdateInfoService.this.stopSelf();
          } catch (Exception e) {
            FundUpdateInfoService.this.stopSelf();
          }
          break;
      }
    }

  }

  /*
   * 处理刷新token数据的请求
   */
  private void handleTokenResponse(String trim) {

    try {
      JSONObject root = new JSONObject(trim);

      // When Success is false, the tokens are left as they are and no fund data request is sent.
      if (root.getBoolean("Success")) {
        JSONObject data = root.getJSONObject("Data");
        String cToken = data.getString("CToken");
        String uToken = data.getString("UToken");

        UserInfo userInfo = UserSession.loadUser(preferences);
        userInfo.setCToken(this, cToken);
        userInfo.setUToken(this, uToken);
        // The new tokens are saved before requestAppConfig, which reads cToken and uToken for its
        // parameters.
        UserSession.saveUser(preferences, userInfo);

        requestAppConfig();
      }
    } catch (JSONException e) {
      FundUpdateInfoService.this.stopSelf();
      e.printStackTrace();
    }
  }

  @Override
  public void onMessage(Message message) {
    switch (message.what) {
    }
  }
}
