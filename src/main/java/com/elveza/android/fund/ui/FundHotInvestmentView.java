/*
 * A five-tile promotion panel that downloads a JSON list of entries, turns each entry into an
 * AdBean, and opens an ad page when a tile is tapped. init inflates the layout, binds five title,
 * subtitle and container triples, and makes this view the click listener for every container.
 * startLoading registers this view with the shared ConnectionManager and sends the request; reload
 * sends it again and stopLoading clears this view's requests. Responses come back through
 * onResponse, which parses the body, replaces dataList, starts share-image downloads and posts a
 * HotInvestmentUpdateTask to the activity's UI thread; onClick reads dataList by tile position.
 */
package com.elveza.android.fund.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.activity.FundAdActivity;
import com.elveza.android.fund.bean.AdBean;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.download.DownloadTask;
import com.elveza.android.fund.util.imagecache.PicturePath;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.net.LoginStateHolder;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.share.notify.NotificationHelper;
import com.elveza.android.network.dispatch.ConnectionManager;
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
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundHotInvestmentView extends LinearLayout implements View.OnClickListener, ResponseListener {
	private Context context;

	/**
	 * Index i in mainTitleViews, subTitleViews and itemLayouts, and in the three id arrays, always
	 * refers to the same tile, ordered up-left, up-right, down-left, down-middle, down-right.
	 */
	TextView[] mainTitleViews = new TextView[5];
	TextView[] subTitleViews = new TextView[5];

	/**
	 * init loops over this array's length and uses it to index the other arrays, so all three id
	 * arrays must keep the same length (five) and the same tile order.
	 */
	private int[] mainTitleIds = new int[] { R.id.up_left_main_title, R.id.up_right_main_title,
			R.id.down_left_main_title, R.id.down_middle_main_title, R.id.down_right_main_title };
	private int[] subTitleIds = new int[] { R.id.up_left_sub_title, R.id.up_right_sub_title,
			R.id.down_left_main_sub_title, R.id.down_middle_sub_title, R.id.down_right_sub_title };

	private LinearLayout[] itemLayouts = new LinearLayout[5];
	private int[] itemLayoutIds = new int[] { R.id.up_left_layout, R.id.up_right_layout, R.id.down_left_layout,
			R.id.down_middle_layout, R.id.down_right_layout };

	/**
	 * The process-wide instance from ConnectionManager.getInstance(); every request this view
	 * sends goes through it.
	 */
	protected ConnectionManager requestManager;
	/**
	 * Built fresh on each parse and assigned to dataList only once every entry has been read.
	 */
	private Vector parsedList;

	public FundHotInvestmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		requestManager = ConnectionManager.getInstance();
		requestManager.onUpdate(this);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with this as the root makes the layout's children children of this
		// LinearLayout, which the findViewById calls below rely on.
		inflater.inflate(R.layout.hot_investment_layout, this);

		int l = mainTitleIds.length;
		for (int i = 0; i < l; i++) {
			mainTitleViews[i] = (TextView) findViewById(mainTitleIds[i]);
			subTitleViews[i] = (TextView) findViewById(subTitleIds[i]);
			itemLayouts[i] = (LinearLayout) findViewById(itemLayoutIds[i]);
			// This view handles clicks for all five containers and tells them apart by view id in
			// onClick.
			itemLayouts[i].setOnClickListener(this);
		}

	}

	private boolean pending = false;

	/**
	 * Builds the URL as hotInvestmentUrl + "?&os=android&ver=" + the app version, so version "3.2"
	 * ends with "os=android&ver=3.2". It tags the request with code 8954 and sends it through
	 * addRequest, which is never optimizable.
	 */
	private void requestHotData() {
		TextRequest hotRequest = null;
		try {
			hotRequest = new TextRequest(ApiUrls.hotInvestmentUrl + "?&os=android&ver="
					+ FundBuyUtil.getAppVersion(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		hotRequest.code = 8954;
		submitRequest(hotRequest);
	}

	/**
	 * Registers this view as the manager's callback before sending the first request.
	 */
	public void startLoading() {
		requestManager.registerCallback(this);
		requestHotData();
	}

	public void reload() {
		requestHotData();
	}

	public void stopLoading() {
		requestManager.clearRequests(this);
	}

	int index = 0;

	/**
	 * Maps the tapped container to its tile position, so down_middle_layout gives 3. A tap opens
	 * something only when an entry exists at that position: with three parsed entries, tapping
	 * position 4 does nothing because 4 > 2.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		int index = -1;
		if (id == itemLayoutIds[0]) {
			index = 0;
		} else if (id == itemLayoutIds[1]) {
			index = 1;
		} else if (id == itemLayoutIds[2]) {
			index = 2;
		} else if (id == itemLayoutIds[3]) {
			index = 3;
		} else if (id == itemLayoutIds[4]) {
			index = 4;
		}
		if (index <= dataList.size() - 1) {
			AdBean bean = (AdBean) dataList.get(index);
			String url = bean.getNetUrl();
			// Entries with an empty url1 value do nothing when tapped.
			if (!url.equals("") && url != null) {
				// The back-state bundle is pushed before the activity starts, so it is already on
				// the stack when the ad page opens.
				saveBackState();
				Intent intent = new Intent(context, FundAdActivity.class);
				intent.putExtra("adBean", bean);
				intent.putExtra("commonNet", true);
				((Activity) context).startActivityForResult(intent, 98567);
			}
		}

	}

	/**
	 * Pushes a Bundle whose "back2" key holds the hosting context's class name onto PageBackStack.
	 */
	public void saveBackState() {
		Bundle bundle = new Bundle();
		bundle.putString("back2", context.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	public void addRequest(Request request) {
		dispatchRequest(request, false);
	}

	/**
	 * When neither LoginStateHolder check finds a network, nothing is sent: the method logs a
	 * warning, shows a disconnected notification and calls onError with a null handler. On a WAP
	 * network every request, or every child of a composite, goes over the secondary connection.
	 * Otherwise text and binary requests use the secondary connection, and composite children are
	 * routed by type: cache to Linux, file to Windows, media to History. Request types that match
	 * none of these branches are not sent.
	 */
	public void dispatchRequest(Request request, boolean optimizable) {
		if (!LoginStateHolder.hasActiveConnection() && !LoginStateHolder.isNetworkAvailable(context)) {
			AppLogger.warn("addRequest", "no network found!!!");
			NotificationHelper.getInstance(context).showNotification("似乎与网络断开连接");
			onError(new Exception("似乎与网络断开连接"), null);
		} else {
			List<Request> requests = null;

			if (HttpConnections.isWapNetwork(context)) {
				// on WAP every request goes through the secondary connection
				AppLogger.warn("EmNet:addRequest", "find wap!!!");
				if (request instanceof CompositeRequest) {
					requests = request.getChildren();
					// A composite with no child list is treated as a list holding only itself.
					if (requests == null) {
						requests = new ArrayList();
						requests.add(request);
					}
					int l = requests.size();
					for (int i = 0; i < l; i++) {
						Request child = requests.get(i);
						// Each child gets this view as its listener, so every response comes back
						// to onResponse.
						child.setListener(this);
						requestManager.sendOnSecondaryConnection(child, optimizable);
					}
				} else {
					request.setListener(this);
					requestManager.sendOnSecondaryConnection(request, optimizable);
				}
			} else {
				if (request instanceof TextRequest || request instanceof BinaryRequest) {
					request.setListener(this);
					requestManager.sendOnSecondaryConnection(request, optimizable);
				} else if (request instanceof CompositeRequest) {
					requests = request.getChildren();
					if (requests == null) {
						requests = new ArrayList<Request>();
						requests.add(request);
					}
					int l = requests.size();
					for (int i = 0; i < l; i++) {
						Request child = requests.get(i);
						child.setListener(this);
						if (child instanceof CacheRequest) {
							requestManager.sendOnLinuxConnection(child, optimizable);
						} else if (child instanceof FileRequest) {
							requestManager.sendOnWindowsConnection(child, optimizable);
						} else {
							if (child instanceof MediaRequest) {
								requestManager.sendOnHistoryConnection(child, optimizable);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same as addRequest.
	 */
	public void submitRequest(Request request) {
		addRequest(request);
	}

	@Override
	public boolean onRequest(Request request) {

		return true;
	}

	/**
	 * Only NetworkResponse2 bodies are parsed; null responses and other types are ignored. A parse
	 * failure is printed and leaves dataList unchanged, because dataList is reassigned only after
	 * the whole array has been read.
	 */
	@Override
	public void onResponse(NetworkResponse response) {
		if (response != null) {
			if (response instanceof NetworkResponse2) {
				NetworkResponse2 response2 = (NetworkResponse2) response;
				short code = response2.code;
				try {
					parseHotData(response2.body);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void onError(Exception error, HttpHandler httpHandle) {

	}

	/**
	 * Read by onClick by tile position. A successful parse replaces the whole list instead of
	 * changing it in place, so a click sees either the old list or the new one.
	 */
	Vector dataList = new Vector();

	/**
	 * Expects an object like {"State":true,"Datas":[...]}. When State is missing or false, nothing
	 * changes. Each entry is read with opt getters, so missing keys become "" or 0. Height and
	 * Sort are read only when the entry has a Button object.
	 */
	private void parseHotData(String text) throws JSONException {

		JSONObject object = new JSONObject(text);
		boolean state = object.optBoolean("State");
		if (state) {
			JSONArray array = object.optJSONArray("Datas");
			parsedList = new Vector();
			int l = array.length();
			for (int i = 0; i < l; i++) {

				JSONObject o = array.getJSONObject(i);

				AdBean bean = new AdBean();
				bean.setType(o.optString("type"));
				bean.setUrl3Enable(o.optString("url3enable"));
				bean.setTitle(o.optString("title"));
				bean.setTitleSize(o.optInt("titleSize"));
				bean.setTitleColor(o.optString("titleColor"));

				bean.setSubTitle(o.optString("subTitle"));
				bean.setSubTitleSize(o.optInt("subTitleSize"));
				bean.setSubTitleColor(o.optString("subTitleColor"));

				bean.setPic(o.optString("Pic"));
				bean.setContent(o.optString("Context"));
				bean.setNetUrl(o.optString("url1"));
				bean.setUrl2(o.optString("url2"));
				bean.setUrl3(o.optString("url3"));

				JSONObject buttonObj = o.optJSONObject("Button");
				if (buttonObj != null) {
					bean.setButtonName(buttonObj.optString("name"));
					bean.setButtonUrl(buttonObj.optString("Url"));
					bean.setButtonState(buttonObj.optString("State"));
					bean.setHeight(o.optInt("Height"));
					bean.setSort(o.optInt("Sort"));
				}

				JSONObject shareData = o.optJSONObject("shareData");
				if (shareData != null) {
					bean.setSharePic(shareData.optString("pic"));
					// The icon path includes the entry's position, so i = 2 gives
					// "<picDir>hotinvestment2weixinicon.png" and entries at different positions
					// never share a file.
					bean.setShareIconPath(PicturePath.getPicDir(context) + "hotinvestment" + i + "weixinicon.png");
					bean.setShareTitle(shareData.optString("title"));
					bean.setShareContent(shareData.optString("content"));
					bean.setShareUrl(shareData.optString("url"));
					bean.setWebShareUrl(shareData.optString("shareUrl"));
				}
				parsedList.add(bean);
			}

			dataList = parsedList;
			prefetchImages(dataList);
			((Activity) context).runOnUiThread(new HotInvestmentUpdateTask(this));

		}
	}

	/**
	 * For each bean whose getShareJpgUrl value starts with "http", starts a DownloadTask with a
	 * two-element array of that URL and the bean's share icon path. Beans without such a URL are
	 * skipped.
	 */
	private void prefetchImages(Vector<AdBean> dataList) {
		int l = dataList.size();
		for (int i = 0; i < l; i++) {
			String sharePic = dataList.get(i).getShareJpgUrl();
			if (sharePic != null && !sharePic.equals("") && sharePic.startsWith("http")) {
				String[] array = new String[2];
				array[0] = dataList.get(i).getShareJpgUrl();
				array[1] = dataList.get(i).getShareIconPath();
				new DownloadTask().execute(array);
			}
		}
	}
}
