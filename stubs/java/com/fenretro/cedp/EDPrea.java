/* Replacement of the controller client library (CEDP): a REAL value. */
package com.fenretro.cedp;

public class EDPrea extends EDPValue {
	float m_Value;

	public EDPrea(float value) {
		m_Type = 32;
		m_Value = value;
	}

	public String toString() {
		return String.valueOf(m_Value);
	}
}
