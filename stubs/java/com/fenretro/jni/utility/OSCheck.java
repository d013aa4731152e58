/* Replacement of the pendant's native utility library: which system the program runs on. */
package com.fenretro.jni.utility;

public class OSCheck {

	public static boolean isVxWorks() {
		return "VxWorks".equalsIgnoreCase(System.getProperty("os.name"));
	}
}
