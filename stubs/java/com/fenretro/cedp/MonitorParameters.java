/* Replacement of the controller client library (CEDP): parameters of a monitor (its callback and id are in m_MessageParameters). */
package com.fenretro.cedp;

public class MonitorParameters {
	public int m_AlwaysScan;
	public int m_Attributes;
	/** ms between two scans of the value */
	public int m_CycleTime;
	public MessageParameters m_MessageParameters;
}
