/*
 * Shows a paged news list with four channels picked from a navigation bar. Choosing a channel or
 * pressing the title bar's second right button starts a list refresh. onRefresh resets pageNumber
 * to 0 and onLoadMore increments it, and both call requestNewsPage, which sends a binary request
 * and remembers it as the current one. parseResponse decodes fixed-width records, drops some,
 * marks viewed ones from the local database, and posts UpdateListTask to the UI thread, which
 * merges them into newsList, the list the adapter displays. Failures post ErrorRefreshTask
 * instead.
 */
package com.elveza.android.fund.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.busi.util.data.LocalDatabaseHelper;
import com.elveza.android.fund.busi.util.data.bean.FundInfoListBean;
import com.elveza.android.fund.news.LayoutIds;
import com.elveza.android.fund.news.ViewIds;
import com.elveza.android.fund.news.adapter.NewsListAdapter;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.pullableList.PullRefreshListener;
import com.elveza.android.fund.ui.pullableList.PullableList;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.TimeFormatter;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.network.http.BinaryRequest;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.PacketReader;
import com.elveza.android.network.http.PacketResponse;
import com.elveza.android.network.http.PacketWriter;
import com.elveza.android.network.http.Request;

import java.util.ArrayList;

public class FundInfoHomeActivity extends BaseActivity2 implements AdapterView.OnItemClickListener,
		RightSecondClickable, NavigateClickListener, PullRefreshListener {

	
	
	/**
	 * Package-private so ErrorRefreshTask and UpdateListTask can drive it on the UI thread.
	 */
	PullableList pullableList;
	NewsListAdapter adapter;
	private LocalDatabaseHelper dataManager;
	/**
	 * The latest request sent, which isCurrentRequest compares responses against.
	 */
	private Request currentRequest5;
	
	private GTitleBar titleBar;
	/**
	 * getPageSize returns 29 for channel 0 and 20 otherwise. That same value goes to BinaryRequest
	 * and to getBlock in parseResponse, so both sides use the same number.
	 */
	public final int firstPageSize = 29, pageSize = 20;
	/**
	 * Channel type codes written first in each request; getChannelType maps navigation indices 0
	 * to 3 onto them, in the order of channelNames.
	 */
	public final int newsTypeScroll = 12 ,newsTypeFund=590 ,newsTypeView=591,newsTypeSchool=594 ;
	/**
	 * Page size written into every request and used to turn the reported total into a page count.
	 */
	private final int pageSizeOther = 20;
	private final String[] channelNames = new String[]{"滚动新闻","基金要闻","基金观点","基金学校"} ;
	/**
	 * Read by UpdateListTask, where 0 means the first page: the list is cleared and the refresh is
	 * ended.
	 */
	int pageNumber  =1;
	private int channelIndex =0;
	
	/**
	 * The same list object the adapter displays and the one handed to the content activity;
	 * UpdateListTask clears and fills it on the UI thread.
	 */
	ArrayList newsList = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.f_activity_fund_info_home);
		dataManager = new LocalDatabaseHelper(this);
	    initViews();
		// initViews must run first because onNavigateClicked uses pullableList.
		onNavigateClicked(channelIndex);
	}
	
	@Override
	protected void initViews() {
		titleBar = (GTitleBar)findViewById(ViewIds.info_main_head);
		TitleBarHelper.setupTitleBar(this, titleBar, 20, "资讯");
		titleBar.enableProgressBar();
		
		NavigateBarNoAnim navigateBar = (NavigateBarNoAnim)findViewById(ViewIds.navi);
		navigateBar.setButtonCount(channelNames.length);
		navigateBar.setButtonText(channelNames);
		navigateBar.setOnNavigateClickedListener(this);
		
		this.pullableList = (PullableList) findViewById(ViewIds.newinfolist);
		adapter = new NewsListAdapter(this, newsList);
		pullableList.setAdapter(adapter);
		pullableList.setOnRefreshListener(this);
		pullableList.setOnItemClickListener(this);
	}
	
	@Override
	public boolean isCurrentRequest(Request request) {
		// A response to a request that a newer one has since replaced returns false.
		if (request.equals(currentRequest5)) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onError(Exception error, HttpHandler packet) {
		super.onError(error, packet);
		// The list is told about the failure on the UI thread, through ErrorRefreshTask.
		runOnUiThread(new ErrorRefreshTask(this));
	}
	
	@Override
	public void parseResponse(NetworkResponse networkResponse) {
		byte[] bytes  = ((PacketResponse) networkResponse).getBlock( getPageSize(channelIndex) );
		int total = ((PacketResponse) networkResponse).getResultCode();
		// The result code is taken as the total item count and rounded up to pages of 20: a total
		// of 45 gives 3 pages, and 40 gives 2.
		int pageCount = total % pageSizeOther == 0?total/pageSizeOther:total/pageSizeOther+1;
		// On a missing or empty block no items are added, but the list and the loading
		// indicator are still updated.
		if (bytes == null || bytes.length == 0) {
			runOnUiThread(new UpdateListTask(this, new ArrayList(), pageCount));
			cancelLoading();
			return;
		}
		// Each record's fields are read in a fixed order and width. Every field is read even for
		// records dropped later, which keeps the reader aligned with the next record.
		PacketReader reader = new PacketReader(bytes);
		int count = reader.readInt();
		AppLogger.debug("count = "+count);
		ArrayList tempList = new ArrayList();
		// Viewed ids are loaded once and used to mark every decoded item.
		ArrayList recordedIds = dataManager.getInfoCodeList();
		for(int i=0; i<count; ++i){
			FundInfoListBean infoListBean = new FundInfoListBean();
			infoListBean.setInfoCode(""+reader.readInt());
			String title = reader.readFixedString(60,"gb2312").trim();
			infoListBean.setInfoTitle(title);
			infoListBean.setInfoSource(reader.readFixedString(30,"gb2312").trim());
			infoListBean.setInfoAuthor(reader.readFixedString(30,"gb2312").trim());
			
			int date = reader.readInt(), time = reader.readInt();
			infoListBean.setInfoShowTime(TimeFormatter.formatDate(date).trim()+ " "+TimeFormatter.formatTime(time).trim() );

			infoListBean.setInfoSimTitle(reader.readFixedString(200,"gb2312").trim());
			String commentId = reader.readFixedString(25, "UTF-8");
			AppLogger.debug("commentId = "+commentId);
			// The comment field must contain a '|'; the part after the first '|' becomes the
			// comment id, so "a|b" gives "b".
			commentId = commentId.trim().split("\\|")[1];
			AppLogger.debug(">>>commentId = "+ commentId);
			infoListBean.setInfoCommentId(commentId);
			
			boolean isCommentOpen = reader.readByte()==1;
			// Only records whose flag byte is 1 and whose title lacks the fixed phrase tested here
			// are kept.
			if (isCommentOpen &&!title.contains("东方视点")) {
				infoListBean.markReadIfInList(recordedIds);
				AppLogger.debug(infoListBean.toString());
				tempList.add(infoListBean);
			}

		}
	  runOnUiThread(new UpdateListTask(this, tempList, pageCount));
	  cancelLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-marks every row from the database, picking up views recorded since the list was
		// loaded.
		ArrayList recordedIds = dataManager.getInfoCodeList();
		for(int i=0; i<adapter.getCount(); i++){
			adapter.getBeanAt(i).markReadIfInList(recordedIds);
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the helper created in onCreate.
		dataManager.close();
	}
	
	@Override
	public void onNavigateClicked(int index) {
		// Set before the refresh starts, so any request built afterwards targets the new channel.
		this.channelIndex = index;
		pullableList.startRefresh();
	}
	
	public void requestNewsPage(int channel){
		// Request body: channel type, page number, then a page size of 20 for every channel.
		PacketWriter pw = new PacketWriter();
		pw.writeInt(getChannelType(channel));
		pw.writeInt(pageNumber);
		pw.writeInt(pageSizeOther);
		// Stored before sending so that isCurrentRequest recognises its response.
		currentRequest5 = new BinaryRequest(pw, getPageSize(channel));
		resendRequest(currentRequest5);	
		pw.close();	
	}

	private int getChannelType(int channel){
		int channelType = 0 ;
		// An index outside 0 to 3 yields type 0.
		switch (channel) {
		case 0:
			channelType = newsTypeScroll ;
			break;
		case 1:
			channelType = newsTypeFund ;
			break;
		case 2:
			channelType = newsTypeView ;
			break;
		case 3:
			channelType = newsTypeSchool ;
			break;
		}
		return channelType;
	}
	private int getPageSize(int channel){
		if(channel==0)
		{
			return firstPageSize;
		}
		return pageSizeOther;
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts header views, so with one header, position 3 is list item 2. Clicks
		// outside the items, such as on headers, are ignored.
		int realIndex = position - ((ListView)parent).getHeaderViewsCount();
		int count = adapter.getCount();
		if(realIndex>=0 && realIndex<count){
			FundInfoListBean infoBean = adapter.getBeanAt(realIndex);
			// The view is stored in the database and the row is recolored at once, before the
			// content screen opens.
			dataManager.recordInfoViewed(infoBean.getInfoCode());
			infoBean.markRead();
			adapter.notifyDataSetChanged();
			Intent intent = new Intent() ;
			Bundle bundle = new Bundle();
			// The target activity is named by a class-name string. Its extras carry the clicked
			// index, the channel name and the whole current list.
			intent.setClassName(this, "com.elveza.android.fund.info.activity.FundInfoContentActivity") ;
			bundle.putInt("position", realIndex);
			// These names match channelNames for indices 0 to 3.
			bundle.putString("channelName",channelIndex==0?"滚动新闻" : channelIndex==1?"基金要闻" : channelIndex==2? "基金观点" : channelIndex==3? "基金学校" :"" );
			bundle.putParcelableArrayList("fundInfoListBeanArray", newsList);
			intent.putExtras(bundle);
			
			// The back entry is pushed before the next activity starts.
			recordBackPage();
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		showLoading();
		// Page 0 makes UpdateListTask replace the list instead of appending to it.
		pageNumber = 0;
		requestNewsPage(channelIndex);
	}

	@Override
	public void onLoadMore() {
		// Each load-more asks for the next page; UpdateListTask turns loading more off once
		// pageNumber reaches the page count.
		pageNumber ++;
		requestNewsPage(channelIndex);
	}
	
	/**
	 * Pushes a bundle holding this class's name under key back2 onto PageBackStack.
	 */
	public void recordBackPage(){
		Bundle bundle = new Bundle();
    	String className = getClass().getName();
    	bundle.putString("back2", className);
    	PageBackStack.pushBundle(bundle);
	}

	@Override
	protected GTitleBar getTitleBar() {
		return titleBar;
	}
	@Override
	public void onRightSecondClick() {
		// Reloads the current channel.
		pullableList.startRefresh();
	}
}
