/* Replacement of the controller client library (CEDP): an ARRAY value (an EDPValue[] in value, element i at index i-1). */
package com.fenretro.cedp;

import java.util.Arrays;

public class EDPary extends EDPValue {
	public Object value;

	EDPary() {
		m_Type = 5;
	}

	/** element i (from 1) of a one-index array, j 0 */
	public EDPValue getElement(int i, int j) {
		return (EDPValue) ((Object[]) value)[i - 1];
	}

	public String toString() {
		return Arrays.toString((Object[]) value);
	}
}
