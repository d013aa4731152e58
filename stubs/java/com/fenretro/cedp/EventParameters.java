/* Replacement of the controller client library (CEDP): parameters of an event. */
package com.fenretro.cedp;

public class EventParameters {
	public MessageParameters m_MessageParameters;
	public EDPValue m_Value;
}
