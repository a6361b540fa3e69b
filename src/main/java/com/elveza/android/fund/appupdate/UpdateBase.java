/*
 * Holds the Handler that ChunkDownloader notifies on failure, and a directory name.
 */
package com.elveza.android.fund.appupdate;

import android.os.Handler;

public class UpdateBase {
    public static String gubaDirectory = "/vendor_guba/";

    private static  String cachePrefix = "";

    protected Handler handler;
}
