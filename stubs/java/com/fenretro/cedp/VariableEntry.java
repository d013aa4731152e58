/* Replacement of the controller client library (CEDP): a variable of the controller (program and path such as name[i].field). */
package com.fenretro.cedp;

public class VariableEntry {
	final String m_Program;
	final String m_Path;

	VariableEntry(String program, String path) {
		m_Program = program;
		m_Path = path;
	}

	public VariableEntry createArrayEntry(int i) {
		return new VariableEntry(m_Program, m_Path + "[" + i + "]");
	}

	public VariableEntry createArrayEntry(int i, int j) {
		return new VariableEntry(m_Program, m_Path + "[" + i + "," + j + "]");
	}

	public VariableEntry createFieldEntry(String field) {
		return new VariableEntry(m_Program, m_Path + "." + field);
	}

	public Monitor createMonitor(MonitorParameters mop) {
		return new Monitor(this, mop);
	}

	public String getEDPName() {
		return m_Path;
	}

	/** the value, never null (errors carry a status); the answer is the return value, also when asynchronous */
	public EDPValue obtainValue(EDPValue value, MessageParameters mp) {
		return Controller.read(m_Program, m_Path);
	}

	/** stores the value and returns it (an error when the variable is unknown) */
	public EDPValue setValue(EDPValue value, MessageParameters mp) {
		return Controller.write(m_Program, m_Path, value);
	}
}
