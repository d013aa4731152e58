package com.fenretro.tp4g.components;

import javax.swing.Icon;
import javax.swing.JButton;

/** Button of the pendant pages. */
public class TPJButton extends JButton {

	public TPJButton() {
	}

	public TPJButton(Icon icon) {
		super(icon);
	}
}
