package com.fenretro.tp4g.utilities;

import java.io.File;

/** Folders of the pendant. */
public class TPPath {
	/** The system folder (sys/ under the working directory). */
	public static final String ROOT_SYSTEM = "sys" + File.separator;
}
