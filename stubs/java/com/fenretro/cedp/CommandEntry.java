/* Replacement of the controller client library (CEDP): a command to the controller; the stand-in only prints it. */
package com.fenretro.cedp;

import com.fenretro.utilities.TPTrace;

public class CommandEntry {

	CommandEntry() {
	}

	public EDPValue issueCommand(String[] command, MessageParameters mp) {
		TPTrace.showMsg("Controller stand-in: command " + String.join(" ", command));
		return new EDPvoid();
	}
}
