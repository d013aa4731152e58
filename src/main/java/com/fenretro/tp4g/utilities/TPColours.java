package com.fenretro.tp4g.utilities;

import java.awt.Color;

/** Colours of the pendant. */
public class TPColours {
	/** Background in navigation mode. */
	public static final Color cursorNavMode = new Color(0, 64, 128);
	public static final Color warning = new Color(255, 230, 120);
}
