/* Replacement of the controller client library (CEDP): no value: the answer of a call that returns nothing. */
package com.fenretro.cedp;

public class EDPvoid extends EDPValue {

	public String toString() {
		return "EDPvoid";
	}
}
