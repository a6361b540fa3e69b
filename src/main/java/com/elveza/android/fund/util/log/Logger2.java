package com.elveza.android.fund.util.log;

import com.elveza.android.fund.util.EnvironmentConfig;
import com.elveza.android.util.logging.EmLog;

/**
 * 日志的静态封装，除 info(String) 外只在 EnvironmentConfig.isLogEnabled() 为真时输出
 */
public class Logger2 {
    /**
     * @param tag
     * @param msg
     */
    public static void info(String tag, String msg) {
        // Written at EmLog's verbose level.
        if (EnvironmentConfig.isLogEnabled()) {
            EmLog.verbose(tag, msg);
        }
    }
    
    /**
     * @param tag
     * @param msg
     */
    public static void debug(String tag, String msg) {
        // Written at EmLog's info level.
        if (EnvironmentConfig.isLogEnabled()) {
            EmLog.info(tag, msg);
        }
    }
    
    /**
     * @param tag
     * @param msg
     */
    public static void warn(String tag, String msg) {
        // Written at EmLog's debug level.
        if (EnvironmentConfig.isLogEnabled()) {
            EmLog.debug(tag, msg);
        }
    }
    
    /**
     * @param tag
     * @param msg
     */
    public static void error(String tag, String msg) {
        // Written at EmLog's error level.
        if (EnvironmentConfig.isLogEnabled()) {
            EmLog.error(tag, msg);
        }
    }
    
    /**
     * Another name callers give warn.
     */
    public static void Warn(String tag, String msg) {
        warn(tag, msg);
    }

    /**
     * Another name callers give info.
     */
    public static void log(String msg) {
        info(msg);
    }

    /**
     * @param msg
     */
    public static void info(String msg) {
        EmLog.info(msg);
    }
    
    /**
     * @param msg
     */
    public static void debug(String msg) {
        if (EnvironmentConfig.isLogEnabled()) {
            // Written at EmLog's debug level.
            EmLog.debug(msg);
        }
    }
    
    /**
     * @param msg
     */
    public static void warn(String msg) {
        // Written at EmLog's error level.
        if (EnvironmentConfig.isLogEnabled()) {
            EmLog.error(msg);
        }
    }
    
}
