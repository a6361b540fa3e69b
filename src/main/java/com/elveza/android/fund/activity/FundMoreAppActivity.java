/*
 * Shows a list of other apps and can check whether an app is installed or offer a download. On the
 * first creation in the process it shows loading and asks AdConfigManager for its config, passing
 * this activity's handler. The static firstLoad flag keeps later instances from repeating that
 * request, while the title bar's second right button repeats it on demand. Every resume starts
 * MoreAppLoadThread.
 */
package com.elveza.android.fund.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;

import com.elveza.android.fund.adapter.MoreAppAdapter;
import com.elveza.android.fund.appupdate.AdConfigManager;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.MyListView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

import java.util.List;

/**
 * 更多应用页面
 */
public class FundMoreAppActivity extends BaseActivity2 implements
		RightSecondClickable {
	private GTitleBar titleBar;
	MyListView appList;
	MoreAppAdapter appAdapter;

	Handler handler = new MoreAppHandler(this);

	/**
	 * Static, so shared by every instance in the process; while true, onResume skips the loading
	 * indicator, and both request paths reset it to false.
	 */
	public static boolean refreshPending = false;

	/**
	 * Static: true until the first instance sends the config request, then false for the rest of
	 * the process.
	 */
	public static boolean firstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.elveza.android.smb.R.layout.f_activity_more_app);

		titleBar = (GTitleBar) findViewById(R.id.TitleBar);
		TitleBarHelper.setupTitleBar(this, titleBar, 88, "更多精彩应用");

		appList = (MyListView) findViewById(R.id.more_app_list);
		appAdapter = new MoreAppAdapter(this);
		appList.setAdapter(appAdapter);
		if (firstLoad) {
			showLoading();
			AdConfigManager appUpdateChecker = AdConfigManager
					.getInstance(this);
			appUpdateChecker.setHandler(this.handler);
			appUpdateChecker.requestAdConfig();
			firstLoad = false;
			refreshPending = false;
		}
	}

	@Override
	public void parseResponse(NetworkResponse response) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The load thread starts on every resume, including the first one right after onCreate.
		if (!refreshPending)
			showLoading();
		new MoreAppLoadThread(this).start();
	}

	/**
	 * Only packages with a launcher activity are checked, so an installed app without one counts
	 * as absent; the loop stops at the first match and the result is false when nothing matches.
	 */
	public boolean isAppInstalled(String strMatchPkgName) {
		// 获得包管理器
		PackageManager manager = this.getPackageManager();
		boolean blnExistApplicationFlag = false;
		// 查询所有带启动入口的应用
		Intent itent = new Intent(Intent.ACTION_MAIN, null);
		itent.addCategory(Intent.CATEGORY_LAUNCHER);
		List list = manager.queryIntentActivities(itent, 0);
		for (int i = 0; i < list.size(); i++) {
			ResolveInfo info = (ResolveInfo) list.get(i);
			// 获取应用程序的包名
			String strApplicationPkgName = info.activityInfo.packageName;
			// 类名
			String strApplicationCompentName = info.activityInfo.name;
			if (strApplicationPkgName.equals(strMatchPkgName)) {

				PackageInfo pi = null;
				try {
					pi = manager.getPackageInfo(strApplicationPkgName, 0);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				String previous_version = pi.versionName;
				int version_code = pi.versionCode;
				// 找到指定包名的应用则设置标志为真
				blnExistApplicationFlag = true;
				break;
			}
		}
		return blnExistApplicationFlag;
	}

	void showDownloadDialog(String packageName) {
		// Confirm goes to DownloadConfirmListener with the package name and close to
		// MoreAppDismissListener; setCancelable lets back dismiss the dialog as well.
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setMessage("您还未下载该软件，是否确定立即进行下载？");
		build.setTitle("温馨提示");
		build.setPositiveButton("确定", new DownloadConfirmListener(this,
				packageName));
		build.setNegativeButton("关闭", new MoreAppDismissListener(this));

		build.setCancelable(true);
		build.create().show();
	}

	@Override
	protected GTitleBar getTitleBar() {
		return titleBar;
	}

	@Override
	public void onRightSecondClick() {
		showLoading();
		AdConfigManager appUpdateChecker = AdConfigManager
				.getInstance(this);
		appUpdateChecker.setHandler(this.handler);
		appUpdateChecker.requestAdConfig();
		firstLoad = false;
		refreshPending = false;
	}
}
