package com.fenretro.tp4g.components;

import javax.swing.JViewport;

/** Viewport of the pendant scroll panes. */
public class TPJViewport extends JViewport {
}
