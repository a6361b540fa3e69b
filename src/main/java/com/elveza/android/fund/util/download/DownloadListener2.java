/*
 * Callback that DownloadTask invokes after a download succeeds.
 */
package com.elveza.android.fund.util.download;

public interface DownloadListener2
{
    void onDownloadComplete();
}
