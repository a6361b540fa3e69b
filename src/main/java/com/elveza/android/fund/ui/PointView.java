/*
 * Draws a horizontal row of count dots centred in the view: the dot at selection uses
 * selectedColor, and the rest use normalColor at reduced alpha. Sizes come from styled attributes,
 * with defaults of 4 dots and 9 px for both spacing and radius. onMeasure asks for just enough
 * room for the row plus padding, unless the parent fixes the size. setSeletion and setCount only
 * change state and redraw.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elveza.android.smb.R;

/**
 * 小圆点指示器 自定义属性 点半径 ，选中颜色，未选中颜色
 */
public class PointView extends View {
    private float radius;

    private int normalColor;

    private int selectedColor;

    private int selection = 0;

    /** 小圆点的个数 */
    private int count;

    /** 小圆点的间距 */
    private float spacing;

    /**
     * getDimension returns pixels, and the 9f fallbacks are also taken as pixels without
     * conversion.
     */
    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, com.elveza.android.fund.base.StyleableIds.PointView);
        count = array.getInteger(com.elveza.android.fund.base.StyleableIds.PointView_count, 4);
        spacing = array.getDimension(com.elveza.android.fund.base.StyleableIds.PointView_space, 9f);
        radius = array.getDimension(com.elveza.android.fund.base.StyleableIds.PointView_point_radius, 9f);
        normalColor = array.getColor(com.elveza.android.fund.base.StyleableIds.PointView_point_normal_color,
                getResources().getColor(com.elveza.android.fund.base.ColorRes.dqb_home_point_gray));
        selectedColor = array.getColor(com.elveza.android.fund.base.StyleableIds.PointView_point_seleted_color,
                getResources().getColor(android.R.color.white));
        array.recycle();
    }

    /**
     * Any position outside 0 to count-1 leaves every dot in the normal colour.
     */
    public void setSeletion(int position) {
        selection = position;
        invalidate();
    }

    /**
     * Only invalidates and does not request layout, so the width measured for the old count stays
     * until the next layout pass.
     */
    public void setCount(int totalCount) {
        count = totalCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        /** startLeft:开始绘制点的起始坐标 */
        float startLeft = (getWidth() - (radius * 2 * count + spacing * (count - 1))) / 2;
        // startLeft centres the dots within getWidth. For example, width 200 with 4 dots of radius
        // 9 and spacing 9 gives (200 - 99) / 2 = 50.5, so the centres fall at 59.5, 86.5, 113.5
        // and 140.5, plus the left padding.
        for (int i = 0; i < count; i++) {
            if (i == selection) {
                paint.setColor(selectedColor);
            } else {
                paint.setColor(normalColor);
                // setColor replaces the alpha, so alpha 100 out of 255 has to be set after it; the
                // selected dot keeps its colour's own alpha.
                paint.setAlpha(100);
            }
            // 绘制小圆点
            canvas.drawCircle(getPaddingLeft() + startLeft + radius + i * (radius + spacing + radius),
                    getHeight() / 2, radius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    /**
     * 测量视图宽度
     */
    private int measureWidth(int widthMeasureSpec) {
        int result;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);

        // EXACTLY takes the parent's size, AT_MOST caps the content width at it, and UNSPECIFIED
        // uses the content width unchanged.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // Gaps are sized by spacing, as onDraw draws them. 4 dots of radius 9 and spacing 9
            // give 72 + 27 + 1 = 100 px plus padding.
            result = (int) (getPaddingLeft() + getPaddingRight() + 2 * count * radius + (count - 1)
                    * spacing + 1);
            if (mode == MeasureSpec.AT_MOST)
                result = Math.min(result, size);
        }
        return result;
    }

    /**
     * 测量视图高度
     */
    private int measureHeight(int heightMeasureSpec) {
        int result;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // With radius 9 and no padding, this comes to 19 px.
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            if (mode == MeasureSpec.AT_MOST)
                result = Math.min(result, size);
        }
        return result;
    }

}
