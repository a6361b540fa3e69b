/*
 * Hands out one lazily created LogConfig and resets its tag to "CommonLog" on every call.
 */
package com.elveza.android.fund.util.imagecache;

public class LogConfigProvider {
    
    private static LogConfig instance = null;
    
    public static LogConfig getInstance() {
        if (instance == null) {
            instance = new LogConfig();
        }
        instance.setTag("CommonLog");
        return instance;
    }
}
