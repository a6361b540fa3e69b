/*
 * Draws a thin progress bar across the top of a WebView while a page loads. onDraw paints a 3 px
 * strip whose length is the width scaled by the progress percentage, and stops drawing it once
 * finished is true. Every chrome client, including the default one installed in init, is wrapped
 * in a ProgressChromeClient that is handed this view; a global layout listener is handed it as
 * well. This class itself never assigns width, progress or finished.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** 加载进度可以显示出来的webview */
public class ProgressWebView extends WebView {

    private Paint paint;
    private final int progressColor = 0xffff4800;
    int width;
    int progress;
    boolean finished;

    public ProgressWebView(Context context) {
        super(context);
        init();
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!finished) {
            // Multiplying before dividing keeps precision: width 1080 at progress 45 gives 1080 *
            // 45 / 100 = 486 px, whereas 45 / 100 alone would be 0.
            canvas.drawRect(0, 0, width * progress / 100, 3, paint);
        }
    }

    protected void init() {
        paint = new Paint();
        paint.setColor(progressColor);
        // This call goes through the override below, so even the default client gets wrapped.
        setWebChromeClient(new WebChromeClient());
        getViewTreeObserver().addOnGlobalLayoutListener(new ProgressLayoutListener(this));
    }

    public void setWebChromeClient(WebChromeClient client) {
        // The caller's client is passed into the wrapper instead of being installed directly.
        super.setWebChromeClient(new ProgressChromeClient(this, client));
    }
}
