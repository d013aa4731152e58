/*
 * Tests the electric gun setup page that start opens. Selecting a table cell sets the comment
 * text, the softkey labels and tableActiveData, and committing a cell edit writes to a def_egun
 * variable. Every check runs inside one edt block, so each edit and any message it raises are in
 * place when the next line asserts.
 */
package com.fenretro.tp4g.pages.setup.subpages.egun;

import static com.fenretro.tp4g.PageTestSupport.edt;
import static com.fenretro.tp4g.PageTestSupport.find;
import static com.fenretro.tp4g.PageTestSupport.read;
import static com.fenretro.tp4g.PageTestSupport.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenretro.tp4g.main.MainPanel;
import com.fenretro.tp4g.pages.PageMessage;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PageSetupEgunTest {
	PageSetupEgun page;

	/**
	 * Returns true when any AbstractButton child of menu has exactly text; calling text.equals
	 * keeps a button with a null text from failing.
	 */
	static boolean hasKey(Container menu, String text) {
		for (Component k : menu.getComponents())
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
				return true;
		return false;
	}

	/** Edits cell (row, col) as the user does: type text, commit. */
	void edit(int row, int col, String text) {
		// editCellAt opens the cell's editor, and stopCellEditing commits the typed text the way
		// the user's ENTER would.
		page.table.editCellAt(row, col);
		((JTextField) page.table.getEditorComponent()).setText(text);
		page.table.getCellEditor().stopCellEditing();
	}

	@Test
	void cursorShowsColumnAndEditsReachController() throws Exception {
		page = start(PageSetupEgun.class, "setup.subpages.egun.PageSetupEgun");
		edt(() -> {
			assertEquals("450", page.table.getValueAt(0, 2));

			// a click on gun 1's positive stroke end
			page.table.changeSelection(0, 3, false, false);
			assertEquals(page.get("fi_strk_end_p.comment"), page.txtComment.getText());
			assertTrue(hasKey(page.contextMenu, page.get("fi_strk_end_p")));
			assertTrue(hasKey(page.contextMenu, page.get("Close")));
			assertEquals("120", page.tableActiveData);

			edit(1, 2, "480");
			// Row 1 edits the structure at index 2, and column 2 is its fi_max_force field.
			assertEquals("480", read("def_egun", "degun_setup[2].fi_max_force"));

			// not an INTEGER: refused, the cell shows the controller's value again
			edit(1, 2, "abc");
			// After a refused value, both the cell and the controller variable still hold 480, and
			// a PageMessage opens in the page's window.
			assertEquals("480", page.table.getValueAt(1, 2));
			assertEquals("480", read("def_egun", "degun_setup[2].fi_max_force"));
			assertNotNull(find(SwingUtilities.getWindowAncestor(page), PageMessage.class, null));

			edit(1, 2, "500");
			// A pending edit of 500 is left in place while closeAll disposes the page.
			MainPanel.pnlPages.closeAll();
			assertFalse(page.isDisplayable());
		});
	}
}
