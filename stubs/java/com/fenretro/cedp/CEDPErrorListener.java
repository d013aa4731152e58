/* Replacement of the controller client library (CEDP): listener of connection errors. */
package com.fenretro.cedp;

public interface CEDPErrorListener {

	void exceptionOccurred(CEDPSoftException exception);
}
