/* Replacement of the controller client library (CEDP): error of a library call. */
package com.fenretro.cedp;

public class CEDPSoftException extends Exception {
}
