/* Replacement of the controller client library (CEDP): parameters of one call to the controller. */
package com.fenretro.cedp;

public class MessageParameters {
	public boolean m_Asynchronous;
	public CEDPRunnable m_CallBack;
	public Object m_Id;
	public long m_Timeout;

	public void setTimeout(long timeout) {
		m_Timeout = timeout;
	}
}
