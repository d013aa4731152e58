package com.fenretro.tp4g.components;

import javax.swing.JTabbedPane;

/** Tabbed pane of the pendant pages. */
public class TPJTabbedPane extends JTabbedPane {
}
