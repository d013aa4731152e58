/*
 * Shared fonts: a plain 14-point and a bold 18-point Dialog font.
 */
package com.fenretro.tp4g.utilities;

import java.awt.Font;

/** Fonts of the pendant. */
public class TPFont {
	public static final Font normal = new Font("Dialog", Font.PLAIN, 14);
	public static final Font big = new Font("Dialog", Font.BOLD, 18);
}
