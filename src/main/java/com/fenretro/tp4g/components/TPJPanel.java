package com.fenretro.tp4g.components;

import javax.swing.JPanel;

/** Panel of the pendant pages. */
public class TPJPanel extends JPanel {
}
