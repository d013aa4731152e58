/* Replacement of the pendant's utility library: a Vector. */
package com.fenretro.utilities;

import java.util.Collection;
import java.util.Vector;

public class EnhancedVector extends Vector<Object> {

	public EnhancedVector() {
	}

	public EnhancedVector(Collection<?> c) {
		super(c);
	}
}
