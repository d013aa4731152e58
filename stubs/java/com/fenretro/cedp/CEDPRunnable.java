/* Replacement of the controller client library (CEDP): callback of monitors. */
package com.fenretro.cedp;

public interface CEDPRunnable {

	/** a monitored value arrives (or changed) */
	void run(EDPValue val, Object id);

	void error(EDPValue val, Object id);
}
