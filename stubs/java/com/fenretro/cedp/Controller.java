/* Replacement of the controller client library (CEDP): in-process stand-in for the robot controller
 * (a device, not rebuilt). All connections share one variable store, loaded from stubs/controller.txt
 * (format in its header) when the first connection is made. */
package com.fenretro.cedp;

import com.fenretro.utilities.TPTrace;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Controller {
	static final String FILE = "stubs/controller.txt";
	static final String PROGRAM_NOT_FOUND = "20481";
	static final String VARIABLE_NOT_FOUND = "20487";
	/** "<program> <path>" -> value; program "-" holds the system variables */
	private static Map<String, EDPValue> m_Store;
	private static final Set<String> m_Programs = new HashSet<>();
	/** paths that go back to 0 after a non-zero write */
	private static final Set<String> m_Ack = new HashSet<>();

	public Controller() {
		synchronized (Controller.class) {
			if (m_Store == null)
				load();
		}
	}

	private static void load() {
		m_Store = new HashMap<>();
		m_Programs.add("-");
		try {
			for (String line : Files.readAllLines(Paths.get(FILE))) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] t = line.split("\\s+", 3);
				String key = t[0] + " " + t[1];
				String value = t[2];
				m_Ack.remove(key);
				if (value.matches(".*\\sack")) {
					value = value.substring(0, value.length() - 3).trim();
					m_Ack.add(key);
				}
				m_Programs.add(t[0]);
				m_Store.put(key, parse(value));
			}
		} catch (IOException e) {
			TPTrace.showErr("Controller stand-in: cannot read " + FILE + ": " + e);
		}
	}

	private static EDPValue parse(String s) {
		if (s.equals("?")) {
			EDPValue v = new EDPValue();
			v.m_Uninit = true;
			return v;
		}
		if (s.startsWith("\""))
			return new EDPstr(s.substring(1, s.lastIndexOf('"')));
		if (s.equals("TRUE") || s.equals("FALSE"))
			return new EDPboo(s.equals("TRUE"));
		try {
			return new EDPint(Integer.parseInt(s));
		} catch (NumberFormatException e) {
			return new EDPrea(Float.parseFloat(s));
		}
	}

	static EDPValue error(String status) {
		EDPValue v = new EDPValue();
		v.m_Status = status;
		return v;
	}

	static synchronized boolean hasProgram(String prog) {
		return m_Programs.contains(prog);
	}

	/** the value, an error (status 20481/20487), or the whole array when only its elements [1], [2].. are stored */
	static synchronized EDPValue read(String prog, String path) {
		String key = prog + " " + path;
		if (!m_Programs.contains(prog))
			return error(PROGRAM_NOT_FOUND);
		if (m_Store.containsKey(key))
			return m_Store.get(key);
		List<EDPValue> elements = new ArrayList<>();
		while (m_Store.containsKey(key + "[" + (elements.size() + 1) + "]"))
			elements.add(m_Store.get(key + "[" + (elements.size() + 1) + "]"));
		if (elements.isEmpty())
			return error(VARIABLE_NOT_FOUND);
		EDPary ary = new EDPary();
		ary.value = elements.toArray(new EDPValue[0]);
		return ary;
	}

	static synchronized EDPValue write(String prog, String path, EDPValue value) {
		EDPValue old = read(prog, path);
		if (old.getStatus() != null)
			return old;
		String key = prog + " " + path;
		// an ack variable stands for the controller program that takes the code and clears it
		boolean taken = m_Ack.contains(key) && !value.toString().equals("0");
		if (taken)
			TPTrace.showMsg("Controller stand-in: " + key + " takes " + value);
		m_Store.put(key, taken ? new EDPint(0) : value);
		return value;
	}

	public ProgramEntry createProgramEntry(String program) {
		return new ProgramEntry(program);
	}

	/** a system variable */
	public VariableEntry createVariableEntry(String name) {
		return new VariableEntry("-", name);
	}

	/** port 6: the analogue outputs, $AOUT */
	public VariableEntry createAnaloguePortEntry(int port) throws CEDPSoftException {
		return new VariableEntry("-", "$AOUT");
	}

	public CommandEntry createCommand() {
		return new CommandEntry();
	}

	public int getRxQueueCapacity() {
		return 100;
	}

	public int getRxQueueSize() {
		return 0;
	}

	public int getRxTQueueCapacity() {
		return 100;
	}

	public int getRxTQueueSize() {
		return 0;
	}
}
