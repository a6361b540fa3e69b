/*
 * Lets the user write and publish a new thread for one stock bar, and can also resolve a stock to
 * its detail page. onRightClick checks the title and body, then postArticle sends a TextRequest
 * with code 5. parseResponse turns the reply into 1 for "ok" or -1 for anything else, and runs
 * PostResultTask on the UI thread. The other path, loadFundDetail, looks the stock up in the local
 * stock database when it is open, or sends a socket query otherwise. Either way it ends in
 * openFundDetail, which starts FundDetailActivityGroup on screen 4.
 */
package com.elveza.android.fund.guba.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;

import com.elveza.android.decode.DesTokenEncoder;
import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.StockInfo;
import com.elveza.android.fund.busi.titlebar.callbacks.RightClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.datasync.DatabaseManager;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.network.http.CompositeRequest;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.PacketReader;
import com.elveza.android.network.http.PacketWriter;
import com.elveza.android.network.http.SocketResponseParser;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class FundbarPostArticleActivity extends BaseActivity2 implements
		RightClickable,ActionCallback {
	EditText titleInput;
	EditText contentInput;
	String stockId;
	String stockName;
	private GTitleBar titleBar;
	SQLiteDatabase database;
	boolean dbOpened = false;
	String from;
	private String content;
	private String title;
	FundApp app = FundApp.getInstance();
	static {
		System.loadLibrary("JniTest");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.f_activity_fundbar_post_article);
		bindViews();
		openStockDatabase();
		new Timer().schedule(new ShowKeyboardTask(this), 500);
	}

	private void bindViews() {
		titleBar = (GTitleBar) this.findViewById(R.id.guba_main_head);
		titleInput = (EditText) findViewById(R.id.newarticletitle);
		contentInput = (EditText) findViewById(R.id.newarticlecontent);
		Intent intent = this.getIntent();
		stockId = intent.getStringExtra("stockId");
		stockName = intent.getStringExtra("stockName");
		from = intent.getStringExtra("from");

		TitleBarHelper.setupTitleBar(
				this,
				titleBar,
				111,
				"发布主题");
		titleBar.getRightButton().setText("发布");
	}

	private AlertDialog dialog2;

	/**
	 * While a prompt is still showing, further messages are dropped rather than stacked.
	 */
	public void showPromptDialog(String title) {
		if (dialog2 == null || !dialog2.isShowing()) {
			dialog2 = new AlertDialog.Builder(this)
					.setMessage(title)
					.setPositiveButton("确定", new EmptyDialogClickListener(this))
					.show();
		}
	}

	/**
	 * A user whose pi is empty posts with type=4 and no pi. Otherwise the post uses type=3 and the
	 * pi is appended after the byte conversion, so it stays GBK URL-encoded. If the encoding
	 * throws inside the concatenation, url keeps its earlier value and the request is still sent.
	 */
	public void postArticle(String stockId, String title, String content) {
		showLoading();
		String pi = UserSession.getInstance().getUser().getPi();
		String url;
		String baseUrl = FundbarArticleActivity.getPostHost(stockId);
		url = "";
		try {
			if (pi.equals("")) {
				url = baseUrl
						+ "/ruanjian_post.aspx?code="
						+ stockId
						+ "&type=4&title="
						+ URLEncoder.encode(title, "gbk")
						+ "&text="
						+ URLEncoder.encode(content, "gbk")
						+ "&pass="
						+ DesTokenEncoder.buildToken(content);
				url = new String(url.getBytes("utf-8"), "gbk");
			} else {
				url = (baseUrl + "/ruanjian_post.aspx?code=" + stockId
						+ "&type=3&title=" + URLEncoder.encode(title, "gbk")
						+ "&text=" + URLEncoder.encode(content, "gbk")
						+ "&pass=" + DesTokenEncoder.buildToken(content)
						+ "&pi=");
				url = (new String(url.getBytes("utf-8"), "gbk"));
				url += URLEncoder.encode(pi, "gbk");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The inputs are cleared by PostResultTask once the server accepts the post.
		TextRequest postRequest = new TextRequest(url);
		postRequest.code = 5;
		resendRequest(postRequest);
	}
	
	@Override
	public void onFinished()
	{
		// Pushes this class's name under "back2", so PageBackStack can return to this page.
		Bundle params = new Bundle();
		params.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(params);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isFinishing()) {
			return true;
		}
		// Acts only on the first event of a back press, so holding the key does not go back
		// several times.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			PageBackStack.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void parseResponse(NetworkResponse result) {
		if (result == null) {
			return;
		}
		if (result instanceof NetworkResponse2) {
			NetworkResponse2 r = (NetworkResponse2) result;
			switch (r.code) {
			case 5:
				int resultCode;
				if (r.content == null || !r.content.trim().equalsIgnoreCase("ok")) {
					resultCode = -1;
				}else
				{
					resultCode = 1;
				}
				runOnUiThread(new PostResultTask(this, resultCode));
				break;
			}
		} else if (result instanceof SocketResponseParser) {
			SocketResponseParser parser = (SocketResponseParser) result;
			// Uses the same 2000 that requestFundDetail gives its PacketWriter. The payload is a
			// short count followed by that many pairs of strings.
			byte[] source = parser.getCached(2000);
			if (source != null) {
				List<StockInfo> stocks = new ArrayList<StockInfo>();
				PacketReader reader = new PacketReader(source);

				int count = reader.readShort();
				StockInfo stock;
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						String nCode = reader.readString();
						String nCodeDownload = reader.readString();
						stock = new StockInfo(nCode, nCodeDownload);
						stocks.add(stock);
					}
				}
				// The first stock whose space-free name contains the stockName field opens. Inside
				// the loop, the local stockName shadows that field. A nonzero count with no match
				// falls back to a "Guba" code. With a count of zero or less, no page opens and the
				// loading display is left as it is.
				if (stocks != null && stocks.size() > 0) {
					for (StockInfo st : stocks) {
						String c = st.getStockName().replace(" ", "");
						if (c.contains(stockName)) {
							String stockNum = st.getStockNum();
							String stockName = st.getStockName();
							openFundDetail(new SecurityId(stockName, stockNum));
							cancelLoading();
							return;
						}
					}
					openFundDetail(new SecurityId(stockName, "Guba" + stockId));
				}
			} else {
				openFundDetail(new SecurityId(stockName, "Guba" + stockId));
			}
		}
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {

	}

	/**
	 * While the database manager is updating, the database is not opened and PostHandler is
	 * registered instead. dbOpened records whether a usable database is open after either path.
	 */
	final void openStockDatabase() {
		DatabaseManager manager = DatabaseManager.getInstance(this);
		if (!manager.isUpdateRunning()) {
			if (database == null || !database.isOpen()) {
				database = StockDatabase.openDatabase(this);
			}
			manager.setHandler(null);
		} else {
			manager.setHandler(new PostHandler(this));
		}
		if (database != null && database.isOpen()) {
			dbOpened = true;
		} else {
			dbOpened = false;
		}
	}

	/**
	 * Exactly one search hit opens directly. Otherwise the first hit whose space-free name equals
	 * stockName opens, with the record flag from QueryRecordManager. If that hit's code starts
	 * with "BI" or "BK", nothing opens. With no hit at all, a "Guba" code is built, for example
	 * "Guba600000".
	 */
	public void loadFundDetail(String stockCode, String stockName) {
		SecurityId fund;
		if (dbOpened) {
			List<SecurityId> stocks = StockDatabase.searchStocks(database,
					stockCode);
			if (stocks.size() == 1) {
				SecurityId st = stocks.get(0);
				fund = new SecurityId(st.getName(), st.getCode());
				openFundDetail(fund);
				return;
			}
			for (SecurityId st : stocks) {
				String c = st.getName().replace(" ", "");
				if (c.equals(stockName)) {
					String stockNum = st.getCode();
					String ncode = st.getName();
					if (stockNum.startsWith("BI") || stockNum.startsWith("BK")) {
						return;
					}
					fund = new SecurityId(ncode, stockNum,QueryRecordManager.getInstance().hasRecord(stockNum));
					openFundDetail(fund);
					return;
				}
			}
			fund = new SecurityId(stockName, "Guba" + stockCode);
			openFundDetail(fund);
		} else {
			requestFundDetail(stockCode, stockName);
			return;
		}
	}

	public void openFundDetail(SecurityId fund) {
		Intent intent = new Intent();
		intent.setClass(this, FundDetailActivityGroup.class);
		intent.putExtra("fund", fund);
		intent.putExtra("whichScreen", 4);
		// Drops the top entry of the back stack before the detail page starts.
		if (PageBackStack.bundleStack != null) {
			PageBackStack.resizeStack(PageBackStack.bundleStack.size() - 1);
		}
		startActivity(intent);
	}

	private void requestFundDetail(String stockCode, String stockName) {
		PacketWriter writer = new PacketWriter(2000);
		writer.writeString(stockCode);
		CompositeRequest request = new CompositeRequest(writer, 0);
		// The writer is closed only after CompositeRequest has been built from it.
		writer.close();
		sendRequest(request);
		showLoading();
	}

	@Override
	public void onRightClick() {
		// Each text goes through the platform default charset and is decoded as UTF-8. If that
		// throws, the fields keep their earlier values, so the checks below can pass on stale
		// text.
		try {
			title = new String(titleInput.getText().toString().getBytes(),
					"utf-8");
			content = new String(
					contentInput.getText().toString().getBytes(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (title == null || title.trim().equals("")) {
			showPromptDialog("请输入标题");
			return;
		}
		if (content == null || content.trim().equals("")) {
			showPromptDialog("请输入正文");
			return;
		}
		// Values are trimmed here, so the server never receives surrounding whitespace. A null
		// stockId throws at this point.
		postArticle(stockId.trim(), title.trim(), content.trim());
	}
}
