/*
 * Shows the current time as HH:mm in one TextView. It reschedules itself on the main looper every
 * minute while running is set; resume() starts the loop and pause() stops it.
 */
package com.elveza.android.fund.ui.bottommenu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 行情列表底部的信息栏：显示列表的更新时间，页面可见时每分钟刷新一次。
 */
public class BottomInfo extends LinearLayout implements Runnable {

	private static final long UPDATE_INTERVAL = 60 * 1000;
	private final TextView infoText;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running;

	public BottomInfo(Context context) {
		this(context, null);
	}

	public BottomInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		infoText = new TextView(context);
		addView(infoText);
	}

	/**
	 * 页面可见时调用：显示当前时间并开始定时刷新
	 */
	public void resume() {
		running = true;
		// Removing pending callbacks first means repeated resume() calls never leave two refresh
		// chains on the handler.
		handler.removeCallbacks(this);
		run();
	}

	/**
	 * 页面不可见时调用：停止刷新
	 */
	public void pause() {
		running = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		// Guards direct calls made after pause(); the loop only continues while running is true.
		if (!running) {
			return;
		}
		// Formatted at each tick, so the text shows the minute of the last refresh, for example
		// 09:05.
		infoText.setText("更新时间 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
		handler.postDelayed(this, UPDATE_INTERVAL);
	}
}
