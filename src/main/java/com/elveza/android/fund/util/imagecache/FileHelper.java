/*
 * Base for mapping an image URL to a cache file: subclasses supply the base directory and the path
 * for a URL, and the constructor creates that directory up front.
 */
package com.elveza.android.fund.util.imagecache;

import android.content.Context;

import com.elveza.android.fund.util.log.Logger2;

import java.io.File;

/**
 * 缓存文件的工具类
 */
public abstract class FileHelper {
    
    protected Context context;
    private String cacheDir;
    
    public FileHelper(Context context) {
        this.context = context;
        // getBaseDir runs from this constructor before a subclass's own fields are set, so
        // overrides must not depend on them.
        cacheDir = getBaseDir(context);
        boolean ret = DirectoryUtils.ensureDir(cacheDir);
        Logger2.error("", "FileHelper.createDirectory:" + cacheDir + ", ret = " + ret);
    }
    
    public File getFile(String url) {
        String path = buildPath(url);
        // The File is returned whether or not it exists; callers check.
        return new File(path);
    }
    
    public abstract String getBaseDir(Context context);
    
    public abstract String buildPath(String url);
}
