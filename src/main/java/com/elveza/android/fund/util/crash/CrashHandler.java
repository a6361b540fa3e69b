/*
 * Installs itself as the process-wide default uncaught-exception handler and, on a crash, records
 * the failure, warns the user and ends the process. init must run first: it stores the context
 * that every later step reads and keeps the previous default handler. uncaughtException passes the
 * throwable to handleException, which may write the stack trace through CrashLogThread, shows a
 * toast through CrashToastThread, waits three seconds, gathers package and Build fields, writes
 * them with the stack trace to a private file and then calls restartApp. The properties and
 * logInfo fields build up across these steps within one crash.
 */
package com.elveza.android.fund.util.crash;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.elveza.android.fund.appupdate.AppInfo;
import com.elveza.android.fund.util.EnvironmentConfig;
import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.ScreenStateReceiver;
import com.elveza.android.fund.util.manager.AccountManager;
import com.elveza.android.fund.util.net.LoginStateHolder;
import com.elveza.android.stats.LogUploadTask;
import com.elveza.android.stats.SessionReporter;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;

/**
 * 异常处理
 * */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final String tag = "swca-hr";
    Context context;

    /** 用来存储设备信息和异常信息　 */
    private Properties properties = new Properties();
    private String logInfo = "";
    String crashInfo = "";

    /**
     * Creates the single instance on the first call; the handler is not active until init is
     * called on it.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private static CrashHandler instance;

    /** 系统默认的UncaughtException */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    /** 初始化 */
    public void init(Context context) {
        this.context = context;
        // The previous default handler is saved before this object replaces it, so it can still be
        // called when handleException returns false.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /** 当有未捕获的异常时，交给我们处理 */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // handleException returns true on every path shown here, so the saved default handler only
        // runs if that changes.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }

    }

    /** 关闭所有页面并结束进程 */
    public void restartApp() {
        restartApp(context);
    }

    /**
     * Walks the activity list from the last entry back to the first, finishing each non-null
     * activity, then resets login, first-run, screen-lock, activity and app-info state before
     * killing the process.
     */
    public static void restartApp(Context context) {
        for (int i = AccountManager.getInstance().getActivities().size() - 1; i >= 0; i--) {
            if (AccountManager.getInstance().getActivities().get(i) != null) {
                ((Activity) AccountManager.getInstance().getActivities().get(i)).finish();
            }
        }
        LoginStateHolder.setLoggedIn(false);
        FundMapCache.getInstance().getCache().put("isFirstRun", true);

        // Flushes the session with "0" and starts a log upload before the shared state is cleared.
        SessionReporter.flushSession(context, "0");

        new LogUploadTask(context).execute(new String[]{""});
        ScreenStateReceiver.isScreenLocked = false;
        AccountManager.getInstance().clearActivities();
        AppInfo.getInstance().reset();
        // Killing the process is the last step because nothing after it runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 自定义错误处理,收集错误信息并保存.
     * 
     * @param ex
     * @return 始终返回true
     */
    private boolean handleException(final Throwable ex) {
        // A null throwable returns at once, so there is no toast, no file and no restart.
        if (ex == null) {
            return true;
        }
        final String msg = ex.getLocalizedMessage();
        if (EnvironmentConfig.isLogEnabled()) {
            saveCrashLog(ex);
        }

        // The toast runs on its own thread with its own Looper; the three-second sleep that
        // follows gives it time to appear before the process is killed, and an interrupted sleep
        // simply moves on.
        new CrashToastThread(this, ex).start();

        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }

        com.b.a.b_2.c(context);

        // collect device info
        collectDeviceInfo(context);

        saveCrashFile(ex);

        restartApp();
        return true;
    }

    private void saveCrashLog(final Throwable ex) {
        // save crash log

        StringWriter crashInfoWriter = new StringWriter();
        PrintWriter crashInfoPrinter = new PrintWriter(crashInfoWriter, true);
        ex.printStackTrace(crashInfoPrinter);
        // crashInfo is set here, before CrashLogThread starts, because that thread reads this
        // field when it runs.
        crashInfo = crashInfoWriter.toString();

        Calendar calendar = new GregorianCalendar();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get the calendar month.
        int month = calendar.get(Calendar.MONTH) + 1;
        int dat = calendar.get(Calendar.DAY_OF_MONTH);
        int miniute = calendar.get(Calendar.HOUR_OF_DAY);
        int second = calendar.get(Calendar.MINUTE);
        int msecond = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);
        // The variables hold, in order, hour of day in miniute, minutes in second and seconds in
        // msecond, unpadded, so the name follows "year_month_day hour_minute_second
        // millisecond.txt"; an hour of 9 and a minute of 5 give "9_5_...".
        String strName = year + "_" + month + "_" + dat + " " + miniute + "_"
                + second + "_" + msecond + " " + millisecond + ".txt";
        // save crash log
        new CrashLogThread(this, strName).start();
    }

    public void onCrashPrepared() {

    }

    /**
     * 保存错误信息到文件中
     * 
     * @param ex
     * @return 返回文件名称
     */
    private String saveCrashFile(Throwable ex) {
        String fileName = null;

        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);

        Throwable cause = ex.getCause();
        // Each cause in the chain is printed after the main trace into the same writer, so the
        // stored text holds the whole chain.
        while (cause != null) {
            // 将cause里的信息也加入
            cause.printStackTrace(printWriter);

            cause = cause.getCause();
        }

        final String stacktrace = result.toString();
        printWriter.close();

        // The trace is kept under the STACK_TRACE key alongside the device fields already in
        // properties.
        properties.put("STACK_TRACE", stacktrace);

        try {
            long timestamp = System.currentTimeMillis();
            // The name is "crash_" plus the current milliseconds plus ".cr", created in the app's
            // private files directory.
            fileName = "crash_" + timestamp + ".cr";
            FileOutputStream trace = context.openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            // Every collected property is written, with the exception message as the header
            // comment of the properties file.
            properties.store(trace, ex.getMessage());
            logInfo += "error msg : " + ex.getMessage();
            trace.flush();
            trace.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while writing makes the method return null; handleException does not use
            // the return value.
            fileName = null;
        }
        return fileName;
    }

    /**
     * 收集设备参数信息
     * 
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is recorded as "not set"; versionCode is stored as a
                // string.
                properties
                        .put("versionName",
                                pi.versionName == null ? "not set"
                                        : pi.versionName);
                properties.put("versionCode", "" + pi.versionCode);

                logInfo = logInfo + pi.versionName == null ? "not set" : pi.versionName
                        + "." + pi.versionCode + ".";
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        // 使用反射来收集设备信息.在Build类中包含各种设备信息,
        // 例如: 系统版本号,设备生产厂商 等帮助调试程序的有用信息
        Field[] fields = Build.class.getDeclaredFields();
        String infoMsg = "";
        // Build fields are static, so get(null) reads them; a field whose value is null throws on
        // toString, is logged and is skipped, while the others are still collected.
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                properties.put(field.getName(), field.get(null).toString());

                infoMsg += field.getName() + " : " + field.get(null) + "  .";
            } catch (Exception e) {
                Log.e("CrashHandler", "Error while collect crash info", e);
            }
        }

        logInfo += infoMsg;
    }

}
