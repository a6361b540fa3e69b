/*
 * Names each cached file after the decimal hashCode of its URL, inside the picture directory from
 * PicturePath.
 */
package com.elveza.android.fund.util.imagecache;

import android.content.Context;

/**
 * 将文件URL hash作为文件名存储
 */
public class HashFileHelper extends FileHelper {
    public HashFileHelper(Context context) {
        super(context);
    }
    
    /**
     * 获取文件路径
     */
    public String buildPath(String url) {
        // URLs with equal hashCode values share one file; a negative hash gives a name starting
        // with '-'.
        String key = String.valueOf(url.hashCode());
        // The base directory ends in '/', so plain concatenation forms the path.
        String fileName = getBaseDir(context) + key;
        return fileName;
    }
    
    public String getBaseDir(Context context) {
        return PicturePath.getPicDir(context);
    }
}
