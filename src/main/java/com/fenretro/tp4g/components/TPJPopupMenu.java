package com.fenretro.tp4g.components;

import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/** Popup menu opened over a softkey. */
public class TPJPopupMenu extends JPopupMenu {

	/** Adds an item whose action command is its text. */
	public void addItem(String text, ActionListener listener) {
		TPJMenuItem item = new TPJMenuItem();
		item.setText(text);
		item.setActionCommand(text);
		item.addActionListener(listener);
		add(item);
	}
}
