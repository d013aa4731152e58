/* Replacement of the controller client library (CEDP): a monitor on a variable. While enabled it calls m_CallBack.run(value, m_Id)
 * on a background thread: at once, then each m_CycleTime ms when the value changed. */
package com.fenretro.cedp;

public class Monitor {
	private final VariableEntry m_Entry;
	// copied at creation: callers reuse their MonitorParameters
	private final int m_CycleTime;
	private final Object m_Id;
	private final CEDPRunnable m_CallBack;
	private boolean m_Open;
	private volatile Thread m_Thread;

	Monitor(VariableEntry entry, MonitorParameters mop) {
		m_Entry = entry;
		m_CycleTime = mop.m_CycleTime;
		m_Id = mop.m_MessageParameters.m_Id;
		m_CallBack = mop.m_MessageParameters.m_CallBack;
	}

	/** checks the path: an error status when it is unknown */
	public synchronized EDPValue open(MessageParameters mp) {
		EDPValue v = m_Entry.obtainValue(null, mp);
		if (v.getStatus() != null)
			return v;
		m_Open = true;
		return new EDPvoid();
	}

	public synchronized EDPValue enable(MessageParameters mp) {
		disable(mp);
		if (m_Open) {
			m_Thread = new Thread(this::scan, "Monitor " + m_Entry.m_Program + " " + m_Entry.m_Path);
			m_Thread.setDaemon(true);
			m_Thread.start();
		}
		return new EDPvoid();
	}

	public synchronized EDPValue disable(MessageParameters mp) {
		if (m_Thread != null)
			m_Thread.interrupt();
		m_Thread = null;
		return new EDPvoid();
	}

	public synchronized EDPValue close(MessageParameters mp) {
		disable(mp);
		m_Open = false;
		return new EDPvoid();
	}

	private void scan() {
		String last = null;
		try {
			while (m_Thread == Thread.currentThread()) {
				EDPValue v = m_Entry.obtainValue(null, null);
				if (!v.toString().equals(last)) {
					last = v.toString();
					m_CallBack.run(v, m_Id);
				}
				Thread.sleep(m_CycleTime);
			}
		} catch (InterruptedException e) {
			// disabled
		}
	}
}
