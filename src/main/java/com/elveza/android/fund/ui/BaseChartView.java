/*
 * Abstract base for chart views that paint into an offscreen bitmap and copy it to the screen in
 * onDraw. onDraw builds the bitmap lazily whenever it is absent or recycled; initBitmap then runs
 * drawAll, which calls the subclass's grid, curve, overlay and label hooks in that order on the
 * shared canvas. Size comes from the screen width and a cached height, not from layout
 * constraints. Detaching from the window recycles the bitmap and drops the canvas and paint.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.elveza.android.fund.base.ColorRes;
import com.elveza.android.fund.base.DimenRes;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.FundMapCache;

/**
 *    
 * @category UI-自定义视图
 *
 */
public abstract class BaseChartView extends View {

	protected Bitmap bitmap 	= null;
	protected Canvas canvas 	= null;
	protected Paint paint 		= new Paint();
	protected Shader  shader 	= null;
	
	protected int index 		= -1;
	protected int viewWidth;
	protected int viewHeight 	= 0;
	protected float scale;
	protected float marginLeft;
	
	protected ChartType type = ChartType.Ghost;
	
	protected int[] coordinateColors = new int[2];
	
	public BaseChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		viewWidth = (int) DeviceUtil.getScreenInfo( context )[0];
		if(FundMapCache.getInstance().getCache().get("minuteReal_height")!=null){
			// Height is read from the value cached under "minuteReal_height"; if none is cached it
			// stays 0 until setViewHeight is called.
			viewHeight=(Integer)FundMapCache.getInstance().getCache().get("minuteReal_height");
		}
		coordinateColors[0] = getResources().getColor(ColorRes.paint_coordinate_bg_up);
		coordinateColors[1]= getResources().getColor(ColorRes.paint_coordinate_bg);
	}

	public int getViewWidth() {
		return viewWidth;
	}

	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public float getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(float marginLeft) {
		this.marginLeft = marginLeft;
	}

	public ChartType getmType() {
		return type;
	}

	public void setmType(ChartType type) {
		this.type = type;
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

	public Paint getmPaint() {
		return paint;
	}

	public void setmPaint(Paint paint) {
		this.paint = paint;
	}

	public abstract void drawGrid(Canvas canvas);

	public abstract void drawCurve(Canvas canvas);

	public abstract void drawOverlay(Canvas canvas);
	
	public abstract void drawLabels(Canvas canvas);

	/**
	 * Later hooks paint over earlier ones, so labels end up above the overlay, curve and grid.
	 * Nothing is drawn until a canvas exists, either from initBitmap or from setmCanvas.
	 */
	public void drawAll() {
		if (canvas != null) {
			drawGrid(canvas);
			drawCurve(canvas);
			drawOverlay(canvas);
			drawLabels(canvas);
		}
	}
	
	public void drawMessage(String message) {
		if (canvas != null) {
			drawCenteredText(canvas, message);
		}
	}
	
	/**
	 * Replaces the shared paint with a fresh grey anti-aliased one, so any settings a subclass
	 * left on paint are lost. Text is centred horizontally: a width of 1080 and text 200 px wide
	 * give x = 540 - 100 = 440, and the baseline sits at half the height.
	 */
	public void drawCenteredText(Canvas canvas, String text) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth((float) 1.8);
		paint.setColor(Color.GRAY);
		paint.setTextSize(getResources().getDimension(DimenRes.minutedeal_textsize));
		canvas.drawText(text, viewWidth / 2 - paint.measureText(text) / 2, viewHeight / 2, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Overrides whatever the parent measured with the width and height fields, so layout sizes
		// given in XML have no effect.
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onDetachedFromWindow() {
		
		// Frees the bitmap before the superclass handles the detach. A later onDraw rebuilds it,
		// but it also needs a paint set again, because release nulls the paint as well.
		release();
		super.onDetachedFromWindow();
	}

	private void initBitmap() {

		if (canvas == null) {
			canvas = new Canvas();
		}

		if (bitmap != null) {
			// Recycles the old bitmap before replacing it, so its pixel memory is released.
			bitmap.recycle();
		}
		try {
			bitmap = Bitmap.createBitmap((int) viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			bitmap = null;
			System.gc();
			return;
		}
		// The canvas must point at the new bitmap before drawAll, so that the subclass hooks paint
		// into it.
		canvas.setBitmap(bitmap);
		drawAll();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A recycled bitmap counts as missing, so calling release is enough to force a full
		// repaint on the next draw.
		if (bitmap == null || bitmap.isRecycled()) {
			initBitmap();
		}
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}
		super.onDraw(canvas);
	}

	public void release() {
		
		if (bitmap != null ) {
			
			bitmap.recycle();
			bitmap = null;
			
		}
		
		if( canvas != null ){
			canvas = null;
		}
		
		if( paint != null ){
			paint = null;
		}
	}

	protected final float scaleValue(float value, float unit) {
		// Converts a value in units to pixels; e.g. scale 300, value 2 and unit 10 give 60. scale
		// must be set by a subclass, or the result is 0.
		return scale * value / unit;
	}
}
