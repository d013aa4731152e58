/*
 * Tests the application page that startAppl opens, against controller variables that the tests
 * write and read through PageTestSupport. Each test starts from a freshly opened page, and
 * afterwards every page is closed. A test that clears a ready flag or changes a status variable
 * puts it back in a finally block, because the tests after it see the same values. Softkeys are
 * pressed by index and id and menu items are clicked by their text. Assertions wait until the
 * titles, icons, label texts or messages show. The last two tests read application files in a
 * class loader of their own and restart the main program.
 */
package com.fenretro.tp4g.pages.appl;

import static com.fenretro.tp4g.PageTestSupport.clickItem;
import static com.fenretro.tp4g.PageTestSupport.edt;
import static com.fenretro.tp4g.PageTestSupport.find;
import static com.fenretro.tp4g.PageTestSupport.menu;
import static com.fenretro.tp4g.PageTestSupport.onEdt;
import static com.fenretro.tp4g.PageTestSupport.press;
import static com.fenretro.tp4g.PageTestSupport.startAppl;
import static com.fenretro.tp4g.PageTestSupport.texts;
import static com.fenretro.tp4g.PageTestSupport.waitFor;
import static com.fenretro.tp4g.PageTestSupport.waitForTexts;
import static com.fenretro.tp4g.PageTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenretro.cedp.EDPboo;
import com.fenretro.cedp.EDPint;
import com.fenretro.tp4g.components.TPJButton;
import com.fenretro.tp4g.main.MainPanel;
import com.fenretro.tp4g.pages.PageMessage;

import java.awt.Container;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JProgressBar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The application page as the start shows it, on the shipped applications. */
class PageApplTest {
	/**
	 * The page under test, opened anew by open before each test.
	 */
	PageAppl page;

	/** opens the menu of softkey i (id) and clicks its item text */
	void choose(int i, int id, String text) throws Exception {
		// The press must open the softkey's menu before clickItem can find the item in it:
		// choose(0, 100, "GLUE") opens the menu of softkey 0 (id 100) and clicks GLUE.
		press(page, i, id);
		clickItem(menu(), text);
	}

	/**
	 * Scans statusList as raw Objects, casting each one, and returns the first entry whose
	 * testoVar equals text, or null when none does.
	 */
	PageApplData.VarStatus status(String text) {
		for (Object o : PageApplData.statusList)
			if (((PageApplData.VarStatus) o).testoVar.equals(text))
				return (PageApplData.VarStatus) o;
		return null;
	}

	@BeforeEach
	void open() throws Exception {
		page = startAppl();
	}

	@AfterEach
	void close() throws Exception {
		// Runs on the EDT so that the next test's startAppl begins with no page left open.
		edt(() -> MainPanel.pnlPages.closeAll());
	}

	@Test
	void opensOnSpotWithCellImageLabelsAndDeviceTabs() throws Exception {
		assertEquals("SPOT", page.applpnl.getTitleAt(0));
		PageApplData spot = (PageApplData) TPApplCnfg.getApplList().elementAt(0);
		// The cell image of the first application must be the very icon of the first TPJButton
		// found in its panel.
		assertSame(spot.ApplCellImg, find(spot.ApplPanel, TPJButton.class, null).getIcon());
		// Each status label takes the icon for its variable's state: IconTrue, IconFalse, or
		// IconUninit for a value not yet set.
		assertSame(status("Weld Enable").IconTrue, status("Weld Enable").labl.getIcon());
		assertSame(status("Tip Dress").IconFalse, status("Tip Dress").labl.getIcon());
		assertSame(status("Water Flow").IconUninit, status("Water Flow").labl.getIcon());
		// The label text is filled in later than the icons, so it is waited for rather than
		// asserted at once.
		waitFor(() -> status("Active Gun").labl.getText().equals("Active Gun 1"));
		// Each device tab is selected in turn and waited for until it shows, before the titles are
		// checked.
		for (int t = 1; t <= 2; t++) {
			int tab = t;
			edt(() -> page.applpnl.setSelectedIndex(tab));
			waitFor(() -> page.applpnl.getComponentAt(tab).isShowing());
		}
		assertEquals("Pinza", page.applpnl.getTitleAt(1));
		assertEquals("Ford", page.applpnl.getTitleAt(2));
	}

	@Test
	void applSwitchesToGlueAndRefusesAnApplicationNotReady() throws Exception {
		choose(0, 100, "GLUE");
		// Loading GLUE changes both the application title on tab 0 and the device title on tab 1.
		waitFor(() -> page.applpnl.getTitleAt(0).equals("GLUE") && page.applpnl.getTitleAt(1).equals("Glue"));
		// Clears the ready flag with index 3 before ARC is chosen; the finally block sets it again
		// for the tests that follow.
		write("cl_activate", "clac_wb_appl_ready[3]", new EDPboo(false));
		try {
			choose(0, 100, "ARC");
			PageMessage m = waitFor(() -> find(MainPanel.pnlPages, PageMessage.class, null));
			// The expected text keeps its two spaces and its trailing newline exactly as asserted.
			assertEquals("Application  not active\n", texts(m));
			assertEquals("GLUE", page.applpnl.getTitleAt(0));
		} finally {
			write("cl_activate", "clac_wb_appl_ready[3]", new EDPboo(true));
		}
	}

	@Test
	void helpItemsShowControllerValuesAndOkCloses() throws Exception {
		// Each pair is a help menu item and a text that its message must contain.
		String[][] items = { { "Config", "TIMER MEDAR" }, { "Version", "SW_GUN" }, { "CL Version", "CL_MODULE" } };
		for (String[] item : items) {
			choose(4, 102, item[0]);
			PageApplMsg m = waitFor(() -> find(MainPanel.pnlPages, PageApplMsg.class, null));
			assertTrue(texts(m).contains(item[1]), texts(m));
			// OK on softkey 4 closes the message, and the check for no PageApplMsg runs on the EDT
			// after the press.
			press(m, 4, PageApplMsg.ID_OK);
			edt(() -> assertNull(find(MainPanel.pnlPages, PageApplMsg.class, null)));
		}
		// split mode (page 2) on a two-entry array: a line for each part, the caller's array as it was
		String[] msg = { "Hardware configuration", "GUN 1:GUN 2" };
		PageApplMsg m = new PageApplMsg();
		// Page ID 2 selects split mode, in which the second entry is cut at each ':' into lines of
		// its own.
		m.setPageID(2);
		edt(() -> MainPanel.pnlPages.showPage(m, "", msg, page.frame));
		assertEquals("Hardware configuration\nGUN 1\nGUN 2\n", texts(m));
		// The caller's array keeps its unsplit entry.
		assertEquals("GUN 1:GUN 2", msg[1]);
	}

	@Test
	void glueTabShowsGlueValuesAndAnalogueBars() throws Exception {
		choose(0, 100, "GLUE");
		waitFor(() -> page.applpnl.getTitleAt(1).equals("Glue"));
		edt(() -> page.applpnl.setSelectedIndex(1));
		Container glue = (Container) page.applpnl.getComponentAt(1);
		// Values are keyed by variable name; a field name can reach into a structure, as in
		// glwe_doser.fb_mod_flow_enable.
		waitForTexts(glue, Map.of("glvi_bead_selected", "12", "glvr_speed_selected", "250.0", "glwe_doser.fb_mod_flow_enable", "TRUE"));
		// The analogue bar named $AOUT is awaited until it reaches 32768.
		waitFor(() -> find(glue, JProgressBar.class, "$AOUT").getValue() == 32768);
	}

	@Test
	void statusVariableChangedInControllerShowsOnItsLabel() throws Exception {
		choose(0, 100, "GLUE");
		waitFor(() -> status("Active Doser").labl.getText().equals("Active Doser 1"));
		// Writing 2 must reach the label without any action on the page; the finally block writes
		// 1 again.
		write("gl_state", "glvi_doser_active", new EDPint(2));
		try {
			waitFor(() -> status("Active Doser").labl.getText().equals("Active Doser 2"));
		} finally {
			write("gl_state", "glvi_doser_active", new EDPint(1));
		}
	}

	/** the application shown stops being ready: the page loads the next ready one */
	@Test
	void shownApplicationNoLongerReadyGivesWayToTheNextReady() throws Exception {
		// Clearing the ready flag with index 1 makes the shown SPOT application not ready, and the
		// page moves on to GLUE.
		write("cl_activate", "clac_wb_appl_ready[1]", new EDPboo(false));
		try {
			waitFor(() -> page.applpnl.getTitleAt(0).equals("GLUE"));
			// the monitors of SPOT's status labels are closed
			waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Monitor sw_state")));
		} finally {
			write("cl_activate", "clac_wb_appl_ready[1]", new EDPboo(true));
		}
	}

	/** the names of the applications that a fresh TPApplCnfg (in a class loader of its own) reads from dir/<NAME>/<NAME>.xml */
	@SuppressWarnings("unchecked")
	static List<String> applNames(Path dir) throws Exception {
		// The classes directory becomes the only path of a new loader whose parent is the platform
		// loader, so TPApplCnfg, PageApplData and PageAppl get static state apart from that of the
		// running page.
		URL classes = PageAppl.class.getProtectionDomain().getCodeSource().getLocation();
		try (URLClassLoader l = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader())) {
			String[] paths = (String[]) l.loadClass(PageApplData.class.getName()).getField("PATH_APPL_FILE").get(null);
			List<Object> files = (List<Object>) l.loadClass(PageAppl.class.getName()).getField("XmlFile").get(null);
			for (String name : List.of("SPOT", "GLUE", "ARC")) {
				// Each directory is stored in PATH_APPL_FILE at files.size(), the index its name
				// is about to take in XmlFile.
				paths[files.size()] = dir.resolve(name) + File.separator;
				files.add(name);
			}
			List<String> names = new ArrayList<>();
			// getApplList is called through reflection, and ApplName is read as a field of each
			// element.
			for (Object a : (List<Object>) l.loadClass(TPApplCnfg.class.getName()).getMethod("getApplList").invoke(null))
				names.add((String) a.getClass().getField("ApplName").get(a));
			return names;
		}
	}

	/** an application file in error keeps its place in the list: the files after it are read */
	@Test
	void applicationFileInErrorKeepsItsPlace(@TempDir Path dir) throws Exception {
		for (String name : List.of("SPOT", "GLUE", "ARC"))
			Files.copy(Path.of("sys/APPL", name, name + ".xml"), Files.createDirectory(dir.resolve(name)).resolve(name + ".xml"));
		Path glue = dir.resolve("GLUE/GLUE.xml");
		// The letter O in place of the zero makes GLUE's file fail, which leaves " " in its place
		// while ARC is still read.
		Files.writeString(glue, Files.readString(glue).replaceFirst("<coordx>20<", "<coordx>2O<"));	// a malformed number
		assertEquals(List.of("SPOT", " ", "ARC"), applNames(dir));
		// A root with no application gives " " for SPOT, and the deleted GLUE file gives " " for
		// GLUE.
		Files.writeString(dir.resolve("SPOT/SPOT.xml"), "<applconfig/>");	// no application, and the next file cannot be opened
		Files.delete(glue);
		assertEquals(List.of(" ", " ", "ARC"), applNames(dir));
	}

	/** the start with no application ready: the page says loading is not possible and loads none */
	@Test
	void noApplicationReadyAtStartLoadsNone() throws Exception {
		// Closes the page that open started, so the restart below builds a new one.
		edt(() -> MainPanel.pnlPages.closeAll());
		for (int i = 1; i <= 3; i++)
			write("cl_activate", "clac_wb_appl_ready[" + i + "]", new EDPboo(false));
		try {
			MainPanel.main(new String[0]);
			PageMessage m = waitFor(() -> find(MainPanel.pnlPages, PageMessage.class, null));
			assertEquals("APPLICATION LOADING NOT POSSIBLE \n", texts(m));
			// onEdt returns the tab count read on the EDT; no tab was loaded.
			assertEquals(0, (int) onEdt(() -> find(MainPanel.pnlPages, PageAppl.class, null).applpnl.getTabCount()));
		} finally {
			for (int i = 1; i <= 3; i++)
				write("cl_activate", "clac_wb_appl_ready[" + i + "]", new EDPboo(true));
		}
	}
}
