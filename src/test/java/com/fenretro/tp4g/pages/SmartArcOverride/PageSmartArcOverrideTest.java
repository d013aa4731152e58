package com.fenretro.tp4g.pages.SmartArcOverride;

import static com.fenretro.tp4g.PageTestSupport.captureOut;
import static com.fenretro.tp4g.PageTestSupport.clickItem;
import static com.fenretro.tp4g.PageTestSupport.edt;
import static com.fenretro.tp4g.PageTestSupport.find;
import static com.fenretro.tp4g.PageTestSupport.menu;
import static com.fenretro.tp4g.PageTestSupport.read;
import static com.fenretro.tp4g.PageTestSupport.restoreOut;
import static com.fenretro.tp4g.PageTestSupport.startAppl;
import static com.fenretro.tp4g.PageTestSupport.taken;
import static com.fenretro.tp4g.PageTestSupport.waitFor;
import static com.fenretro.tp4g.PageTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenretro.cedp.EDPboo;
import com.fenretro.cedp.EDPint;
import com.fenretro.cedp.EDPrea;
import com.fenretro.cedp.EDPstr;
import com.fenretro.tp4g.main.MainPanel;
import com.fenretro.tp4g.pages.PageMessage;
import com.fenretro.tp4g.pages.appl.PageAppl;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.MenuSelectionManager;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Override tab of the ARC application, as the start shows it, on the shipped OVR_ARC.xml. */
class PageSmartArcOverrideTest {
	PageAppl appl;
	JTabbedPane tabs;
	PageSmartArcOverride ovr;
	ByteArrayOutputStream out;	// the mission codes the stand-in prints

	/** softkey i of the application page: its text */
	String key(int i) {
		return ((AbstractButton) appl.contextMenu.getComponent(i)).getText();
	}

	/** holds softkey i (id) for ms, as BaseMenu reports press and release */
	void hold(int i, int id, int ms) throws Exception {
		// Press and release run as separate EDT steps, so during the sleep the EDT is free to act
		// on the held key; a 0 ms hold is a plain click.
		edt(() -> appl.onBottomMenu(i, id, 1));
		Thread.sleep(ms);
		edt(() -> appl.onBottomMenu(i, id, 3));
	}

	/** the texts of the menu open over a softkey, its sub menus' items after their own */
	static List<String> items(JPopupMenu menu) {
		List<String> l = new ArrayList<>();
		for (Component c : menu.getComponents()) {
			// Disabled items get " (off)", and sub menu items follow their JMenu with "> "; every
			// component is cast to JMenuItem, so the menu must hold nothing else.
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
		return menu();
	}

	@BeforeEach
	void open() throws Exception {
		out = captureOut();
		appl = startAppl();
		tabs = find(appl, JTabbedPane.class, null);
		// Softkey 0 (ID 100) of the application page opens the menu holding ARC; clicking ARC
		// loads the ARC and Override tabs.
		clickItem(open(0, 100), "ARC");
		waitFor(() -> tabs.getTitleAt(0).equals("ARC") && tabs.getTitleAt(1).equals("Override"));
		edt(() -> tabs.setSelectedIndex(1));
		ovr = (PageSmartArcOverride) PageAppl.getLoadedDevice().elementAt(0);
		// The first load is over once pageInit is set and the main task's initpage is cleared.
		waitFor(() -> ovr.OvrTab.pageInit && !ovr.OvrTab.TaskMainOvr.initpage);
	}

	@AfterEach
	void close() throws Exception {
		edt(() -> MainPanel.pnlPages.closeAll());
		restoreOut();
		// Restores the values the first test expects (8.5, 60, 0.30), since each new Controller
		// reads what earlier tests wrote.
		write("ao_tab", "aotr_weld[3].wire_speed", new EDPrea(8.5f));
		write("ao_tab", "aotr_weld[3].speed", new EDPint(60));
		write("ao_tab", "aotr_crater[2].time", new EDPrea(0.3f));
		write("ao_ovr", "aovb_cmd_state[1]", new EDPboo(false));
		write("ao_ovr", "aovb_miss_ok", new EDPboo(true));
		write("ao_ovr", "aovs_miss_msg", new EDPstr("Override mission executed"));
	}

	/** the mission codes the override program took since the last call */
	List<Integer> missions() {
		// taken empties out, so each call returns only the codes printed since the previous call.
		return taken(out, "ao_ovr aovi_miss_code");
	}

	static String title(Component c) {
		return ((TitledBorder) ((javax.swing.JComponent) c).getBorder()).getTitle();
	}

	@Test
	void tabLoadsTheFileAndShowsDynamicAndOverrideZones() throws Exception {
		OvrJPanel p = ovr.OvrTab;
		assertEquals(100, p.ProgWork.getValue());
		assertEquals("Arc monitor", title(p.DinamicZoneA));
		assertEquals("Current A", title(p.DinamicZoneA.RealTime[0]));
		// A monitor fills this field on its own thread, so the test waits for the text instead of
		// asserting it at once.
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
			List<String> shown = List.of(zones[z]);	// the table number comes from a monitor
			// Each zone shows table name, table number, parameter and value; the crater time shows
			// two decimals, 0.30.
			waitFor(() -> shown.equals(List.of(zone.RealTime[0].getText(), zone.RealTime[1].getText(),
					zone.ComboTypePar.getSelectedItem(), zone.ValuePar.getText())));
		}
		assertEquals("Save \u25b4", key(1));
		edt(() -> {	// the page opened again keeps its one tab
			ovr.onOpen("");
			ovr.onOpen("");
		});
		assertEquals(1, ovr.TPJTabbedPaneArc.getTabCount());
	}

	@Test
	void plusMinusStepWithinLimitsAndTheComboLoadsAnotherParameter() throws Exception {
		OvrJPanel p = ovr.OvrTab;
		edt(() -> appl.onSelectComponent(p.OvrZone[2].ComboTypePar));	// focus on the third zone
		assertEquals("+", key(4));
		// A 250 ms hold of + gives a single step: 0.30 becomes 0.35.
		hold(4, 104, 250);
		waitFor(() -> p.OvrZone[2].ValuePar.getText().equals("0.35"));
		// 600 ms later the controller holds 0.35 and the field has not moved, so the step was
		// written and stepping stopped at the release.
		Thread.sleep(600);
		assertEquals("0.35", read("ao_tab", "aotr_crater[2].time"));
		assertEquals("0.35", p.OvrZone[2].ValuePar.getText());
		hold(5, 105, 1500);	// - down to the minimum
		waitFor(() -> p.OvrZone[2].ValuePar.getText().equals("0.00"));
		// The controller gives 0.0 where the field shows 0.00.
		assertEquals("0.0", read("ao_tab", "aotr_crater[2].time"));
		hold(2, 102, 250);	// the second zone, integer
		// The integer speed steps by 1, from 60 to 61, where the crater time stepped by 0.05.
		waitFor(() -> p.OvrZone[1].ValuePar.getText().equals("61"));
		assertEquals("61", read("ao_tab", "aotr_weld[3].speed"));

		edt(() -> {
			p.OvrZone[1].ComboTypePar.showPopup();
			// Index 3 loads another parameter into the second zone, from the CRATER table, with
			// value 120.
			p.OvrZone[1].ComboTypePar.setSelectedIndex(3);
			p.OvrZone[1].ComboTypePar.hidePopup();
		});
		assertEquals(List.of("CRATER", "120"), List.of(p.OvrZone[1].RealTime[0].getText(), p.OvrZone[1].ValuePar.getText()));
		edt(() -> {	// the first zone's parameter: refused
			p.OvrZone[1].ComboTypePar.showPopup();
			p.OvrZone[1].ComboTypePar.setSelectedIndex(0);
			p.OvrZone[1].ComboTypePar.hidePopup();
		});
		// Index 0 is the first zone's parameter, so both idParListSelect and the combo stay on 3.
		assertEquals(3, p.OvrZone[1].idParListSelect);
		assertEquals(3, p.OvrZone[1].ComboTypePar.getSelectedIndex());

		write("ao_tab", "aotr_crater[2].time", new EDPrea(0.57f));	// off the steps of 0.05: + and - still a whole step
		// Only the press of Reload is sent; the message it opens is then closed with OK.
		edt(() -> appl.onBottomMenu(3, 107, 1));	// Reload
		PageMessage m = waitFor(() -> find(MainPanel.pnlPages, PageMessage.class, null));
		edt(() -> m.onBottomMenu(4, PageMessage.ID_OK, 3));
		assertEquals("0.57", p.OvrZone[2].ValuePar.getText());
		hold(4, 104, 250);
		// 0.57 + 0.05 gives 0.62, not 0.60.
		waitFor(() -> p.OvrZone[2].ValuePar.getText().equals("0.62"));
		Thread.sleep(600);	// the counter's slow first step
		hold(5, 105, 250);
		waitFor(() -> p.OvrZone[2].ValuePar.getText().equals("0.57"));
	}

	@Test
	void saveConfirmsTablesSaveConfirmAllAndReloadSendTheirMissions() throws Exception {
		OvrJPanel p = ovr.OvrTab;
		edt(() -> appl.onSelectComponent(p.OvrZone[0].ComboTypePar));
		hold(0, 100, 250);
		hold(4, 104, 250);
		// The two holds must leave two entries in ListParChange, one for each Confirm item checked
		// below.
		waitFor(() -> p.ListParChange.size() == 2);
		edt(() -> appl.onSelectComponent(tabs));	// back to the tab's softkeys
		missions();	// forgets the codes taken before
		JPopupMenu save = open(1, 106);
		// One Confirm per changed table, numbered from 0, with its table name and number, then
		// All.
		assertEquals(List.of("Confirm 0: WELD (3 )", "Confirm 1: CRATER (2 )", "All"), items(save));
		clickItem(save, "Confirm 0: WELD (3 )");
		// Confirming WELD (3) makes the program take mission 7, with aovi_miss_tab_save 1 and
		// aovi_miss_tab_idx 3.
		assertEquals(List.of(7), missions());
		assertEquals(List.of("1", "3"), List.of(read("ao_ovr", "aovi_miss_tab_save"), read("ao_ovr", "aovi_miss_tab_idx")));
		save = open(1, 106);
		// The confirmed table leaves the menu, the remaining one is numbered 0, and Save Confirm
		// appears.
		assertEquals(List.of("Confirm 0: CRATER (2 )", "Save Confirm", "All"), items(save));
		clickItem(save, "Save Confirm");
		assertEquals(List.of(8), missions());
		clickItem(open(1, 106), "All");
		// All gives mission 3 and opens a message with the text of aovs_miss_msg.
		assertEquals(List.of(3), missions());
		PageMessage m = waitFor(() -> find(MainPanel.pnlPages, PageMessage.class, null));
		assertEquals("Override mission executed", find(m, JLabel.class, null).getText());
		edt(() -> m.onBottomMenu(4, PageMessage.ID_OK, 3));

		write("ao_tab", "aotr_weld[3].wire_speed", new EDPrea(9.9f));
		edt(() -> appl.onBottomMenu(3, 107, 1));	// Reload; its release goes to the message on top
		// Reload makes the program take 4, and the first zone shows the 9.9 just written to the
		// controller.
		assertEquals(List.of(4), missions());
		assertEquals("9.9", p.OvrZone[0].ValuePar.getText());
		// The message Reload opened stays open here and is closed with the pages after the test.
		waitFor(() -> find(MainPanel.pnlPages, PageMessage.class, null));
	}

	@Test
	void commandListsTheCommandsAndWritesTheChosenCode() throws Exception {
		JPopupMenu cmd = open(5, 108);
		// The Wire sub menu's items follow it, and Wire backward is disabled.
		assertEquals(List.of("Enable arc override", "Wire", "> Wire forward", "> Wire backward (off)", "Gas test"), items(cmd));
		clickItem(cmd, "Enable arc override");
		assertEquals(List.of(10), taken(out, "ao_ovr aovi_cmd_code"));
		// clickItem also searches sub menus, so Wire forward is found and writes code 21.
		clickItem(open(5, 108), "Wire forward");
		assertEquals(List.of(21), taken(out, "ao_ovr aovi_cmd_code"));
		write("ao_ovr", "aovb_cmd_state[1]", new EDPboo(true));
		cmd = open(5, 108);
		// With aovb_cmd_state[1] TRUE the first item reads Disable, so its text follows the state
		// read when the menu opens.
		assertEquals("Disable arc override", items(cmd).get(0));
		clickItem(cmd, "Gas test");
		assertEquals(List.of(30), taken(out, "ao_ovr aovi_cmd_code"));
	}

	/** a Confirm the override program refuses (OK flag FALSE): its message shows and the table stays to confirm */
	@Test
	void refusedConfirmShowsItsMessageAndKeepsTheTable() throws Exception {
		OvrJPanel p = ovr.OvrTab;
		edt(() -> appl.onSelectComponent(p.OvrZone[2].ComboTypePar));
		hold(4, 104, 250);
		waitFor(() -> p.ListParChange.size() == 1 && !p.generationProgram);	// the change listed, its task done
		edt(() -> appl.onSelectComponent(tabs));
		// Makes the program refuse the next mission and sets the text its message must show.
		write("ao_ovr", "aovb_miss_ok", new EDPboo(false));
		write("ao_ovr", "aovs_miss_msg", new EDPstr("Table locked"));
		missions();
		clickItem(open(1, 106), "Confirm 0: CRATER (2 )");
		assertEquals(List.of(7), missions());
		PageMessage m = waitFor(() -> find(MainPanel.pnlPages, PageMessage.class, null));
		assertEquals("Table locked", find(m, JLabel.class, null).getText());
		edt(() -> m.onBottomMenu(4, PageMessage.ID_OK, 3));
		assertEquals(List.of("Confirm 0: CRATER (2 )", "All"), items(open(1, 106)));	// no Save Confirm
		// Closes the Save menu the last open call left showing.
		edt(MenuSelectionManager.defaultManager()::clearSelectedPath);
	}
}
