package com.fenretro.tp4g;

import com.fenretro.cedp.Controller;
import com.fenretro.cedp.EDPValue;
import com.fenretro.cedp.MessageParameters;
import com.fenretro.tp4g.main.BaseMenu;
import com.fenretro.tp4g.main.MainPanel;
import com.fenretro.tp4g.pages.BasePage;
import com.fenretro.tp4g.pages.appl.PageAppl;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/** What the page tests share: the EDT, components, softkeys, menus, controller variables, stdout. */
public class PageTestSupport {
	static final PrintStream STDOUT = System.out;

	public interface Step {
		void run() throws Exception;
	}

	public static void edt(Step s) throws Exception {
		// Must not be called on the EDT, where invokeAndWait throws. A failure in s is wrapped and
		// reaches the caller as InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			try {
				s.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	public static <T> T onEdt(Callable<T> c) throws Exception {
		// The one-element array carries the result out of the lambda, which can only capture
		// effectively final locals.
		Object[] r = new Object[1];
		edt(() -> r[0] = c.call());
		@SuppressWarnings("unchecked")
		T t = (T) r[0];
		return t;
	}

	/** c's result (on the EDT) once it is neither null nor false (10 s at most) */
	public static <T> T waitFor(Callable<T> c) throws Exception {
		// 200 polls of 50 ms make the 10 s limit.
		for (int i = 0; i < 200; i++) {
			T t = onEdt(c);
			// Callables may return a Boolean or any object, and Boolean.FALSE counts as not ready.
			// An exception from c ends the wait at once.
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** waits until the text fields named under c show their texts (name -> text): each monitor fills its field on its own thread */
	public static void waitForTexts(Container c, Map<String, String> texts) throws Exception {
		// If a named field is missing, find returns null and the NPE fails the wait at once
		// instead of timing out.
		waitFor(() -> texts.entrySet().stream().allMatch(t -> t.getValue().equals(find(c, JTextField.class, t.getKey()).getText())));
	}

	/** puts the focus in c, as the operator moving onto it */
	public static void focus(Component c) throws Exception {
		waitFor(() -> {
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner() == c)
				return true;
			// The request is repeated on each poll, since a request made before the window is
			// focused may be lost.
			c.requestFocus();	// again until the window has the focus
			return false;
		});
	}

	/** the first component of class k (and name, when not null) under c */
	public static <T> T find(Container c, Class<T> k, String name) {
		// Only descendants are searched, depth-first; c itself is never matched.
		for (Component child : c.getComponents()) {
			if (k.isInstance(child) && (name == null || name.equals(child.getName())))
				return k.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, k, name);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** starts the program (MainPanel.main(args)): its page of class k, once shown */
	public static <T> T start(Class<T> k, String... args) throws Exception {
		MainPanel.main(args);
		return waitFor(() -> find(MainPanel.pnlPages, k, null));
	}

	/** starts the program on the application page: the page, once its three tabs show */
	public static PageAppl startAppl() throws Exception {
		PageAppl page = start(PageAppl.class);
		JTabbedPane tabs = waitFor(() -> find(page, JTabbedPane.class, null));
		waitFor(() -> tabs.getTabCount() == 3);
		return page;
	}

	/** the texts of the labels under c, a line each */
	public static String texts(Container c) {
		StringBuilder s = new StringBuilder();
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel)
				s.append(((JLabel) child).getText()).append('\n');
			if (child instanceof Container)
				s.append(texts((Container) child));
		}
		return s.toString();
	}

	/** the softkey i of the bar shown */
	public static AbstractButton softkey(int i) {
		// Assumes component 1 of pnlPages holds the softkey bar and the BaseMenu is its first
		// child.
		Container keys = (Container) MainPanel.pnlPages.getComponent(1);
		return (AbstractButton) ((BaseMenu) keys.getComponent(0)).getComponent(i);
	}

	/** presses and releases softkey i of the bar with the mouse; on the EDT */
	public static void click(int i) {
		Component k = softkey(i);
		// The point (5, 5) lies inside the key; it must run on the EDT like any component event.
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
			k.dispatchEvent(new MouseEvent(k, id, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
	}

	/** presses and releases softkey i (id) of page p, as BaseMenu reports them */
	public static void press(BasePage p, int i, int id) throws Exception {
		edt(() -> {
			// Type 1 is the press and type 3 the release.
			p.onBottomMenu(i, id, 1);
			p.onBottomMenu(i, id, 3);
		});
	}

	/** the menu open over a softkey */
	public static JPopupMenu menu() throws Exception {
		// The first element of the selected path is taken to be the popup.
		return waitFor(() -> MenuSelectionManager.defaultManager().getSelectedPath().length > 0
				? (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0] : null);
	}

	/** closes menu and clicks its item (or sub menu item) shown as text */
	public static void clickItem(JPopupMenu menu, String text) throws Exception {
		edt(() -> {
			// The selection is cleared first, so the menu is closed before the item's action runs.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			List<Component> all = new ArrayList<>(List.of(menu.getComponents()));
			// Only one level of sub menus is searched. Every item with the text is clicked, and
			// every component must be a JMenuItem.
			for (Component c : menu.getComponents())
				if (c instanceof JMenu)
					all.addAll(List.of(((JMenu) c).getMenuComponents()));
			for (Component c : all)
				if (text.equals(((JMenuItem) c).getText()))
					((JMenuItem) c).doClick(0);
		});
	}

	/** the value of the controller variable path (such as name[i].field) of prog */
	public static String read(String prog, String path) {
		return new Controller().createProgramEntry(prog).createVariableEntry(path).obtainValue(null, new MessageParameters()).toString();
	}

	public static void write(String prog, String path, EDPValue v) {
		new Controller().createProgramEntry(prog).createVariableEntry(path).setValue(v, new MessageParameters());
	}

	/** from now on the lines printed to stdout are also kept in the stream returned, until restoreOut() */
	public static ByteArrayOutputStream captureOut() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Only println(String) is echoed to the real stdout; the other print methods go to the
		// buffer alone.
		System.setOut(new PrintStream(out, true) {
			public void println(String s) {
				STDOUT.println(s);
				super.println(s);
			}
		});
		return out;
	}

	public static void restoreOut() {
		System.setOut(STDOUT);
	}

	/** the codes the stand-in's ack variable key ("<program> <variable>") took, as printed in out, which it empties */
	public static List<Integer> taken(ByteArrayOutputStream out, String key) {
		String s;
		// ByteArrayOutputStream locks on itself, so holding out keeps a line written between
		// toString and reset from being lost.
		synchronized (out) {
			s = out.toString();
			out.reset();
		}
		String mark = "Controller stand-in: " + key + " takes ";
		List<Integer> codes = new ArrayList<>();
		for (String line : s.split("\n"))
			if (line.startsWith(mark))
				codes.add(Integer.valueOf(line.substring(mark.length()).trim()));
		return codes;
	}
}
