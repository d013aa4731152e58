package com.fenretro.tp4g.components;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/** Sub menu of a popup menu. */
public class TPJMenu extends JMenu {

	/** The item whose action command is name, null when there is none. */
	public JMenuItem getItem(String name) {
		for (Component c : getMenuComponents()) {
			if (c instanceof JMenuItem) {
				JMenuItem item = (JMenuItem) c;
				if (name.equals(item.getActionCommand()))
					return item;
			}
		}
		return null;
	}
}
