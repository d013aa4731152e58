/* Replacement of the controller client library (CEDP): listener of reconnections. */
package com.fenretro.cedp;

public interface CEDPReconnectListener {

	void reconnectionOccurred();
}
