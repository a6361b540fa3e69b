/*
 * A singleton that keeps the active `ServerGroup` up to date. `resume` starts a `ResumeThread`.
 * That thread calls `measureAndReport` to parse the stored or default server list, tag it with the
 * current network and carrier, measure and sort the servers, and then hand the group to
 * `ConnectionManager`. It then calls `readServerList` to download a newer list for the next
 * measurement. The stored list lives in shared preferences under "serverList", written by
 * `readServerList` and read by `loadServerListFromPrefs`.
 */
package com.elveza.android.fund.util.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.elveza.android.network.dispatch.ConnectionManager;
import com.elveza.android.network.dispatch.MeasureListener;
import com.elveza.android.network.dispatch.ServerGroup;
import com.elveza.android.util.logging.AbstractLogger;
import com.elveza.android.util.logging.LoggerFactory;

public class ServerMeasurer {
    /**
     * Created eagerly when the class loads, so `getInstance` never returns null.
     */
    private static ServerMeasurer instance = new ServerMeasurer();
    private long lastMeasureTime;
    /**
     * The busy flag that keeps two measurements from overlapping. It is set inside
     * `measureAndReport` and cleared at its end.
     */
    private Boolean measuring;
    private ServerGroup lastResult;
    ServerGroup measureResult;

    private ServerMeasurer() {
        measuring = false;
    }

    public static ServerMeasurer getInstance() {
        return instance;
    }

    private String serverListText;
    private final String serverListUrl = "http://serverlist.example/sj/android/";
	private final String serverListFileName = "jjserverlist4.ini";
    private MeasureListener callback;
    private boolean checkDone=false;

    public void resume(final Context context, boolean flag) {
    	logger.info("resume:" + checkDone + " flag:" + flag);
        // With `flag` false, a thread starts only if `checkDone` is set, and that consumes
        // `checkDone`. With `flag` true, a thread always starts.
        if (!flag && !checkDone) return;
        if (checkDone && !flag)
            checkDone = false;

        ResumeThread resumeThread = new ResumeThread(this, context);
        resumeThread.start();
    }

    private static AbstractLogger logger = LoggerFactory.getLogger("EmNet:Measurement");
    private ServerListParser serverListParser = new ServerListParser(serverListUrl, serverListFileName);

    private ServerGroup measureBest(Context context, boolean deviceScreenOn) {
        String serverListStr = loadServerListFromPrefs(context);
        if (serverListStr != null) {
            ServerGroup result1 = serverListParser.parseToResult(serverListStr, deviceScreenOn);
            if (result1 != null) {
                return result1;
            }
        }
        return null;
    }

    private boolean hasRead = false;

    final boolean measureAndReport(final Context context, boolean deviceScreenOn) {
        synchronized (measuring) {
            // A second caller arriving while a measurement runs returns false at once, so
            // `ResumeThread` skips reporting and goes straight to `readServerList`.
            if (measuring) {
                logger.info("measured Now!!!");
                return false;
            }
            else {
                logger.info("start measuring!!!");
                measuring = true;
            }
        }

        lastResult = measureResult;
        // This always parses without preset latencies. `deviceScreenOn` is applied later, in
        // `measureAll`.
        measureResult = measureBest(context, false);
        if (measureResult == null) {
            logger.error("measure failed!!!");
            return false;
        }

        measureResult.setListener(callback);
        measureResult.setNetworkType(getNetworkType(context));
        measureResult.setCarrierType(getOperatorType(context));
        // The group is tagged with network type and carrier code before measuring. Any status left
        // from earlier use is reset.
        measureResult.resetStatus();
        measureResult.setTested(true);
        onMeasured(measureResult, deviceScreenOn);
    	lastResult = measureResult;

        logger.info("measure success!!!");
        if (measuring) {
            measuring = false;
        }

        return true;
    }

    void readServerList(Context context) {
        if (hasRead) {
            logger.info("hasRead");
            return;
        }

        // `hasRead` is set only after a successful save, so failed downloads are retried on the
        // next resume.
        serverListText = serverListParser.fetchServerList();
        if (serverListText == null) {
            logger.error("read server list error!!!");
            return;
        }

        String localContent = loadServerListFromPrefs(context);
        // When nothing is stored, `loadServerListFromPrefs` returns the built-in default, so a
        // download equal to that default is not saved either.
        if (serverListText.equals(localContent)) {
            logger.info("the file from server is the same as the local one");
            return;
        }
        
        ServerListParser  serverListParser = new ServerListParser("http://serverlist.example/sj/android/", "jjserverlist4.ini");
        // The download is parsed only to validate it. The list is saved only if it parses, and is
        // used at the next measurement.
        ServerGroup result = serverListParser.parseToResult(serverListText);
        if (result == null) {
            logger.info("parse remote file error!!!");
            return;
        }

        SharedPreferences settings = context.getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("serverList", serverListText);
        // `commit` writes synchronously, which is acceptable here because this runs on the
        // `ResumeThread`, not the UI thread.
        editor.commit();
        logger.info("read server list success!!!");
        hasRead = true;
    }

    private void onMeasured(ServerGroup serverGroup, boolean deviceScreenOn) {
        long kaishi = System.currentTimeMillis();
        // Measures every server and sorts the group. The elapsed wall time in milliseconds is
        // recorded as the test time before the listener's `onStart` is called.
        serverGroup.measureAll(deviceScreenOn, 2);
        serverGroup.setTested(true);

        serverGroup.sortServers();
        lastMeasureTime = System.currentTimeMillis();
        serverGroup.setTestTime(lastMeasureTime - kaishi);

        if (callback != null) {
        	callback.onStart();
        }
    }

    //判断是否有本地设置好的 地址列表, 有 直接返回 没有 走默认状态
    private String loadServerListFromPrefs(Context context) {
        SharedPreferences settings = context.getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
        String serverList = settings.getString("serverList", null);

        // The built-in fallback has one `jjlvs1` server for each of the three carrier sections,
        // all in charge state "f".
        if (serverList == null) {
            String serverListStr = "[wt_f]\njjlvs1=tradeapicn.fund.example:80\n" +
                    "[dx_f]\njjlvs1=tradeapict.fund.example:80\n" +
                    "[yd_f]\njjlvs1=tradeapicm.fund.example:80\n";
            return serverListStr;
        }

        return serverList;
    }

    private int getNetworkType(Context context) {
        int whichNetworkType=0;
        String networkType = NetworkUtil.getNetworkType2(context);
        // This maps "wifi" to 2, any cellular generation to 1, and "Unknown" to 0.
        if (networkType == null || networkType.equals("Unknown"))
            return 0;
        if (networkType.equals("wifi")) whichNetworkType = 2;
        else whichNetworkType = 1;
        return whichNetworkType;
    }
    
    private int getOperatorType(Context context) {
        int carrierType=0;
        String wtype = NetworkUtil.getOperatorName(context);
        // Codes match the parser's section carriers (1, 2 and 3). The "-1" returned when there is
        // no IMSI falls through to 0.
        if (wtype==null)
            return 0;
        if (wtype.equals("中国移动")) carrierType = 1;
        else if (wtype.equals("中国联通")) carrierType = 2;
        else if (wtype.equals("中国电信")) carrierType = 3;
        else carrierType = 0;
        return carrierType;
    }


	void reportResult(ServerGroup serverGroup) {
		ConnectionManager.getInstance().addListener(serverGroup);
	}
    
}
