package com.fenretro.tp4g.pages.setup.subpages.applSetup;

import static com.fenretro.tp4g.PageTestSupport.captureOut;
import static com.fenretro.tp4g.PageTestSupport.edt;
import static com.fenretro.tp4g.PageTestSupport.find;
import static com.fenretro.tp4g.PageTestSupport.focus;
import static com.fenretro.tp4g.PageTestSupport.onEdt;
import static com.fenretro.tp4g.PageTestSupport.press;
import static com.fenretro.tp4g.PageTestSupport.read;
import static com.fenretro.tp4g.PageTestSupport.restoreOut;
import static com.fenretro.tp4g.PageTestSupport.start;
import static com.fenretro.tp4g.PageTestSupport.taken;
import static com.fenretro.tp4g.PageTestSupport.texts;
import static com.fenretro.tp4g.PageTestSupport.waitFor;
import static com.fenretro.tp4g.PageTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenretro.cedp.Controller;
import com.fenretro.cedp.EDPboo;
import com.fenretro.cedp.EDPint;
import com.fenretro.cedp.EDPstr;
import com.fenretro.cedp.MessageParameters;
import com.fenretro.tp4g.components.TPJCheckBox;
import com.fenretro.tp4g.components.TPJComboBox;
import com.fenretro.tp4g.components.TPJTextField;
import com.fenretro.tp4g.components.spinner.TPSpinner;
import com.fenretro.tp4g.main.MainPanel;
import com.fenretro.tp4g.pages.PageMessage;
import com.fenretro.utilities.TPFile;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The application setup page as the start shows it, on the shipped SPOT setup. */
class ApplSetupTest {
	ApplSetup page;
	ByteArrayOutputStream out;	// the mission codes the stand-in prints

	/** the text of the message shown (a line each label), null when none; on the EDT */
	static String shown() {
		PageMessage m = find(MainPanel.pnlPages, PageMessage.class, null);
		return m == null ? null : texts(m);
	}

	static String message() throws Exception {
		return waitFor(ApplSetupTest::shown);
	}

	/** closes the message shown with OK (key 4) or Cancel (key 5) */
	void closeMessage(boolean ok) throws Exception {
		PageMessage m = waitFor(() -> find(MainPanel.pnlPages, PageMessage.class, null));
		// Answers through the message's own softkey handling, the same path a key press takes.
		edt(() -> m.onBottomMenu(ok ? 4 : 5, ok ? PageMessage.ID_OK : PageMessage.ID_CANCEL, 3));
	}

	/** ENTER in the focused c */
	static void enter(Component c) throws Exception {
		edt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
	}

	/** presses and releases softkey i (id) when enabled */
	void key(int i, int id) throws Exception {
		// Asserts the key is enabled first, so pressing a disabled key fails here instead of
		// silently doing nothing.
		assertTrue(onEdt(() -> page.contextMenu.isEnabled(i)), "softkey " + i);
		press(page, i, id);
	}

	/** clicks item i of the Appl menu (the menu closes, the item acts) */
	void chooseAppl(int i) throws Exception {
		edt(() -> {
			// Closes the open popup first, as a real click does. doClick(0) then fires the item
			// with no pressed delay.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			((JMenuItem) page.menuApplButton.getComponent(i)).doClick(0);
		});
	}

	/** the mission codes the setup program took since the last call */
	List<Integer> missions() {
		// taken consumes what it returns, so calling this before a key press discards the earlier
		// codes.
		return taken(out, "sw_set_miss swvi_miss_code");
	}

	SetupApplData.Device weld() {
		return page.Appls[0].Dev[0];
	}

	Component value(String name) throws Exception {
		return waitFor(() -> find(weld().DatoPane, Component.class, name));
	}

	/** focus on the data combo of the open device, choose data d, ENTER */
	void openDato(int d) throws Exception {
		TPJComboBox combo = page.Appls[0].ComboDat[page.Appls[0].DeviceOpen];
		focus(combo);
		edt(() -> combo.setSelectedIndex(d));
		enter(combo);
	}

	@BeforeEach
	void open() throws Exception {
		out = captureOut();
		page = start(ApplSetup.class, "setup.subpages.applSetup.ApplSetup");
		// The page has loaded once the first device lists its two data entries.
		waitFor(() -> page.Appls[0].ComboDat[0].getItemCount() == 2);
	}

	@AfterEach
	void close() throws Exception {
		edt(() -> MainPanel.pnlPages.closeAll());
		ApplSetup.MessageList.removeAllElements();	// static: a message still queued would show on the next page
		restoreOut();
	}

	@Test
	void opensOnSpotDevicesDataValuesAndHelp() throws Exception {
		assertEquals("Weld", onEdt(() -> page.Appls[0].ApplPane.getTitleAt(0)));
		assertEquals("Gun", onEdt(() -> page.Appls[0].ApplPane.getTitleAt(1)));
		assertEquals("Schedule 2", onEdt(() -> page.Appls[0].ComboDat[0].getItemAt(1)));
		openDato(1);
		TPSpinner time = (TPSpinner) value("VARIABLE@0");
		assertEquals("8", onEdt(time::getText));
		assertEquals("8.0", onEdt(((TPSpinner) value("VARIABLE@1"))::getText));
		assertEquals("Double", onEdt(((TPJComboBox) value("VARIABLE@2"))::getSelectedItem));
		focus(time.getTextField());
		assertEquals("Weld time in cycles of the mains", onEdt(page.Appls[0].LabelComment[0]::getText));
	}

	@Test
	void changeMarksDeviceAndEnablesKeysOutOfRangeKeepsOld() throws Exception {
		// Written before the data opens, so the editors show 12 as the old value to fall back on.
		write("sw_set_weld", "swvi_time[1]", new EDPint(12));
		openDato(0);
		JTextField time = ((TPSpinner) value("VARIABLE@0")).getTextField();
		focus(time);
		edt(() -> time.setText("150"));
		enter(time);
		// 150 is above the range 1...99. After OK, the field shows the old value again.
		assertTrue(message().contains("(1...99)"));
		closeMessage(true);
		waitFor(() -> time.getText().equals("12"));	// the old value
		edt(() -> time.setText("1a"));	// not a number: the same
		enter(time);
		assertTrue(message().contains("(1...99)"));
		closeMessage(true);
		waitFor(() -> time.getText().equals("12"));
		JTextField curr = ((TPSpinner) value("VARIABLE@1")).getTextField();
		focus(curr);
		String shown = onEdt(curr::getText);
		// A comma is not accepted as the decimal point. The value 9.5 would lie inside 2.0...20.0,
		// so the refusal comes from the format alone.
		edt(() -> curr.setText("9,5"));
		enter(curr);
		assertTrue(message().contains("(2.0...20.0)"));
		closeMessage(true);
		waitFor(() -> curr.getText().equals(shown));
		assertEquals("Weld", onEdt(() -> page.Appls[0].ApplPane.getTitleAt(0)));
		focus(time);
		edt(() -> time.setText("20"));
		enter(time);
		TPJComboBox mode = (TPJComboBox) value("VARIABLE@2");
		focus(mode);
		edt(() -> mode.setSelectedIndex(1));
		enter(mode);
		// A changed device gets " *" after its tab title.
		assertEquals("Weld *", onEdt(() -> page.Appls[0].ApplPane.getTitleAt(0)));
		// Combo item index 1 is stored as "2".
		assertEquals("2", weld().Dat[0].Val[2].ValueChange);
		for (int k = 1; k <= 3; k++)
			assertTrue(page.contextMenu.isEnabled(k), "softkey " + k);	// Save, Apply, Reload
	}

	@Test
	void saveAppliesFirstReloadShowsControllerValues() throws Exception {
		write("sw_set_weld", "swvi_time[1]", new EDPint(12));
		openDato(0);
		JTextField curr = ((TPSpinner) value("VARIABLE@1")).getTextField();
		focus(curr);
		edt(() -> curr.setText("10.5"));
		enter(curr);
		missions();	// forgets the codes taken before
		key(1, 103);	// Save before Apply: missions 2 and 6 (Apply), then 3
		assertEquals(List.of(2, 6, 3), missions());
		// A Save that succeeds shows no message and removes the change mark.
		assertNull(onEdt(ApplSetupTest::shown));
		assertEquals("10.5", read("sw_set_weld", "swvr_curr[1]"));
		assertEquals("Weld", onEdt(() -> page.Appls[0].ApplPane.getTitleAt(0)));
		write("sw_set_weld", "swvi_time[1]", new EDPint(33));
		JTextField time = ((TPSpinner) value("VARIABLE@0")).getTextField();	// editors made again
		focus(time);
		edt(() -> time.setText("40"));
		enter(time);
		missions();
		write("sw_set_miss", "swvs_miss_msg", new EDPstr("Reloaded"));
		key(3, 108);	// Reload: mission 4 with its message, the controller's values again
		// Cleared straight after the key, so later missions show no message.
		write("sw_set_miss", "swvs_miss_msg", new EDPstr(""));
		assertEquals(List.of(4), missions());
		assertEquals("Reloaded\n", message());
		closeMessage(true);
		assertEquals("33", onEdt(((TPSpinner) value("VARIABLE@0"))::getText));
		assertEquals("Weld", onEdt(() -> page.Appls[0].ApplPane.getTitleAt(0)));
		assertNull(onEdt(ApplSetupTest::shown));
	}

	@Test
	void closeAsksWithChangesApplSwitches() throws Exception {
		key(0, 100);	// Appl: GLUE has no setup folder
		chooseAppl(1);
		assertTrue(message().startsWith("No setup folder: "));
		closeMessage(true);
		key(0, 100);
		chooseAppl(0);
		// The application pane is back on the page once SPOT is chosen again.
		waitFor(() -> page.Appls[0].ApplScrollPane.getParent() == page);
		openDato(0);
		JTextField time = ((TPSpinner) value("VARIABLE@0")).getTextField();
		focus(time);
		edt(() -> time.setText("21"));
		enter(time);
		key(5, 111);	// Close with changes
		assertTrue(message().contains("Chiudere ?"));
		closeMessage(false);
		assertTrue(onEdt(() -> page.isShowing()));
		key(5, 111);
		closeMessage(true);
		// OK to the question ends the program: no frame is displayable any longer.
		waitFor(() -> !page.isShowing() && !Arrays.stream(Frame.getFrames()).anyMatch(Frame::isDisplayable));	// the program ends
	}

	/** a changed value applied through the page reaches the controller variable */
	@Test
	void appliedValuesReachController() throws Exception {
		write("sw_set_gun", "swvb_equal[1]", new EDPboo(true));
		edt(() -> page.Appls[0].ApplPane.setSelectedIndex(1));
		// The Gun device has a single data entry.
		waitFor(() -> page.Appls[0].ComboDat[1].getItemCount() == 1);
		openDato(0);
		SetupApplData.Device gun = page.Appls[0].Dev[1];
		TPJCheckBox equal = (TPJCheckBox) waitFor(() -> find(gun.DatoPane, Component.class, "VARIABLE@0"));
		TPJTextField id = (TPJTextField) find(gun.DatoPane, Component.class, "VARIABLE@1");
		assertTrue(onEdt(equal::isSelected));
		// Unchecking the box makes Apply write 0 to swvb_equal[1].
		edt(equal::doClick);
		focus(id);
		edt(() -> id.setText("GUN-B2"));
		enter(id);
		key(2, 106);
		assertEquals("0", read("sw_set_gun", "swvb_equal[1]"));
		assertEquals("GUN-B2", read("sw_set_gun", "swvs_gun_id[1]"));
	}

	/** a device whose <par> lacks a token shows the message naming it */
	@Test
	void deviceParMissingTokenNamed(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("BAD.xml"), "<setup><Device><par>Bad@prog@miss@code</par>"
				+ "<dato><par>name@enbl</par></dato></Device></setup>");
		SetupApplCnfg cnfg = new SetupApplCnfg();
		SetupApplData.Appl bad = new SetupApplData.Appl();
		bad.Name = "BAD";
		bad.PathXmlFile = new TPFile(dir.toString());
		bad.initDevice(1);
		// The steps run in order, each returning the Appl for the next: the file list, then the
		// parser load, then the device parse.
		bad = cnfg.readXML(cnfg.readXML(cnfg.LoadXmlFileList(bad), SetupApplCnfg.XMLREAD_LOAD_PARSER), SetupApplCnfg.XMLREAD_PAR_DEVICE);
		SetupApplData.Appl b = bad;
		edt(() -> {
			page.Appls[0] = b;
			page.CreateApplPane();
		});
		// The device <par> "Bad@prog@miss@code" has four tokens, so token number 5 is the one
		// reported missing.
		assertEquals("Device <par>: token missing, number 5\n(BAD.xml) \n", message());
	}

	/** a mission the controller program refuses (OK flag FALSE): Apply writes nothing and the device stays changed */
	@Test
	void refusedApplyWritesNoValue() throws Exception {
		write("sw_set_weld", "swvi_time[1]", new EDPint(12));
		openDato(0);
		JTextField time = ((TPSpinner) value("VARIABLE@0")).getTextField();
		focus(time);
		edt(() -> time.setText("20"));
		enter(time);
		// A FALSE OK flag makes the program refuse the mission. The finally block restores the
		// flag and the message for the other tests.
		write("sw_set_miss", "swvb_miss_ok", new EDPboo(false));
		write("sw_set_miss", "swvs_miss_msg", new EDPstr("Locked"));
		try {
			missions();
			key(2, 106);
			// Mission 6 is missing, so no value was written and the device keeps its " *".
			assertEquals(List.of(2), missions());	// no 6: nothing applied
			assertEquals("Locked\n", message());
			closeMessage(true);
			assertEquals("12", read("sw_set_weld", "swvi_time[1]"));
			assertEquals("Weld *", onEdt(() -> page.Appls[0].ApplPane.getTitleAt(0)));
		} finally {
			write("sw_set_miss", "swvb_miss_ok", new EDPboo(true));
			write("sw_set_miss", "swvs_miss_msg", new EDPstr(""));
		}
	}

	/** setup data in error, as the Appl softkey opens it: a setup folder without device files;
	 * a value variable the file names that the controller lacks (its error shown in place of the value),
	 * one with a malformed index (its read error shown) */
	@Test
	void setupDataErrorsShown(@TempDir Path dir) throws Exception {
		Path empty = Files.createDirectory(dir.resolve("empty"));
		Path copy = Files.createDirectory(dir.resolve("copy"));
		Path shipped = Path.of("sys/APPL/SPOT/setup");
		Files.copy(shipped.resolve("GUN.xml"), copy.resolve("GUN.xml"));
		// swvi_gone[1] is not on the controller, and swvr_curr[a] has an index that is not a
		// number.
		Files.writeString(copy.resolve("SPOT.xml"), Files.readString(shipped.resolve("SPOT.xml")).replace("swvi_time[1]", "swvi_gone[1]").replace("swvr_curr[1]", "swvr_curr[a]"));
		SetupApplData.Appl spot = new SetupApplData.Appl();
		spot.Name = "SPOT";
		spot.PathXmlFile = new TPFile(copy.toString());
		spot.DirExist = true;
		edt(() -> {
			// ARC points at an empty folder, so choosing it reports that no device file is there.
			page.Appls[2].PathXmlFile = new TPFile(empty.toString());	// ARC
			page.Appls[2].DirExist = true;
			page.Appls[0] = spot;
		});
		key(0, 100);
		chooseAppl(2);
		assertEquals("No device file in " + empty + "\n", message());
		closeMessage(true);
		key(0, 100);
		chooseAppl(0);
		waitFor(() -> spot.ComboDat[0].getItemCount() == 2);
		// Moving the focus onto the data combo opens its first data, and that reads the two faulty
		// variables.
		edt(spot.ComboDat[0]::requestFocusInWindow);	// onto the data combo: the first data opens
		// The read errors are shown one message at a time, in file order. Each one must be closed
		// before the next appears.
		assertEquals("sw_set_weld.cod - swvi_gone[1]\n - !ER - 20487 - 0\n", message());
		closeMessage(true);
		assertTrue(message().startsWith("sw_set_weld.cod - swvr_curr[a]\n - !ER - java.lang.NumberFormatException"));
		closeMessage(true);
		assertNull(onEdt(ApplSetupTest::shown));
	}

	/** the controller not connected, the reads and writes take no connection (a value reads as fixed 1);
	 * a data enable uninitialised on the controller loads its data disabled */
	@Test
	void notConnectedAndUninitEnable() throws Exception {
		SetupApplCEDP cedp = new SetupApplCEDP();
		// With both connections null, the methods below must run without a controller.
		cedp.ConnSystem = cedp.ConnUser = null;
		// A value read without a connection is always "1".
		assertEquals("1", cedp.getValueCEDP(0, "sw_set_weld@swvi_time[1]"));
		cedp.getValueCEDPMiss(1, "sw_set_miss@swvi_miss_code");	// no NullPointerException
		cedp.sendValueCEDPMiss(1, "sw_set_miss@swvi_miss_code", "1");
		cedp.sendValueCEDP(1, "sw_set_weld@swvi_time[1]", "12");
		// swvb_water_flow is left uninitialised on the controller, so its value, shown as "?", is
		// copied into the data enable.
		write("sw_set_weld", "swvb_sch_enbl[1]", new Controller().createProgramEntry("sw_state")
				.createVariableEntry("swvb_water_flow").obtainValue(null, new MessageParameters()));	// "?"
		try {
			openDato(0);
			assertFalse(onEdt(value("VARIABLE@0")::isEnabled));
			// The data stays listed, with the count unchanged, but its value editors are disabled.
			assertEquals(2, onEdt(page.Appls[0].ComboDat[0]::getItemCount));
		} finally {
			write("sw_set_weld", "swvb_sch_enbl[1]", new EDPboo(true));
		}
	}
}
