package com.fenretro.tp4g.components;

import javax.swing.JTextField;

/** Text field of the pendant pages. */
public class TPJTextField extends JTextField {
}
