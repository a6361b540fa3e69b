/*
 * Base screen that sends network requests through the shared ConnectionManager, receives their
 * replies as the ResponseListener, and drives loading indicators and dialogs through Handlers.
 * sendRequest records the request for a later retry and calls addRequest, which picks a connection
 * by request type and network kind. onResponse first checks for a bad cToken, and on a fresh token
 * resends the recorded request. Every response not dropped by those checks goes to the subclass's
 * parseResponse. Progress bars, title bar spinners, progress dialogs and alerts are shown or
 * hidden by posting messages to handlers built with the activity, which then touch the views on
 * their own thread.
 */
package com.elveza.android.fund.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.fund.util.TokenChecker;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.log.Logger1;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.net.LoginStateHolder;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.netcheck.request.FavorRequests;
import com.elveza.android.fund.util.share.notify.NotificationHelper;
import com.elveza.android.network.dispatch.ConnectionManager;
import com.elveza.android.network.dispatch.NetConfig;
import com.elveza.android.network.http.BinaryRequest;
import com.elveza.android.network.http.CacheRequest;
import com.elveza.android.network.http.CompositeRequest;
import com.elveza.android.network.http.FileRequest;
import com.elveza.android.network.http.HttpConnections;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.MediaRequest;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;
import com.elveza.android.network.http.TextRequest;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity2 extends BaseActivity implements
		ResponseListener {
	/**
	 * Set to false by ErrorDialogHandler when an error dialog is shown.
	 */
	public boolean isActive = true;
	protected boolean isCancelable = false;
	/**
	 * errorDialog is built by ErrorDialogHandler and alertDialog by AlertDialogHandler; each click
	 * listener nulls its own field when OK is pressed.
	 */
	public AlertDialog errorDialog;
	public AlertDialog alertDialog;
	protected ConnectionManager requestManager;
	/**
	 * When true, onPause leaves this screen's requests with requestManager instead of clearing
	 * them.
	 */
	protected boolean keepAlive;
	/**
	 * When true, onError and a failed parseResponse show nothing and onRequestFailed is not
	 * called.
	 */
	protected boolean suppressErrors;
	protected ProgressBar progressBar;
	/**
	 * requestStartTime is written only in debug mode; onResponse subtracts it to log how long the
	 * reply took.
	 */
	private long requestStartTime;
	private long responseTime;
	private Request lastRequest;
	private Request currentRequest;
	/**
	 * Last request sent through sendRequest other than a cToken refresh (a TextRequest with code
	 * 15013); it is resent once a new cToken arrives.
	 */
	private Request lastTokenRequest;
	protected boolean allowLoading = true;
	private boolean isDebug = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestManager = ConnectionManager.getInstance();
		// The debug flag is read from the shared FundMapCache under the key isDebug; when the key
		// is absent it stays false.
		if (FundMapCache.getInstance().getCache().get("isDebug") != null) {
			isDebug = (Boolean) FundMapCache.getInstance().getCache()
					.get("isDebug");
		}
		// onResume repeats this registration each time the screen returns to the front.
		registerListener(this);
	}

	@Override
	protected void onPause() {
		if (!keepAlive) {
			requestManager.clearRequests(this);
		}
		super.onPause();
		HkTimeUtil.clearCache();
	}

	@Override
	protected void onResume() {
		// An error dialog left over from before the pause is cancelled; its field is nulled only
		// by its click listener.
		dismissErrorDialog();
		registerListener(this);
		super.onResume();
	}

	public void registerListener(ResponseListener listener) {
		requestManager.onUpdate(listener);
	}

	protected final void dismissErrorDialog() {
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.cancel();
		}
	}

	public void showLoading() {
		showProgress(0);
	}

	/**
	 * Screens that return a title bar get its spinner; the others get the floating progress bar,
	 * whose priority hideProgressBar checks later.
	 */
	protected void showProgress(int priority) {
		if (getTitleBar() != null) {
			this.showTitleBarLoading();
		} else {
			showProgressBar(priority);
		}
	}

	protected void showProgressBar(int priority) {
		// If the bar is already showing, only its priority tag is replaced, so the latest caller's
		// priority decides whether a later hideProgressBar hides it.
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setTag(String.valueOf(priority));
		} else {
			progressHandler.sendEmptyMessage(priority);
		}
	}

	@Override
	protected void onDestroy() {
		if (progressBar != null) {
			// ProgressBarHandler added the bar straight to the window manager, so it must be
			// removed before the window goes away.
			getWindowManager().removeView(progressBar);
		}
		super.onDestroy();
	}

	/**
	 * Handlers created in field initializers bind to the Looper of the thread building the
	 * activity, so their handleMessage runs there and not on the caller's thread.
	 */
	private Handler progressHandler = new ProgressBarHandler(this);

	private void showTitleBarLoading() {
		titleBarHandler.sendEmptyMessage(0);
	}

	private Handler titleBarHandler = new TitleBarHandler2(this);

	/**
	 * Returns null by default; a subclass returns its title bar to switch showProgress and
	 * cancelLoading to the title bar's spinner.
	 */
	protected GTitleBar getTitleBar() {
		return null;
	}

	/**
	 * Returns true when an indicator is being hidden. With a title bar that is always so offline,
	 * and online only when the spinner is not idle. Without one, it is true when the progress bar
	 * is visible.
	 */
	public boolean cancelLoading() {
		boolean progress = false;
		// The progress bar hide is posted first, whichever indicator this screen uses.
		hideProgressHandler.sendEmptyMessage(0);
		if (getTitleBar() != null) {
			if (LoginStateHolder.isNetworkConnected()
					|| LoginStateHolder.isNetworkConnected(this)) {
				if (getTitleBar().isProgressIdle()) {
					progress = false;
				} else {
					progress = true;
					refreshTitleHandler.sendEmptyMessage(0);
				}
			} else {
				progress = true;
				refreshTitleHandler.sendEmptyMessage(0);
			}
		} else {
			// Integer.MAX_VALUE is at least any tag priority, so the bar is hidden whenever it is
			// visible.
			progress = hideProgressBar(Integer.MAX_VALUE);
		}
		return progress;
	}

	/**
	 * Hides the bar only if the given priority is at least the one in its tag. For example, a bar
	 * shown with priority 3 stays up for hideProgressBar(2) and is hidden by hideProgressBar(5). A
	 * missing tag counts as Integer.MAX_VALUE.
	 */
	public boolean hideProgressBar(int priority) {
		boolean progress = false;
		if (progressBar != null) {
			String tag = (String) progressBar.getTag();
			int p = tag != null ? Integer.parseInt(tag) : Integer.MAX_VALUE;
			if (priority >= p) {
				if (progressBar.getVisibility() == View.VISIBLE) {
					progress = true;
					hideProgressHandler.sendEmptyMessage(0);
				}
			}
		}
		return progress;
	}

	private Handler hideProgressHandler = new HideProgressBarHandler(this);
	private Handler refreshTitleHandler = new TitleBarRefreshHandler(this);

	@Override
	public final void onResponse(NetworkResponse response) {
		if (isDebug) {
			responseTime = System.currentTimeMillis();
			Logger1.info("receiveRequest:" + this.currentRequest);
			Logger1.info("timeSpent:---------->"
					+ (responseTime - requestStartTime) + "ms\n");
		}

		if (response instanceof NetworkResponse2) {
			NetworkResponse2 networkResponse2 = (NetworkResponse2) response;
			String jsonData = networkResponse2.body;
			// A NetworkResponse2 with no body is treated as a timeout and never reaches
			// parseResponse.
			if (jsonData == null) {
				onError(new Exception("timeout"), null);
				return;
			}
			// The token problem has already been handled, either as an expired session or by a new
			// cToken request, so this reply is dropped.
			if (handleWrongToken(jsonData)) {
				return;
			} else if (networkResponse2.code == 15013) {
				// 获取新Ctoken成功
				JSONObject json;
				try {
					// Code 15013 marks the reply to requestNewToken; its Data field holds the new
					// cToken.
					json = new JSONObject(jsonData);
					boolean success = json.getBoolean("Success");
					if (success) {
						UserSession.getInstance().getUser()
								.saveCToken(this, json.getString("Data"));
						Logger2.warn("CTokenTest", "new CToke saved");
						if (lastTokenRequest != null) {
							Logger2.warn("CTokenTest", "mRequest not null");
							if (lastTokenRequest instanceof TextRequest) {
								Logger2.warn("CTokenTest", "replace CToken");
								TextRequest textRequest = (TextRequest) lastTokenRequest;
								Logger2.warn("CTokenTest", "old params");

								// Swaps the old cToken value in the recorded body for the new one.
								// For body a=1&cToken=old&b=2, indexOf gives 3 and adding 8 (the
								// length of &cToken=) gives 11. The next & is at 14, so chars 11
								// to 14 become the new token. With no later & the token runs to
								// the end of the body; a body starting with cToken= has no leading
								// & and stays unchanged.
								int start = textRequest.body
										.indexOf("&cToken=");
								if (start >= 0) {
									start += ("cToken".length() + 2);
									int end = textRequest.body.indexOf('&',
											start);

									StringBuilder sb = new StringBuilder(
											textRequest.body);
									sb.replace(
											start,
											end < 0 ? sb.length() : end,
											UserSession.getInstance().getUser()
													.getCToken(this));
									textRequest.body = sb.toString();
									Logger2.warn("CTokenTest", "new params");
								}
							}
							// The recorded request is resent whatever its type; only a TextRequest
							// body gets the new token.
							sendRequest(lastTokenRequest);
						}
					} else {
						// 获取新Ctoken失败
						cancelLoading();
						DialogUtil2.showWarning(this,
								json.getString("FirstError"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached for every response not dropped above, the 15013 token reply included; any
		// exception from parsing becomes the generic network message.
		try {
			this.parseResponse(response);
			this.onPostResponse(null);
		} catch (Exception e) {
			e.printStackTrace();
			if (!suppressErrors) {
				showError("网络不给力，请稍后重试");
				onRequestFailed();
			}
		}
	}

	protected void onRequestFailed() {

	}

	public abstract void parseResponse(NetworkResponse response)
			throws JSONException;

	/**
	 * Returns true when the body shows a token problem that has now been dealt with. When logged
	 * in, TokenChecker.handleSessionExpired decides; when logged out, the HasWrongToken flag
	 * triggers requestNewToken. A body that is not JSON counts as no token problem.
	 */
	public boolean handleWrongToken(String jsonData) {
		boolean wrong = false;
		try {
			if (UserSession.getInstance().isHasLogined()) {
				// 先判断是CToken的问题么
				JSONObject json = new JSONObject(jsonData);
				boolean bWrongCtoken = TokenChecker
						.handleSessionExpired(this, json);
				if (bWrongCtoken) {
					return true;
				} else {
					return false;
				}

			} else {
				try {
					if (jsonData == null)
						return false;
					JSONObject json = new JSONObject(jsonData);

					boolean bWrongCtoken = (Boolean) json
							.optBoolean("HasWrongToken");
					if (bWrongCtoken) {
						Logger2.warn("CTokenTest",
								"HasWrongToken, request new CToken");
						requestNewToken();
						return true;
					} else {
						return false;
					}

				} catch (JSONException e) {

				}
			}

		} catch (JSONException e) {
			// 不是CToken不适用
			wrong = false;
		}

		return wrong;
	}

	/**
	 * Goes through addRequest rather than sendRequest, so it does not replace lastTokenRequest;
	 * code 15013 lets onResponse recognise the reply.
	 */
	private void requestNewToken() {
		String url = ApiUrls.fillParams(ApiUrls.getCTokenUrl, null);
		TextRequest request = new TextRequest(url);
		request.code = 15013;
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("mobileKey", DeviceUtil.getDeviceId2(this));
		request.body = RequestParams.buildQuery(params);
		addRequest(request, false);
	}

	/**
	 * Hides loading first, then posts the text to the alert handler; a null or empty message is
	 * replaced by a fixed fallback text.
	 */
	protected final void showError(String message) {
		cancelLoading();
		if (message == null || message.equals("")) {
			message = "数据为空";
		}
		Message msg = new Message();
		msg.obj = message;
		toastHandler.sendMessage(msg);
	}

	public void onPostResponse(Long flag) {

	}

	@Override
	public void onError(Exception e, HttpHandler task) {
		if (!suppressErrors) {
			if (e.getMessage() != null) {
				loadingHelper.showMessage("网络不给力，请稍后重试");
			}
		}
	}

	@Override
	public boolean onRequest(Request request) {
		// Kept for the debug log in onResponse; a screen that waits for one request only says
		// which through isCurrentRequest.
		this.currentRequest = request;
		return isCurrentRequest(request);
	}

	/** Whether a response to this request is still wanted; screens override it. */
	public boolean isCurrentRequest(Request request) {
		return true;
	}

	/**
	 * In debug mode it logs the request and starts the timer; it then records the request for a
	 * cToken retry and dispatches it asynchronously.
	 */
	public void sendRequest(Request request) {
		if (isDebug) {
			Logger1.info("\nsendRequest:" + request);
			if (request instanceof TextRequest) {
				Logger1.info("url:" + request.getUrl() + "\nparam:"
						+ ((TextRequest) request).body);
			} else {
				Logger1.info("sendCommonRequest");
			}
			this.requestStartTime = System.currentTimeMillis();
			lastRequest = request;
		}

		if (request instanceof TextRequest) {
			if (((TextRequest) request).code != 15013) {
				// 记录除requestNewToken外的其它所有事务请求,用于当CToken过期时的重发
				lastTokenRequest = request;
			}
		} else {
			// 记录除requestNewToken外的其它所有事务请求,用于当CToken过期时的重发
			lastTokenRequest = request;
		}
		addRequest(request, false);
		Logger2.warn("useragent", NetConfig.platform);
	}

	/**
	 * Dispatches the request on the connection that fits its type and the
	 * current network.
	 * 
	 * @param request
	 *            the request you want to send to server.
	 */
	public void addRequest(Request request, boolean isSync) {
		// When both connectivity checks fail, a notification is shown, onError gets the offline
		// message and nothing is sent.
		if (!LoginStateHolder.isNetworkConnected()
				&& !LoginStateHolder.isNetworkConnected(this)) {
			Logger2.warn("addRequest", "no network found!!!");
			NotificationHelper.getInstance(BaseActivity2.this).showNotification(
							"似乎与网络断开连接");
			onError(new Exception("似乎与网络断开连接"), null);
			return;
		}

		// On a WAP network every request, or each child of a composite, goes on the secondary
		// connection whatever its type.
		if (HttpConnections.isWapNetwork(this)) {
			Logger2.warn("EmNet:addRequest", "find wap!!!");
			if (request instanceof CompositeRequest) {

				// A composite with no children is sent as its own single child.
				List<Request> children = request.getChildren();
				if (children == null) {
					children = new ArrayList<Request>();
					children.add(request);
				}
				for (int index = 0; index < children.size(); index++) {
					Request child = children.get(index);
					child.setListener(this);

					this.requestManager.sendOnSecondaryConnection(child, isSync);
				}

			} else {
				request.setListener(this);
				this.requestManager.sendOnSecondaryConnection(request, isSync);
			}

		} else {
			// On other networks a TextRequest or BinaryRequest goes on the secondary connection
			// and composite children are routed by type; a request of any other kind is not sent.
			if (request instanceof TextRequest
					|| request instanceof BinaryRequest) {
				request.setListener(this);
				this.requestManager.sendOnSecondaryConnection(request, isSync);
			} else if (request instanceof CompositeRequest) {
				List<Request> children = request.getChildren();
				if (children == null) {
					children = new ArrayList<Request>();
					children.add(request);
				}
				for (int index = 0; index < children.size(); index++) {
					Request child = children.get(index);
					child.setListener(this);

					// CacheRequest children use the Linux connection, FileRequest the Windows one
					// and MediaRequest the history one; a child of any other type is skipped.
					if (child instanceof CacheRequest)
						this.requestManager.sendOnLinuxConnection(child, isSync);
					else if (child instanceof FileRequest)
						this.requestManager.sendOnWindowsConnection(child,
								isSync);
					else if (child instanceof MediaRequest)
						this.requestManager.sendOnHistoryConnection(child,
								isSync);
				}
			}
		}
	}

	/**
	 * Goes through sendRequest, so the request is logged, timed and recorded for a cToken retry
	 * again.
	 */
	public void resendRequest(Request request) {
		this.sendRequest(request);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initData() {

	}

	/**
	 * Shared with ProgressDialogHandler, which creates it through showProgressDialog and nulls it
	 * on dismissal.
	 */
	ProgressDialog progressDialog;

	public void postProgressDialog(String message) {
		Message msg = messageHandler.obtainMessage();
		msg.what = 2;
		msg.obj = message;
		messageHandler.sendMessage(msg);
	}

	/**
	 * Read only when showProgressDialog creates a new dialog, so a change waits until the current
	 * dialog has been dismissed.
	 */
	private boolean cancelableProgress = false;

	public void postCancelableProgress(String message, boolean b) {
		cancelableProgress = b;
		postProgressDialog(message);
	}

	public void showCancelableProgress(String message, boolean b) {
		cancelableProgress = b;
		showProgressDialog(message);
	}

	/**
	 * what 0 cancels a showing dialog and nulls the field, so the next show builds a new dialog.
	 */
	public void postDismissProgress() {
		messageHandler.sendEmptyMessage(0);
	}

	/**
	 * Applies only to a dialog that already exists; a dialog created later does not get this
	 * listener.
	 */
	public void setProgressKeyListener(DialogInterface.OnKeyListener listener) {
		if (progressDialog != null) {
			progressDialog.setOnKeyListener(listener);
		}
	}

	private final Handler errorHandler = new ErrorDialogHandler(this);
	private final Handler toastHandler = new AlertDialogHandler(this);
	private Handler messageHandler = new ProgressDialogHandler(this);

	/**
	 * Cancelability and message are set only on creation; an existing dialog is shown again with
	 * its old text, and postProgressMessage changes the text.
	 */
	void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(cancelableProgress);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}

	/**
	 * what 1 updates the text of a showing dialog or, if none is showing, posts a show request
	 * with the text.
	 */
	public void postProgressMessage(String message) {
		Message msg = messageHandler.obtainMessage();
		msg.what = 1;
		msg.obj = message;
		messageHandler.sendMessage(msg);
	}

	/**
	 * Type 1 sends the favor request for the code and any other type sends the favor detail
	 * request, both through sendRequest.
	 */
	public void requestByType(String Code, int type) {
		if (type == 1) {
			sendRequest(FavorRequests.buildFavorRequest(this, Code));

		} else {
			sendRequest(FavorRequests.buildFavorDetailRequest(this, Code));
		}
	}

}
