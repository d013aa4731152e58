/* Replacement of the controller client library (CEDP): a value of the controller, or the answer to a call.
 * Kinds are the subclasses; an answer with an error status or an uninitialised value is a plain EDPValue. */
package com.fenretro.cedp;

public class EDPValue {
	/** 3 BOOLEAN, 4 STRING, 32 REAL (the callers' codes); 1 INTEGER, 5 ARRAY, 6 FUNCTION, 0 other */
	public int m_Type;
	/** error status of the answer, e.g. "20487"; null when the call went well */
	String m_Status;
	/** declared but not initialised */
	boolean m_Uninit;

	EDPValue() {
	}

	public String getStatus() {
		return m_Status;
	}

	public boolean isUninit() {
		return m_Uninit;
	}

	/** the value as a boolean, null when it is not one */
	public EDPboo getBoo() {
		return this instanceof EDPboo ? (EDPboo) this : null;
	}

	/** the value as a string, null when it is not one */
	public EDPstr getStr() {
		return this instanceof EDPstr ? (EDPstr) this : null;
	}

	public String toString() {
		return m_Uninit ? "?" : m_Status;
	}
}
