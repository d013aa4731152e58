package com.fenretro.tp4g.main.tpkeys;

/** Keeps the keyboard mode of the pendant. */
public class TPKeyManager {
	private static int keyboardMode;

	public static int getKeyboardMode() {
		return keyboardMode;
	}

	public static void setKeyboardMode(int mode) {
		keyboardMode = mode;
	}
}
