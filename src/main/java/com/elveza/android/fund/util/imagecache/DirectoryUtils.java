/*
 * Makes sure a directory exists, creating any missing parent directories.
 */
package com.elveza.android.fund.util.imagecache;

import java.io.File;

public class DirectoryUtils {
    private static final LogConfig log = LogConfigProvider.getInstance();
    
    public static boolean ensureDir(String path) {
        boolean ret = false;
        if (path == null)
            ret = false;
        else {
            File file = new File(path);
            // True when something already exists at the path or mkdirs created it; exists() is
            // also true for a plain file; a null path gives false.
            ret = file.exists() || file.mkdirs();
        }
        return ret;
    }
}
