/*
 * A JLabel subclass whose constructors pass text or an icon straight to JLabel.
 */
package com.fenretro.tp4g.components;

import javax.swing.Icon;
import javax.swing.JLabel;

/** Label of the pendant pages. */
public class TPJLabel extends JLabel {

	public TPJLabel() {
	}

	public TPJLabel(String text) {
		super(text);
	}

	public TPJLabel(Icon icon) {
		super(icon);
	}
}
