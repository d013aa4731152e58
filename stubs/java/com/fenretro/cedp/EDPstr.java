/* Replacement of the controller client library (CEDP): a STRING value. */
package com.fenretro.cedp;

public class EDPstr extends EDPValue {
	public String ad_value;

	public EDPstr(String value) {
		m_Type = 4;
		ad_value = value;
	}

	public String toString() {
		return ad_value;
	}
}
