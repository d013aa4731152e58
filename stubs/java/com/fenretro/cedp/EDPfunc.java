/* Replacement of the controller client library (CEDP): a routine call: its arguments and return value. */
package com.fenretro.cedp;

public class EDPfunc extends EDPValue {
	public EDPary args = new EDPary();
	public EDPValue return_value;

	public EDPfunc() {
		m_Type = 6;
	}
}
