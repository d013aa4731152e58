/* Replacement of the controller client library (CEDP): an INTEGER value. */
package com.fenretro.cedp;

public class EDPint extends EDPValue {
	int m_Value;

	public EDPint(int value) {
		m_Type = 1;
		m_Value = value;
	}

	public String toString() {
		return String.valueOf(m_Value);
	}
}
