/*
 * Draws a rank trend chart on a BaseChartView. drawGrid paints the frame, dashed quarter lines and
 * seven columns, and drawCurve only scans values for their minimum and maximum. drawOverlay draws
 * the polyline, five axis labels and the first and last dates, and drawLabels draws a crosshair
 * with a value box and a date box for the point at index. The draw methods share paint,
 * marginLeft, scale and the min/max fields, so drawCurve must run before drawOverlay and
 * drawLabels, and drawGrid before drawLabels, for those fields to hold this frame's values. Data
 * arrives as strings through setValues and setDates.
 */
package com.elveza.android.fund.ui.paintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.elveza.android.fund.ui.BaseChartView;
import com.elveza.android.smb.R;

/**
 * 基金排名走势/3之内图形绘制类
 *
 */
public class RankTrendPaintView extends BaseChartView {
    /**
     * Smallest value found by drawCurve; drawOverlay may reset it to 0, and drawLabels reads
     * whatever is left.
     */
    private float minValue;
    private float maxValue;
    /**
     * Parallel to dates: drawLabels reads values[index] and dates[index], so dates needs at least
     * as many entries as values. It is null after a failed parse in setValues, and then drawCurve,
     * drawOverlay and drawLabels return early.
     */
    public float[] values = null;//数值
    public String[] dates = null;//日期

    /**
     * 构造函数，设置滑动标签的最小宽度
     */
    public RankTrendPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
        // This wide margin only lasts until drawGrid, which sets marginLeft to the width of one
        // "0.00元".
        marginLeft = paint.measureText("0.00元" + "0.00元") + paint.measureText("09-29") / 2 + 5;
    }

    @Override
    public void drawGrid(Canvas canvas) {

        // 做边框
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.paintview_frame_bg));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
        // Same measure as width in drawOverlay, so the frame, the curve ends and the crosshair
        // share one left and right inset.
        marginLeft = paint.measureText("0.00元");
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.top);
        // scale is the plot height; the band below it, one text line high, holds the dates.
        scale = viewHeight - textHeight;

        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);

        // 边框线
        paint.setColor(getResources().getColor(R.color.paint_frame_line));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRect(marginLeft, 0, viewWidth - 1 - marginLeft,
                scale - 1, paint);

        // 绘制表格横线
        paint.setColor(getResources().getColor(R.color.paint_frame_line));
        // Dashes of 5 on and 5 off; the effect stays on paint, so the vertical lines below are
        // dashed too.
        DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        paint.setPathEffect(effects);
        // Three lines at quarters of the plot height, the same scale/4 steps drawOverlay uses for
        // its five axis labels.
        float[] yPoint = new float[]{scale / 4f, scale * 2 / 4f, 3 * scale / 4f};
        for (float element : yPoint) {
            canvas.drawLine(marginLeft, element, viewWidth - marginLeft,
                    element, paint);
        }

        // 竖线，将区域七等分
        float[] xPoint = new float[]{
                marginLeft + (viewWidth - 2 * marginLeft) / 7f,
                marginLeft + (viewWidth - 2 * marginLeft) * 2 / 7f,
                marginLeft + (viewWidth - 2 * marginLeft) * 3 / 7f,
                marginLeft + (viewWidth - 2 * marginLeft) * 4 / 7f,
                marginLeft + (viewWidth - 2 * marginLeft) * 5 / 7f,
                marginLeft + (viewWidth - 2 * marginLeft) * 6 / 7f};

        for (float element : xPoint) {
            canvas.drawLine(element, 0, element, scale, paint);
        }
    }

    @Override
    public void drawCurve(Canvas canvas) {
        if (values == null || values.length == 0) {
            return;
        }

        // The seeds are int extremes widened to float, so any real value replaces them; e.g.
        // values {3, 7, 5} leave minValue 3 and maxValue 7.
        maxValue = Integer.MIN_VALUE;
        minValue = Integer.MAX_VALUE;
        for (float f : values) {
            if (f > maxValue) {
                maxValue = f;
            }
            if (f < minValue) {
                minValue = f;
            }
        }
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        if (values == null || values.length == 0) {
            return;
        }

        // A flat series would give a zero range, so the range is widened to 0..2v; e.g. all values
        // 40 give minValue 0 and maxValue 80. This changes the fields drawLabels reads later.
        if (minValue == maxValue) {
            maxValue = minValue + maxValue;
            minValue = 0;
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
        float width = paint.measureText("0.00元");
        // The curve starts one pixel inside the left inset, and its first segment runs to the
        // point for index 0.
        float startX = width + 1;
        float startY = scaleValue(values[0] - minValue, maxValue - minValue);
        float endX = 0;
        float endY;

        for (int i = 0; i < values.length; i++) {
            // Points are spaced by plot width over values.length, not values.length - 1, so the
            // last point is pinned to the right edge below; e.g. width 40, viewWidth 440 and four
            // values give x 40, 140, 240, then 399.
            endX = width + (viewWidth - 2 * width) * i / values.length;

            if (i == values.length - 1) {
                endX = viewWidth - 1 - width;
            }
            // scaleValue receives the offset from the minimum and the whole range and returns the
            // y coordinate for the point.
            endY = scaleValue(values[i] - minValue, maxValue - minValue);

            paint.setColor(getResources().getColor(R.color.paint_coordinate_text));
            if (i < 0) {
                canvas.drawLine(startX, startY, endX, startY, paint);
            } else {
                canvas.drawLine(startX, startY, endX, endY, paint);
                startY = endY;
            }
            startX = endX;
        }

        // 竖坐标轴
        paint.setColor(Color.BLACK);// 竖坐标轴文字颜色
        // Five labels run from minValue to maxValue in quarter steps, each truncated by
        // formatValue; e.g. min 10 and max 90 give 10, 30, 50, 70, 90, drawn from the top line
        // down to the bottom line.
        String[] colNum = new String[]{formatValue(minValue),
                formatValue(maxValue - (maxValue - minValue) * 3 / 4),
                formatValue(maxValue - (maxValue - minValue) * 2 / 4),
                formatValue(maxValue - (maxValue - minValue) / 4),
                formatValue(maxValue)};
        float leftCol = 0F;
        int posY = 0;

        for (int i = 0; i < colNum.length; i++) {
            // Right-aligns labels of one to three characters against the inset; any other length
            // keeps leftCol from the previous label, which starts at 0.
            if (colNum[i].length() == 2) {
                leftCol = width - paint.measureText("11");
            } else if (colNum[i].length() == 3) {
                leftCol = width - paint.measureText("111");
            } else if (colNum[i].length() == 1) {
                leftCol = width - paint.measureText("1");
            }

            // The last label sits on the bottom line. The first is moved down by one "元" width to
            // stay inside the view, and the middle ones by half that.
            if (i == colNum.length - 1) {
                canvas.drawText(colNum[i], leftCol - 10, posY, paint);
            } else if (i == 0) {
                canvas.drawText(colNum[i], leftCol - 10, (int) paint.measureText("元") + posY, paint);
            } else {
                canvas.drawText(colNum[i], leftCol - 10, (int) paint.measureText("元") / 2 + posY, paint);
            }
            posY = (int) (posY + scale / 4f);
        }

        // 绘制首尾日期
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_small));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.top);
        // dates is indexed without a null check, so setDates must have been called. "09-29" is
        // only a sample width used to centre each date under an end of the plot.
        canvas.drawText(dates[0], width - paint.measureText("09-29") / 2,
                viewHeight - textHeight / 4, paint);
        canvas.drawText(dates[dates.length - 1], viewWidth - width -
                        paint.measureText("09-29") / 2,
                viewHeight - textHeight / 4, paint);
    }

    /**
     * 绘制滑动到某点时的数据显示。
     */
    @Override
    public void drawLabels(Canvas canvas) {
        // An index of -1 means no point is selected.
        if (values == null || index == -1 || values.length == 0) {
            return;
        }
        // 纵轴刻度分割线
        float startX, endX, startY;

        // Computed from the raw index before the clamp below; an index past the end is clamped to
        // the last point, whose x is then pinned to the right edge. E.g. marginLeft 40, viewWidth
        // 440, four values and index 2 give startX 181 and endX 221.
        startX = 1 + (viewWidth - 2 * marginLeft) * index / values.length;
        endX = marginLeft + startX;

        if (index > values.length - 1) {
            index = values.length - 1;
        }

        if (index == values.length - 1) {
            endX = (viewWidth - 1 - marginLeft);
        }

        paint.setColor(getResources().getColor(R.color.paint_coordinate_text));
        // paint is not recreated here, so its text size and metrics carry over from whichever
        // method configured it last.
        Paint.FontMetrics fm = paint.getFontMetrics();
        paint.setStrokeWidth(1.3f);
        float textHeight = (float) Math.ceil(fm.descent - fm.top);

        // 绘制竖线
        if (endX > marginLeft) {
            canvas.drawLine(endX, 1, endX, scale, paint);
        }

        // 横线
        Paint linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.paint_coordinate_text));

        startY = scaleValue(values[index] - minValue, maxValue - minValue);

        // 绘制横线
        if (endX > marginLeft) {
            canvas.drawLine(marginLeft + 1, startY, this.viewWidth - marginLeft, startY, linePaint);
        }

        // 绘制横坐标下面日期和纵坐标左边值
        paint.setColor(getResources().getColor(R.color.paint_coordinate_bg));
        // Keeps the value box inside the plot. Near the top it is pushed down to half a text
        // height; near the bottom it is lifted only while the crosshair is within one and a half
        // margins of the left edge.
        if (startY < textHeight / 2) {
            startY = textHeight / 2;
        } else if (startY > scale - (textHeight / 2)) {
            if (endX < marginLeft + (marginLeft / 2)) {
                startY = scale - (textHeight / 2);
            }
        }
        shader = new LinearGradient(0, startY - textHeight / 2, 0,
                startY + textHeight / 2, coordinateColors, null,
                Shader.TileMode.REPEAT);
        paint.setShader(shader);
        // The box width comes from measuring a sample label, so it is sized for a three-digit
        // rank.
        canvas.drawRoundRect(new RectF(0, startY - textHeight / 2,
                        paint.measureText("近3月同类排名:115") + 1,
                        startY + textHeight / 2), textHeight / 8,
                textHeight / 8, paint);
        shader = new LinearGradient(0, viewHeight - textHeight, 0,
                viewHeight, coordinateColors, null, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        canvas.drawRoundRect(
                new RectF(endX - marginLeft / 2, viewHeight - textHeight,
                        endX + marginLeft / 2, viewHeight),
                textHeight / 8, textHeight / 8, paint);
        // A set shader would override the colour, so it is cleared before the text is drawn.
        paint.setShader(null);

        // 绘制横坐标下面顺序值
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_small));
        paint.setColor(getResources().getColor(R.color.paint_coordinate_text));
        canvas.drawText("近3月同类排名:" + formatValue(values[index]), 1, startY + textHeight / 4, paint);

        // 绘制顺序下面日期
        float startDays;
        startDays = paint.measureText("12-12");
        // The date is centred on the crosshair, using "12-12" as a sample width.
        canvas.drawText(dates[index],
                endX - startDays / 2, viewHeight - textHeight / 4, paint);

        linePaint.setAntiAlias(true);
        paint.setAntiAlias(false);
    }

    /**
     * 去掉数值的小数部分
     */
    public String formatValue(float value) {
        // Truncates toward zero through the decimal string; e.g. 12.9 gives "12.9" then "12", and
        // -3.5 gives "-3".
        String valueStr = Float.toString(value);
        // 去掉小数位
        return valueStr.substring(0, valueStr.indexOf("."));
    }

    /**
     * 设置绘图数据
     */
    public void setValues(String[] values) {
        // Empty or blank entries stay 0 in the new array, e.g. {"12", " ", "30"} becomes {12, 0,
        // 30}; null input becomes one point of 0.
        try {
            if (this.values != null) {
                this.values = null;
            }

            if (values == null) {
                values = new String[]{" "};
            }

            this.values = new float[values.length];

            for (int i = 0; i < values.length; i++) {
                if (!values[i].trim().equals("")) {
                    this.values[i] = Float.parseFloat(values[i]);
                }
            }
        } catch (NumberFormatException nfe) {
            // Any unparsable entry discards the whole series, so the draw methods that check
            // values return early.
            if (this.values != null) {
                this.values = null;
            }
            nfe.printStackTrace();
        }

    }

    /**
     * 设置日期
     */
    public void setDates(String[] dates) {
        if (this.dates != null) {
            this.dates = null;
        }

        if (dates == null) {
            dates = new String[]{" "};
        }
        this.dates = new String[dates.length];

        for (int i = 0; i < dates.length; i++) {
            // Keeps the text after the first '-', so a year-month-day string keeps month-day. With
            // no '-', indexOf gives -1 and the whole string is kept. Null input becomes a single "
            // ".
            this.dates[i] = dates[i].substring(dates[i].indexOf("-") + 1);
        }
    }
}
