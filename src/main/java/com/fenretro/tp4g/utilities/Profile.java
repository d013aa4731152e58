package com.fenretro.tp4g.utilities;

import java.time.LocalTime;

/** Timing traces. */
public class Profile {
	/** Prints msg with the time. */
	public static void print(String msg) {
		System.out.println(LocalTime.now() + " " + msg);
	}
}
