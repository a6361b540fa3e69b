/*
 * Searches a local fund table by code, name or pinyin as the user types, shows the matches in a
 * list, and handles a saved search history. onResume opens the database, or hands a SearchHandler
 * to DatabaseManager while its update is running, then starts a SpeedTestRunnable thread and a
 * SpeedTestTimer; onPause wakes that runnable and closes the database. runQuery reads the shared
 * keyword and dbReady fields, builds a row list and posts it to resultHandler, while other
 * handlers swap or refresh the list adapter. Picked funds are kept newest-first in a 20-entry
 * shared-preferences string.
 */
package com.elveza.android.fund.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.adapter.StockQueryAdapter;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.busi.titlebar.hosts.LeftActionHost;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.datasync.DatabaseManager;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.ui.keyboard.LeftKeyBoardView;
import com.elveza.android.fund.ui.keyboard.StockQueryKeyBoardView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FundSearchActivity extends BaseActivity2 implements LeftActionHost
{

	private GTitleBar titleBar;
	/**
	 * Compared with the "isadd" extra in onActivityResult; a different value marks the records as
	 * changed.
	 */
	boolean addedFlag;
	/**
	 * Position in results that onActivityResult updates when the keyword is non-empty, so it must
	 * index an existing row there.
	 */
	int selectedIndex;
	EditText searchBox;
	ListView resultList;
	ImageView deleteTextButton;
	/**
	 * Rows backing the query adapter; runQuery builds separate local lists and posts them through
	 * resultHandler rather than writing this field.
	 */
	List results;
	/**
	 * Set only by openDatabase: true exactly when database is non-null and open after that call.
	 */
	boolean dbReady;
	/**
	 * Current search text; when empty, runQuery posts an empty list and onActivityResult refreshes
	 * everything instead of one row.
	 */
	String keyword = "";
	private DatabaseManager dbManager;
	/**
	 * Also used as the monitor that onPause notifies, so a thread waiting on it wakes when the
	 * page pauses.
	 */
	SpeedTestRunnable queryRunnable;

	/**
	 * Set to true once runQuery has posted a real result or an empty list; the "Updating"
	 * placeholder path leaves it unchanged.
	 */
	boolean queryDone;
	private SQLiteDatabase database;// 基金数据库
	/**
	 * Created in onResume and cancelled and cleared in onPause, so a new timer exists for each
	 * resumed period.
	 */
	SpeedTestTimer delayTask;

	private StockQueryKeyBoardView keyboard;
	boolean pendingFlag;
	RelativeLayout searchRecordLayout;
	private LeftKeyBoardView leftKeyboard;

	protected SharedPreferences recordPrefs;
	private TextView sorryText;

	TextView deleteRecordText;

	/**
	 * Message codes for refreshHandler: REFRESH_ALL when the keyword is empty, REFRESH_ITEM after
	 * a single row's selection changed.
	 */
	static int REFRESH_ALL = 0x232;
	static int REFRESH_ITEM = 0x24c;

	private View footView;

	/**
	 * Chooses the result code in onLeftClick: 1 when set, 0 otherwise.
	 */
	Boolean recordChanged;

	/**
	 * True only between onResume and onPause; parseResponse drops network content that arrives
	 * while it is false.
	 */
	boolean resumed = false;
	/**
	 * Read from the "WebExplorer" intent extra; when true, onKeyDown treats every key as
	 * hide-keyboard-or-finish.
	 */
	Boolean webExplorerMode = false;
	boolean itemClickable = true;
	/**
	 * Replaced by the "titleName" extra whenever the intent has extras; Bundle.getString gives
	 * null if that key is absent.
	 */
	private String titleName = "个股查询";

	@Override
	protected void initData()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.guba_stock_query);
		super.onCreate(savedInstanceState);

		dbManager = DatabaseManager.getInstance(this);

		// Extras are read before the views are built so itemClickable and titleName are already
		// set when initViews8 uses them.
		readIntentExtras();
		initViews8();
		recordChanged = false;
		if (Build.VERSION.SDK_INT > 10)
		{
			// Keeps the system soft keyboard hidden on API levels above 10.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	/**
	 * If no update is running, reuses an open database or opens a new one; otherwise it only
	 * registers a SearchHandler with the manager and leaves database as it was. For example, an
	 * update running with database still null gives dbReady false.
	 */
	final void openDatabase()
	{
		if (!dbManager.isUpdateRunning())// 基金数据库是否仍在初始化
		{
			if (database == null || !database.isOpen())
			{
				database = StockDatabase.openDatabase(this);
			}
		}
		else
		{
			dbManager.setHandler(new SearchHandler(this));
		}

		if ((database == null) || (!database.isOpen()))// 数据库打开失败
		{
			dbReady = false;
		}
		else
		{
			dbReady = true;
		}
	}

	/**
	 * Closes and drops the database only when no update is running and it is open;
	 * dbManager.stop() is called on both paths.
	 */
	private void closeDatabase()
	{
		if (!dbManager.isUpdateRunning() && database != null && database.isOpen())
		{
			dbManager.stop();
			database.close();
			database = null;
		}
		else
		{
			dbManager.stop();
		}
	}

	// 生命周期回调函数：页面的显示
	public void onResume()
	{
		StockDatabase.setSortType(1);
		openDatabase();

		// 0 when the database is ready, 500 otherwise; the same value is passed as both timer
		// arguments.
		int timerValue = dbReady ? 0 : 500;
		delayTask = new SpeedTestTimer(this, timerValue, timerValue);
		resumed = true;

		// A fresh runnable and thread are made on every resume, replacing the reference the
		// previous onPause notified.
		queryRunnable = new SpeedTestRunnable(this);
		new Thread(queryRunnable).start();
		super.onResume();
	}

	// 生命周期回调函数：页面的关闭
	public void onPause()
	{
		resumed = false;
		// notify must be called while holding the runnable's monitor, or Java throws
		// IllegalMonitorStateException.
		synchronized (queryRunnable)
		{
			queryRunnable.notify();
		}
		closeDatabase();

		if (delayTask != null)
		{
			delayTask.cancel();
			delayTask = null;
		}
		super.onPause();
	}

	// 生命周期回调函数：当前activity被销毁
	protected void onDestroy()
	{
		titleName = null;
		titleBar = null;
		searchBox = null;
		deleteTextButton = null;
		resultList = null;
		keyboard = null;
		// results was created in initViews8, so it is non-null here unless onDestroy runs twice.
		results.clear();
		results = null;
		keyword = null;
		delayTask = null;
		database = null;
		System.gc();

		super.onDestroy();
	}

	// 初始化界面

	public void initViews8()
	{
		searchBox = (EditText) findViewById(R.id.searchbox);

		resultList = (ListView) findViewById(R.id.list);

		sorryText = (TextView) findViewById(R.id.sorry);
		deleteTextButton = (ImageView) findViewById(R.id.deletetext);
		deleteTextButton.setVisibility(View.INVISIBLE);
		searchRecordLayout = (RelativeLayout) findViewById(R.id.search_record_layout);

		// The footer is added before any adapter is set (the adapter arrives later via the
		// REFRESH_ALL message), which older ListView versions require.
		footView = getLayoutInflater().inflate(R.layout.query_delete_footview, null);
		deleteRecordText = (TextView) footView.findViewById(R.id.record_delete_text);
		resultList.addFooterView(footView);

		SearchClickListener clickListener = new SearchClickListener(this);
		deleteRecordText.setOnClickListener(clickListener);
		deleteTextButton.setOnClickListener(clickListener);
		searchBox.setOnClickListener(clickListener);

		resultList.setOnTouchListener(new HideKeyboardTouchListener(this));

		keyboard = (StockQueryKeyBoardView) findViewById(R.id.keyboard);
		keyboard.setEditText(searchBox);
		// Limits keyboard input into the search box to six characters.
		keyboard.setMaxLength(6);

		leftKeyboard = (LeftKeyBoardView) findViewById(R.id.left_keyboard);
		leftKeyboard.setVisibility(View.GONE);
		keyboard.setLeftKeyBoardView(leftKeyboard);

		keyboard.setQueryHandler(new SearchCountHandler(this));
		results = new ArrayList();

		// Decided once from the intent extra; runQuery later toggles itemClickable and the choice
		// mode but never removes this listener.
		if (itemClickable)
		{
			resultList.setOnItemClickListener(new SearchItemClickListener(this));
		}
		searchBox.addTextChangedListener(searchWatcher);

		TitleBarHelper.applyTitleBarMode((GTitleBar) findViewById(R.id.TitleBar), 2, this, titleName);

		searchRecordLayout.setVisibility(View.VISIBLE);
		deleteTextButton.setVisibility(View.INVISIBLE);
		// Posts the same REFRESH_ALL message that onActivityResult sends when the keyword is
		// empty.
		refreshHandler.sendEmptyMessage(REFRESH_ALL);
	}

	final ListAdapter createQueryAdapter()
	{
		return new StockQueryAdapter(this, results, new SearchFlagListener(this), keyword);
	}

	@Override
	public void resendRequest(Request request)
	{
		sendRequest(request);
	}

	/**
	 * Synchronized so overlapping callers build and post one result at a time; it also sets the
	 * list's choice mode and itemClickable directly.
	 */
	final synchronized void runQuery() // 调用实现数据查询功能函数
	{
		int flag;
		// One of four fixed keywords maps to a flag 0 to 3 that goes to tagHandler, and no
		// database query runs for it.
		if (keyword.equals("xxxxxx"))
			flag = 0;
		else if (keyword.equals("cccccc"))
			flag = 1;
		else if (keyword.equals("zzzzzz"))
			flag = 2;
		else if (keyword.equals("vvvvvv"))
			flag = 3;
		else
			flag = -1;

		if (flag > -1)
		{
			tagHandler.sendEmptyMessage(flag);
		}
		else// 正常情况
		{
			resultList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			itemClickable = true;
			// While the database is not ready, a non-empty keyword gets a single "Updating"
			// placeholder row and an empty keyword gets an empty list.
			if (!dbReady)// 基金数据库未初始化完成
			{
				if (!keyword.equals(""))
				{
					List results = new LinkedList();
					results.add(new SecurityId("none", "none", "Updating"));// 搜索框输入字符串,但是查询数据库未完成
					Message msg = new Message();
					msg.obj = results;
					resultHandler.sendMessage(msg);
				}
				else
				{
					queryDone = true;
					List results = new LinkedList();// 创建新的列表
					Message msg = new Message();
					msg.obj = results;
					resultHandler.sendMessage(msg);
					return;
				}
			}
			else
			// 基金数据库初始化完成
			{
				queryDone = true;
				List results;
				Message msg;
				if (keyword.equals(""))
				{
					results = new LinkedList();
				}
				else
				{
					// queryStocks reads keyword.charAt(0), so it is only reached after the
					// empty-keyword check above.
					results = queryStocks(database, keyword);// 基金查询
					if (results.size() == 0)// 没有查询到相关结果
					{
						// No match leaves exactly one "tag_noFund" row, which showResults detects,
						// and the list is made non-selectable.
						results.add(new SecurityId("tag_noFund", keyword));
						resultList.setChoiceMode(ListView.CHOICE_MODE_NONE);
						itemClickable = false;
					}
				}
				msg = new Message();
				msg.obj = results;
				resultHandler.sendMessage(msg);
			}
		}
	}

	private List queryStocks(SQLiteDatabase database, String s)
	{
		ArrayList arraylist = new ArrayList();
		// Matches the text anywhere: keyword "60" becomes "%60%", hitting any code, name or pinyin
		// that contains "60".
		String likePattern = "%" + s + "%";
		char c = s.charAt(0);
		// Digits search code, then name, then pinyin. Each later query only appends rows not
		// already found, using SecurityId's equals, so code matches stay first, each group in code
		// order.
		if (TextUtils.isDigitsOnly(s))
		{
			Cursor cursor = database.rawQuery(
					"select code, name, fundType,fundtypeCode from StockTable where code like ? order by code;",
					new String[] { likePattern });
			if (cursor != null)
				while (cursor.moveToNext())
				{
					String code = cursor.getString(0);
					String name = cursor.getString(1);
					String fundType = cursor.getString(2);
					String fundTypeCode = cursor.getString(3);
					arraylist.add(new SecurityId(name, code, fundType, fundTypeCode));
				}
			cursor.close();
			cursor = database.rawQuery(
					"select code, name, fundType,fundtypeCode from StockTable where name like ? order by code;",
					new String[] { likePattern });
			if (cursor != null)
				while (cursor.moveToNext())
				{
					String code = cursor.getString(0);
					String name = cursor.getString(1);
					String fundType = cursor.getString(2);
					String fundTypeCode = cursor.getString(3);
					SecurityId stock = new SecurityId(name, code, fundType, fundTypeCode);
					// List.contains scans the whole list for every row, using SecurityId.equals to
					// skip ones found by earlier queries.
					if (!arraylist.contains(stock))
					{
						arraylist.add(stock);
					}
				}

			cursor.close();
			cursor = database.rawQuery(
					"select code, name, fundType,fundtypeCode from StockTable where pinyin like ? order by code;",
					new String[] { likePattern });
			if (cursor != null)
				while (cursor.moveToNext())
				{
					String code = cursor.getString(0);
					String name = cursor.getString(1);
					String fundType = cursor.getString(2);
					String fundTypeCode = cursor.getString(3);

					SecurityId stock = new SecurityId(name, code, fundType, fundTypeCode);
					if (!arraylist.contains(stock))
					{
						arraylist.add(stock);
					}
				}

			cursor.close();
		}
		else if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))
		{
			Cursor cursor = database.rawQuery(
					"select code, name, fundType,fundtypeCode from StockTable where pinyin like ? order by code;",
					new String[] { likePattern });
			if (cursor != null)
				while (cursor.moveToNext())
				{
					String code = cursor.getString(0);
					String name = cursor.getString(1);
					String fundType = cursor.getString(2);
					String fundTypeCode = cursor.getString(3);

					arraylist.add(new SecurityId(name, code, fundType, fundTypeCode));
				}

			cursor.close();
			cursor = database.rawQuery(
					"select code, name, fundType,fundtypeCode from StockTable where name like ? order by code;",
					new String[] { likePattern });
			if (cursor != null)
				while (cursor.moveToNext())
				{
					String code = cursor.getString(0);
					String name = cursor.getString(1);
					String fundType = cursor.getString(2);
					String fundTypeCode = cursor.getString(3);
					SecurityId stock = new SecurityId(name, code, fundType, fundTypeCode);
					if (!arraylist.contains(stock))
					{
						arraylist.add(stock);
					}
				}

			cursor.close();
		}
		else
		{

			Cursor cursor = database.rawQuery(
					"select code, name, fundType,fundtypeCode from StockTable where name like ? order by code;",
					new String[] { likePattern });
			if (cursor != null)
				while (cursor.moveToNext())
				{
					String code = cursor.getString(0);
					String name = cursor.getString(1);
					String fundType = cursor.getString(2);
					String fundTypeCode = cursor.getString(3);

					arraylist.add(new SecurityId(name, code, fundType, fundTypeCode));
				}

			cursor.close();

		}
		return arraylist;
	}

	// 响应手机按键

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// In this mode every key is consumed: it hides the keyboard if shown, else finishes the
		// activity.
		if (webExplorerMode)
		{
			if (keyboard.isShown())
				keyboard.hideKeyboard();
			else
				finish();
		}
		else if (!isFinishing())
		{
			// Back hides a shown keyboard first, and only a second back leaves the page through
			// onLeftClick.
			if (keyCode == KeyEvent.KEYCODE_BACK)// 点击返回键
			{
				if (keyboard.isShown())
				{
					keyboard.hideKeyboard();
					return true;
				}
				else
					onLeftClick();

			}
			else
			// 忽略搜索键
			{
				// The search key is consumed; other keys go to the superclass. While finishing,
				// all keys are consumed.
				if (keyCode == KeyEvent.KEYCODE_SEARCH)
					return true;
				else
					return super.onKeyDown(keyCode, event);
			}
		}
		return true;
	}

	@Override
	public void onLeftClick()
	{
		// Both paths go back through PageBackStack; only the result code differs, 1 when records
		// changed and 0 otherwise.
		if (recordChanged)
		{
			setResult(1);
			PageBackStack.goBack(this);
		}

		else
		{
			setResult(0);
			PageBackStack.goBack(this);
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{

		// Left and right D-pad releases are consumed so the superclass never sees them.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{

			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	// 处理请求返回的结果
	@Override
	public void parseResponse(NetworkResponse resp)
	{
		// Non-null content goes to recordHandler only while resumed, but the loading indicator is
		// cancelled either way; null content shows an error.
		String content = ((NetworkResponse2) resp).content;
		if (content != null)
		{
			if (resumed)
			{
				sendRecordMessage(content);
			}
			cancelLoading();
		}
		else
		{
			// 无网络返回结果
			showError("");
		}
	}

	private void sendRecordMessage(String content)
	{
		Message recordMessage = new Message();
		recordMessage.obj = content;
		recordHandler.sendMessage(recordMessage);
	}

	/**
	 * Expects an object whose "datas" array holds arrays; a row [c, n, x, y, z, t] becomes
	 * SecurityId(n, c, t, whether QueryRecordManager has a record for c). Any exception clears the
	 * partly built list, so the result is all rows or none.
	 */
	public static List parseSearchResults(String content)
	{
		List stocks = new ArrayList();
		try
		{
			JSONTokener jsonTokener = new JSONTokener(content);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			JSONArray jsonArray2 = jsonObject.getJSONArray("datas");

			for (int i = 0; i < jsonArray2.length(); i++)
			{
				JSONArray jsonArray = (JSONArray) jsonArray2.get(i);

				List results = stocks;
				SecurityId stock = new SecurityId(jsonArray.get(1).toString(), jsonArray.get(0).toString(), jsonArray.get(5).toString(), QueryRecordManager.getInstance().hasRecord(
						jsonArray.get(0).toString()));
				results.add(stock);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			stocks.clear();
		}
		return stocks;
	}

	/**
	 * Handlers and the watcher are field initializers, so they exist before onCreate runs and
	 * initViews8 can use them.
	 */
	private final TextWatcher searchWatcher = new SearchTextWatcher(
			FundSearchActivity.this);

	private final Handler resultHandler = new SearchResultHandler(FundSearchActivity.this);

	final Handler refreshHandler = new SearchAdapterSwitchHandler(FundSearchActivity.this);

	private final Handler tagHandler = new SearchAdapterHandler(FundSearchActivity.this);

	private final Handler recordHandler = new SearchMatchHandler(
			FundSearchActivity.this);

	@Override
	protected void initViews()
	{
	}

	// 设置返回行为或路径
	public void setBackTarget()
	{
		// Pushes a bundle naming this class under "back2" onto PageBackStack.
		Bundle bundle = new Bundle();
		bundle.putString("back2", getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	protected void readIntentExtras()
	{
		Intent fundsearch_intent = getIntent();

		webExplorerMode = fundsearch_intent.getBooleanExtra("WebExplorer", false);

		if (fundsearch_intent != null)
		{
			Bundle b = fundsearch_intent.getExtras();

			if (b != null)
			{
				// Items stay clickable unless "isItemClickable" is given as false.
				itemClickable = b.getBoolean("isItemClickable", true);
				titleName = b.getString("titleName");
			}
		}
	}

	/**
	 * Shows the sorry text when the search found nothing, so only the "tag_noFund" row is listed.
	 */
	final void showResults()
	{
		boolean noFund = results.size() == 1 && ((SecurityId) results.get(0)).getName().endsWith("tag_noFund");
		sorryText.setVisibility(noFund ? View.VISIBLE : View.GONE);
	}

	/**
	 * Wraps the saved history records loaded through QueryRecordManager, with an empty keyword
	 * passed to the adapter.
	 */
	final ListAdapter createRecordAdapter()
	{
		QueryRecordManager recordManager = QueryRecordManager.getInstance();
		List savedRecords = recordManager.loadSavedRecords(this);// 历史搜索记录
		SearchBoxFlagListener searchFlagListener = new SearchBoxFlagListener(FundSearchActivity.this);
		return new StockQueryAdapter(this, savedRecords, searchFlagListener, "");
	}

	@Override
	protected void initListeners()
	{
	}

	/**
	 * Stores records as "name/code/tag/selected" joined by commas, newest first, under "Content"
	 * in the "recordqueryList" preferences.
	 */
	public void addFundRecord(SecurityId stock)
	{
		String newRecord;
		recordPrefs = getSharedPreferences("recordqueryList", Context.MODE_PRIVATE);
		String contentsString = recordPrefs.getString("Content", "");
		// A substring match on the code anywhere in the stored text counts as already saved, so
		// nothing is written.
		if (contentsString.contains(stock.getCode()))
		{
			return;
		}
		if (contentsString.equals("") || contentsString == null)
		{
			newRecord = stock.getName() + "/" + stock.getCode() + "/"
					+ stock.getTag() + "/" + stock.isSelected();
			recordPrefs.edit().putString("Content", newRecord).commit();
		}
		else
		{
			int num = contentsString.split(",").length;
			// Caps the history at 20: with 19 entries the new one makes 20; with 20, the text
			// after the last comma is dropped and the new one prepended, keeping 20.
			if (num < 20)
			{
				newRecord = stock.getName() + "/" + stock.getCode() + "/"
						+ stock.getTag() + "/" + stock.isSelected() + ","
						+ contentsString;
			}
			else
			{
				int startindex = contentsString.lastIndexOf(",");
				newRecord = stock.getName() + "/" + stock.getCode() + "/"
						+ stock.getTag() + "/" + stock.isSelected() + ","
						+ contentsString.substring(0, startindex);
			}
			recordPrefs.edit().putString("Content", newRecord).commit();
		}
	}

	public void clearSearchHistory()
	{
		recordPrefs = getSharedPreferences("recordqueryList", Context.MODE_PRIVATE);

		// Clears every key in the "recordqueryList" preferences, not only "Content".
		recordPrefs.edit().clear().commit();

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		System.out.println("onActivityRe--->" + data);
		// Only request code 170 with result data is handled, and only a change from addedFlag
		// marks records changed and refreshes the list.
		if (requestCode == 170 && data != null)
		{
			boolean isAdded = data.getBooleanExtra("isadd", false);
			System.out.println("-->" + isAdded);
			if (isAdded != addedFlag)
			{
				recordChanged = true;
				if (keyword.length() == 0)
				{
					refreshHandler.sendEmptyMessage(REFRESH_ALL);
				}
				else
				{
					System.out.println();

					((SecurityId) results.get(selectedIndex)).setSelected(isAdded);
					refreshHandler.sendEmptyMessage(REFRESH_ITEM);
				}
			}
		}
	}

}
