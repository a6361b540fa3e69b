/*
 * Keeps the nine grid cells as shared, immutable objects built once in a static block, so every
 * pattern list holds the same Cell for the same position.
 */
package com.elveza.android.fund.util.lockpattern;

/**
 * One cell of the 3x3 lock pattern grid, by row and column (0 to 2 each).
 */
public class Cell {

	private final int row;

	private final int column;

	private static final Cell[][] cells = new Cell[3][3];

	static {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				cells[i][j] = new Cell(i, j);
			}
		}
	}

	private Cell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	/**
	 * The shared cell at row, column: each cell is one object, so cells compare by identity.
	 */
	public static Cell of(int row, int column) {
		// A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return cells[row][column];
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	@Override
	public String toString() {
		// Used for logs only; encode reads getRow and getColumn instead.
		return "(row=" + row + ",clmn=" + column + ")";
	}
}
