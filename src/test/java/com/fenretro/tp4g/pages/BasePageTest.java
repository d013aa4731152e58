/*
 * Starts the program on Probe, a page that appends each hook call to its log, and checks the order
 * of the log against softkey clicks, messages, menus, mouse presses and key events. Each test
 * starts the page by its class name on the EDT and then reads the instance from Probe.last. Each
 * test closes its pages at the end, so the next one starts with no window.
 */
package com.fenretro.tp4g.pages;

import static com.fenretro.tp4g.PageTestSupport.click;
import static com.fenretro.tp4g.PageTestSupport.edt;
import static com.fenretro.tp4g.PageTestSupport.find;
import static com.fenretro.tp4g.PageTestSupport.focus;
import static com.fenretro.tp4g.PageTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fenretro.tp4g.components.TPJComboBox;
import com.fenretro.tp4g.components.TPJPopupMenu;
import com.fenretro.tp4g.components.TPJTextField;
import com.fenretro.tp4g.main.MainPanel;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.jupiter.api.Test;

public class BasePageTest {

	/** A page that logs its hooks; started by name through MainPanel.main. */
	public static class Probe extends BasePage {
		/**
		 * Set by the constructor, so it can be read as soon as the MainPanel.main step on the EDT
		 * returns.
		 */
		static Probe last;
		List<String> log = new ArrayList<>();

		public Probe() {
			last = this;
		}

		public void onOpen(Object o) {
			log.add("open");
			// Gives softkey 0 the ID 7, so a click on it must log as key 0 7 followed by the event
			// type.
			contextMenu.setMenuButton(0, "Key", null, 7);
		}

		public void onShow(Object o) {
			log.add("show");
		}

		public void onBottomMenu(int key, int id, int type) {
			log.add("key " + key + " " + id + " " + type);
		}

		public void onExitEdit(Component c) {
			// Casts to JComboBox, so only a combo's end of edit can be logged here; the combo test
			// expects the item picked in the open list.
			log.add("exit " + ((JComboBox<?>) c).getSelectedItem());
		}

		public void onChildClosed(BasePage child) {
			// The exit code of the message; the test expects 104 after OK on softkey 4.
			log.add("child " + ((PageMessage) child).getExitCode());
		}

		public void onMenuHello() {
			log.add("menu Hello");
		}
	}

	@Test
	void pageLifeSoftkeysMessageAndMenu() throws Exception {
		edt(() -> MainPanel.main(new String[] {"BasePageTest$Probe"}));
		Probe page = Probe.last;
		edt(() -> {
			click(0);
			page.showMessage("Saved\nOK?");
			click(4);	// OK of the message
			TPJPopupMenu menu = page.createMenu(new String[] {"Hello"});
			((AbstractButton) menu.getComponent(0)).doClick();
		});
		// The press (1) and release (3) of softkey 0 come first, then the message's exit code once
		// OK closes it, then Hello reaching onMenuHello.
		assertEquals(List.of("open", "show", "key 0 7 1", "key 0 7 3", "child 104", "menu Hello"), page.log);

		edt(() -> MainPanel.pnlPages.closePage(page));
		assertFalse(page.frame.isDisplayable(), "closing the last page disposes the window");
	}

	/** c added to the probe page started, with the focus */
	static Probe startWith(Component c) throws Exception {
		edt(() -> MainPanel.main(new String[] {"BasePageTest$Probe"}));
		Probe page = Probe.last;
		edt(() -> {
			page.add(c);
			page.validate();
		});
		focus(c);
		return page;
	}

	@Test
	void childTakesMouseAndFocusFromPagesUnder() throws Exception {
		TPJTextField field = new TPJTextField();
		field.setColumns(8);
		Probe page = startWith(field);
		Runnable press = () -> {
			// Converts the field's point (5,5) to frame coordinates, so the press goes through the
			// frame's own dispatch as a real click would, not straight to the field.
			Point p = SwingUtilities.convertPoint(field, 5, 5, page.frame);
			page.frame.dispatchEvent(new MouseEvent(page.frame, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
		};
		edt(() -> {
			field.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					page.log.add("pressed");
				}
			});
			press.run();
			page.showMessage("Hi");
		});
		PageMessage msg = find(MainPanel.pnlPages, PageMessage.class, null);
		// Waits until the focus lies inside the message, so the second press happens with the
		// message on top.
		waitFor(() -> SwingUtilities.isDescendingFrom(KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner(), msg));
		edt(() -> press.run());	// the field is not under the message
		// Only the first press, made before the message opened, reaches the field's listener.
		assertEquals(List.of("open", "show", "pressed"), page.log);
		edt(() -> MainPanel.pnlPages.closeAll());
	}

	@Test
	void enterInOpenComboListExitsOnceWithListSelection() throws Exception {
		TPJComboBox combo = new TPJComboBox();
		combo.addItem("A");
		combo.addItem("B");
		Probe page = startWith(combo);
		edt(() -> {
			combo.setPopupVisible(true);
			((ComboPopup) combo.getAccessibleContext().getAccessibleChild(0)).getList().setSelectedIndex(1);	// as the mouse over B
			// Enter goes to the combo while its list is open and its selected item is still A.
			combo.dispatchEvent(new KeyEvent(combo, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
		// Waits for the exit entry; the exact list then also requires a single exit, carrying B
		// rather than A.
		waitFor(() -> page.log.size() > 2);
		assertEquals(List.of("open", "show", "exit B"), page.log);
		assertFalse(combo.isPopupVisible());
		edt(() -> MainPanel.pnlPages.closeAll());
	}
}
