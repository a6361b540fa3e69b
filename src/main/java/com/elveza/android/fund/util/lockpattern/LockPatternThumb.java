/*
 * Draws a small, non-interactive 3x3 preview of a lock pattern: unselected cells as
 * half-transparent white rings, chosen cells as filled dots, and a line joining them in the order
 * given. setPattern stores the cells and their precomputed centres and requests a redraw. onDraw
 * rebuilds the selection grid from the stored cells each time, then draws the dots and the path.
 * All geometry comes from cellRadius and the gap_length attribute, each cell being a square of one
 * diameter plus one gap.
 */
package com.elveza.android.fund.util.lockpattern;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.elveza.android.fund.base.ColorRes;
import com.elveza.android.fund.base.StyleableIds;

import java.util.ArrayList;
import java.util.List;

public class LockPatternThumb extends View{
	
	private Paint outlinePaint = new Paint();
	
	private Paint selectedPaint = new Paint();

	private Paint pathPaint = new Paint();
	
	private final Path path = new Path();
	
	private final int dotAlpha = 128;
	
	private final int gridSize = 3;

	private final int pathStrokeWidth = 2;

	private int cellRadius = 8;
	
	private int gapLength;
	
	private ArrayList<Cell> selectedCells = new ArrayList<Cell>();
	/**
	 * Scratch grid indexed [row][column]; cell rows and columns must lie in 0..2 or marking them
	 * throws.
	 */
	private boolean[][] cellStates = new boolean[3][3];
	
	private ArrayList<int[]> pathPoints = new ArrayList<int[]>();
	/**
	 * Leaves gapLength at 0 and the paints in their default state, so cells are 16 pixels square
	 * and the view 48.
	 */
	public LockPatternThumb(Context context) {
		super(context);
	}
	
	public LockPatternThumb(Context context, AttributeSet attrs){
		super(context, attrs);
		initOutlinePaint();
		initSelectedPaint();
		initPathPaint();
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.LockPatternThumb);
		// Falls back to 10 pixels when the attribute is absent; with radius 8 each cell is then 26
		// pixels and the view 78.
		gapLength = typedArray.getDimensionPixelOffset(StyleableIds.LockPatternThumb_gap_length, 10);
		typedArray.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		
		// The parent's measure specs are not consulted; the view always asks for a square exactly
		// as large as its grid.
		final int sideLength = getSideLength();

		setMeasuredDimension(sideLength, sideLength);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rebuilding the grid from selectedCells here keeps the dots in step with the stored
		// pattern whatever cellStates held before.
		clearGrid();
		boolean[][] current = cellStates;
		ArrayList<Cell> selected = selectedCells;
		
		for(int i=0; i<selected.size(); i++) {
			Cell cell = selected.get(i);
			current[cell.getRow()][cell.getColumn()] = true;
		}
		
		float cellWidth = cellRadius * 2 + gapLength;
		float cellHeight = cellRadius * 2 + gapLength;

		for (int row = 0; row < gridSize; row++) {
			float top = row * cellHeight;
			for (int col = 0; col < gridSize; col++) {
				float left = col * cellWidth;
				drawCell(canvas, (int) left, (int) top, current[row][col]);
			}
		}
		final Path currentPath = path;
		// rewind empties the reused Path; with no points only an empty path is drawn.
		currentPath.rewind();
		for(int i=0; i<pathPoints.size(); i++){
			if(i == 0) {
				currentPath.moveTo(pathPoints.get(i)[0],pathPoints.get(i)[1]);
			} else {
				currentPath.lineTo(pathPoints.get(i)[0], pathPoints.get(i)[1]);
			}
			
		}
		canvas.drawPath(currentPath, pathPaint);
	}
	
	private void initOutlinePaint(){
		outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setDither(true);
		outlinePaint.setColor(Color.WHITE);
		// setColor also sets alpha, so the alpha must be applied after the colour to make the ring
		// half transparent.
		outlinePaint.setAlpha(dotAlpha);
		outlinePaint.setStrokeWidth(3);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeJoin(Paint.Join.ROUND);
		outlinePaint.setStrokeCap(Paint.Cap.ROUND);
	}
	
	private void initSelectedPaint(){
		selectedPaint = new Paint();
		selectedPaint.setAntiAlias(true);
		selectedPaint.setDither(true);
		selectedPaint.setColor(getResources().getColor(ColorRes.thumb_in_circle)); //inner color
		selectedPaint.setAlpha(dotAlpha);
		selectedPaint.setStrokeWidth(3);
		// Filled as well as stroked, unlike the outline paint, so a chosen cell shows as a solid
		// dot.
		selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		selectedPaint.setStrokeJoin(Paint.Join.ROUND);
		selectedPaint.setStrokeCap(Paint.Cap.ROUND);
	}
	
	private void initPathPaint(){
		pathPaint = new Paint();
		pathPaint.setAntiAlias(true);
		pathPaint.setDither(true);
		pathPaint.setColor(getResources().getColor(ColorRes.thumb_in_circle));
		pathPaint.setAlpha(dotAlpha);
		pathPaint.setStrokeWidth(pathStrokeWidth);
		pathPaint.setStyle(Paint.Style.STROKE);
	}
	
	/**
	 * Side length of the view: three cell diameters plus three gaps.
	 */
	private int getSideLength() {
		// With gap 10 and radius 8: 30 + 48 = 78, exactly three cell widths of 26.
		return gapLength * 3 + cellRadius * 2 * 3;
	}
	
	public void setPattern(List<Cell> pattern){
		pathPoints.clear();
		selectedCells.clear();
		// A null pattern leaves the selection and path empty, so the next draw shows only
		// outlines.
		if(pattern != null){
			selectedCells.addAll(pattern);
			clearGrid();
			for(int i=0; i<pattern.size(); i++){
				Cell cell = pattern.get(i);
				cellStates[cell.getRow()][cell.getColumn()] = true;
				pathPoints.add(this.cellToPoint(cell));
			}
		}
		invalidate();
	}
	
	private void clearGrid() {
		for (int row = 0; row < gridSize; row++) {
			for (int col = 0; col < gridSize; col++) {
				cellStates[row][col] = false;
			}
		}
	}
	
	private void drawCell(Canvas canvas, int cellX, int cellY, boolean isSelected){
		
		float cellWidth = cellRadius * 2 + gapLength;
		float cellHeight = cellRadius * 2 + gapLength;

		// Truncated to whole pixels: a 26-pixel cell gives 13, and a 27-pixel cell also gives 13.
		int centerX = (int) (cellWidth / 2.0f);
		int centerY = (int) (cellHeight / 2.0f);
		
		if (isSelected) {
			canvas.drawCircle(centerX + cellX, centerY + cellY, cellRadius, selectedPaint);
		} else {
			canvas.drawCircle(centerX + cellX, centerY + cellY, cellRadius, outlinePaint);
		}
	}
	
	// Center of the cell: x from the column, y from the row.
	private int[] cellToPoint(Cell cell){
		float cellWidth = cellRadius * 2 + gapLength;
		float cellHeight = cellRadius * 2 + gapLength;
		int[] point = new int[2];
		// Row 1, column 2 with 26-pixel cells: y = 26 + 13 = 39, x = 52 + 13 = 65, the same centre
		// drawCell uses for that circle.
		point[1] = (int)(cellHeight * cell.getRow() + ((int) (cellHeight / 2.0f)));
		point[0] = (int)(cellWidth * cell.getColumn() + ((int) (cellWidth / 2.0f)));
		return point;
	}

}
