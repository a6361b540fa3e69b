/*
 * Carries one load request's URL and ImageView, with its loader, so LoadTask and BitmapDisplayTask
 * check and update the same view.
 */
package com.elveza.android.fund.util.imagecache;

import android.widget.ImageView;

class ImageTask {
    public String url;
    public ImageView view;
    final ImageLoader loader;
    
    public ImageTask(ImageLoader loader, String url, ImageView view) {
        this.loader = loader;
        this.url = url;
        this.view = view;
    }
}
