/*
 * Runs on a loader pool thread: gets the bitmap for its task, caches it in memory and posts a
 * BitmapDisplayTask to the view's activity.
 */
package com.elveza.android.fund.util.imagecache;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * runnable 对象 主要功能 加载图片后在 UI 线程显示
 */
class LoadTask implements Runnable {
    final ImageLoader loader;
    ImageTask task;
    
    LoadTask(ImageLoader loader, ImageTask task) {
        this.loader = loader;
        this.task = task;
    }
    
    public void run() {
        // Checked before the download to skip a view already reassigned, and again after it
        // because the view may be reassigned while downloading.
        if (loader.isViewReused(task))
            return;
        Bitmap bmp = loader.downloadBitmap(task.url);
        bmp = loader.downloadBitmap(task.url);
        // bmp is null when loading failed and is passed to put unchanged.
        loader.memoryCache.put(task.url, bmp);
        if (loader.isViewReused(task))
            return;
        BitmapDisplayTask bd = new BitmapDisplayTask(loader, bmp, task); // 显示图片
        // The view's context must be an Activity or this cast throws.
        Activity activity = (Activity) task.view.getContext();
        activity.runOnUiThread(bd);
    }
    
}
