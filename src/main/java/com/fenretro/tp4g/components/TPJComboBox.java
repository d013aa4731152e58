package com.fenretro.tp4g.components;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** Combo box of the pendant pages: fires the property POPUP_STATE with ON_OPEN when
 * its list opens and ON_CLOSE when it closes. */
public class TPJComboBox extends JComboBox<Object> {
	public static final String POPUP_STATE = "popupState";
	public static final int ON_OPEN = 1;
	public static final int ON_CLOSE = 3;

	public TPJComboBox() {
		addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				firePropertyChange(POPUP_STATE, null, Integer.valueOf(ON_OPEN));
			}
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				firePropertyChange(POPUP_STATE, null, Integer.valueOf(ON_CLOSE));
			}
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
	}
}
