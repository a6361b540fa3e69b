/*
 * Loads images into ImageViews through a memory cache, a file cache and the network. displayImage
 * records which URL each view should show and shows a memory hit at once. Otherwise it hands an
 * ImageTask to a LoadTask on a five-thread pool. The LoadTask calls downloadBitmap, stores the
 * result in memoryCache and posts a BitmapDisplayTask to the UI thread. isViewReused compares a
 * task's URL with the latest URL recorded for its view, so a view reused for another URL does not
 * get a stale image.
 */
package com.elveza.android.fund.util.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.network.dispatch.NetConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    
    MemoryCache memoryCache = new MemoryCache();
    /**
     * Latest URL requested for each view. Weak keys let views be collected, and the synchronized
     * wrapper lets pool threads and the UI thread use it together.
     */
    private Map viewUrls = Collections.synchronizedMap(new WeakHashMap()); // 会自动释放
    Context context;
    private FileHelper fileHelper;
    private ExecutorService executor;
    
    public ImageLoader(Context context) {
        this.context = context;
        fileHelper = new HashFileHelper(context);
        executor = Executors.newFixedThreadPool(5); // 创建一个定长线程池，可控制线程最大并发数，超出的线程会在队列中等待
    }
    
    public void displayImage(String url, ImageView imageView, boolean isCached) {//只获取缓存
        // Recorded first, so a load already running for this view sees a different URL and drops
        // its result.
        viewUrls.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Same resize as BitmapDisplayTask: a 360x200 bitmap on a 720-wide screen sets the
            // view to 720x400.
            if (DeviceUtil.getScreenInfo(context)[0] != w) {
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams((int) DeviceUtil.getScreenInfo(context)[0],
                                (int) h * (int) DeviceUtil.getScreenInfo(context)[0] / w);
                imageView.setLayoutParams(params);
            }
            imageView.setImageBitmap(bitmap);
        }
        
        else {
            // When isCached is true, a miss only records the URL. Nothing is loaded and the view
            // keeps what it showed.
            if (!isCached)
                submitLoad(url, imageView);
        }
        
    }
    
    private void submitLoad(String url, ImageView imageView) {
        
        ImageTask p = new ImageTask(this, url, imageView);
        executor.submit(new LoadTask(this, p));
        
    }
    
    /**
     * Get bitmap from file cache, download it first if not cached
     */
    /* package */Bitmap downloadBitmap(String url) {
        // Runs on a pool thread. A file that exists but fails to decode is downloaded again over
        // itself. On a non-200 response nothing is written. Any exception yields null and deletes
        // the file.
        Bitmap bitmap = null;
        
        // The file name comes from the URL's hashCode through HashFileHelper.
        File file = fileHelper.getFile(url);
        // 如果文件存在,读取文件获取bitmap
        if (file != null && file.exists()) {
            bitmap = decodeFile(file);
        }
        
        if (bitmap == null) { // 如果文件中没存储,发起request + response 获取bitmap
            try {
                // The address actually fetched is whatever NetConfig.route returns for url.
                URL imageUrl = new URL(NetConfig.route(url));
                HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                try {
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setInstanceFollowRedirects(true);
                    // On any other status nothing is written, and the decode below reads whatever
                    // file is there, if any.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        try {
                            // Opening the stream creates the cache file or truncates an existing
                            // one.
                            OutputStream os = new FileOutputStream(file);
                            try {
                                // The nested finally blocks close the file, then the input, then
                                // disconnect, even when copyStream throws.
                                copyStream(is, os);
                            } finally {
                                os.close();
                            }
                        } finally {
                            is.close();
                        }
                    }
                } finally {
                    conn.disconnect();
                }
                // Decoding the saved file rather than the network stream means the bitmap comes
                // from the same bytes later cache hits will read.
                bitmap = decodeFile(file);
            } catch (Exception ex) {
                Logger2.error("", "getBitmap catch Exception...\nmessage = " + ex.getMessage());
                // a download cut off partway leaves no truncated cache file behind
                file.delete();
                bitmap = null;
            }
        }
        return bitmap;
        
    }
    
    /**
     * synchronized on the loader, so pool threads decode one file at a time.
     */
    private synchronized Bitmap decodeFile(File f) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            // decodeStream gives null for data it cannot decode. A missing file lands in the catch
            // and also gives null.
            return BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {}
            }
        }
        return null;
    }
    
    /**
     * True means "stop": the view has no recorded URL or a different one. For example, a view
     * asked for A and then B, so a task for A sees B and gives up.
     */
    boolean isViewReused(ImageTask p) {
        String urlTag = (String) viewUrls.get(p.view);
        if (urlTag == null || !urlTag.equals(p.url))
            return true;
        return false;
    }
    
    /**
     * Copies in 1 KB chunks until end of stream. An error stops the copy, is logged and is thrown
     * on, so the caller can drop the partial output. Neither stream is closed here.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        try {
            final int buffer_size = 1024;
            byte[] bytes = new byte[buffer_size];
            while (true) {
                // read may return fewer than 1024 bytes, so only count bytes are written each
                // pass.
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    return;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            Logger2.error("", "CopyStream catch Exception...");
            throw ex;
        }
    }
    
}
