package com.fenretro.tp4g.pages.SmartArcOverride;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenretro.cedp.Controller;
import com.fenretro.cedp.EDPValue;
import com.fenretro.cedp.EDPboo;
import com.fenretro.cedp.EDPint;
import com.fenretro.cedp.EDPrea;
import com.fenretro.cedp.MessageParameters;
import com.fenretro.tp4g.main.MainPanel;
import com.fenretro.tp4g.pages.PageMessage;
import com.fenretro.tp4g.pages.appl.PageAppl;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Override tab of the ARC application, as the start shows it, on the shipped OVR_ARC.xml (issue 9). */
class PageSmartArcOverrideTest {
	PageAppl appl;
	JTabbedPane tabs;
	PageSmartArcOverride ovr;
	/** mission codes taken by the override program (see program()) */
	List<Integer> missions = new ArrayList<>();
	volatile boolean running;
	Thread program;

	interface Step {
		void run() throws Exception;
	}

	static void edt(Step s) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				s.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** c's result (on the EDT) once it is neither null nor false (10 s at most) */
	static <T> T waitFor(Callable<T> c) throws Exception {
		Object[] r = new Object[1];
		for (int i = 0; i < 200; i++) {
			edt(() -> r[0] = c.call());
			if (r[0] != null && !Boolean.FALSE.equals(r[0])) {
				@SuppressWarnings("unchecked")
				T t = (T) r[0];
				return t;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	static <T> T find(Container c, Class<T> k) {
		for (Component child : c.getComponents()) {
			if (k.isInstance(child))
				return k.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, k);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static Controller co = new Controller();

	static String read(String prog, String path) {
		return co.createProgramEntry(prog).createVariableEntry(path).obtainValue(null, new MessageParameters()).toString();
	}

	static void write(String prog, String path, EDPValue v) {
		co.createProgramEntry(prog).createVariableEntry(path).setValue(v, new MessageParameters());
	}

	/** softkey i of the application page: its text */
	String key(int i) {
		return ((AbstractButton) appl.contextMenu.getComponent(i)).getText();
	}

	/** holds softkey i (id) for ms, as BaseMenu reports press and release */
	void hold(int i, int id, int ms) throws Exception {
		edt(() -> appl.onBottomMenu(i, id, 1));
		Thread.sleep(ms);
		edt(() -> appl.onBottomMenu(i, id, 3));
	}

	/** the texts of the menu open over a softkey, its sub menus' items after their own */
	static List<String> items(JPopupMenu menu) {
		List<String> l = new ArrayList<>();
		for (Component c : menu.getComponents()) {
			l.add(((JMenuItem) c).getText() + (c.isEnabled() ? "" : " (off)"));
			if (c instanceof JMenu)
				for (Component s : ((JMenu) c).getMenuComponents())
					l.add("> " + ((JMenuItem) s).getText() + (s.isEnabled() ? "" : " (off)"));
		}
		return l;
	}

	/** presses and releases softkey i (id): the menu it opens */
	JPopupMenu open(int i, int id) throws Exception {
		hold(i, id, 0);
		return waitFor(() -> MenuSelectionManager.defaultManager().getSelectedPath().length > 0
				? (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0] : null);
	}

	/** chooses the item (or sub menu item) text of menu */
	static void choose(JPopupMenu menu, String text) throws Exception {
		edt(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			List<Component> all = new ArrayList<>(List.of(menu.getComponents()));
			for (Component c : menu.getComponents())
				if (c instanceof JMenu)
					all.addAll(List.of(((JMenu) c).getMenuComponents()));
			for (Component c : all)
				if (text.equals(((JMenuItem) c).getText()))
					((JMenuItem) c).doClick(0);
		});
	}

	@BeforeEach
	void open() throws Exception {
		MainPanel.main(new String[] {});
		appl = waitFor(() -> find(MainPanel.pnlPages, PageAppl.class));
		tabs = waitFor(() -> find(appl, JTabbedPane.class));
		waitFor(() -> tabs.getTabCount() == 3);
		choose(open(0, 100), "ARC");
		waitFor(() -> tabs.getTitleAt(0).equals("ARC") && tabs.getTitleAt(1).equals("Override"));
		edt(() -> tabs.setSelectedIndex(1));
		ovr = (PageSmartArcOverride) PageAppl.getLoadedDevice().elementAt(0);
		waitFor(() -> ovr.OvrTab.pageInit && !ovr.OvrTab.TaskMainOvr.initpage);
	}

	@AfterEach
	void close() throws Exception {
		running = false;
		if (program != null)
			program.join();
		edt(() -> MainPanel.pnlPages.closeAll());
		write("ao_tab", "aotr_weld[3].wire_speed", new EDPrea(8.5f));
		write("ao_tab", "aotr_weld[3].speed", new EDPint(60));
		write("ao_tab", "aotr_crater[2].time", new EDPrea(0.3f));
		write("ao_ovr", "aovb_cmd_state[1]", new EDPboo(false));
	}

	/** plays the override program instead of the stand-in's ack: records each mission code, then clears it */
	void program() throws Exception {
		Field f = Controller.class.getDeclaredField("m_Ack");
		f.setAccessible(true);
		Set<?> ack = (Set<?>) f.get(null);
		ack.remove("ao_ovr aovi_miss_code");
		running = true;
		program = new Thread(() -> {
			while (running) {
				String code = read("ao_ovr", "aovi_miss_code");
				if (!code.equals("0")) {
					synchronized (missions) {
						missions.add(Integer.valueOf(code));
					}
					write("ao_ovr", "aovi_miss_code", new EDPint(0));
				}
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
				}
			}
			@SuppressWarnings("unchecked")
			Set<String> s = (Set<String>) ack;
			s.add("ao_ovr aovi_miss_code");
		});
		program.start();
	}

	List<Integer> taken() {
		synchronized (missions) {
			List<Integer> l = new ArrayList<>(missions);
			missions.clear();
			return l;
		}
	}

	static String title(Component c) {
		return ((TitledBorder) ((javax.swing.JComponent) c).getBorder()).getTitle();
	}

	@Test
	void step1TabLoadsTheFileAndShowsDynamicAndOverrideZones() throws Exception {
		OvrJPanel p = ovr.OvrTab;
		assertEquals(100, p.ProgWork.getValue());
		assertEquals("Arc monitor", title(p.DinamicZoneA));
		assertEquals("Current A", title(p.DinamicZoneA.RealTime[0]));
		waitFor(() -> p.DinamicZoneA.RealTime[0].getText().equals("185.0"));
		assertEquals("Torch", title(p.DinamicZoneB));
		waitFor(() -> p.DinamicZoneB.RealTime[2].getText().equals("45.0"));
		assertEquals("Cleaning", title(p.DinamicZoneB.RealTime[3]));
		assertEquals("***", p.DinamicZoneB.RealTime[3].getText());
		String[][] zones = { { "WELD", "3", "Wire m/min", "8.5" }, { "WELD", "3", "Speed cm/min", "60" },
				{ "CRATER", "2", "Crater s", "0.30" } };
		for (int z = 0; z < 3; z++) {
			OvrJPanel.OverrideZone zone = p.OvrZone[z];
			assertTrue(zone.isShowing());
			assertEquals(List.of(zones[z]), List.of(zone.RealTime[0].getText(), zone.RealTime[1].getText(),
					zone.ComboTypePar.getSelectedItem(), zone.ValuePar.getText()));
		}
		assertEquals("Save \u25b4", key(1));
	}

	@Test
	void step2PlusMinusStepWithinLimitsAndTheComboLoadsAnotherParameter() throws Exception {
		OvrJPanel p = ovr.OvrTab;
		edt(() -> appl.onSelectComponent(p.OvrZone[2].ComboTypePar));	// focus on the third zone
		assertEquals("+", key(4));
		hold(4, 104, 250);
		waitFor(() -> p.OvrZone[2].ValuePar.getText().equals("0.35"));
		Thread.sleep(600);
		assertEquals("0.35", read("ao_tab", "aotr_crater[2].time"));
		assertEquals("0.35", p.OvrZone[2].ValuePar.getText());
		hold(5, 105, 1500);	// - down to the minimum
		waitFor(() -> p.OvrZone[2].ValuePar.getText().equals("0.00"));
		assertEquals("0.0", read("ao_tab", "aotr_crater[2].time"));
		hold(2, 102, 250);	// the second zone, integer
		waitFor(() -> p.OvrZone[1].ValuePar.getText().equals("61"));
		assertEquals("61", read("ao_tab", "aotr_weld[3].speed"));

		edt(() -> {
			p.OvrZone[1].ComboTypePar.showPopup();
			p.OvrZone[1].ComboTypePar.setSelectedIndex(3);
			p.OvrZone[1].ComboTypePar.hidePopup();
		});
		assertEquals(List.of("CRATER", "120"), List.of(p.OvrZone[1].RealTime[0].getText(), p.OvrZone[1].ValuePar.getText()));
		edt(() -> {	// the first zone's parameter: refused
			p.OvrZone[1].ComboTypePar.showPopup();
			p.OvrZone[1].ComboTypePar.setSelectedIndex(0);
			p.OvrZone[1].ComboTypePar.hidePopup();
		});
		assertEquals(3, p.OvrZone[1].idParListSelect);
		assertEquals(3, p.OvrZone[1].ComboTypePar.getSelectedIndex());
	}

	@Test
	void step3SaveConfirmsTablesSaveConfirmAllAndReloadSendTheirMissions() throws Exception {
		OvrJPanel p = ovr.OvrTab;
		edt(() -> appl.onSelectComponent(p.OvrZone[0].ComboTypePar));
		hold(0, 100, 250);
		hold(4, 104, 250);
		waitFor(() -> p.ListParChange.size() == 2);
		edt(() -> appl.onSelectComponent(tabs));	// back to the tab's softkeys
		program();
		JPopupMenu save = open(1, 106);
		assertEquals(List.of("Confirm 0: WELD (3 )", "Confirm 1: CRATER (2 )", "All"), items(save));
		choose(save, "Confirm 0: WELD (3 )");
		assertEquals(List.of(7), taken());
		assertEquals(List.of("1", "3"), List.of(read("ao_ovr", "aovi_miss_tab_save"), read("ao_ovr", "aovi_miss_tab_idx")));
		save = open(1, 106);
		assertEquals(List.of("Confirm 0: CRATER (2 )", "Save Confirm", "All"), items(save));
		choose(save, "Save Confirm");
		assertEquals(List.of(8), taken());
		choose(open(1, 106), "All");
		assertEquals(List.of(3), taken());
		PageMessage m = waitFor(() -> find(MainPanel.pnlPages, PageMessage.class));
		assertEquals("Override mission executed", find(m, JLabel.class).getText());
		edt(() -> m.onBottomMenu(4, PageMessage.ID_OK, 3));

		write("ao_tab", "aotr_weld[3].wire_speed", new EDPrea(9.9f));
		edt(() -> appl.onBottomMenu(3, 107, 1));	// Reload; its release goes to the message on top
		assertEquals(List.of(4), taken());
		assertEquals("9.9", p.OvrZone[0].ValuePar.getText());
		waitFor(() -> find(MainPanel.pnlPages, PageMessage.class));
	}

	@Test
	void step4CommandListsTheCommandsAndWritesTheChosenCode() throws Exception {
		JPopupMenu cmd = open(5, 108);
		assertEquals(List.of("Enable arc override", "Wire", "> Wire forward", "> Wire backward (off)", "Gas test"), items(cmd));
		choose(cmd, "Enable arc override");
		assertEquals("10", read("ao_ovr", "aovi_cmd_code"));
		choose(open(5, 108), "Wire forward");
		assertEquals("21", read("ao_ovr", "aovi_cmd_code"));
		write("ao_ovr", "aovb_cmd_state[1]", new EDPboo(true));
		cmd = open(5, 108);
		assertEquals("Disable arc override", items(cmd).get(0));
		choose(cmd, "Gas test");
		assertEquals("30", read("ao_ovr", "aovi_cmd_code"));
	}
}
