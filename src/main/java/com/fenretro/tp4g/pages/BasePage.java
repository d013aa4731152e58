package com.fenretro.tp4g.pages;

import com.fenretro.tp4g.components.TPJMenu;
import com.fenretro.tp4g.components.TPJMenuItem;
import com.fenretro.tp4g.components.TPJPanel;
import com.fenretro.tp4g.components.TPJPopupMenu;
import com.fenretro.tp4g.main.BaseMenu;
import com.fenretro.tp4g.main.MainPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;

/**
 * A page of the pendant, shown by MainPanel.pnlPages with its softkeys (contextMenu).
 * The hooks are called by the pages panel; here they do nothing.
 */
public class BasePage extends TPJPanel implements ActionListener {
	/** The softkeys of this page. */
	public BaseMenu contextMenu = new BaseMenu(this);
	/** Where the page is shown (set by showPage); children are shown with it. */
	public Component frame;

	public BasePage() {
	}

	public BasePage(LayoutManager lm) {
		setLayout(lm);
	}

	public BasePage(boolean internationalize) {
	}

	public void onOpen(Object openParam) {
	}

	public void onShow(Object showParam) {
	}

	public void onHide() {
	}

	public void onClose() {
	}

	/** Softkey nSoftkey with id nID: eventType 1 pressed, 3 released. */
	public void onBottomMenu(int nSoftkey, int nID, int eventType) {
	}

	public void onESC() {
	}

	/** Focus entered the edit field comp; true: it is being edited. */
	public boolean onEnterEdit(Component comp) {
		return true;
	}

	/** ENTER in the edit field comp. */
	public void onExitEdit(Component comp) {
	}

	/** ESC while comp was edited. */
	public void onCancelEdit(Component comp) {
	}

	public void onSelectComponent(Component comp) {
	}

	/** A page shown over this one was closed. */
	public void onChildClosed(BasePage childPage) {
	}

	public void refreshLanguage() {
	}

	/** The text of key in this page class's .properties, the key itself when missing. */
	public String get(String key) {
		try {
			return ResourceBundle.getBundle(getClass().getName()).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public void showMessage(String msg) {
		showMessage(msg, 1);
	}

	/** Shows msg in a PageMessage over this page. */
	public void showMessage(String msg, int severity) {
		PageMessage page = new PageMessage();
		page.setMessageSeverity(severity);
		MainPanel.pnlPages.showPage(page, "", msg, frame);
	}

	/** A popup menu: item text get(item), action command item, handled by actionPerformed. */
	public TPJPopupMenu createMenu(String[] items) {
		TPJPopupMenu menu = new TPJPopupMenu();
		for (String item : items)
			menu.add(createItem(item));
		return menu;
	}

	/** The same as createMenu, as a sub menu of menu. */
	public TPJMenu createSubMenu(TPJPopupMenu menu, String text, String[] items) {
		TPJMenu sub = new TPJMenu();
		sub.setText(text);
		for (String item : items)
			sub.add(createItem(item));
		menu.add(sub);
		return sub;
	}

	private JMenuItem createItem(String item) {
		TPJMenuItem mi = new TPJMenuItem();
		mi.setText(get(item));
		mi.setActionCommand(item);
		mi.addActionListener(this);
		return mi;
	}

	/** Menu item "X": calls this page's onMenuX() when it has one. */
	public void actionPerformed(ActionEvent e) {
		Method m;
		try {
			m = getClass().getMethod("onMenu" + e.getActionCommand());
		} catch (NoSuchMethodException ex) {
			return;
		}
		try {
			m.invoke(this);
		} catch (ReflectiveOperationException ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Shows the wait cursor while b. */
	public void doWaitPanel(boolean b) {
		Component c = getTopLevelAncestor() != null ? getTopLevelAncestor() : this;
		c.setCursor(Cursor.getPredefinedCursor(b ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	/** Puts the focus in comp, the field being edited. */
	public void forceEnterEdit(Component comp) {
		comp.requestFocusInWindow();
		if (MainPanel.pnlPages != null)
			MainPanel.pnlPages.setEditField(comp);
	}

	/** The height the page takes when shown as a child (with its softkeys). */
	public int getPreferredHeight() {
		return getPreferredSize().height + contextMenu.getPreferredSize().height;
	}
}
