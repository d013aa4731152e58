package com.fenretro.tp4g.main;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/** Panel with a GridBagLayout; add(c, x, y) places c with gbc. */
public class GridBagPanel extends JPanel {
	public GridBagConstraints gbc = new GridBagConstraints();

	public GridBagPanel(boolean isDoubleBuffered) {
		super(new GridBagLayout(), isDoubleBuffered);
	}

	/** Adds c in column x, row y with the current gbc. */
	public void add(Component c, int x, int y) {
		gbc.gridx = x;
		gbc.gridy = y;
		add(c, gbc);
	}
}
