package com.fenretro.tp4g.main;

import com.fenretro.tp4g.pages.BasePage;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * The pages of the window: the first page fills it, a page shown while another is shown
 * (a child) lies over the bottom of it; the softkeys are the topmost page's.
 * Keys and focus go to the topmost page. Swing work runs on the EDT.
 */
public class PagesPanel extends JPanel {
	private final ArrayList<BasePage> pages = new ArrayList<>();	// bottom to top
	private final JPanel keys = new JPanel(new BorderLayout());
	private Component editField;	// the field being edited
	private final JComponent veil = new JComponent() {	// just behind the topmost page: the pages under it take no mouse input
		{
			enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
		}
	};
	private final JLayeredPane layers = new JLayeredPane() {
		public void doLayout() {
			veil.setBounds(0, 0, getWidth(), getHeight());
			for (int i = 0; i < pages.size(); i++) {
				int h = i == 0 ? getHeight() : Math.min(pages.get(i).getPreferredHeight(), getHeight());
				pages.get(i).setBounds(0, getHeight() - h, getWidth(), h);
			}
		}
	};
	private final KeyEventDispatcher keyRouter = this::routeKey;
	private final PropertyChangeListener focusRouter = this::focusMoved;

	public PagesPanel() {
		super(new BorderLayout());
		add(layers, BorderLayout.CENTER);
		add(keys, BorderLayout.SOUTH);
	}

	/** Runs r now on the EDT, else later on it. */
	static void onEDT(Runnable r) {
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	/** Shows a new com.fenretro.tp4g.pages.<pageName> (e.g. "PageMessage"). */
	public void showPage(String pageName, Object openParam, Component frame) {
		onEDT(() -> {
			try {
				Object page = Class.forName("com.fenretro.tp4g.pages." + pageName).getDeclaredConstructor().newInstance();
				showPage((BasePage) page, pageName, openParam, frame);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** Shows page on top: onOpen(openParam), then onShow(openParam). */
	public void showPage(BasePage page, String title, Object openParam, Component frame) {
		onEDT(() -> {
			page.frame = frame != null ? frame : SwingUtilities.getWindowAncestor(this);
			pages.add(page);
			layers.add(page, JLayeredPane.DEFAULT_LAYER, 0);
			page.onOpen(openParam);
			refresh();
			page.onShow(openParam);
		});
	}

	/** Closes page: onHide(), onClose(); the page under it gets onChildClosed(page). The last one closes the window. */
	public void closePage(BasePage page) {
		onEDT(() -> {
			if (!pages.contains(page))
				return;
			page.onHide();
			page.onClose();
			int i = pages.indexOf(page);
			pages.remove(i);
			layers.remove(page);
			refresh();
			if (pages.isEmpty())
				disposeWindow();
			else if (i > 0)
				pages.get(i - 1).onChildClosed(page);
		});
	}

	/** Closes all pages, topmost first (no onChildClosed: the program ends), and the window. */
	public void closeAll() {
		onEDT(() -> {
			for (int i = pages.size() - 1; i >= 0; i--) {
				pages.get(i).onHide();
				pages.get(i).onClose();
			}
			pages.clear();
			layers.removeAll();
			disposeWindow();
		});
	}

	private void disposeWindow() {
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null)
			w.dispose();
	}

	/** comp is the field being edited (BasePage.forceEnterEdit). */
	public void setEditField(Component comp) {
		editField = comp;
	}

	private BasePage top() {
		return pages.isEmpty() ? null : pages.get(pages.size() - 1);
	}

	/** Puts the topmost page's softkeys in the bar and lays the pages out. */
	private void refresh() {
		keys.removeAll();
		layers.remove(veil);
		if (pages.size() > 1) {
			layers.add(veil, JLayeredPane.DEFAULT_LAYER, 1);
			top().requestFocusInWindow();	// the keys leave the pages under it
		}
		if (top() != null)
			keys.add(top().contextMenu);
		editField = null;
		validate();
		repaint();
	}

	private static boolean isEditField(Component c) {
		return c instanceof JTextField && ((JTextField) c).isEditable() || c instanceof JComboBox;
	}

	/** The editor of a combo box stands for the combo box. */
	private static Component field(Component c) {
		return c != null && c.getParent() instanceof JComboBox ? c.getParent() : c;
	}

	public void addNotify() {
		super.addNotify();
		KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		kfm.addKeyEventDispatcher(keyRouter);
		kfm.addPropertyChangeListener("permanentFocusOwner", focusRouter);
	}

	public void removeNotify() {
		KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		kfm.removeKeyEventDispatcher(keyRouter);
		kfm.removePropertyChangeListener("permanentFocusOwner", focusRouter);
		super.removeNotify();
	}

	/** Focus on a component of the topmost page: onSelectComponent, then onEnterEdit for an edit field. */
	private void focusMoved(PropertyChangeEvent e) {
		Component c = field((Component) e.getNewValue());
		BasePage top = top();
		Component chosen = editField;	// the field the page put the cursor in
		if (c != null)	// the focus passes through null from one owner to the next
			editField = null;
		if (c == null || top == null || !SwingUtilities.isDescendingFrom(c, top)) {
			if (c != null && pages.size() > 1 && SwingUtilities.isDescendingFrom(c, layers))
				(chosen != null ? chosen : top).requestFocusInWindow();	// focus stays in the topmost page, in its field
			return;
		}
		top.onSelectComponent(c);
		if (isEditField(c) && top.onEnterEdit(c))
			editField = c;
	}

	/** ENTER in an edit field: onExitEdit; ESC: onCancelEdit while editing, else onESC. */
	private boolean routeKey(KeyEvent e) {
		BasePage top = top();
		Component c = field(e.getComponent());
		boolean list = c instanceof JComboBox && ((JComboBox<?>) c).isPopupVisible();	// a combo box's open list (a menu too)
		if (e.getID() != KeyEvent.KEY_PRESSED || top == null
				|| KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() != SwingUtilities.getWindowAncestor(this)
				|| MenuSelectionManager.defaultManager().getSelectedPath().length > 0 && !list)
			return false;
		boolean inTop = c != null && SwingUtilities.isDescendingFrom(c, top);
		if (e.getKeyCode() == KeyEvent.VK_ENTER && inTop && isEditField(c)) {
			editField = null;
			if (list)
				SwingUtilities.invokeLater(() -> top.onExitEdit(c));	// once the combo box has taken the list's selection
			else
				top.onExitEdit(c);
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			if (list)
				return false;	// the list closes first
			if (inTop && c == editField) {
				editField = null;
				top.onCancelEdit(c);
			} else
				top.onESC();
			return true;
		}
		return false;
	}
}
