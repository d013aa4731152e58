package com.fenretro.tp4g.components;

import javax.swing.JTextArea;

/** Text area of the pendant pages. */
public class TPJTextArea extends JTextArea {
}
