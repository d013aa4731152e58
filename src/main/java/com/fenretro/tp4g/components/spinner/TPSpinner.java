package com.fenretro.tp4g.components.spinner;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

/** Spinner whose text field is the edit component (the focus and ENTER land on it). */
public class TPSpinner extends JSpinner {

	public TPSpinner() {
	}

	/** The text field edited in place of the spinner; its name is the one the page reads. */
	public JFormattedTextField getTextField() {
		return ((JSpinner.DefaultEditor) getEditor()).getTextField();
	}

	public String getText() {
		return getTextField().getText();
	}

	/** Shows text in the field and commits it to the value when it parses. */
	public void setText(String text) {
		getTextField().setText(text);
		try {
			commitEdit();
		} catch (java.text.ParseException e) {
		}
	}
}
