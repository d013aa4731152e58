/* Replacement of the controller client library (CEDP): a program of the controller. */
package com.fenretro.cedp;

public class ProgramEntry {
	final String m_Program;

	ProgramEntry(String program) {
		m_Program = program;
	}

	public VariableEntry createVariableEntry(String name) {
		return new VariableEntry(m_Program, name);
	}

	public StatementEntry createStatement(int statement) {
		return new StatementEntry(m_Program, statement);
	}

	/** a void value when the program is on the controller, else status 20481 */
	public EDPValue obtainMetaData(EDPValue value, MessageParameters mp) {
		return Controller.hasProgram(m_Program) ? new EDPvoid() : Controller.error(Controller.PROGRAM_NOT_FOUND);
	}
}
