/*
 * Draws another LinearLayout's drawing-cache bitmap at this view's top-left corner, so it can
 * stand in for that layout on screen. setLayout stores the target and requests a redraw; onDraw
 * draws nothing until a layout has been set.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 自定义View覆盖指定的Layout,使之动画以效更友好.
 */
public class FloatView extends View {
	
	private Bitmap cache;
	private Paint paint;
	private LinearLayout layout;

	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public FloatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public FloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	/**
	 * 构造函数
	 * @param context
	 */
	public FloatView(Context context) {
		super(context);
		initPaint();
	}
	
	private void initPaint(){
		paint = new Paint();
	}
	
	/**
	 * 设置被覆盖的linearlayout.
	 * @param layout
	 */
	public void setLayout(LinearLayout layout){
		this.layout = layout;
		this.postInvalidate();
	}
	
	protected void onDraw(Canvas canvas) {
		if(layout!=null && paint!=null){
			// getDrawingCache may return null, in which case nothing is drawn. The bitmap is
			// fetched again on every draw, so it follows the layout's latest cache.
			cache = layout.getDrawingCache();
			if(cache!=null){
				canvas.drawBitmap(cache,0,0,paint);
			}	
		}
		super.onDraw(canvas);
	}

}
