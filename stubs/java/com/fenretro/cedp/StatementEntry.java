/* Replacement of the controller client library (CEDP): a statement of a program; the stand-in only prints its execution. */
package com.fenretro.cedp;

import com.fenretro.utilities.TPTrace;

import java.util.Arrays;

public class StatementEntry {
	final String m_Program;
	final int m_Statement;

	StatementEntry(String program, int statement) {
		m_Program = program;
		m_Statement = statement;
	}

	public EDPValue execute(EDPfunc func, MessageParameters mp) {
		TPTrace.showMsg("Controller stand-in: execute " + m_Program + " statement " + m_Statement + " " + Arrays.toString((Object[]) func.args.value));
		return new EDPvoid();
	}
}
