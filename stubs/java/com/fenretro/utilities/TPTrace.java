/* Replacement of the pendant's utility library: trace messages, printed. */
package com.fenretro.utilities;

public class TPTrace {

	public static void showMsg(String msg) {
		System.out.println(msg);
	}

	public static void showErr(String msg) {
		System.err.println(msg);
	}
}
