/*
 * Holds logging settings: a level and an on switch shared by all instances, and a per-instance tag
 * set through setTag.
 */
package com.elveza.android.fund.util.imagecache;

import android.util.Log;

/**
 * LOG配置类
 */
public class LogConfig {

    public static int level = Log.VERBOSE;

    public static boolean enabled = true;  // 默认打开

    private String tag = "CommonLog";

    public void setTag(String tag) {
        this.tag =tag;
    }
}
