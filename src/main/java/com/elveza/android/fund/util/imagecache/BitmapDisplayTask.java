/*
 * Runs on the UI thread to put a finished load's bitmap into its ImageView, doing nothing when the
 * view has since been given another URL. Before showing the bitmap it resizes the view to the
 * screen width from DeviceUtil and scales the height to keep the bitmap's aspect ratio.
 */
package com.elveza.android.fund.util.imagecache;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.elveza.android.fund.util.DeviceUtil;

/**
 * runnable 对象 主要功能 显示 bitmap
 */
class BitmapDisplayTask implements Runnable {
    final ImageLoader loader;
    Bitmap bitmap;
    ImageTask task;
    
    public BitmapDisplayTask(ImageLoader loader, Bitmap bitmap, ImageTask task) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.task = task;
    }
    
    public void run() {
        if (loader.isViewReused(task)) {
            return;
        }
        // A null bitmap from a failed load leaves the view's current image and size unchanged.
        if (bitmap != null) {
            
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (DeviceUtil.getScreenInfo(loader.context)[0] != w) {
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams((int) DeviceUtil.getScreenInfo(loader.context)[0],
                                (int) h * (int) DeviceUtil.getScreenInfo(loader.context)[0] / w);
                task.view.setLayoutParams(params);
            }
            task.view.setImageBitmap(bitmap);
        }
    }
}
