/*
 * Chooses the storage root for cached files: the external storage directory when its state is
 * mounted, otherwise the app's cache directory, in both cases with a trailing slash.
 */
package com.elveza.android.fund.util.imagecache;

import android.content.Context;
import android.os.Environment;

import com.elveza.android.fund.util.log.Logger2;

public class StorageUtils {

    private final static LogConfig log = LogConfigProvider.getInstance();

    /**
     * Returns whether a SD card is mounted.
     */
    public static boolean isSdcardMounted() {
        // Only MEDIA_MOUNTED counts. Read-only and every other state fall back to the app cache
        // directory.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取存储根目录：有SD卡时使用外部存储根目录，否则使用应用的缓存目录
     */
    public static String getStorageRoot(Context context) {
        // Check for SD card
        String ret = "";
        if (isSdcardMounted()) {
            ret = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        } else {
            Logger2.warn("无Sdcard地址>>>>>>>>", context.getCacheDir().getAbsolutePath());
            // The trailing slash lets callers append names directly, as PicturePath does.
            ret = context.getCacheDir().getAbsolutePath() + "/";
        }

        return ret;
    }
}
