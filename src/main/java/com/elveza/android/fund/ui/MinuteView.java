/*
 * Draws a minute-by-minute line chart into an offscreen bitmap and copies that bitmap to the
 * screen in onDraw. Callers fill data arrays (setPrices, setNetRates or the rateSeries field),
 * label arrays and a marker index, and choose mode. On the first draw, or after the bitmap is
 * recycled, ensureBitmap allocates a minWidth by minHeight bitmap, and drawChart runs a grid step,
 * a range scan, a series plot and optionally a marker according to mode. The grid step sets the
 * shared layout fields padding, labelWidth and plotHeight, which every later step reads. Setters
 * do not redraw; new data appears only after drawChart runs again on the held canvas or the bitmap
 * is rebuilt.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.elveza.android.smb.R;
import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.DeviceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MinuteView extends View {

    /**
     * drawChart compares these values against mode. Each one selects a grid style (plain or
     * bordered) and whether a range scan, a series plot and a marker run after it. Because they
     * are non-final statics, the comparison is by current value.
     */
    public static int MODE_PRICE = 17;
    public static int MODE_PRICE_RATE = 18;
    public static int MODE_PRICE_RATE_VOLUME = 19;
    public static int MODE_NET_VALUE = 33;
    public static int MODE_NET_VALUE_RATE = 34;
    public static int MODE_NET_VALUE_RATE_INDEX = 35;
    public static int MODE_PRICE_DETAIL = 49;
    public static int MODE_PRICE_DETAIL_INDEX = 50;
    private QuoteMode mType = QuoteMode.QuatePrice;
    public int[] markerColors = {0xffffffff, 0xffffffff, 0xffffffff};
    /**
     * Offscreen buffer that the chart is painted into once. onDraw only copies it to the screen,
     * so nothing is repainted until this is null or recycled.
     */
    private Bitmap bitmap = null;
    /**
     * Draws into bitmap once ensureBitmap binds the two. drawChart does nothing while this is
     * null.
     */
    private Canvas canvas = null;
    /**
     * Set to the screen width in init. It is used as the bitmap width, the measured width and the
     * right edge for every x coordinate.
     */
    public int minWidth = 0;
    /**
     * Comes from the shared cache key "minuteReal_height" in init and stays 0 when that key is
     * absent. It must be positive before the first draw, because Bitmap.createBitmap rejects a
     * zero size.
     */
    public int minHeight = 0;
    public float scale = 0;
    /**
     * Read by drawChart to pick the drawing steps and by formatPrice to pick a number pattern.
     * None of the declared MODE_ constants equals 9, 10, 11 or 12, so with these modes formatPrice
     * takes its three-decimal branch.
     */
    public int mode = MODE_PRICE;
    /**
     * Shared brush. The grid and chart methods replace it with a fresh Paint, but the marker
     * methods reuse whatever color, text size and stroke the preceding chart step left on it.
     */
    private Paint paint = new Paint();
    /**
     * Sample position of the price marker in drawPriceMarker. It is used directly as an array
     * index, so it must be non-negative by then. Values past the end are clamped to the last
     * sample.
     */
    public int index = -1;
    /**
     * Sample position of the marker in drawRateMarker. The same rules apply as for index: it must
     * be non-negative and is clamped down to the last row.
     */
    public int rateIndex = -1;
    public int netWorthIndex = -1;
    /**
     * Sample position of the marker in drawNetRateMarker. It must be non-negative and is clamped
     * down to the last entry of netRates.
     */
    public int currencyIndex = -1;
    public ArrayList items = new ArrayList();
    /**
     * Parsed by setPrices. The value -1 marks a gap, which the range scan and the plot both skip.
     */
    public float[] prices;
    /**
     * Parsed by setNetRates. Every value is plotted, with no gap marker. The array is null after
     * any parse failure, which makes the net-rate steps return early.
     */
    public float[] netRates;
    /**
     * Each row is one sample and each column one series. drawRateChart reads columns 0 to 2, so
     * every row needs at least three entries, while updateRateRange scans every column.
     */
    public float[][] rateSeries;
    /**
     * X-axis texts for the price chart, each holding the part after its first '-'. The chart draws
     * the first and last entries; the marker draws the entry at index.
     */
    public String[] priceLabels;
    public String[] rateLabels;
    public String[] netRateLabels;
    private Context context;
    /**
     * Vertical ranges, recomputed by the update* methods before each plot. The price and net-rate
     * draw methods widen an equal min and max by 0.1 each so that scaleY never divides by zero.
     */
    private float priceMax, priceMin, rateMax, rateMin, netRateMin, netRateMax;
    private Shader gradientShader;
    /**
     * Two-stop vertical gradient, loaded in init. It fills the marker value tags and the marker
     * date tags.
     */
    private int[] gradientColors = new int[2];
    /**
     * Computed in the grid methods as half the width of a sample date text plus 5 pixels. It is
     * reserved on both sides so the first and last date labels fit under the plot edges.
     */
    public float padding;//左右间距
    /**
     * Width of the left label column: the sample price label measured at mid text size. The plot
     * frame starts at labelWidth + padding.
     */
    public float labelWidth;
    /**
     * minHeight minus one line of mid-size text. The strip below it holds the date labels and the
     * marker date tag.
     */
    float plotHeight;

    /**
     * Only the XML-inflation constructor exists, so this view is created from a layout with
     * attributes.
     */
    public MinuteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public QuoteMode getmType() {
        return mType;
    }

    public void setmType(QuoteMode mType) {
        this.mType = mType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Canvas getmCanvas() {
        return canvas;
    }

    public void setmCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getRateIndex() {
        return rateIndex;
    }

    public void setRateIndex(int rateIndex) {
        this.rateIndex = rateIndex;
    }

    public int getNetWorthIndex() {
        return netWorthIndex;
    }

    public void setNetWorthIndex(int netWorthIndex) {
        this.netWorthIndex = netWorthIndex;
    }

    public int getCurrencyIndex() {
        return currencyIndex;
    }

    public void setCurrencyIndex(int currencyIndex) {
        this.currencyIndex = currencyIndex;
    }

    private boolean openFund;

    public void setOpenFund(boolean openFund) {
        this.openFund = openFund;
    }

    /**
     * Takes sizes from the screen and from the cache, and sets labelWidth and the gradient colors
     * ahead of the first grid step.
     */
    private void init() {
        this.setFocusable(true);
        minWidth = (int) DeviceUtil.getScreenInfo(context)[0];
        // The cached value is cast to Integer, so it must have been stored as one.
        if (FundMapCache.getInstance().getCache().get("minuteReal_height") != null)
            minHeight = (Integer) FundMapCache.getInstance().getCache().get("minuteReal_height");

        // Starting the maximum at the lowest int and the minimum at the highest lets the first
        // real sample replace both.
        priceMax = Integer.MIN_VALUE;
        priceMin = Integer.MAX_VALUE;
        rateMin = Integer.MIN_VALUE;
        rateMax = Integer.MAX_VALUE;
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
        // Gives labelWidth a value before any grid step runs. drawGrid and drawGridWithBorder
        // measure it again with the same text.
        labelWidth = paint.measureText("0.00元");
        gradientColors[0] = getResources().getColor(R.color.paint_coordinate_bg_up);
        gradientColors[1] = getResources().getColor(R.color.paint_coordinate_bg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap is built lazily on the first draw. It is also rebuilt after release or any
        // recycle, which re-runs the whole drawChart sequence.
        if (bitmap == null || bitmap.isRecycled()) {
            ensureBitmap();
        }
        // When allocation failed, bitmap stays null and this frame draws nothing. The next onDraw
        // tries again.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        super.onDraw(canvas);
    }

    /**
     * Fills the background, draws the plot frame and dashes 3 horizontal and 6 vertical grid
     * lines. As a side effect it sets padding, labelWidth and plotHeight, which every later step
     * depends on.
     */
    public void drawGrid(Canvas canvas) {
        // A fresh Paint drops any shader or path effect left by an earlier marker or chart step.
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.paintview_frame_bg));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_small));
        //日期显示的宽高
        padding = (paint.measureText("09-29")) / 2 + 5;
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
        labelWidth = paint.measureText("0.00元");
        Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
        float mYTexSize = (float) Math.ceil(mFontMetrics.descent - mFontMetrics.top);
        // Example: with minHeight 300 and a text line height of 20 (descent minus top, rounded
        // up), plotHeight is 280. The bottom 20 px are left for dates.
        plotHeight = minHeight - mYTexSize;
        // The background is filled across the whole view, including the label column and the date
        // strip.
        canvas.drawRect(0, 0, minWidth, minHeight, paint);

        paint.setColor(getResources().getColor(R.color.paint_frame_line));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float) 2.0);
        // The frame runs from the end of the label column to one pixel inside the right padding.
        // Its bottom sits one pixel above plotHeight so the 2 px stroke stays inside the plot.
        canvas.drawRect(labelWidth + padding, 0, minWidth - 1 - padding, plotHeight - 1, paint);
        //画等差数列
        paint.setColor(getResources().getColor(R.color.paint_frame_line));
        // Dashes of 5 px on and 5 px off, with phase 1. The effect stays on paint for the grid
        // lines below.
        DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        paint.setPathEffect(effect);
        // The three lines at quarter heights line up with the five y-axis labels that the chart
        // methods place at 0, 1/4, 1/2, 3/4 and the full plotHeight.
        float[] yy = {plotHeight / 4, 2 * plotHeight / 4, 3 * plotHeight / 4};
        for (int i = 0, count = yy.length; i < count; i++) {
            canvas.drawLine(labelWidth + padding, yy[i], minWidth - padding, yy[i], paint);
        }
        // Six lines split the plot width into seven equal columns. Example: with minWidth 700,
        // labelWidth 60 and padding 20, the width is 600 and the lines sit about 85.7 px apart,
        // the first near x = 165.7.
        float[] xx = {(minWidth - labelWidth - padding * 2) / 7 + labelWidth + padding,
                2 * (minWidth - labelWidth - padding * 2) / 7 + labelWidth + padding,
                3 * (minWidth - labelWidth - padding * 2) / 7 + labelWidth + padding,
                4 * (minWidth - labelWidth - padding * 2) / 7 + labelWidth + padding,
                5 * (minWidth - labelWidth - padding * 2) / 7 + labelWidth + padding,
                6 * (minWidth - labelWidth - padding * 2) / 7 + labelWidth + padding
        };
        for (int i = 0, count = xx.length; i < count; i++) {
            canvas.drawLine(xx[i], 0, xx[i], plotHeight, paint);
        }
    }

    /**
     * 四周都有边的网格
     */
    public void drawGridWithBorder(Canvas canvas) {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.paintview_frame_bg));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_small));
        //日期显示的宽高
        padding = (paint.measureText("09-29")) / 2 + 5;
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
        labelWidth = paint.measureText("0.00元");
        Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
        float mYTexSize = (float) Math.ceil(mFontMetrics.descent - mFontMetrics.top);
        plotHeight = minHeight - mYTexSize;
        canvas.drawRect(0, 0, minWidth, minHeight, paint);

        paint.setColor(getResources().getColor(R.color.paint_frame_line));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(labelWidth + padding, 0, minWidth - 1 - padding, plotHeight - 1, paint);

        // This line at x = minWidth lies on the view's right edge, outside the frame rectangle,
        // which ends at minWidth - 1 - padding.
        canvas.drawLine(minWidth, 0, minWidth, plotHeight, paint);
        //画等差数列
        paint.setColor(getResources().getColor(R.color.paint_frame_line));
        DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        paint.setPathEffect(effect);
        float[] yy = {plotHeight / 4, 2 * plotHeight / 4, 3 * plotHeight / 4};
        for (int i = 0, count = yy.length; i < count; i++) {
            canvas.drawLine(labelWidth + padding, yy[i], minWidth - padding, yy[i], paint);
        }
        float[] xx = {(minWidth - labelWidth - padding * 2) / 7 + labelWidth + padding,
                2 * (minWidth - labelWidth - padding * 2) / 7 + labelWidth + padding,
                3 * (minWidth - labelWidth - padding * 2) / 7 + labelWidth + padding,
                4 * (minWidth - labelWidth - padding * 2) / 7 + labelWidth + padding,
                5 * (minWidth - labelWidth - padding * 2) / 7 + labelWidth + padding,
                6 * (minWidth - labelWidth - padding * 2) / 7 + labelWidth + padding
        };
        for (int i = 0, count = xx.length; i < count; i++) {
            canvas.drawLine(xx[i], 0, xx[i], plotHeight, paint);
        }
    }

    /**
     * The canvas is created once and reused. Any old bitmap is recycled before a new one of the
     * current size is allocated, and the chart is drawn into it right away.
     */
    private void ensureBitmap() {
        if (canvas == null) {
            canvas = new Canvas();
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        // On OutOfMemoryError bitmap is left null and drawChart is skipped, so onDraw shows
        // nothing and retries allocation on the next draw.
        try {
            bitmap = Bitmap.createBitmap(minWidth, minHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = null;
            System.gc();
            return;
        }
        // The canvas must be bound to the new bitmap before drawChart, or the drawing would go to
        // the recycled one.
        canvas.setBitmap(bitmap);
        drawChart();
    }

    /**
     * Every branch starts with a grid method, because that sets the layout fields and a fresh
     * paint. The range scan must come before the plot, and the marker last, because the marker
     * reuses the chart's range and paint. An unknown mode draws nothing.
     */
    public void drawChart() {
        if (canvas != null) {
            if (mode == MODE_PRICE) {
                drawGrid(canvas);
            } else if (mode == MODE_PRICE_RATE) {
                drawGrid(canvas);
                updatePriceRange(canvas);
                drawPriceChart(canvas);
            } else if (mode == MODE_PRICE_RATE_VOLUME) {
                drawGrid(canvas);
                updatePriceRange(canvas);
                drawPriceChart(canvas);
                drawPriceMarker(canvas);
            } else if (mode == MODE_NET_VALUE) {
                drawGridWithBorder(canvas);
            } else if (mode == MODE_NET_VALUE_RATE) {
                drawGridWithBorder(canvas);
                updateRateRange(canvas);
                drawRateChart(canvas);
            } else if (mode == MODE_NET_VALUE_RATE_INDEX) {
                drawGridWithBorder(canvas);
                updateRateRange(canvas);
                drawRateChart(canvas);
                drawRateMarker(canvas);
            } else if (mode == MODE_PRICE_DETAIL) {
                drawGrid(canvas);
                updateNetRateRange(canvas);
                drawNetRateChart(canvas);
            } else if (mode == MODE_PRICE_DETAIL_INDEX) {
                drawGrid(canvas);
                updateNetRateRange(canvas);
                drawNetRateChart(canvas);
                drawNetRateMarker(canvas);
            }
        }
    }

    /**
     * Plots prices as a polyline, fills the area under it with a fading gradient, then writes five
     * y-axis labels and the first and last x labels. It needs updatePriceRange and a grid step to
     * have run first.
     */
    public void drawPriceChart(Canvas canvas) {
        if (prices == null || prices.length == 0) {
            return;
        }
        //为了防止下面取值除数为0，此处强处理一下
        if (priceMin == priceMax) {
            priceMax += 0.1;
            priceMin -= 0.1;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2.0f);
        Path path = new Path();
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
        // leftPadding equals labelWidth, since both measure the same text at the same size.
        float leftPadding = paint.measureText("0.00元");
        paint.setDither(true);
        // The line starts one pixel right of the frame's left edge, at the first sample's height.
        float startx = padding + 1 + leftPadding;
        float starty = plotHeight - scaleY(prices[0] - priceMin, priceMax - priceMin);
        float lasty = starty;

        for (int i = 0; i < prices.length; i++) {
            // Sample i sits at leftPadding + width * i / n. Example: with n = 240 and width 600,
            // samples are 2.5 px apart. The last sample is pinned to the frame's right edge
            // instead.
            float x = leftPadding + (minWidth - leftPadding - padding * 2) * i / prices.length;
            float currentx = x + padding;
            if (i == prices.length - 1) {
                currentx = minWidth - 1 - padding;
            }
            // Gap samples (-1) draw nothing and do not move startx. The next valid sample
            // therefore connects straight from the last valid point, bridging the gap.
            if (prices[i] != -1) {
                float y = plotHeight - scaleY(prices[i] - priceMin, priceMax - priceMin);
                paint.setColor(getResources().getColor(R.color.paint_coordinate_text));
                if (i < 0) {
                    canvas.drawLine(startx, lasty, currentx, lasty, paint);
                } else {
                    // The fill path collects the start point of each segment. Its final point is
                    // added after the loop at the right edge, at the last y.
                    if (i == 0) {
                        path.moveTo(startx, lasty);
                    } else {
                        path.lineTo(startx, lasty);
                    }
                    canvas.drawLine(startx, lasty, currentx, y, paint);
                    lasty = y;
                }
                startx = currentx;
            }
        }

        int cha = 0xff;
        // The path runs down the right edge to the baseline, back to the left edge and up to the
        // first point. Closing it gives the area under the line.
        path.lineTo(minWidth - padding, lasty);
        path.lineTo(minWidth - padding, plotHeight);
        path.lineTo(leftPadding + padding, plotHeight);

        path.lineTo(leftPadding + padding, starty);
        path.close();
        // Builds 255 evenly spaced stops whose alpha falls from 255 to 1, so the fill fades from
        // the top of the plot to plotHeight.
        int[] g_color = new int[cha];
        for (int i = 0; i < g_color.length; i++) {
            g_color[i] = Color.argb(cha - i, 61, 138, 220);
        }
        gradientShader = new LinearGradient(0, 0, 0, plotHeight, g_color, null, Shader.TileMode.REPEAT);
        paint.setShader(gradientShader);
        canvas.drawPath(path, paint);
        paint.setShader(null);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.3f);
        paint.setColor(Color.BLACK);
        // Long labels get the smallest text size. Example: with three decimals, 9.876 gives
        // "9.876", 5 characters, while 10.5 gives "10.500", 6 characters, which exceeds 5.
        if (formatPrice(priceMax).length() > 5 || formatPrice(priceMin).length() > 6) {
            paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_smallestest));

        } else {
            paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_smallest));
        }
        // Five values from top to bottom in quarter steps. Example: a max of 10.4 and a min of
        // 10.0 give 10.400, 10.300, 10.200, 10.100 and 10.000.
        String[] strs = {formatPrice(priceMax), formatPrice(priceMax - (priceMax - priceMin) / 4), formatPrice(priceMax - (priceMax - priceMin) * 2 / 4),
                formatPrice(priceMax - (priceMax - priceMin) * 3 / 4), formatPrice(priceMin)};
        int lastStrY = 0;
        // Baselines step by plotHeight / 4 from 0. The first is pushed down by one glyph width so
        // it sits inside the top, middle labels by half a glyph to center on their grid line, and
        // the last lands on the bottom edge. Labels longer than 6 characters move 6 px left.
        for (int i = 0, len = strs.length; i < len; i++) {
            if (i == len - 1) {//最后一个
                if (strs[i].length() > 6) {
                    canvas.drawText(strs[i] + "元", padding - 6, lastStrY, paint);
                } else {
                    canvas.drawText(strs[i] + "元", padding, lastStrY, paint);
                }
            } else if (i == 0) {//第一个
                if (strs[i].length() > 6) {
                    canvas.drawText(strs[i] + "元", padding - 6, lastStrY + (int) (paint.measureText("元")), paint);
                } else {
                    canvas.drawText(strs[i] + "元", padding, lastStrY + (int) (paint.measureText("元")), paint);
                }
            } else {
                if (strs[i].length() > 6) {
                    canvas.drawText(strs[i] + "元", padding - 6, lastStrY + (int) (paint.measureText("元")) / 2, paint);
                } else {
                    canvas.drawText(strs[i] + "元", padding, lastStrY + (int) (paint.measureText("元")) / 2, paint);
                }
            }

            lastStrY += (int) (plotHeight / 4);
        }
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_small));
        Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
        float mYTexSize = (float) Math.ceil(mFontMetrics.descent - mFontMetrics.top);
        // Both label arrays must be non-empty. The last label is placed using the width of a
        // sample date text rather than its own width.
        canvas.drawText(priceLabels[0], 5.0f + leftPadding, minHeight - mYTexSize / 4, paint);
        canvas.drawText(priceLabels[priceLabels.length - 1], minWidth - paint.measureText("09-29") - 5f, minHeight - mYTexSize / 4, paint);
    }

    /**
     * Skips -1 gaps. The canvas parameter is not read.
     */
    public void updatePriceRange(Canvas canvas) {
        if (prices == null) {
            return;
        }
        priceMax = Integer.MIN_VALUE;
        priceMin = Integer.MAX_VALUE;
        for (float p : prices) {
            if (p != -1) {
                if (p > priceMax) {
                    priceMax = p;
                }
                if (p < priceMin) {
                    priceMin = p;
                }
            }
        }
    }

    /**
     * Draws three fixed series from rateSeries in three colors, each a polyline over all rows,
     * then writes five percent labels and the first and last rateLabels. The range must already
     * hold updateRateRange's result.
     */
    public void drawRateChart(Canvas canvas) {
        if (rateSeries == null || rateSeries.length == 0) {
            return;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.3f);
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
        float startx = 0;
        float currentx = 0;
        float x = 0;//x为实际坐标,currentx为考虑了左padding的值
        float starty = 0;
        float y = 0;//同x
        float lasty = 0;
        float leftPadding = paint.measureText("0.00元");
        // Each series restarts at the left edge, and only columns 0 to 2 are drawn.
        for (int j = 0; j < 3; j++) {
            startx = padding + 1 + leftPadding;
            if (j == 0) {
                paint.setColor(getResources().getColor(R.color.paint_rate_blue));
            } else if (j == 1) {
                paint.setColor(getResources().getColor(R.color.paint_rate_red));
            } else if (j == 2) {
                paint.setColor(getResources().getColor(R.color.paint_rate_yellow));
            }
            // Each series starts at its own first-row value, so the first segment of each series
            // is flat.
            starty = plotHeight - scaleY(rateSeries[0][j] - rateMin, rateMax - rateMin);
            lasty = starty;
            for (int i = 0; i < rateSeries.length; i++) {
                x = leftPadding + (minWidth - leftPadding - padding * 2) * i / rateSeries.length;
                currentx = x + padding;
                if (i == rateSeries.length - 1) {
                    currentx = minWidth - 1 - padding;
                }
                y = plotHeight - scaleY(rateSeries[i][j] - rateMin, rateMax - rateMin);
                if (i < 0) {
                    canvas.drawLine(startx, lasty, currentx, lasty, paint);
                } else {
                    canvas.drawLine(startx, lasty, currentx, y, paint);
                    lasty = y;
                }
                startx = currentx;
            }
        }
        paint.setColor(Color.BLACK);
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_smallest));
        // Labels use two decimals plus "%". Example: a max of 1.5 and a min of -0.5 give 1.50%,
        // 1.00%, 0.50%, 0.00% and -0.50%.
        String[] strs = {formatRate(rateMax) + "%", formatRate(rateMax - (rateMax - rateMin) / 4) + "%", formatRate(rateMax - (rateMax - rateMin) * 2 / 4) + "%",
                formatRate(rateMax - (rateMax - rateMin) * 3 / 4) + "%", formatRate(rateMin) + "%"};
        int lastStrY = 0;
        // Placement matches the price labels, but without the long-label shift.
        for (int i = 0, len = strs.length; i < len; i++) {
            if (i == len - 1) {//最后一个
                canvas.drawText(strs[i], padding, lastStrY, paint);
            } else if (i == 0) {//第一个
                canvas.drawText(strs[i], padding, lastStrY + (int) (paint.measureText("元")), paint);
            } else {
                canvas.drawText(strs[i], padding, lastStrY + (int) (paint.measureText("元")) / 2, paint);
            }

            lastStrY += (int) (plotHeight / 4);
        }
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_small));
        Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
        float mYTexSize = (float) Math.ceil(mFontMetrics.descent - mFontMetrics.top);
        canvas.drawText(rateLabels[0], 5.0f + leftPadding, minHeight - mYTexSize / 4, paint);
        canvas.drawText(rateLabels[rateLabels.length - 1], minWidth - paint.measureText("09-29") - 5f, minHeight - mYTexSize / 4, paint);
    }

    /**
     * Draws a vertical line at rateIndex and a date tag in the bottom strip. It relies on paint as
     * left by drawRateChart.
     */
    public void drawRateMarker(Canvas canvas) {
        if (rateSeries == null || rateSeries.length == 0) {
            return;
        }

        float currentx;
        float x;

        // x is computed before clamping. An index past the end is clamped to the last row, and
        // currentx then becomes the right edge anyway.
        x = 1 + (minWidth - labelWidth - 2 * padding) * rateIndex / rateSeries.length + labelWidth;
        currentx = x + padding;
        if (rateIndex > rateSeries.length - 1) {
            rateIndex = rateSeries.length - 1;
        }
        if (rateIndex == rateSeries.length - 1) {
            currentx = minWidth - 1 - padding;
        }

        paint.setColor(getResources().getColor(R.color.paint_coordinate_text));
        // The metrics come from the small text size that drawRateChart set last, so mYTexSize
        // matches the date-strip height.
        Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
        float mYTexSize = (float) Math.ceil(mFontMetrics.descent - mFontMetrics.top);
        // The line is drawn only when it lies to the right of the label column.
        if (currentx > labelWidth) {
            canvas.drawLine(currentx, 1, currentx, plotHeight, paint);
        }
        Paint pathPaint = new Paint();
        pathPaint.setColor(getResources().getColor(R.color.paint_coordinate_text));
        paint.setColor(getResources().getColor(R.color.paint_coordinate_bg));
        // The date tag is labelWidth wide and centered on the marker. It fills the text strip from
        // minHeight - mYTexSize down to minHeight, with corner radius mYTexSize / 8.
        gradientShader = new LinearGradient(0, minHeight - mYTexSize, 0, minHeight, gradientColors, null, Shader.TileMode.REPEAT);
        paint.setShader(gradientShader);
        canvas.drawRoundRect(new RectF(currentx - labelWidth / 2, (float) (minHeight - mYTexSize), labelWidth / 2 + currentx, (float) minHeight), (float) (mYTexSize * 1.0 / 8), (float) (mYTexSize * 1.0 / 8), paint);
        paint.setShader(null);

        String dateStr = rateLabels[rateIndex];
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_small));
        paint.setColor(getResources().getColor(R.color.paint_coordinate_text));
        // The date is centered using the width of the sample "12-12", not the actual label width.
        float textW = paint.measureText("12-12");
        canvas.drawText(dateStr, currentx - textW / 2, minHeight - mYTexSize / 4, paint);

        pathPaint.setAntiAlias(true);
        paint.setAntiAlias(false);
    }

    /**
     * Scans every column of every row, not just the three that get drawn. An empty array leaves
     * the previous range in place.
     */
    public void updateRateRange(Canvas canvas) {
        if (rateSeries == null || rateSeries.length == 0) {
            return;
        }
        rateMax = Integer.MIN_VALUE;
        rateMin = Integer.MAX_VALUE;
        for (int i = 0, countRow = rateSeries.length; i < countRow; i++) {
            for (int j = 0, countCol = rateSeries[i].length; j < countCol; j++) {
                if (rateSeries[i][j] > rateMax) {
                    rateMax = rateSeries[i][j];
                }
                if (rateSeries[i][j] < rateMin) {
                    rateMin = rateSeries[i][j];
                }
            }
        }
    }

    /**
     * 添加实时走势数据，无法解析的值记为-1
     *
     * @param prices
     */
    public void setPrices(String[] prices) {
        if (this.prices != null) {
            this.prices = null;
        }
        this.prices = new float[prices.length];
        for (int i = 0, count = prices.length; i < count; i++) {
            try {
                this.prices[i] = Float.parseFloat(prices[i]);
            } catch (Exception ne) {
                this.prices[i] = -1f;
                ne.printStackTrace();
            }
        }

    }

    /***
     * X轴刻度
     * @param times
     */
    public void setPriceLabels(String[] times) {
        if (this.priceLabels != null) {
            this.priceLabels = null;
        }
        priceLabels = new String[times.length];
        for (int i = 0, count = times.length; i < count; i++) {
            priceLabels[i] = times[i].substring(times[i].indexOf("-") + 1);
        }
    }

    public void setRateLabels(String[] times) {
        if (this.rateLabels != null) {
            this.rateLabels = null;
        }
        rateLabels = new String[times.length];
        for (int i = 0, count = times.length; i < count; i++) {
            rateLabels[i] = times[i].substring(times[i].indexOf("-") + 1);
        }
    }

    /**
     * Draws a crosshair at sample index: a vertical line, a horizontal line through the plotted
     * price, a value tag at the left and a date tag at the bottom. It needs drawPriceChart's paint
     * and widened range.
     */
    public void drawPriceMarker(Canvas canvas) {
        if (prices == null || prices.length == 0) {
            return;
        }
        float currentx;
        float x;
        float y2;
        x = 1 + (minWidth - labelWidth - 2 * padding) * index / prices.length + labelWidth;
        currentx = x + padding;
        if (index > prices.length - 1) {
            index = prices.length - 1;
        }
        if (index == prices.length - 1) {
            currentx = minWidth - padding - 1;
        }
        // paint still carries the small text size from the end of drawPriceChart, which sets
        // mYTexSize here.
        paint.setColor(getResources().getColor(R.color.paint_frame_line));
        Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
        float mYTexSize = (float) Math.ceil(mFontMetrics.descent - mFontMetrics.top);
        if (currentx > labelWidth) {
            canvas.drawLine(currentx, 1, currentx, plotHeight, paint);
        }
        Paint pathPaint = new Paint();
        pathPaint.setColor(getResources().getColor(R.color.paint_frame_line));
        // Uses the same scaling as the plot, so the horizontal line passes through the drawn
        // point. Unlike the plot, it does not check index for a -1 gap.
        y2 = plotHeight - scaleY(prices[index] - priceMin, priceMax - priceMin);
        paint.setAntiAlias(true);
        if (currentx > labelWidth) {
            canvas.drawLine(labelWidth + 1 + padding, y2, minWidth - padding, y2, pathPaint);
        }
        paint.setColor(getResources().getColor(R.color.paint_coordinate_bg));
        paint.setStrokeWidth(1.3f);
        float left_t;
        // left_t is the wider of the label column and the four-decimal value text.
        if (labelWidth > paint.measureText(formatPreciseValue(prices[index]))) {
            left_t = labelWidth;
        } else {
            left_t = paint.measureText(formatPreciseValue(prices[index]));
        }
        // Clamps the tag's center so it stays inside the plot at the top. It is pulled up from the
        // bottom only while the marker is within half a label width of the plot's left edge.
        if (y2 < mYTexSize / 2) {
            y2 = mYTexSize / 2;
        } else if (y2 > plotHeight - mYTexSize / 2 && currentx < labelWidth + padding + labelWidth / 2) {
            y2 = plotHeight - mYTexSize / 2;
        }

        gradientShader = new LinearGradient(0, y2 - mYTexSize / 2, 0, y2
                + mYTexSize / 2, gradientColors, null, Shader.TileMode.REPEAT);
        paint.setShader(gradientShader);
        // When the value text is wider than the label column, the tag extends left from the plot
        // edge and its corner radius is half its height. Otherwise it spans the label column from
        // padding - 4, with radius mYTexSize / 8.
        if (left_t != labelWidth) {
            canvas.drawRoundRect(new RectF(labelWidth + padding - left_t
                            - 2 * 2,
                    y2 - mYTexSize / 2,
                    labelWidth + padding - 2,
                    y2 + mYTexSize / 2), (float) mYTexSize / 2,
                    (float) mYTexSize / 2, paint);
        } else {
            canvas.drawRoundRect(new RectF(padding - 2 * 2,
                            y2 - mYTexSize / 2,
                            padding + left_t - 2,
                            y2 + mYTexSize / 2),
                    (float) (mYTexSize * 1.0 / 8),
                    (float) (mYTexSize * 1.0 / 8), paint);
        }
        gradientShader = new LinearGradient(0, minHeight - mYTexSize, 0, minHeight, gradientColors, null, Shader.TileMode.REPEAT);
        paint.setShader(gradientShader);
        canvas.drawRoundRect(new RectF(currentx - labelWidth / 2, minHeight - mYTexSize, labelWidth / 2 + currentx, minHeight), (float) (mYTexSize * 1.0 / 8), (float) (mYTexSize * 1.0 / 8), paint);
        paint.setShader(null);

        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_small));
        paint.setColor(getResources().getColor(R.color.paint_coordinate_text));
        // A baseline of y2 + mYTexSize / 3 places the text roughly centered vertically in the tag.
        // Its x matches whichever tag shape was drawn.
        if (left_t != labelWidth) {
            canvas.drawText(formatPreciseValue(prices[index]),
                    labelWidth + padding + 1 - left_t - 3, y2
                            + mYTexSize / 3, paint);
        } else {
            canvas.drawText(formatPreciseValue(prices[index]), padding - 3, y2
                    + mYTexSize / 3, paint);
        }

        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_small));
        float textW = paint.measureText("12-12");
        canvas.drawText(priceLabels[index], currentx - textW / 2, minHeight - mYTexSize / 4, paint);

        pathPaint.setAntiAlias(true);
        paint.setAntiAlias(false);
    }

    /**
     * Maps an offset above the minimum to pixels. Example: with plotHeight 280, a range of 0.4 and
     * an offset of 0.1, the result is 70. Callers subtract it from plotHeight, so the minimum maps
     * to the bottom and the maximum to the top.
     */
    private final float scaleY(float y, float ys) {
        return plotHeight * y / ys;
    }

    /**
     * Includes every value, since net rates have no gap marker. An empty or null array leaves the
     * previous range in place.
     */
    public void updateNetRateRange(Canvas canvas) {
        if (netRates == null || netRates.length == 0) {
            return;
        }
        netRateMax = Integer.MIN_VALUE;
        netRateMin = Integer.MAX_VALUE;
        for (float netRate : netRates) {
            if (netRate > netRateMax) {
                netRateMax = netRate;
            }
            if (netRate < netRateMin) {
                netRateMin = netRate;
            }
        }
    }

    /**
     * Same fill-and-line drawing as drawPriceChart, but every value is plotted and the labels use
     * two decimals plus "%". It needs updateNetRateRange and a grid step first.
     */
    public void drawNetRateChart(Canvas canvas) {
        if (netRates == null || netRates.length == 0) {
            return;
        }
        if (netRateMin == netRateMax) {
            netRateMax += 0.1;
            netRateMin -= 0.1;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2.0f);
        Path path = new Path();

        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
        float leftPadding = paint.measureText("0.00元");

        float startx, starty, x, y, currentx, lasty;

        startx = padding + 1 + leftPadding;
        starty = plotHeight - scaleY(netRates[0] - netRateMin, netRateMax - netRateMin);
        lasty = starty;
        paint.setDither(true);

        for (int i = 0; i < netRates.length; i++) {
            x = leftPadding + (minWidth - leftPadding - padding * 2) * i / netRates.length;
            currentx = x + padding;
            if (i == netRates.length - 1) {
                currentx = minWidth - 1 - padding;
            }
            y = plotHeight - scaleY(netRates[i] - netRateMin, netRateMax - netRateMin);
            paint.setColor(getResources().getColor(R.color.paint_coordinate_text));
            if (i < 0) {
                canvas.drawLine(startx, lasty, currentx, lasty, paint);
            } else {
                if (i == 0) {
                    path.moveTo(startx, lasty);
                } else {
                    path.lineTo(startx, lasty);
                }
                canvas.drawLine(startx, lasty, currentx, y, paint);
                lasty = y;
            }
            startx = currentx;
        }

        int cha = 0xff;
        path.lineTo(minWidth - padding, lasty);
        path.lineTo(minWidth - padding, plotHeight);
        path.lineTo(leftPadding + padding, plotHeight);

        path.lineTo(leftPadding + padding, starty);
        path.close();
        int[] g_color = new int[cha];
        for (int i = 0; i < g_color.length; i++) {
            g_color[i] = Color.argb(cha - i, 61, 138, 220);
        }
        gradientShader = new LinearGradient(0, 0, 0, plotHeight, g_color, null, Shader.TileMode.REPEAT);
        paint.setShader(gradientShader);
        canvas.drawPath(path, paint);
        paint.setShader(null);

        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.3f);
        paint.setColor(Color.BLACK);
        // Example: "12.34" has 5 characters, exceeding 4, which selects the smallest size; "1.23"
        // keeps the small size.
        if (formatFloat(netRateMax, 2).length() > 4 || formatFloat(netRateMin, 2).length() > 4) {
            paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_smallest));

        } else {
            paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_small));
        }
        String[] strs = {formatFloat(netRateMax, 2), formatFloat(netRateMax - (netRateMax - netRateMin) / 4, 2), formatFloat(netRateMax - (netRateMax - netRateMin) * 2 / 4, 2),
                formatFloat(netRateMax - (netRateMax - netRateMin) * 3 / 4, 2), formatFloat(netRateMin, 2)};
        int lastStrY = 0;
        for (int i = 0, len = strs.length; i < len; i++) {
            if (i == len - 1) {//最后一个
                canvas.drawText(strs[i] + "%", padding, lastStrY, paint);
            } else if (i == 0) {//第一个
                canvas.drawText(strs[i] + "%", padding, lastStrY + (int) (paint.measureText("元")), paint);
            } else {
                canvas.drawText(strs[i] + "%", padding, lastStrY + (int) (paint.measureText("元")) / 2, paint);
            }

            lastStrY += (int) (plotHeight / 4);
        }
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_small));
        Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
        float mYTexSize = (float) Math.ceil(mFontMetrics.descent - mFontMetrics.top);
        canvas.drawText(netRateLabels[0], 5.0f + leftPadding, minHeight - mYTexSize / 4, paint);
        canvas.drawText(netRateLabels[netRateLabels.length - 1], minWidth - paint.measureText("09-29") - 5f, minHeight - mYTexSize / 4, paint);
    }

    /**
     * Draws the crosshair at currencyIndex. The value tag always has labelWidth width, and the
     * value is printed with formatPrice's three decimals plus "%".
     */
    public void drawNetRateMarker(Canvas canvas) {
        if (netRates == null || netRates.length == 0) {
            return;
        }
        float currentx;
        float x;
        float y2;
        // As in the other markers, the clamp comes after x. A clamped index takes the right-edge
        // position below.
        x = 1 + (minWidth - labelWidth - 2 * padding) * currencyIndex / netRates.length + labelWidth;
        currentx = x + padding;
        if (currencyIndex > netRates.length - 1) {
            currencyIndex = netRates.length - 1;
        }
        if (currencyIndex == netRates.length - 1) {
            currentx = minWidth - padding - 1;
        }
        paint.setColor(getResources().getColor(R.color.paint_frame_line));
        Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
        float mYTexSize = (float) Math.ceil(mFontMetrics.descent - mFontMetrics.top);
        if (currentx > labelWidth) {
            canvas.drawLine(currentx, 1, currentx, plotHeight, paint);
        }


        Paint pathPaint = new Paint();
        pathPaint.setColor(getResources().getColor(R.color.paint_frame_line));
        y2 = plotHeight - scaleY(netRates[currencyIndex] - netRateMin, netRateMax - netRateMin);
        if (currentx > labelWidth) {
            canvas.drawLine(labelWidth + 1 + padding, y2, minWidth - padding, y2, pathPaint);
        }
        paint.setColor(getResources().getColor(R.color.paint_coordinate_bg));
        // Same tag clamping rule as in drawPriceMarker.
        if (y2 < mYTexSize / 2) {
            y2 = mYTexSize / 2;
        } else if (y2 > plotHeight - mYTexSize / 2 && currentx < labelWidth + padding + labelWidth / 2) {
            y2 = plotHeight - mYTexSize / 2;
        }
        gradientShader = new LinearGradient(0, y2 - mYTexSize / 2, 0, y2
                + mYTexSize / 2, gradientColors, null, Shader.TileMode.REPEAT);
        paint.setShader(gradientShader);
        canvas.drawRoundRect(new RectF(padding - 2 * 2,
                        y2 - mYTexSize / 2,
                        padding + labelWidth - 2,
                        y2 + mYTexSize / 2),
                (float) (mYTexSize * 1.0 / 8),
                (float) (mYTexSize * 1.0 / 8), paint);
        gradientShader = new LinearGradient(0, minHeight - mYTexSize, 0, minHeight, gradientColors, null, Shader.TileMode.REPEAT);
        paint.setShader(gradientShader);
        canvas.drawRoundRect(new RectF(currentx - labelWidth / 2, minHeight - mYTexSize, labelWidth / 2 + currentx, minHeight), (float) (mYTexSize * 1.0 / 8), (float) (mYTexSize * 1.0 / 8), paint);
        paint.setShader(null);

        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_smallest));
        paint.setColor(getResources().getColor(R.color.paint_coordinate_text));
        canvas.drawText(formatPrice(netRates[currencyIndex]) + "%", padding - 2, y2 + mYTexSize / 3, paint);
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_small));
        float textW = paint.measureText("12-12");
        canvas.drawText(netRateLabels[currencyIndex], currentx - textW / 2, minHeight - mYTexSize / 4, paint);

        pathPaint.setAntiAlias(true);
        paint.setAntiAlias(false);
    }

    /**
     * Unlike setPrices, any unparseable entry aborts the parse and leaves netRates null. The
     * net-rate range, chart and marker then all return early.
     */
    public void setNetRates(String[] netRates) {
        try {
            if (this.netRates != null) {
                this.netRates = null;
            }
            this.netRates = new float[netRates.length];
            for (int i = 0, count = netRates.length; i < count; i++) {

                this.netRates[i] = Float.parseFloat(netRates[i]);

            }
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
            if (this.netRates != null) {
                this.netRates = null;
            }
        }
    }

    /**
     * Same label rule as setPriceLabels: the text after the first '-' is kept.
     */
    public void setNetRateLabels(String[] times) {
        if (this.netRateLabels != null) {
            this.netRateLabels = null;
        }
        netRateLabels = new String[times.length];
        for (int i = 0, count = times.length; i < count; i++) {
            netRateLabels[i] = times[i].substring(times[i].indexOf("-") + 1);
        }
    }


    /***
     * 重新测量控件大小，当onMeasure完成是，框架会调用onDraw，
     * 但要重载必须调用setMeasuredDimension()，否则会产生异常。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The parent's measure specs are overridden, so the view is always minWidth by minHeight
        // regardless of layout constraints.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(minWidth, minHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the bitmap when the view leaves the window. onDraw rebuilds it if the view is
        // attached again.
        release();
        super.onDetachedFromWindow();

    }

    /**
     * After this, onDraw makes a new canvas and bitmap. Each drawChart branch starts with a grid
     * step that creates a new Paint, and Canvas.drawBitmap accepts a null paint.
     */
    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (canvas != null) {
            canvas = null;
        }
        if (paint != null) {
            paint = null;
        }

    }

    /**
     * Modes 9 and 10 cut Float.toString at the dot, so 12.5 gives "12". Every other mode uses
     * "##0.000": 5 gives "5.000" and 0.5 gives "0.500". Both pattern branches produce the same
     * result.
     */
    public String formatPrice(float val) {
        String tmp = Float.toString(val);
        // 模式9、10只取整数部分
        if (mode == 9 || mode == 10) {
            return tmp.substring(0, tmp.indexOf("."));

        } else if (mode == 11 || mode == 12) {
            return new DecimalFormat("##0.000").format(val);
        } else {
            return new DecimalFormat("##0.000").format(val);
        }
    }

    /**
     * digit values 1 to 5 pick that many fixed decimals; any other value falls back to two.
     * DecimalFormat rounds half-even, so 0.125 at two digits gives "0.12".
     */
    public String formatFloat(float val, int digit) {
        DecimalFormat df;
        switch (digit) {
            case 1:
                df = new DecimalFormat("##0.0");
                break;
            case 2:
                df = new DecimalFormat("##0.00");
                break;
            case 3:
                df = new DecimalFormat("##0.000");
                break;
            case 4:
                df = new DecimalFormat("##0.0000");
                break;
            case 5:
                df = new DecimalFormat("##0.00000");
                break;
            default:
                df = new DecimalFormat("##0.00");
                break;
        }
        return df.format(val);
    }

    /**
     * Always two fixed decimals. A float argument widens to double before formatting.
     */
    public String formatRate(double value) {
        return new DecimalFormat("##0.00").format(value);
    }

    /**
     * Four fixed decimals, used for the price marker's value tag and its width measurement.
     */
    private String formatPreciseValue(float value) {
        return new DecimalFormat("##0.0000").format(value);
    }
}
