package com.fenretro.tp4g.main;

import com.fenretro.cedp.Controller;

/** The system and user connections to the controller. */
public class MainCEDPHandler {
	private static Controller system, user;

	/** Opens both connections (once). */
	public static synchronized void connect() {
		if (system == null) {
			system = new Controller();
			user = new Controller();
		}
	}

	public static Controller getSystemConnection() {
		connect();
		return system;
	}

	public static Controller getUserConnection() {
		connect();
		return user;
	}
}
