/*
 * Builds the picture cache directory path under the root chosen by StorageUtils.
 */
package com.elveza.android.fund.util.imagecache;

import android.content.Context;

/**
 * 缓存路径类
 */
public class PicturePath {
    /**
     * 功能描述:获取pic文件缓存地址
     * 
     * @param context
     * @return
     */
    public static String getPicDir(Context context) {
        String root = "";
        if (StorageUtils.isSdcardMounted())
            root = StorageUtils.getStorageRoot(context) + "eastmoney/pic/";
        else
            root = StorageUtils.getStorageRoot(context) + "eastmoney/pic/";
        // The result ends in '/', which HashFileHelper relies on when it appends a file name.
        return root;
        
    }
}
