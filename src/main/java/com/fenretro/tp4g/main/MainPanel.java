package com.fenretro.tp4g.main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** The start of the pendant program and its pages panel. */
public class MainPanel {
	/** The pages of the window. */
	public static PagesPanel pnlPages;

	/** Connects to the controller and shows page com.fenretro.tp4g.pages.<args[0]> (default appl.PageAppl). */
	public static void main(String[] args) {
		MainCEDPHandler.connect();
		PagesPanel pnl = pnlPages = new PagesPanel();
		String page = args.length > 0 ? args[0] : "appl.PageAppl";
		PagesPanel.onEDT(() -> {
			JFrame frame = new JFrame("TP4G");
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					pnl.closeAll();
				}
			});
			frame.add(pnl);
			frame.setSize(800, 600);
			frame.setVisible(true);
			pnl.showPage(page, "", frame);
		});
	}
}
