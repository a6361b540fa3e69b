/*
 * Singleton that asks a server whether a newer build of the app exists and downloads the package.
 * checkUpdate stores the calling activity and, at most once per calendar day, calls startUpdate,
 * which prepares notification objects and starts an UpdateCheckRunnable thread that is handed
 * versionCheckHandler. fetchVersionInfo parses the server's comma-separated reply. isNewerVersion
 * compares it with the installed version and probes the download size. createUpdateDialog offers
 * the download, and downloadToSdCard checks storage before starting a DownloadThread. The
 * isDownloading flag keeps a second check or download from starting, and the Handler fields carry
 * dialogs and progress back from worker threads.
 */
package com.elveza.android.fund.appupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.View;
import android.widget.RemoteViews;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.activity.FundMoreListActivity;
import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.util.AppConfig;
import com.elveza.android.fund.util.AppVariant;
import com.elveza.android.fund.util.manager.AccountManager;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.network.dispatch.NetConfig;
import com.elveza.android.network.http.HttpConnections;
import com.elveza.android.smb.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AppInfo {

	private ProgressDialog progressDialog;

	/**
	 * Read by isNewerVersion for the size probe and by the update dialog as the download source;
	 * nothing in this class assigns it.
	 */
	static String updateUrl;
	static String apkPath="";
	private static String versionPath="";
	private static String checkTimeKey = "check_time";
	private static String latestTitle="";
	private static AppInfo instance;
	/**
	 * Chooses the title of the update dialog when the activity list is not open.
	 */
	boolean manualCheck;
	/**
	 * Copy of the third field of the server reply, set as a side effect of fetchVersionInfo.
	 */
	int updateFlag;

	VersionInfo versionInfo;
	Handler versionCheckHandler;
	Handler showDialogHandler;
	Handler showSecondDialogHandler;
	Handler progressHandler;
	protected Handler downloadFailHandler;
	/**
	 * Passed to every DownloadThread started here.
	 */
	private final int threadCount = 3;
	/**
	 * Checked by startUpdate, checkUpdate and notifyDownloadFailed; reset and stopDownload clear
	 * it.
	 */
	boolean isDownloading;
	RemoteViews notificationView = null;
	Notification notification = new Notification();
	String downloadPath;
	NotificationManager notificationManager = null;
	PendingIntent pendingIntent = null;
	int progressValue = 0;
	BaseActivity baseActivity;

	// 文件大小
	int contentLength = 0;
	Handler callbackHandler;
	static {
		initPaths();
	}

	private  static void initPaths()
	{
		// The current time is appended as a query value, so each version request has a distinct
		// URL and a cache is less likely to serve an old file.
		long ver=System.currentTimeMillis();
		if(AppConfig.type==AppVariant.HQB){
			apkPath="hqb/android_upload.apk";
			versionPath="hqb/hqb_android_ver?v=" + ver;
		}else if (AppConfig.type==AppVariant.DQB){
			apkPath="dqb/android_upload.apk.apk";
			versionPath="dqb/dqb_android_ver?v="+ver;
		}else{
			apkPath="smb/android_upload.apk";
			versionPath="smb/smb_android_ver?v="+ver;
		}
	}
	
	/**
	 * Each handler is built around this instance, so handlers stay tied to the object that created
	 * them.
	 */
	private AppInfo() {
		versionCheckHandler = new VersionCheckHandler(this);
		showDialogHandler = new ShowDialogHandler(this);
		showSecondDialogHandler = new ShowSecondDialogHandler(this);
		progressHandler = new ProgressHandler(this);
		downloadFailHandler = new DownloadFailHandler(this);
	}

	/**
	 * Forgets the update check and download in progress, as the app restarts.
	 */
	public void reset() {
		isDownloading = false;
		progressValue = 0;
		// Dropping the singleton makes the next getInstance build a fresh object with new
		// handlers; callers holding the old object keep it.
		instance = null;
	}

	/**
	 * Created lazily without locking.
	 */
	public static AppInfo getInstance() {
		if (instance == null) {
			instance = new AppInfo();
		}
		return instance;
	}

	public void startUpdate(boolean manual) {
		if (isDownloading) {
			return;
		}
		// Rebuilds the paths so the version URL gets a new time value on each check.
		initPaths();
		manualCheck = manual;
		Application application = FundApp.getInstance();
		notificationManager = (NotificationManager) application.getSystemService(Activity.NOTIFICATION_SERVICE);
		notificationView = new RemoteViews(application.getPackageName(), R.layout.update_notification_downloading);
		pendingIntent = PendingIntent.getActivity(application, 0, new Intent(), 0);
		startCheckThread();
	}

	/**
	 * baseActivity must be stored before needCheck, which reads that activity's preferences. The
	 * manual flag does not bypass the once-a-day limit.
	 */
	public void checkUpdate(BaseActivity baseActivity,boolean manual,Handler h) {
		if (isDownloading) {
			return;
		}
		this.baseActivity = baseActivity;
		if (needCheck()) {
			startUpdate(manual);
		}
		this.callbackHandler=h;
	}

	private boolean needCheck() {
		// 检查当天是否已检查过

		SharedPreferences preprence = baseActivity.getPreferences();
		String checkTimesStr = preprence.getString(checkTimeKey, null);
		Calendar c = Calendar.getInstance();

		c.setTimeInMillis(System.currentTimeMillis());
		// With no stored date, a check has never run, so one is needed.
		if (checkTimesStr == null) {

			return true;
		}
		// The stored value has the form year-month-day, with Calendar's zero-based month, as
		// saveCheckTime writes it. A check runs when any of the three parts differs from today.
		if (!checkTimesStr.split("-")[0].trim().equals("" + c.get(Calendar.YEAR) + "".trim())
				|| !checkTimesStr.split("-")[1].trim().equals("" + c.get(Calendar.MONTH) + "".trim())
				|| !checkTimesStr.split("-")[2].trim().equals("" + c.get(Calendar.DAY_OF_MONTH) + "".trim())) {
			return true;
		}

		return false;
	}

	/**
	 * Writes the key that needCheck reads, using the same zero-based month.
	 */
	final void saveCheckTime() {
		SharedPreferences preprence = baseActivity.getPreferences();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		String timeStr = c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH);
		preprence.edit().putString(checkTimeKey, timeStr).commit();

	}

	/**
	 * Posts to the failure handler only while a download is running.
	 */
	public void notifyDownloadFailed() {
		if (isDownloading) {
			downloadFailHandler.sendEmptyMessage(0);
		}
	}

	public AlertDialog createUpdateDialog() {
		// Without a live foreground activity no dialog can be built, so callers must handle null.
		Activity a = AccountManager.getInstance().getCurrentActivity();
		if (a == null || a.isFinishing()) {
			return null;
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(a);
		// The server's version code is stored before the user answers, even if they decline.
		saveVersionCode(a, versionInfo.versionCode);
		// When the activity list is not open, the positive button downloads straight to external
		// storage with an ongoing notification. Otherwise StartDownloadListener handles the
		// download and the list's progress bar is hidden.
		if (!FundMoreListActivity.isActivityAlive) {
			dialog.setTitle(manualCheck ? "检查更新" : "自动更新");
			dialog.setMessage(versionInfo.packageName);
			dialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					notification.icon = R.drawable.icon;
					notification.flags = Notification.FLAG_ONGOING_EVENT;
					downloadToSdCard(updateUrl, "ttjj_gphone.apk");
				}
			});
			dialog.setNegativeButton("不，谢谢", new CancelUpdateListener(this));
		} else {

			dialog.setTitle("检测更新");
			dialog.setMessage("发现新版本:V" + versionInfo.versionName + " \n是否更新？");
			dialog.setPositiveButton("更新", new StartDownloadListener(this));
			if (FundMoreListActivity.progressBar5 != null) {
				FundMoreListActivity.progressBar5.setVisibility(View.GONE);
			}
			dialog.setNegativeButton("不，谢谢", new ResetFlagListener(this));

		}

		return dialog.create();
	}

	private void saveVersionCode(Activity a, int versionCode) {

		SharedPreferences sharedPreferences = a.getSharedPreferences("user_guide", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putInt("VersionCode", versionCode);

		editor.commit();
	}

	final AlertDialog createNoSdCardDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(AccountManager.getInstance().getCurrentActivity());
		dialog.setTitle("没有可用的SD卡");
		dialog.setMessage("需要SD卡来存储更新安装包");
		dialog.setPositiveButton("确定", new CloseDialogListener(this));
		return dialog.create();
	}

	/**
	 * Reply lines are joined without separators and split on commas. The fields are version code,
	 * title, flag, version name, message text and an optional download URL. For example,
	 * "120,T,1,1.2.0,notes" gives versionCode 120, flag 1 and no downloadUrl. Any failure returns
	 * null, including network errors, fewer than five fields or a non-numeric field.
	 */
	final VersionInfo fetchVersionInfo() {
		// 获取服务器版本信息
		String url = "https://cdn.example/" + versionPath;
		// 建立请求
		HttpGet httpGet = new HttpGet(NetConfig.route(url));
		// 超时设置
		HttpParams httpParameters = new BasicHttpParams();
		// Ten-second connect and read timeouts for the version request.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		try {
			DefaultHttpClient client = new DefaultHttpClient(httpParameters);
			// 设置代理
			HttpHost proxy = HttpConnections.getProxyHost();
			// Routes through the proxy that HttpConnections reports, if there is one.
			if (proxy != null)
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			// 执行HttpGet请求，获取response
			HttpResponse httpResponse = client.execute(httpGet);
			// 获取响应内容
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
			// 读取每一行内容，并拼装成字符串
			StringBuilder str = new StringBuilder();
			String txt = reader.readLine();
			while (txt != null) {
				str.append(txt);
				txt = reader.readLine();
			}
			Logger2.debug(str.toString());
			String temp[] = str.toString().split(",");
			VersionInfo v = new VersionInfo(this);
			v.versionCode = Integer.parseInt(temp[0]);
			v.title = temp[1];
			updateFlag=v.flag = Integer.parseInt(temp[2]);
			v.versionName = temp[3];
			v.packageName = temp[4];
			// 获取更新url
			if (temp.length > 5)
				v.downloadUrl = temp[5];
			return v;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 返回取得的文件大小
	// (通过HttpURLConnection获取)
	private int getDownloadSize(String path) {
		// On HTTP 200 this stores the raw Content-Length and returns it plus 3000 as margin:
		// 1,000,000 bytes gives 1,003,000. An unknown length of -1 becomes 2999, which still
		// counts as positive.
		try {
			// 启动网络连接
			URL url = new URL(path);
			HttpURLConnection httpConnection = HttpConnections.openConnection(url);
			httpConnection.setConnectTimeout(10 * 1000);
			httpConnection.setReadTimeout(5 * 1000);
			// 判断是否正常响应
			if (httpConnection.getResponseCode() == 200) {
				// 获取文件大小
				contentLength = httpConnection.getContentLength();
				return contentLength + 3000;
			}
		} catch (Exception e) {
		}
		// A non-200 response or any exception yields -1, so isNewerVersion reports no update.
		return -1;
	}

	private void startCheckThread() {
		new Thread(new UpdateCheckRunnable(this, versionCheckHandler)).start();
	}

	// 关闭当前进度显示
	final void dismissProgress() {
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.cancel();
		}
	}

	int resolveVersion(VersionInfo info) {
		return -1;
	}

	/**
	 * A null info leaves the latest code at 0, so the result is false. The size probe runs only
	 * when the server code is higher. For example, installed 119 and server 120 with a
	 * 5,000,000-byte file make contentLength 5,003,000 and return true.
	 */
	boolean isNewerVersion(VersionInfo info) {
		boolean newer = false;
		 // 获取当前版本号
		 int currentVersionCode = 0;
		 try {
			 currentVersionCode =
			 FundApp.getInstance().getPackageManager().getPackageInfo(FundApp.getInstance().getPackageName(), 0).versionCode;
		  } catch (PackageManager.NameNotFoundException e) {
		 	e.printStackTrace();
		  	}
		 int latestVersionCode = 0;
		 if (info != null) {
			 latestVersionCode = info.versionCode;
			 // Keeps the server's title in a static field.
			 latestTitle = info.title;
		}
		 if ((latestVersionCode > currentVersionCode) && ((contentLength = getDownloadSize(updateUrl)) > 0)) {
		 newer = true;
		 }
		return newer;
	}

	private boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	@SuppressWarnings("deprecation")
	private long getAvailableSpace() {
		String path = Environment.getExternalStorageDirectory().getPath();
		File file = new File(path);
		StatFs statFs = new StatFs(file.getPath());
		long blocSize = statFs.getBlockSize();
		// Four blocks are held back. With 4096-byte blocks and 1000 available, this gives 996 ×
		// 4096 = 4,079,616 bytes.
		long availaBlock = statFs.getAvailableBlocks() - 4;
		return availaBlock * blocSize;
	}

	final AlertDialog createNoSpaceDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(AccountManager.getInstance().getCurrentActivity());
		dialog.setTitle("SD卡可用空间不足");
		dialog.setMessage("SD卡可用空间无法容纳更新安装包，请释放SD卡空间");
		dialog.setPositiveButton("确定", new DismissDialogListener(this));
		return dialog.create();
	}

	@SuppressWarnings("deprecation")
	void downloadToSdCard(String path, String title) {

		if (isSdCardMounted()) {

			// Compares the padded size set by isNewerVersion with free space; a shortage shows the
			// no-space dialog through a handler.
			if (contentLength > getAvailableSpace()) {
				// SD卡可用空间不足
				showSecondDialogHandler.sendEmptyMessage(0);
				return;
			}
			String savePath = Environment.getExternalStorageDirectory() + "/vendor/";
			File fEastmoney = new File(savePath);
			if (!fEastmoney.exists())
				fEastmoney.mkdirs();
			downloadPath = savePath + title;
			// The final argument is 1 for external storage here and 2 for the internal target in
			// downloadToInternal.
			new DownloadThread(this, path, threadCount, downloadPath,1).start();
		} else {
			// SD卡不可用
			showDialogHandler.sendEmptyMessage(0);
		}
	}

	final void downloadToInternal(String path, String title) {
		// Fallback target in the app's private data directory, created if absent.
		File fEastmoney = new File("/data/data/com.vendor.android.berlin/");
		if (!fEastmoney.exists())
			fEastmoney.mkdirs();
		downloadPath = "/data/data/com.vendor.android.berlin/" + title;
		new DownloadThread(this, path, threadCount, downloadPath,2 ).start();
	}

	public void stopDownload() {
		// Clears the flag first, so new checks are allowed again, then stops every chunk
		// downloader.
		isDownloading = false;
		ChunkDownloader.stopAll();
	}

	public static String getVersionName() {
		String verName="v";
		// Falls back to "v" if the package lookup fails.
		try {
			verName = FundApp
					.getInstance()
					.getPackageManager()
					.getPackageInfo(
							FundApp.getInstance().getPackageName(),
							0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}
	
}
