/*
 * Robolectric tests that drive the splash and home activities against a local StubServer. Each
 * test starts the server and passes its address to the app through the fund.server system
 * property. setUp wipes the static state the app keeps between tests (preferences, page back
 * stack, fund cache, account), so every test begins as a first start unless markLaterStart stamps
 * the version sign. tearDown drops the stored notice and stops the server. Tests wait for
 * background network work with idleUntil, and count server hits with requests over the server's
 * shared request log.
 */
package com.elveza.android.fund.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.bean.AdBean;
import com.elveza.android.fund.ui.MyGuideGallery;
import com.elveza.android.fund.util.AppConstants;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.NoticeManager;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.manager.AccountManager;
import com.elveza.android.fundsync.activity.FundDisclaimerActivity;
import com.elveza.android.smb.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StartApp;
import stubs.server.StartRoutes;
import stubs.server.StubServer;

/** The start: splash (first start, later starts, splash ad) to the home screen, and the way back to it. */
@RunWith(RobolectricTestRunner.class)
public class FundStartTest {

	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port. fund.server must be set before any activity
		// is built so that the app's requests reach this server.
		server = StubServer.start(0);
		System.setProperty("fund.server", server.base());
		app = RuntimeEnvironment.getApplication();
		// the app keeps its preferences in a static field, which outlives each test's application
		// the day's update check is made (MoreScreensTest waits for it): none runs on past a test here
		Calendar c = Calendar.getInstance();
		// Calendar fields 1, 2 and 5 are YEAR, MONTH (counted from 0) and DAY_OF_MONTH. clear()
		// runs before the put, so nothing from an earlier test survives, and commit() writes
		// synchronously before any activity reads the preferences.
		SharedPrefsHelper.getPrefs(app).edit().clear().putString("check_time", c.get(1) + "-" + c.get(2) + "-" + c.get(5)).commit();
		StartApp.prepareDevice(app);
		// These three singletons are static and outlive the per-test application, so pages, funds
		// or a login from an earlier test would otherwise leak in.
		PageBackStack.clearStack();
		FundMapCache.getInstance().getCache().clear();
		AccountManager.getInstance().clear();
	}

	@After
	public void tearDown() {
		// the home keeps the server's notice in a static field, which outlives the test
		NoticeManager.clearNotice();
		// The server is stopped before the property is cleared, so no request made during shutdown
		// can fall back to another address.
		server.stop();
		System.clearProperty("fund.server");
	}

	/** Runs the main looper in simulated time, letting the app's threads answer, until done or timeout. */
	private static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
		// Each pass advances simulated looper time by 100 ms, then sleeps 10 ms of real time so
		// the app's threads can post their answers. With millis 3000 there are at most 30 passes.
		for (long t = 0; t < millis && !done.getAsBoolean(); t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		// The condition is checked once more after the loop, so a result that arrives on the last
		// pass still counts. On timeout the method returns false instead of throwing, which lets a
		// caller use assertFalse to prove that nothing happened.
		return done.getAsBoolean();
	}

	/** This version has run before, so the splash skips the guide. */
	private void markLaterStart() {
		// This must run before the splash is built. The splash compares the stored value with the
		// current sign to tell a later start from a first one.
		SharedPrefsHelper.getPrefs(app).edit().putString(AppConstants.versionSignKey, FundBuyUtil.getVersionSign(app)).commit();
	}

	private int requests(String path) {
		int n = 0;
		// Server threads append to the log while a test reads it, so the read holds the log's
		// lock. The match is on a substring, which means a path with a query string still counts.
		synchronized (server.log) {
			for (String line : server.log) {
				n += line.contains(path) ? 1 : 0;
			}
		}
		return n;
	}

	private static List<String> titles(List<?> beans) {
		List<String> out = new ArrayList<>();
		for (Object b : beans) {
			// The cast fails with ClassCastException if the list holds anything other than AdBean.
			out.add(((AdBean) b).getTitle());
		}
		return out;
	}

	@Test
	public void laterStartGoesHomeWhichShowsServerData() throws Exception {
		markLaterStart();
		FundSplashActivity splash = Robolectric.buildActivity(FundSplashActivity.class).setup().get();
		// On a later start the guide gallery stays hidden.
		assertEquals(View.GONE, splash.findViewById(R.id.gallery).getVisibility());
		// The splash moves on by itself within 3 s of simulated time. peek is used so the intent
		// stays queued for the get on the next line.
		assertTrue(idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 3000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(FundHomeActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself, so going back never returns to it.
		assertTrue(splash.isFinishing());

		// The home is built with the splash's own intent, so it receives whatever extras the
		// splash set.
		FundHomeActivity home = Robolectric.buildActivity(FundHomeActivity.class, next).setup().get();
		// Both the banner list and the menu grid must be filled before their contents are checked.
		assertTrue(idleUntil(() -> home.adList.size() > 0 && ((GridView) home.findViewById(R.id.home_menu_grid)).getCount() > 0, 10000));
		// banners in rank order, without the one kept for newer versions
		assertEquals(Arrays.asList("活期宝 收益7倍于活期", "定投计划 每月省心投", "新基金首发 费率1折"), titles(home.adList));
		GridView menu = (GridView) home.findViewById(R.id.home_menu_grid);
		assertEquals("活期宝", menu.getAdapter().getItem(0));
		assertEquals("理财课堂", menu.getAdapter().getItem(3));

		// 免责声明 opens the disclaimer page under its title
		home.findViewById(R.id.home_disclaimer).performClick();
		Intent disclaimer = shadowOf(home).getNextStartedActivity();
		assertEquals("免责声明", disclaimer.getStringExtra("title"));
		assertTrue(disclaimer.getStringExtra("url").startsWith("http://service.example/mob_service.html?v="));
		FundDisclaimerActivity page = Robolectric.buildActivity(FundDisclaimerActivity.class, disclaimer).setup().get();
		assertEquals("免责声明", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
		// the page comes from the server the setting names
		String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		// The loaded URL is passed as the assertion message, so a failure shows the actual
		// address.
		assertTrue(loaded, loaded.startsWith(server.base()));
	}

	@Test
	public void theServersNoticeShowsWhenATradeEntryOfTheHomeIsTapped() throws Exception {
		// an upkeep notice that holds now (notices.tsv's holds every night)
		Map<String, String> upkeep = new HashMap<>();
		// A window from 00:00 to 23:59 makes the notice hold whenever the test runs.
		upkeep.put("start", "00:00");
		upkeep.put("end", "23:59");
		upkeep.put("minVer", "1.0");
		upkeep.put("text", "系统升级维护中，交易功能暂停使用，给您带来不便敬请谅解。");
		// The notice is added before the home is built, because the home asks for notices when it
		// starts.
		StartRoutes.notices(server).add(upkeep);
		FundHomeActivity home = Robolectric.buildActivity(FundHomeActivity.class).setup().get();
		GridView menu = (GridView) home.findViewById(R.id.home_menu_grid);
		// Exactly one shutdown request must have been made, which confirms that the notice was
		// requested once on start.
		assertTrue(idleUntil(() -> menu.getCount() > 0 && requests("/shutdown.aspx") == 1, 10000));
		assertEquals("活期宝", menu.getAdapter().getItem(0));
		// tapped until the notice, asked for on the home's start, has come
		assertTrue(idleUntil(() -> {
			// The first menu entry is tapped again on every pass. Each tap is followed by idle()
			// so a dialog raised by that tap gets shown before the check.
			menu.performItemClick(null, 0, 0);
			shadowOf(Looper.getMainLooper()).idle();
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		}, 5000));
		assertEquals("系统升级维护中，交易功能暂停使用，给您带来不便敬请谅解。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * server.state holds untyped values, so reading more.logs as List<String> needs an unchecked
	 * cast.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void theMenusExitClosesTheHomeAndUploadsTheSessionLog() throws Exception {
		FundHomeActivity home = Robolectric.buildActivity(FundHomeActivity.class).setup().get();
		// The first banner load must finish before the menu is used, so that the later count of
		// two banner requests means exactly one more.
		assertTrue(idleUntil(() -> home.adList.size() > 0, 10000));
		// the session log lives in the app's data folder, /data/data/PACKAGE on a device
		new File(Environment.getDataDirectory(), "data/" + home.getPackageName()).mkdirs();
		// The menu key opens the home's own menu, which holds the hotline, logout and more entries
		// found next.
		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		home.findViewById(R.id.call_tel_layout).performClick(); // 客服电话 dials the service hotline
		assertEquals("tel:400-000-0000", shadowOf(home).getNextStartedActivity().getDataString());
		home.findViewById(R.id.home_logout).performClick();
		// Logout finishes the home at once. The uploads happen afterwards and are awaited below.
		assertTrue(home.isFinishing());
		// the listener also sends the home's banner request again: it is awaited, not left to a later test
		CommunityTestSupport.waitFor(() -> server.state.get("more.logs") != null
				&& ((List<String>) server.state.get("more.logs")).size() == 2 && requests("/sudoku_top.aspx") == 2);
		// sent by the menu itself, not by the crash handler after a failed upload
		assertFalse(Arrays.stream(home.fileList()).anyMatch(name -> name.startsWith("crash_")));
	}

	@Test
	public void firstStartShowsTheGuideUntilItsButtonLaterStartsDoNot() throws Exception {
		// No version sign is stored here, so this is a first start.
		FundSplashActivity splash = Robolectric.buildActivity(FundSplashActivity.class).setup().get();
		MyGuideGallery guide = (MyGuideGallery) splash.findViewById(R.id.gallery);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// For 5 s of simulated time nothing is started, which shows that the guide holds the
		// splash in place.
		assertFalse(idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000));

		// The last page is taken straight from the adapter instead of by scrolling the gallery.
		View lastPage = guide.getAdapter().getView(guide.getAdapter().getCount() - 1, null, guide);
		lastPage.findViewById(R.id.btn_to_main).performClick();
		assertTrue(idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 1000));
		assertEquals(FundHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		// The first splash's pass through the guide stored the version sign, so a second splash
		// skips the guide.
		FundSplashActivity again = Robolectric.buildActivity(FundSplashActivity.class).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.gallery).getVisibility());
	}

	@Test
	public void theGuidesLastPageShowsItsButtonOnARecycledFirstPage() throws Exception {
		FundSplashActivity splash = Robolectric.buildActivity(FundSplashActivity.class).setup().get();
		MyGuideGallery guide = (MyGuideGallery) splash.findViewById(R.id.gallery);
		// the gallery hands the view of a page scrolled off back for the next one
		View firstPage = guide.getAdapter().getView(0, null, guide);
		// The button is hidden on every page except the last.
		assertEquals(View.GONE, firstPage.findViewById(R.id.btn_to_main).getVisibility());
		// firstPage is passed as the view to reuse. The adapter must make the button visible again
		// on it, or the last page would keep it hidden.
		View lastPage = guide.getAdapter().getView(guide.getAdapter().getCount() - 1, firstPage, guide);
		View button = lastPage.findViewById(R.id.btn_to_main);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertTrue(idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 1000));
		assertEquals(FundHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashAdIsFetchedThenShownOnTheNextStartAndOpens() throws Exception {
		markLaterStart();
		// create() alone does not start the service, so onStartCommand is called by hand with
		// flags 0 and start id 1.
		FundSplashAdService service = Robolectric.buildService(FundSplashAdService.class).create().get();
		service.onStartCommand(new Intent(app, FundSplashAdService.class), 0, 1);
		assertTrue(idleUntil(() -> !shadowOf(app).getBroadcastIntents().isEmpty(), 10000));
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.elveza.android.fund.splashad", broadcast.getAction());
		// The recorded broadcast is handed to the receiver directly, so the splash built next can
		// show the fetched ad.
		new FundSplashReceiver().onReceive(app, broadcast);

		FundSplashActivity splash = Robolectric.buildActivity(FundSplashActivity.class).setup().get();
		View ad = splash.findViewById(R.id.ad_view);
		assertTrue(idleUntil(() -> ad.getVisibility() == View.VISIBLE, 5000));
		ad.performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(FundAdActivity.class.getName(), next.getComponent().getClassName());
		// startad marks that the ad page was opened from the splash ad.
		assertTrue(next.getBooleanExtra("startad", false));
		assertEquals("http://activity.example/app2/newyear", ((AdBean) next.getSerializableExtra("adBean")).getNetUrl());
		FundAdActivity page = Robolectric.buildActivity(FundAdActivity.class, next).setup().get();
		assertEquals("http://activity.example/app2/newyear",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.activity_adlayout_webview)).getLastLoadedUrl());
	}

	@Test
	public void goingBackReturnsHomeWhichReloadsOnlyWithoutABackTarget() throws Exception {
		// The controller is kept so that the home can be paused and resumed later, as happens when
		// a page above it closes.
		ActivityController<FundHomeActivity> controller = Robolectric.buildActivity(FundHomeActivity.class).setup();
		FundHomeActivity home = controller.get();
		assertTrue(idleUntil(() -> home.adList.size() > 0, 10000));
		// One banner request is made for the first load. The counts below measure reloads against
		// it.
		assertEquals(1, requests("/sudoku_top.aspx"));

		// a page pushed with a back target: the home is shown again as it was
		Bundle target = new Bundle();
		target.putString("back2", FundHomeActivity.class.getName());
		// back2 names the home as the page to go back to.
		PageBackStack.pushBundle(target);
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		PageBackStack.goBack(page);
		assertTrue(page.isFinishing());
		controller.pause().resume();
		// This only advances 1 s of simulated time so that any reload would have a chance to run.
		// Its result is ignored.
		idleUntil(() -> false, 1000);
		// The count is still one, so the home did not reload.
		assertEquals(1, requests("/sudoku_top.aspx"));

		// a page pushed without one: the home loads afresh
		PageBackStack.pushBundle(new Bundle());
		PageBackStack.goBack(Robolectric.buildActivity(Activity.class).setup().get());
		controller.pause().resume();
		// The second banner request shows that the home reloaded.
		assertTrue(idleUntil(() -> requests("/sudoku_top.aspx") == 2, 5000));

		// 菜单 → 更多, then back: nothing pushed, so the tracked pages close and a new home is opened on top,
		// which loads its own data
		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		home.findViewById(R.id.version_info_layout).performClick();
		FundMoreListActivity more = Robolectric.buildActivity(FundMoreListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = shadowOf(more).getNextStartedActivity();
		assertEquals(FundHomeActivity.class.getName(), back.getComponent().getClassName());
		// Masking with FLAG_ACTIVITY_CLEAR_TOP checks that this one flag is set, whatever other
		// flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(home.isFinishing() && more.isFinishing());
		FundHomeActivity again = Robolectric.buildActivity(FundHomeActivity.class, back).setup().get();
		TextView count = (TextView) again.findViewById(R.id.home_fund_count);
		// Three banners is the same count the first test sees once the newer-version banner is
		// left out.
		assertTrue(idleUntil(() -> again.adList.size() == 3 && ((GridView) again.findViewById(R.id.home_menu_grid)).getCount() > 0
				&& count.getText().toString().startsWith("基金数据已更新"), 10000));
	}
}
