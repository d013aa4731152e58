package com.fenretro.tp4g.main;

import com.fenretro.tp4g.pages.BasePage;

import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/** The six softkeys of a page. Press calls onBottomMenu(i, id, 1), release onBottomMenu(i, id, 3). */
public class BaseMenu extends JPanel {
	private final JButton[] keys = new JButton[6];
	private final int[] ids = new int[6];

	public BaseMenu(BasePage owner) {
		super(new GridLayout(1, 6, 2, 0));
		for (int i = 0; i < keys.length; i++) {
			final int n = i;
			keys[i] = new JButton(" ");
			keys[i].setFocusable(false);
			keys[i].setEnabled(false);	// a key is live once set
			keys[i].addMouseListener(new MouseAdapter() {
				boolean pressed;

				public void mousePressed(MouseEvent e) {
					pressed = keys[n].isEnabled();
					if (pressed)
						owner.onBottomMenu(n, ids[n], 1);
				}

				public void mouseReleased(MouseEvent e) {
					if (pressed)
						owner.onBottomMenu(n, ids[n], 3);
					pressed = false;
				}
			});
			add(keys[i]);
		}
	}

	public void setMenuButton(int i, String text, Icon icon, int id) {
		setMenuButton(i, text, icon, id, 0);
	}

	/** Sets key i; type 1: the key opens a menu (marked with a triangle). */
	public void setMenuButton(int i, String text, Icon icon, int id, int type) {
		String t = type == 1 ? text + " \u25b4" : text;
		keys[i].setText(t.isEmpty() ? " " : t);	// keeps the row's height
		keys[i].setIcon(icon);
		keys[i].setEnabled(true);
		ids[i] = id;
	}

	public void setEnable(int i, boolean b) {
		keys[i].setEnabled(b);
	}

	public boolean isEnabled(int i) {
		return keys[i].isEnabled();
	}

	/** Shows menu just above key i. */
	public void openPopupMenu(JPopupMenu menu, int i) {
		keys[i].getModel().setArmed(false);	// the release may go to the menu: the key looks released
		keys[i].getModel().setPressed(false);
		menu.show(keys[i], 0, -menu.getPreferredSize().height);
	}
}
