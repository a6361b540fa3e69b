/*
 * Application subclass that, when created, stores itself as a static singleton and sets up
 * process-wide services in a fixed order: crash handling, configuration, a shared log buffer, the
 * database manager, the stock cache's context and the network platform. Static fields make these
 * reachable from code that has no activity at hand.
 */
package com.elveza.android.fund;

import android.app.Application;

import com.elveza.android.fund.util.AppConfig;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.crash.CrashHandler;
import com.elveza.android.fund.util.l.DatabaseManager;
import com.elveza.android.fund.util.l.SqlStore;
import com.elveza.android.fund.util.stock.cache.StockManager;
import com.elveza.android.fund.weibo.WeiboConfig;
import com.elveza.android.network.dispatch.NetConfig;

public class FundApp extends Application {

	private SqlStore componentHub;

	public static String sourceTag = "";

	public static WeiboConfig weiboManager;

	// 单例对象
	private static FundApp instance;

	public void onCreate() {
		super.onCreate();
		// Set before any other setup step, so getInstance is already non-null while those steps
		// run. onTerminate clears it again.
		instance = this;

		//初始化异常处理
		CrashHandler handler = CrashHandler.getInstance();
		handler.init(this);
		handler.onCrashPrepared();
		
		//获取微博配置实例
		weiboManager = new WeiboConfig();
		
		//初始化配置类
		AppConfig.load(this);
		
		//创建全局StringBuffer对象
		logBuffer = new StringBuffer();
		
		//创建数据库管理类
		componentHub = DatabaseManager.getInstance(this);

		//自选基金文件的读写用应用的context
		StockManager.getInstance().setContext(this);
		
		//设置网络模块的平台信息
		NetConfig.platform = FundBuyUtil.getPlatform(this);
	}

	public void onTerminate() {
		super.onTerminate();
		instance = null;
	}

	/**
	 * Returns null before onCreate has run or after onTerminate.
	 */
	public static FundApp getInstance() {
		return instance;
	}

	/**
	 * Replaced with a fresh buffer on every onCreate, and null until then.
	 */
	public static StringBuffer logBuffer;

}
