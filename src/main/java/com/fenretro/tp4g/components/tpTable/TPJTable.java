package com.fenretro.tp4g.components.tpTable;

import java.awt.Point;

import javax.swing.JTable;

/** Table of the pendant pages with a cell cursor (x column, y row), moved by click and arrows. */
public class TPJTable extends JTable {
	protected Point cursorPos = new Point(-1, -1);

	public TPJTable() {
		setCellSelectionEnabled(true);
	}

	/** Click and arrow keys end here. */
	public void changeSelection(int row, int column, boolean toggle, boolean extend) {
		super.changeSelection(row, column, toggle, extend);
		moveCursorTo(column, row);
	}

	/** Moves the cursor to the cell of column cursorX, row cursorY. */
	public void moveCursorTo(int cursorX, int cursorY) {
		cursorPos.setLocation(cursorX, cursorY);
		if (getSelectedColumn() != cursorX || getSelectedRow() != cursorY)
			super.changeSelection(cursorY, cursorX, false, false);
	}
}
