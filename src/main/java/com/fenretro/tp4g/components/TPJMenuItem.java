package com.fenretro.tp4g.components;

import javax.swing.JMenuItem;

/** Menu item of the pendant menus. */
public class TPJMenuItem extends JMenuItem {
}
