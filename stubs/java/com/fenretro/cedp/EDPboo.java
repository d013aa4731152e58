/* Replacement of the controller client library (CEDP): a BOOLEAN value, printed 1 or 0. */
package com.fenretro.cedp;

public class EDPboo extends EDPValue {
	boolean m_Value;

	public EDPboo() {
		this(false);
	}

	public EDPboo(boolean value) {
		m_Type = 3;
		m_Value = value;
	}

	public EDPboo(byte value) {
		this(value != 0);
	}

	public String toString() {
		return m_Value ? "1" : "0";
	}
}
