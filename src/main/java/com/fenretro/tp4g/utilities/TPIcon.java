package com.fenretro.tp4g.utilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/** Softkey icons: placeholders drawn here (a tick and a cross). */
public class TPIcon {
	public static final ImageIcon iconOk = draw(new Color(0, 140, 0), new int[] {3, 7, 13}, new int[] {8, 12, 4});
	public static final ImageIcon iconCancel = draw(new Color(200, 0, 0), new int[] {3, 13, 8, 3, 13}, new int[] {3, 13, 8, 13, 3});

	/** A 16x16 icon with the line through the points. */
	private static ImageIcon draw(Color c, int[] x, int[] y) {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.setStroke(new BasicStroke(2));
		g.drawPolyline(x, y, x.length);
		g.dispose();
		return new ImageIcon(img);
	}
}
