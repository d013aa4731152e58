/*
 * Paints a label's text as separate lines when it holds '\n', centring the block vertically and
 * placing each line left, centred or right; the preferred size is the widest line by the summed
 * line heights. Text without '\n' goes to BasicLabelUI unchanged.
 */
package com.fenretro.tp4g.components;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicLabelUI;

/** Label UI that paints the text one line per '\n'. */
public class TPMultiLineLabelUI extends BasicLabelUI {

	public void paint(Graphics g, JComponent c) {
		JLabel label = (JLabel) c;
		String text = label.getText();
		if (text == null || text.indexOf('\n') < 0) {
			super.paint(g, c);
			return;
		}
		// The -1 limit keeps trailing empty lines, so "a\n" counts as two lines.
		String[] lines = text.split("\n", -1);
		FontMetrics fm = g.getFontMetrics(label.getFont());
		Insets in = label.getInsets();
		int h = fm.getHeight() * lines.length;
		// Baseline of the first line: with a 60-pixel inner height and two 20-pixel lines, the
		// block starts 10 pixels down, plus the ascent.
		int y = in.top + (label.getHeight() - in.top - in.bottom - h) / 2 + fm.getAscent();
		g.setColor(label.getForeground());
		int width = label.getWidth() - in.left - in.right;
		for (String line : lines) {
			int x = in.left;
			if (label.getHorizontalAlignment() == SwingConstants.CENTER)
				x += (width - fm.stringWidth(line)) / 2;
			else if (label.getHorizontalAlignment() == SwingConstants.RIGHT)
				x += width - fm.stringWidth(line);
			g.drawString(line, x, y);
			y += fm.getHeight();
		}
	}

	public Dimension getPreferredSize(JComponent c) {
		JLabel label = (JLabel) c;
		String text = label.getText();
		if (text == null || text.indexOf('\n') < 0)
			return super.getPreferredSize(c);
		String[] lines = text.split("\n", -1);
		FontMetrics fm = c.getFontMetrics(c.getFont());
		Insets in = c.getInsets();
		int w = 0;
		for (String line : lines)
			w = Math.max(w, fm.stringWidth(line));
		return new Dimension(w + in.left + in.right, fm.getHeight() * lines.length + in.top + in.bottom);
	}
}
