package com.fenretro.tp4g.pages;

import com.fenretro.tp4g.components.TPJLabel;
import com.fenretro.tp4g.main.GridBagPanel;
import com.fenretro.tp4g.main.MainPanel;
import com.fenretro.tp4g.utilities.TPColours;
import com.fenretro.tp4g.utilities.TPFont;
import com.fenretro.tp4g.utilities.TPIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/** A message shown over its parent: its text, OK (and Cancel) softkeys; ESC closes it too. */
public class PageMessage extends BasePage {
	public static final int MESSAGE_OK = 1, MESSAGE_OKCANCEL = 2;
	public static final int ID_OK = 104, ID_CANCEL = 105;
	private static final Color ERROR = new Color(255, 170, 170);

	private int messageMode = MESSAGE_OK;
	private int pageID = -1;
	/** ID_OK: OK chosen; -1: Cancel chosen; ID_CANCEL: closed otherwise. */
	private int exitCode = ID_CANCEL;
	private GridBagPanel lines = new GridBagPanel(true);

	public PageMessage() {
		super(new BorderLayout());
		lines.setOpaque(false);
		lines.gbc.anchor = GridBagConstraints.WEST;
		lines.gbc.insets = new Insets(2, 10, 2, 10);
		add(lines, BorderLayout.CENTER);
		setMessageSeverity(1);
	}

	/** openParam is the text: a String (lines split on \n) or a String[]. */
	public void onOpen(Object openParam) {
		contextMenu.setMenuButton(4, "Ok", TPIcon.iconOk, ID_OK);
		if (messageMode == MESSAGE_OKCANCEL)
			contextMenu.setMenuButton(5, "Cancel", TPIcon.iconCancel, ID_CANCEL);
		String[] text = openParam instanceof String[] ? (String[]) openParam : String.valueOf(openParam).split("\n");
		for (int i = 0; i < text.length; i++) {
			TPJLabel line = new TPJLabel(text[i] == null || text[i].isEmpty() ? " " : text[i]);
			line.setFont(TPFont.normal);
			lines.add(line, 0, i);
		}
	}

	public void onBottomMenu(int nSoftkey, int nID, int eventType) {
		if (eventType != 3)
			return;
		if (nID == ID_OK)
			exitCode = ID_OK;
		else if (nID == ID_CANCEL)
			exitCode = -1;
		else
			return;
		onESC();
	}

	public void onESC() {
		MainPanel.pnlPages.closePage(this);
	}

	/** 1 OK, 2 OK and Cancel. */
	public void setMessageMode(int mode) {
		messageMode = mode;
	}

	/** The colour: 1 information, 2-3 warning, 4 and up error. */
	public void setMessageSeverity(int severity) {
		setBackground(severity >= 4 ? ERROR : severity >= 2 ? TPColours.warning : Color.white);
	}

	public int getExitCode() {
		return exitCode;
	}

	public int getPageID() {
		return pageID;
	}

	public void setPageID(int id) {
		pageID = id;
	}
}
