/*
 * Tracks one touch across the grid. Each touch point is mapped to a cell through hitIndex, and new
 * cells are added to pattern and patternDrawLookup together. The listener hears start, every
 * change, completion on lift and clearing on cancel. onDraw reads the same state to fill the
 * selected circles and join them with a line that trails to the finger while drawing is in
 * progress. Every new touch clears the previous pattern first, including one shown as Wrong.
 */
package com.elveza.android.fund.util.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 3x3 grid on which the user draws the gesture password by dragging a finger across the cells. The
 * cells touched, in order, are handed to the OnPatternListener when the finger lifts. Touches are
 * taken only while the view is enabled and clickable.
 */
public class LockPatternView extends View {

	/** Part of a cell, around its center, that a finger must touch to select it. */
	private static final float HIT_FACTOR = 0.6f;

	private OnPatternListener onPatternListener;

	/**
	 * Holds the selected cells in drawing order. There are at most 9, since a cell already drawn
	 * is never added again.
	 */
	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);

	/**
	 * Mirrors pattern by position to give a constant-time "already selected" check. The two must
	 * always change together, as addCell and clearPattern do.
	 */
	private final boolean[][] patternDrawLookup = new boolean[3][3];

	private DisplayMode patternDisplayMode = DisplayMode.Correct;

	/**
	 * True from the first cell hit until the finger lifts. While it is true, onDraw extends the
	 * line to inProgressX, inProgressY.
	 */
	private boolean patternInProgress = false;

	private boolean enableHapticFeedback = true;

	private float inProgressX = -1;

	private float inProgressY = -1;

	private final Paint circlePaint = new Paint();

	private final Paint pathPaint = new Paint();

	private final Path currentPath = new Path();

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Required, because onTouchEvent ignores touches unless the view is clickable.
		setClickable(true);
		circlePaint.setAntiAlias(true);
		circlePaint.setStrokeWidth(3);
		pathPaint.setAntiAlias(true);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setAlpha(128);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	/**
	 * Whether a cell being selected gives a short vibration.
	 */
	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		this.enableHapticFeedback = tactileFeedbackEnabled;
	}

	/**
	 * How the current pattern is drawn: Wrong draws it in red until the pattern is cleared.
	 */
	public void setDisplayMode(DisplayMode displayMode) {
		this.patternDisplayMode = displayMode;
		invalidate();
	}

	/**
	 * Removes the drawn pattern and goes back to the Correct display mode.
	 */
	public void clearPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				patternDrawLookup[i][j] = false;
			}
		}
		patternDisplayMode = DisplayMode.Correct;
		patternInProgress = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always square: the smaller of the two sizes offered.
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// A zero size in one direction falls back to the other, so the view does not collapse to
		// 0.
		int side = (width == 0 || height == 0) ? Math.max(width, height) : Math.min(width, height);
		setMeasuredDimension(side, side);
	}

	private float squareWidth() {
		// Padding is taken out, and the rest is split into three equal squares.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3.0f;
	}

	private float squareHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3.0f;
	}

	private float centerXForColumn(int column) {
		return getPaddingLeft() + column * squareWidth() + squareWidth() / 2f;
	}

	private float centerYForRow(int row) {
		return getPaddingTop() + row * squareHeight() + squareHeight() / 2f;
	}

	/**
	 * Row or column hit by a coordinate, or -1 when it falls between the cells' hit areas.
	 */
	private int hitIndex(float pos, float start, float square) {
		float hitSize = square * HIT_FACTOR;
		// For example, with square 100 and start 0, the hit size is 60 and the offset 20. The hit
		// bands are then 20 to 80, 120 to 180 and 220 to 280, so a position of 90 returns -1.
		float offset = start + (square - hitSize) / 2f;
		for (int i = 0; i < 3; i++) {
			float hitTop = offset + square * i;
			if (pos >= hitTop && pos <= hitTop + hitSize) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Selects the cell under x, y when it is not yet in the pattern. A cell skipped over on the
	 * straight line from the last one (such as the middle between two corners) is selected first.
	 */
	private Cell detectAndAddHit(float x, float y) {
		int row = hitIndex(y, getPaddingTop(), squareHeight());
		int column = hitIndex(x, getPaddingLeft(), squareWidth());
		if (row < 0 || column < 0 || patternDrawLookup[row][column]) {
			return null;
		}
		Cell cell = Cell.of(row, column);
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = cell.getRow() - last.getRow();
			int dColumn = cell.getColumn() - last.getColumn();
			// When both deltas are 0 or ±2, the new cell is a straight step of two away. For
			// example, (0,0) to (2,2) gives middle (1,1), and (0,0) to (0,2) gives (0,1). (0,0) to
			// (1,2) has no middle cell.
			if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
				int middleRow = last.getRow() + dRow / 2;
				int middleColumn = last.getColumn() + dColumn / 2;
				// A middle cell that is already selected is passed over, not added twice.
				if (!patternDrawLookup[middleRow][middleColumn]) {
					addCell(Cell.of(middleRow, middleColumn));
				}
			}
		}
		addCell(cell);
		if (enableHapticFeedback) {
			// FLAG_IGNORE_VIEW_SETTING vibrates even when the view's own haptic setting is off, so
			// only enableHapticFeedback controls it.
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
		}
		return cell;
	}

	private void addCell(Cell cell) {
		patternDrawLookup[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		if (onPatternListener != null) {
			// The listener gets a copy, so changes it makes never reach the view's list.
			onPatternListener.onPatternChanged(new ArrayList<Cell>(pattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || !isClickable()) {
			return false;
		}
		final float x = event.getX();
		final float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// DOWN returns true even when no cell was hit, so MOVE events keep arriving and a
			// pattern can still start on a later cell.
			clearPattern();
			if (detectAndAddHit(x, y) != null) {
				patternInProgress = true;
				if (onPatternListener != null) {
					onPatternListener.onPatternStart();
				}
			}
			inProgressX = x;
			inProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Historical points are checked first and in order, so a fast swipe does not skip
			// cells lying between two reported positions.
			for (int i = 0; i < event.getHistorySize(); i++) {
				moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			moveTo(x, y);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (!pattern.isEmpty()) {
				// Clearing the flag drops the trailing line; the pattern stays drawn until
				// clearPattern or the next touch. An empty pattern on lift reports nothing.
				patternInProgress = false;
				if (onPatternListener != null) {
					onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			// The listener hears onPatternCleared after the pattern is already empty.
			clearPattern();
			if (onPatternListener != null) {
				onPatternListener.onPatternCleared();
			}
			return true;
		default:
			return false;
		}
	}

	private void moveTo(float x, float y) {
		// Starts the pattern when the first cell is hit during a move instead of on DOWN.
		if (detectAndAddHit(x, y) != null && !patternInProgress) {
			patternInProgress = true;
			if (onPatternListener != null) {
				onPatternListener.onPatternStart();
			}
		}
		inProgressX = x;
		inProgressY = y;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int color = patternDisplayMode == DisplayMode.Wrong ? Color.RED : Color.WHITE;
		// Circles cover the hit area: with 100-pixel squares the radius is 30, half the 60-pixel
		// hit size.
		float radius = Math.min(squareWidth(), squareHeight()) * HIT_FACTOR / 2f;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				// Selected cells are filled in the mode colour; the others are drawn as grey
				// outlines.
				circlePaint.setColor(patternDrawLookup[row][column] ? color : Color.GRAY);
				circlePaint.setStyle(patternDrawLookup[row][column] ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
				canvas.drawCircle(centerXForColumn(column), centerYForRow(row), radius, circlePaint);
			}
		}
		if (pattern.isEmpty()) {
			return;
		}
		pathPaint.setColor(color);
		pathPaint.setStrokeWidth(radius / 3f);
		// rewind empties the path but keeps its storage, since onDraw rebuilds the path on every
		// frame.
		currentPath.rewind();
		for (int i = 0; i < pattern.size(); i++) {
			Cell cell = pattern.get(i);
			float cx = centerXForColumn(cell.getColumn());
			float cy = centerYForRow(cell.getRow());
			if (i == 0) {
				currentPath.moveTo(cx, cy);
			} else {
				currentPath.lineTo(cx, cy);
			}
		}
		if (patternInProgress) {
			currentPath.lineTo(inProgressX, inProgressY);
		}
		canvas.drawPath(currentPath, pathPaint);
	}
}
