/*
 * Two-state slide switch drawn from three bitmaps: one track per state and a square thumb, scaled
 * at construction from the screen values. A drag that starts inside the track moves the thumb with
 * the finger. Lifting the finger toggles checked and notifies the listener, while a cancel decides
 * the state by which half the thumb is in. onDraw picks the track from the drag position or the
 * checked state and clamps the thumb inside the track. setCheck forces the checked look for one
 * draw.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elveza.android.fund.base.Drawables;
import com.elveza.android.fund.util.DeviceUtil;

/**
 *        
 * @category 自定义控件
 *
 */
public class SlipButton extends View implements View.OnTouchListener {
	private Bitmap rightBitmap;
	private Bitmap leftBitmap;
	private Bitmap thumbBitmap;

	private boolean checked = false;
	private boolean dragging = false;
	private boolean hasListener = false;
	private boolean checkPending;

	private float downX, touchX;
	private Rect leftBounds, rightBounds;
	private CheckChangeListener listener;
	private Context context;
	
	private double bitmapWidth;
	private double bitmapHeight;

	public SlipButton(Context context) {
		super(context);
		init(context);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float[] screen = DeviceUtil.getScreenInfo(context);
		// Ignores the parent's specs. The width uses 18.2% of screen[0] while the track is scaled
		// to 18%, so the view is slightly wider; e.g. 1080 gives 196 px against a track of about
		// 194 px.
		bitmapHeight = screen[1]*0.055;
		bitmapWidth  = screen[0]*0.182;
		setMeasuredDimension((int) bitmapWidth, (int) bitmapHeight );
	}
	
	private void init(Context ctx) {
		
		context = ctx;
		
		leftBitmap  = BitmapFactory.decodeResource(getResources(), Drawables.split_left_1);
		rightBitmap = BitmapFactory.decodeResource(getResources(), Drawables.split_right_1);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), Drawables.split_1);
		
		float[] screen = DeviceUtil.getScreenInfo(context);
		bitmapHeight   = screen[1]*0.055;
		bitmapWidth    = screen[0]*0.18;

		leftBitmap  = scaleBitmap( leftBitmap,  bitmapWidth,  bitmapHeight );
		rightBitmap = scaleBitmap( rightBitmap, bitmapWidth,  bitmapHeight  );
		// The thumb is a square whose side is 92% of the track height.
		thumbBitmap = scaleBitmap( thumbBitmap, bitmapHeight * 0.92, bitmapHeight * 0.92 );

		// These are the thumb's rest positions: flush left when unchecked, and flush right (track
		// width minus thumb width) when checked.
		leftBounds  = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
		rightBounds = new Rect(rightBitmap.getWidth()-thumbBitmap.getWidth(), 0, rightBitmap.getWidth(),
				thumbBitmap.getHeight());

		this.setOnTouchListener(this);
	}
	
	public static Bitmap scaleBitmap( Bitmap oldBmp, double width, double height ){
		
		int bitmapWidth  = oldBmp.getWidth();
		int bitmapHeight = oldBmp.getHeight();
		
		// Scale factors are target size over source size; e.g. a 200×60 source scaled to 194×59.4
		// uses 0.97 and 0.99.
		float scaleWidth = (float) width / bitmapWidth;
		float scaleHeight= (float) ( height )/ bitmapHeight;
		
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		
		return Bitmap.createBitmap(oldBmp, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float currentThumbX = 0.0f;
		// First picks the track by finger position, with a finger left of the track's midpoint
		// showing rightBitmap. When not dragging, the branch below draws over this choice.
		if (touchX < leftBitmap.getWidth() / 2) {
			currentThumbX = touchX - thumbBitmap.getWidth() / 2;
			canvas.drawBitmap(rightBitmap, matrix, paint);
		} else {
			currentThumbX = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			canvas.drawBitmap(leftBitmap, matrix, paint);
		}
		// While dragging, the thumb is centred on the finger, pinned at the right once the finger
		// passes the track width and at 0 left of it.
		if (dragging) {
			if (touchX >= leftBitmap.getWidth()) {
				currentThumbX = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else if (touchX < 0) {
				currentThumbX = 0;
			} else {
				currentThumbX = touchX - thumbBitmap.getWidth() / 2;
			}
		} else {
			if (checked) {
				currentThumbX = rightBounds.left;
				canvas.drawBitmap(leftBitmap, matrix, paint);
			} else {
				currentThumbX = leftBounds.left;
				canvas.drawBitmap(rightBitmap, matrix, paint);
			}
		}

		// After setCheck(true) the checked track and right-end thumb are forced for one draw, and
		// the flag then clears itself.
		if (checkPending) {
			canvas.drawBitmap(leftBitmap, matrix, paint);
			checkPending = !checkPending;
			currentThumbX = rightBounds.left;
		}

		// Final clamp to 0 through track width minus thumb width; e.g. a 194 px track and a 54 px
		// thumb allow 0 to 140.
		if (currentThumbX < 0)
			currentThumbX = 0;
		else if (currentThumbX > leftBitmap.getWidth() - thumbBitmap.getWidth())
			currentThumbX = leftBitmap.getWidth() - thumbBitmap.getWidth();
		
		
		// The thumb is drawn 2.5% of the track height below the top.
		canvas.drawBitmap(thumbBitmap, currentThumbX, Float.parseFloat("" + bitmapHeight * 0.025), paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the track returns false without starting a drag, so the gesture is
			// not consumed.
			if (event.getX() > leftBitmap.getWidth() || event.getY() > leftBitmap.getHeight())
				return handled;
			else {
				dragging = true;
				downX = event.getX();
				touchX = downX;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = event.getX();
			break;
		case MotionEvent.ACTION_UP: {
			dragging = false;
			boolean lastChecked = checked;
			// Only touchX depends on where the finger lifts. checked always flips on ACTION_UP, so
			// the listener hears of every completed tap or drag.
			if (event.getX() >= leftBitmap.getWidth() / 2) {
				touchX = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else {
				touchX = touchX - thumbBitmap.getWidth() / 2;
			}
			if (checked)
				checked = false;
			else
				checked = true;
			if (hasListener && lastChecked != checked)
				listener.onCheckChanged(checked);
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			dragging = false;
			boolean lastChecked = checked;
			// A cancel sets the state by side instead of toggling: a finger at or past half the
			// track width means checked.
			if (touchX >= leftBitmap.getWidth() / 2) {
				touchX = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
				checked = true;
			} else {
				touchX = touchX - thumbBitmap.getWidth() / 2;
				checked = false;
			}
			if (hasListener && lastChecked != checked)
				listener.onCheckChanged(checked);
			break;
		}
		default:
			break;
		}
		// Redraws after every event and consumes it, including moves.
		invalidate();
		return true;
	}

	public void setOnChangeListener(CheckChangeListener listener) {
		hasListener = true;
		this.listener = listener;
	}

	/**
	 * Changes the state without calling the listener.
	 */
	public void setCheck(boolean isChecked) {
		this.checkPending = isChecked;
		checked = isChecked;
		invalidate();
	}

	public boolean getCheckState() {
		return this.checked;
	}

}
