package com.fenretro.tp4g.components;

import javax.swing.JCheckBox;

/** Check box of the pendant pages. */
public class TPJCheckBox extends JCheckBox {
}
