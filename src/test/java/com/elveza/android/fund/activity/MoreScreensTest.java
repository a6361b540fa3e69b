/*
 * Exercises the screens reached from the "more" list under Robolectric, against a StubServer whose
 * base address the app reads from the fund.server property. Before each test the more list is
 * built through a kept controller so that tests can later pause or resume it. A test clicks an
 * entry, then follow() checks the class of the next started intent and builds that activity from
 * it, chaining screens one after another. Results that depend on background work are awaited with
 * await(), which idles the main looper and sleeps between polls, and effects on the server side
 * are read back from server.state. Several tests change static app state such as UrlConstants,
 * QueryRecordManager, FundMoreListActivity.isInfoClicked or the default uncaught exception
 * handler.
 */
package com.elveza.android.fund.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.ui.MoreListItemView;
import com.elveza.android.fund.ui.MyListView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fundsync.activity.FundDisclaimerActivity;
import com.elveza.android.fundsync.activity.FundEastLoginActivity;
import com.elveza.android.network.dispatch.NetConfig;
import com.elveza.android.fund.util.share.info.ShareInfo;
import com.elveza.android.smb.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.StartApp;
import stubs.server.StubServer;

/** The screens of "more": each reached by its entry on the more list, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

	private StubServer server;
	/**
	 * Kept so that tests can drive later lifecycle steps of the more list, such as pause and
	 * resume, after setup.
	 */
	private org.robolectric.android.controller.ActivityController<FundMoreListActivity> moreController;
	private FundMoreListActivity more;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		System.setProperty("fund.server", server.base());
		// Built only after the property is set, so anything the more list requests while starting
		// goes to this test's server.
		moreController = Robolectric.buildActivity(FundMoreListActivity.class).setup();
		more = moreController.get();
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("fund.server");
	}

	/** Runs the main looper until the condition holds, letting the app's threads work meanwhile. */
	static void await(Callable<Boolean> condition) throws Exception {
		// At most 200 rounds with a 50 ms sleep each, so roughly ten seconds plus idle time before
		// the test fails; the condition is checked only after an idle, so even one that already
		// holds costs one idle.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			// Idling runs only the main queue; the sleep gives the app's other threads time to
			// finish before the next check.
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Starts the activity that the last click asked for, with its intent. */
	@SuppressWarnings("unchecked")
	private <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started intent can be
		// followed once; when nothing was started, the next line throws NullPointerException.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup takes the activity through create, start and resume, so its views and listeners
		// are ready for clicks.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void aboutShowsTheVersionAndCopiesTheWeixinId() {
		more.findViewById(R.id.about).performClick();
		FundAboutActivity about = follow(more, FundAboutActivity.class);
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

		about.findViewById(R.id.weixin).performClick();
		ClipboardManager cm = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		// The weixin click is expected to put the id on the clipboard as the first item of its
		// primary clip.
		assertEquals("examplewx01", cm.getPrimaryClip().getItemAt(0).getText().toString());

		about.findViewById(R.id.website).performClick();
		// Idling lets the dialog posted by the website click appear before it is read.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button is the one that opens the website, seen as a started activity with
		// that data string.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("http://www.fund.example", shadowOf(about).getNextStartedActivity().getDataString());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void feedbackIsPostedAndKeptByTheServer() throws Exception {
		more.findViewById(R.id.feed_back).performClick();
		final FundFeedBack feedBack = follow(more, FundFeedBack.class);
		GTitleBar bar = (GTitleBar) feedBack.findViewById(R.id.TitleBar);
		EditText content = (EditText) feedBack.findViewById(R.id.feedBackContent);
		content.setText("净值页面打不开");
		((EditText) feedBack.findViewById(R.id.feedBackMobile)).setText("13800001111");
		// The counter shows characters left out of 140: the seven characters typed above leave
		// 133, as the empty field in the next test shows 140.
		assertEquals("133", ((TextView) feedBack.findViewById(R.id.word_count)).getText().toString());

		bar.getRightButton().performClick();
		// Waits for both the server keeping the feedback and the content field being cleared, so
		// the assertions run only after the send has finished.
		await(() -> server.state.get("more.feedback") != null && "".equals(content.getText().toString()));
		Map<String, String> kept = ((List<Map<String, String>>) server.state.get("more.feedback")).get(0);
		// The kept content carries a prefix that was not typed, so the app adds it before or while
		// sending.
		assertEquals("用户意见:净值页面打不开", kept.get("content"));
		assertEquals("13800001111", kept.get("tel"));
		assertEquals("1", kept.get("lx"));
	}

	@Test
	public void feedbackCanBeSentOnlyWithTextAndAValidPhone() {
		more.findViewById(R.id.feed_back).performClick();
		FundFeedBack feedBack = follow(more, FundFeedBack.class);
		TextView submit = ((GTitleBar) feedBack.findViewById(R.id.TitleBar)).getRightButton();
		EditText content = (EditText) feedBack.findViewById(R.id.feedBackContent);
		// The submit button follows the content: disabled while empty, enabled once one character
		// is typed, disabled again when cleared.
		assertFalse(submit.isEnabled());
		content.setText("好");
		assertTrue(submit.isEnabled());
		content.setText("");
		assertFalse(submit.isEnabled());
		assertEquals("140", ((TextView) feedBack.findViewById(R.id.word_count)).getText().toString());

		content.setText("好");
		((EditText) feedBack.findViewById(R.id.feedBackMobile)).setText("2380000111");
		// With text present but a phone the test treats as not valid, the click shows a dialog and
		// nothing is kept by the server.
		submit.performClick();
		ShadowLooper.idleMainLooper();
		assertNotNull(ShadowDialog.getLatestDialog());
		assertEquals(null, server.state.get("more.feedback"));
	}

	@Test
	public void moreAppsListsTheServedAppsInOrderAndOffersTheDownload() throws Exception {
		more.findViewById(R.id.more_app).performClick();
		final FundMoreAppActivity apps = follow(more, FundMoreAppActivity.class);
		final MyListView list = (MyListView) apps.findViewById(R.id.more_app_list);
		// Waits for the served list to reach two apps; their authors show that the served order is
		// kept.
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("示例股票", ((ShareInfo) list.getAdapter().getItem(0)).getAuthor());
		assertEquals("示例财经", ((ShareInfo) list.getAdapter().getItem(1)).getAuthor());

		// Clicks position 0 with a null view and id 0, enough to run the item listener, which
		// shows the download dialog.
		list.performItemClick(null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button starts a view of the package address, seen as the started activity's
		// data string.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("http://dl.example/apps/gupiao.apk", shadowOf(apps).getNextStartedActivity().getDataString());
	}

	@Test
	public void theChosenServerIsTheOneLaterRequestsUse() {
		// A long click, not a plain click, on the more_text entry opens the server chooser.
		more.findViewById(R.id.more_text).performLongClick();
		FundIPSelectActivity ip = follow(more, FundIPSelectActivity.class);
		ListView list = (ListView) ip.findViewById(R.id.lviplist);
		// getView builds row 1 afresh; its title identifies the environment that the click below
		// selects.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("公测环境", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());

		// Selecting a row rewrites static UrlConstants fields at once, so every later request, in
		// this test or after it, uses the chosen base until it is changed again.
		row.findViewById(R.id.lltitle).performClick();
		assertEquals("http://tradeapi.fundsite.example:83/Old", UrlConstants.tradeApiBase);
		assertEquals("http://tradeapi.fundsite.example:83/User/home/", UrlConstants.tradeHome450Url);
		assertTrue(((TextView) ip.findViewById(R.id.tvIPActivity)).getText().toString()
				.endsWith("http://tradeapi.fundsite.example:83/Old"));

		// Row 3 switches to an https base on port 443, replacing the choice made above.
		View lvs = list.getAdapter().getView(3, null, list);
		lvs.findViewById(R.id.lltitle).performClick();
		assertEquals("https://tradeapilvs.fundsite.example:443/Old", UrlConstants.tradeApiBase);

		TextView log = (TextView) ip.findViewById(R.id.tv_debug);
		assertTrue(log.getText().toString().startsWith("是否输出日志：是"));
		// Each click on the debug line flips the logging setting, and its text follows.
		log.performClick();
		assertTrue(log.getText().toString().startsWith("是否输出日志：否"));
	}

	@Test
	public void versionCheckFindsTheNewerVersionAndDownloadsItsPackage() throws Exception {
		// A mounted external store with registered stats gives the download somewhere to write and
		// answers storage queries on that directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		more.findViewById(R.id.more_info).performClick();
		// The version check runs in the background, so the test waits until its dialog is showing.
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("新增手势密码、意见反馈附图与服务器测速", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final File apk = new File(Environment.getExternalStorageDirectory(), "vendor/ttjj_gphone.apk");
		// peekNextStartedActivity leaves the intent queued; an ACTION_VIEW on the application is
		// the install step, which comes only after the package has been written.
		await(() -> {
			Intent install = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return install != null && Intent.ACTION_VIEW.equals(install.getAction());
		});
		assertEquals(6000, apk.length());
		byte[] served = stubs.server.MoreRoutes.packageBytes(stubs.server.MoreRoutes.latest("smb"));
		// The file must match byte for byte what MoreRoutes serves for the latest smb package, not
		// just its length.
		assertTrue(java.util.Arrays.equals(served, Files.readAllBytes(apk.toPath())));
	}

	@Test
	public void theHomesDailyCheckOffersTheNewerVersionWhichTheVersionRowThenShows() throws Exception {
		SharedPrefsHelper.getPrefs(more).edit().remove("check_time").commit(); // the day's first start
		// With check_time removed, the home treats this start as the day's first and runs the
		// version check, whose dialog is awaited next.
		FundHomeActivity home = Robolectric.buildActivity(FundHomeActivity.class).setup().get();
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("自动更新", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		home.findViewById(R.id.version_info_layout).performClick();
		// Following the home's version row opens the more list, whose version entry then reads
		// 有新版.
		TextView row = ((MoreListItemView) follow(home, FundMoreListActivity.class).findViewById(R.id.more_info)).getVersionName();
		assertEquals("有新版", row.getText().toString());

		// the next day's first start, left by 菜单 → 退出 before the check answers: no page is left to offer it on
		SharedPrefsHelper.getPrefs(more).edit().remove("check_time").commit();
		FundMoreListActivity.isInfoClicked = true; // as the version row leaves it, until a check answers
		// The dialog already offered is kept, so the last assertion can show that no new dialog
		// appeared after the home closed.
		android.app.Dialog offered = ShadowDialog.getLatestDialog();
		FundHomeActivity next = Robolectric.buildActivity(FundHomeActivity.class).setup().get();
		// The menu key opens the home's menu, where home_logout is then clicked.
		next.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
		next.findViewById(R.id.home_logout).performClick();
		// The flag is cleared only when a check answers, so waiting for it ensures the answer
		// arrived after the home was already finishing.
		await(() -> !FundMoreListActivity.isInfoClicked);
		assertTrue(next.isFinishing() && ShadowDialog.getLatestDialog() == offered);
	}

	@Test
	public void contactingServiceDialsTheHotline() {
		more.findViewById(R.id.hot_line).performClick();
		// The hotline entry starts ACTION_DIAL, which opens the dialler with the number filled in
		// but does not call.
		Intent dial = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
	}

	@Test
	public void aPassportLoginFromTheListComesBackToItWithTheAccount() throws Exception {
		StartApp.prepareDevice(more.getApplication());
		// With PassFlag false, the login entry starts the login screen for a result; the sign-out
		// test below sets it true and gets the account page instead.
		SharedPrefsHelper.getPrefs(more).edit().putBoolean("PassFlag", false).commit();
		QueryRecordManager.getInstance().setSyncStock(false);
		more.findViewById(R.id.more_login).performClick();
		Intent asked = shadowOf(more).getNextStartedActivityForResult().intent;
		final FundEastLoginActivity login = Robolectric.buildActivity(FundEastLoginActivity.class, asked).setup().get();
		((EditText) login.findViewById(R.id.accountinput)).setText("13800000001");
		((EditText) login.findViewById(R.id.passwordinput)).setText("abc123");
		login.findViewById(R.id.login).performClick();
		await(() -> login.isFinishing());
		// The result is handed back by hand because both activities were built separately and
		// nothing routes it between them.
		shadowOf(more).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertFalse(more.isFinishing());
		// Pausing and resuming is what makes the list show the account name taken from the
		// returned login.
		moreController.pause().resume();
		assertEquals("老股民", ((TextView) more.findViewById(R.id.more_login).findViewById(R.id.loginName)).getText().toString());
	}

	@Test
	public void signingOutFromTheAccountPageClearsTheSync() {
		SharedPrefsHelper.getPrefs(more).edit().putBoolean("PassFlag", true).commit();
		QueryRecordManager.getInstance().setSyncStock(true);
		more.findViewById(R.id.more_login).performClick();
		FundRoamingAccountActivity account = follow(more, FundRoamingAccountActivity.class);
		// item3 asks for sign-out; its confirm dialog's positive button carries it out.
		account.findViewById(R.id.item3).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(QueryRecordManager.getInstance().isSyncStock());
		assertFalse(account.getSharedPreferences("eastmoney", Context.MODE_PRIVATE).getBoolean("PassFlag", true));
		// -1 is Activity.RESULT_OK; the NFinish extra in the result goes back to the more list.
		assertEquals(-1, shadowOf(account).getResultCode());
		assertTrue(shadowOf(account).getResultIntent().getBooleanExtra("NFinish", false));
	}

	@Test
	public void helpCentreOpensTheServedHelpPageForThisVersion() throws Exception {
		more.findViewById(R.id.help).performClick();
		Intent help = shadowOf(more).getNextStartedActivity();
		assertEquals(FundDisclaimerActivity.class.getName(), help.getComponent().getClassName());
		String url = help.getStringExtra("url");
		// The help address carries the app version and the os as query parameters.
		assertTrue(url.startsWith(UrlConstants.helpUrl + "?version=1.0&os=android"));

		// Fetching the same address through NetConfig.route shows the server built the page from
		// those parameters, with the version and os in its text.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(NetConfig.route(url)).openConnection();
		String page = new String(c.getInputStream().readAllBytes(), "UTF-8");
		assertTrue(page.contains("版本 1.0 (android)"));
		assertTrue(page.contains("忘记手势密码怎么办？"));
	}

	@Test
	public void theHelpListOpensTheGuide() {
		FundHelpListActivity list = Robolectric.buildActivity(FundHelpListActivity.class).setup().get();
		list.findViewById(R.id.more_introduce).performClick();
		// The help list finishes itself as it opens the guide.
		assertTrue(list.isFinishing());
		FundHelpActivity help = follow(list, FundHelpActivity.class);
		String intro = ((TextView) help.findViewById(R.id.introduction)).getText().toString();
		assertTrue(intro.startsWith("产品简介："));
		assertTrue(intro.contains(help.getString(R.string.app_name) + "手机版"));
	}

	@Test
	public void thePartnerEntryOpensTheInstalledAppElseItsPromotionPage() {
		FundEastMoneyPassActivity page = Robolectric.buildActivity(FundEastMoneyPassActivity.class).setup().get();
		android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webview);
		// With no launcher activity resolvable for berlinPackage, the page loads promoUrl and
		// stays open.
		assertEquals(com.elveza.android.fund.util.AppConstants.promoUrl, shadowOf(web).getLastLoadedUrl());
		assertFalse(page.isFinishing());

		shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(com.elveza.android.fund.util.AppConstants.berlinPackage),
				resolveTo(com.elveza.android.fund.util.AppConstants.berlinPackage));
		// Once the package manager can resolve that launcher, a new page finishes at once and
		// starts the installed app instead.
		FundEastMoneyPassActivity again = Robolectric.buildActivity(FundEastMoneyPassActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(com.elveza.android.fund.util.AppConstants.berlinPackage,
				shadowOf(again).getNextStartedActivity().getComponent().getPackageName());
	}

	private static android.content.pm.ResolveInfo resolveTo(String pkg) {
		// A minimal ResolveInfo: only the package name is checked, the activity name merely lets
		// the intent resolve to a component.
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = "app.Main";
		return info;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void leavingTheAppUploadsTheSessionLogToBothStatsServers() throws Exception {
		android.app.ActivityManager.RunningTaskInfo other = new android.app.ActivityManager.RunningTaskInfo();
		// A running task whose base activity belongs to another package makes the app look as if
		// it has left the foreground when the more list pauses.
		other.baseActivity = new android.content.ComponentName("com.example.launcher", "Home");
		// The session log lives in the app's data folder, /data/data/PACKAGE on a device. The folder
		// outlives the test: a session that an earlier test's crash left there is not this one's.
		new File(Environment.getDataDirectory(), "data/" + more.getPackageName()).mkdirs();
		new File(Environment.getDataDirectory(), "data/" + more.getPackageName() + "/logs.txt").delete();
		shadowOf((android.app.ActivityManager) more.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(java.util.Collections.singletonList(other));
		// Pausing the list is what triggers the upload of the session log.
		moreController.pause();
		// Both uploads are awaited; each server.state entry starts with the host it went to,
		// followed by the JSON sent.
		await(() -> server.state.get("more.logs") != null && ((List<String>) server.state.get("more.logs")).size() == 2);
		List<String> logs = (List<String>) server.state.get("more.logs");
		assertTrue(logs.get(0).startsWith("stats.example "));
		assertTrue(logs.get(1).startsWith("counter.example "));
		// The JSON starts after the first space, past the host prefix.
		org.json.JSONObject upload = new org.json.JSONObject(logs.get(0).substring(logs.get(0).indexOf(' ') + 1));
		assertEquals(more.getPackageName(), upload.getJSONObject("header").getString("package"));
		// The freshly deleted log holds only this session, so the body has one entry.
		assertEquals(1, upload.getJSONArray("body").length());
		// sent by the page itself, not by the crash handler after a failed upload
		assertFalse(java.util.Arrays.stream(more.fileList()).anyMatch(name -> name.startsWith("crash_")));
	}

	@Test
	public void aSessionLogWhoseUploadFailsIsKeptForTheNextUpload() throws Exception {
		new File(Environment.getDataDirectory(), "data/" + more.getPackageName()).mkdirs();
		new File(Environment.getDataDirectory(), "data/" + more.getPackageName() + "/logs.txt").delete();
		// The log starts with a single session entry, so the count below shows it survived the
		// failed upload.
		com.elveza.android.stats.LogFileStore.appendLog(more, "{\"session\":\"s1\"}");
		// the network is down: nothing answers on a port just closed
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		System.setProperty("fund.server", "http://127.0.0.1:" + closed.getLocalPort());
		// The task runs against a port nothing listens on; get waits up to 20 seconds and throws
		// if the task fails or takes longer.
		new com.elveza.android.stats.LogUploadTask(more).execute("").get(20, java.util.concurrent.TimeUnit.SECONDS);
		// The property is restored before reading the log so that tearDown and anything after use
		// the real server.
		System.setProperty("fund.server", server.base());
		org.json.JSONArray kept = com.elveza.android.stats.LogFileStore.readLogs(more);
		assertEquals(1, kept.length());
		assertEquals("s1", kept.getJSONObject(0).getString("session"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aCrashIsSavedWithItsTraceThenTheScreensCloseAndTheLogIsUploaded() throws Exception {
		new File(Environment.getDataDirectory(), "data/" + more.getPackageName()).mkdirs();
		// FundApp made the crash handler the default one
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		// The crash handler is expected to close the open screens, so the more list is finishing.
		assertTrue(more.isFinishing());
		String crash = null;
		// Keeps the last file name matching crash_*.cr; with none, crash stays null and
		// openFileInput fails.
		for (String name : more.fileList()) {
			crash = name.startsWith("crash_") && name.endsWith(".cr") ? name : crash;
		}
		java.util.Properties saved = new java.util.Properties();
		// The crash file is in Properties format, with the trace under STACK_TRACE.
		saved.load(more.openFileInput(crash));
		assertTrue(saved.getProperty("STACK_TRACE").startsWith("java.lang.IllegalStateException: boom"));
		// After saving the crash, the handler is expected to upload the log to both stats servers.
		await(() -> server.state.get("more.logs") != null && ((List<String>) server.state.get("more.logs")).size() == 2);
	}
}
