/*
 * Reports the outcome of a share on ShareSinaWeiboActivity: it ends the loading state, then shows
 * a toast, and leaves the page only on success. Showing a Toast needs a looper thread, so this
 * task must run on the UI thread.
 */
package com.elveza.android.fund.weibo;

import android.widget.Toast;

import com.elveza.android.fund.util.PageBackStack;

/**
 * 分享结果：成功则提示并返回，失败则留在分享页。
 */
class ShareResultTask implements Runnable {
	final ShareSinaWeiboActivity activity;
	final boolean shared;

	ShareResultTask(ShareSinaWeiboActivity activity, boolean shared) {
		this.activity = activity;
		this.shared = shared;
	}

	@Override
	public void run() {
		// Runs first, so the loading state ends for both outcomes.
		activity.cancelLoading();
		if (shared) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
			PageBackStack.goBack(activity);
		} else {
			Toast.makeText(activity, "分享失败，请重试", Toast.LENGTH_LONG).show();
		}
	}
}
