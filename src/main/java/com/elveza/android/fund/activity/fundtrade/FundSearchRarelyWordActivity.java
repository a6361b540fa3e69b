/*
 * Shows a searchable, pinyin-sorted list of rare characters with a letter side bar. On creation it
 * loads the locally stored word data through RareCharacterLoader, sorts it with PinyinComparator
 * and binds it to the list, then asks the server for the data file's version. parseResponse sends
 * that reply to parseVersion, which starts DownloadTask only when a local version exists and
 * differs. onDownloadComplete then reloads the data and rebuilds the adapter. The words list is
 * shared by the adapter and filterData, so it must be filled before any filtering happens.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.RareCharacterLoader;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.sortlistview.ClearEditText;
import com.elveza.android.fund.ui.sortlistview.PinyinComparator;
import com.elveza.android.fund.ui.sortlistview.SideBar;
import com.elveza.android.fund.ui.sortlistview.SideBarListener;
import com.elveza.android.fund.ui.sortlistview.WordEntry;
import com.elveza.android.fund.ui.sortlistview.WordList;
import com.elveza.android.fund.ui.sortlistview.WordListAdapter;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.FileStorage;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.download.DownloadListener2;
import com.elveza.android.fund.util.download.DownloadTask;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生僻字匹配
 */

public class FundSearchRarelyWordActivity extends BaseActivity2 implements MessageCallback, DownloadListener2 {

	public static String searchKeyword = "";
	private SideBar sideBar;
	private TextView dialogText;
	ListView wordListView;
	WordListAdapter wordAdapter;
	private ClearEditText filterEdit;
	/**
	 * Holds WordEntry items, as the cast in filterData assumes; it is sorted in place, so the
	 * adapter and the filter both see pinyin order.
	 */
	private List words = new ArrayList();// SortModel list
	/**
	 * Replaced by the loader's result on each load; its getVersion value is the local version that
	 * parseVersion compares with the server's.
	 */
	private WordList wordManager = new WordList();
	private Handler handler;
	private DownloadTask fileDownloader;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private GTitleBar titleBar;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.rarely_word_layout);
		// The handler delivers messages back to onMessage, which rebuilds the adapter from words.
		handler = HandlerManager.getInstance().getHandler(this);
		// Runs before requestVersion, so the version check compares against the version loaded
		// from local data rather than the empty initial WordList.
		initViews10();
		requestVersion();
	}

	@Override
	protected void initData() {

	}

	/**
	 * The listener fields declared further down are set by field initializers when the instance is
	 * built, so they are already non-null when registered here.
	 */
	private void initViews10() {
		titleBar = (GTitleBar) findViewById(R.id.titlebar_word);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "生僻字");

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(sideBarListener);

		wordListView = (ListView) findViewById(R.id.country_lvcountry);
		wordListView.setOnItemClickListener(itemClickListener);

		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		filterEdit.addTextChangedListener(filterWatcher);

		/**
		 * 网络请求获取生僻字
		 */
		fileDownloader = new DownloadTask();
		// With this activity as listener, onDownloadComplete runs when the data file has been
		// fetched.
		fileDownloader.setListener(this);

		// Must come after wordListView is found, because it sets the adapter on it.
		loadLocalWords();

	}

	private void loadLocalWords() {
		/**
		 * 读取本地的生僻字数据
		 */
		new RareCharacterLoader(this).loadRareCharacters();
		// getRareCharacters is static and is read right after loadRareCharacters runs, so these
		// two calls must stay in this order.
		wordManager = RareCharacterLoader.getRareCharacters();
		// Appends without clearing because this runs once from onCreate; onDownloadComplete clears
		// the list before it refills it.
		words.addAll(wordManager.getWords());
		// 根据a-z进行排序源数据
		Collections.sort(words, pinyinComparator);
		wordAdapter = new WordListAdapter(FundSearchRarelyWordActivity.this, words);
		wordListView.setAdapter(wordAdapter);
	}

	private void requestVersion() {
		/**
		 * 网络请求数据文件版本号
		 */
		TextRequest textRequest = new TextRequest("http://203.0.113.10/api/rareCharacter.version.js");
		// parseResponse uses this code to route the reply to parseVersion.
		textRequest.code = 26526;
		textRequest.requestCharset = "utf-8";
		resendRequest(textRequest);
	}

	/**
	 * 过滤查找
	 * 
	 * @param filterStr
	 */
	void filterData(String filterStr) {
		List filterDateList = new ArrayList<WordEntry>();
		// filterStr must not be null, since toLowerCase runs before the empty check.
		filterStr = filterStr.toLowerCase();
		if (TextUtils.isEmpty(filterStr)) {
			// Passes the words list itself, not a copy, so clearing the filter shows the full
			// sorted set.
			filterDateList = words;
		} else {
			filterDateList.clear();
			for (WordEntry sortModel : (List<WordEntry>) words) {
				// 1、根据关键字去匹配
				String keyWord = sortModel.getName();
				String keyPinyin = sortModel.getAbbreviation();
				// An entry matches when its name contains the lowercased text or its abbreviation
				// starts with it; startsWith already covers the equals case. For example, typing
				// "Zh" becomes "zh" and keeps entries whose abbreviation begins with "zh".
				if (keyWord.indexOf(filterStr) != -1 || keyPinyin.equals(filterStr)
						|| keyPinyin.startsWith(filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}
		wordAdapter.updateListView(filterDateList);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void parseResponse(NetworkResponse t) {
		// Dismisses the loading state before the null check, so it is cleared even when there is
		// no response.
		cancelLoading();
		if (t == null) {
			return;
		}
		if (t instanceof NetworkResponse2) {
			NetworkResponse2 textResume = (NetworkResponse2) t;
			// Only the version request is handled; replies with other codes are ignored.
			switch (textResume.requestCode) {
			case 26526:
				parseVersion(textResume.content);
				break;
			}
		}
	}

	private void parseVersion(String versionStr) {
		try {

			Logger2.warn(">>>>>>.生僻字>>>>>版本>>>>", versionStr);
			// A malformed reply throws JSONException, which is caught below, so no download
			// starts.
			JSONObject jsonObject = new JSONObject(versionStr);
			versionStr = jsonObject.optString("version");// 版本号
			Logger2.warn(">>>>>>.生僻字>>>>>版本号>>>>", versionStr);
			if (versionStr != null) {
				// 判断本地是否有版本记录
				String lastVersion = wordManager.getVersion();
				Logger2.warn("lastVersion>>>>>>>>>>>>", lastVersion);
				// Downloads only when a local version is known and differs from the server's. For
				// example, local "3" and server "4" starts the download, while local "3" and
				// server "3", or no local version, keeps the current data.
				if (lastVersion != null && !lastVersion.equals(versionStr)) {
					/**
					 * 版本不同时下载数据文件并保存到本地
					 */
					Logger2.warn("版本不一样>>>>>>>>>>>>", "gogogo>>>>>");
					// DownloadTask reads its two parameters as a String[], which it must be given.
					fileDownloader.execute(new String[] { "http://203.0.113.10/api/rarecharacter.xml",
							FileStorage.getStorageDir(FundSearchRarelyWordActivity.this) + "rale.xml" });
				} else {
					Logger2.warn("版本一样>>>>>>>>>>>>", "gogogo>>>>>");
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化右侧字母滚动监听
	 */
	SideBarListener sideBarListener = new RareWordSectionListener(this);

	/**
	 * 列表点击项目监听
	 */
	AdapterView.OnItemClickListener itemClickListener = new RareWordItemClickListener(this);
	/**
	 * 搜索框值变动观察者
	 */
	TextWatcher filterWatcher = new RareWordSearchWatcher(this);

	@Override
	public void onMessage(Message msg) {
		cancelLoading();
		// Ignores msg.what and always rebuilds the adapter from the current words.
		wordAdapter = new WordListAdapter(FundSearchRarelyWordActivity.this, words);
		wordListView.setAdapter(wordAdapter);
	}

	@Override
	public void onDownloadComplete() {
		// Repeats the load steps of loadLocalWords but clears words first, so the new entries
		// replace the old ones. The fresh adapter shows the full set even if filter text is still
		// in the box.
		new RareCharacterLoader(this).loadRareCharacters();
		wordManager = RareCharacterLoader.getRareCharacters();
		words.clear();
		words.addAll(wordManager.getWords());
		Collections.sort(words, pinyinComparator);
		wordAdapter = new WordListAdapter(FundSearchRarelyWordActivity.this, words);
		wordListView.setAdapter(wordAdapter);
	}

}
