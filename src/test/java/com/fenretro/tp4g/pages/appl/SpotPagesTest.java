package com.fenretro.tp4g.pages.appl;

import static com.fenretro.tp4g.PageTestSupport.captureOut;
import static com.fenretro.tp4g.PageTestSupport.click;
import static com.fenretro.tp4g.PageTestSupport.clickItem;
import static com.fenretro.tp4g.PageTestSupport.edt;
import static com.fenretro.tp4g.PageTestSupport.find;
import static com.fenretro.tp4g.PageTestSupport.focus;
import static com.fenretro.tp4g.PageTestSupport.menu;
import static com.fenretro.tp4g.PageTestSupport.read;
import static com.fenretro.tp4g.PageTestSupport.restoreOut;
import static com.fenretro.tp4g.PageTestSupport.softkey;
import static com.fenretro.tp4g.PageTestSupport.startAppl;
import static com.fenretro.tp4g.PageTestSupport.texts;
import static com.fenretro.tp4g.PageTestSupport.waitFor;
import static com.fenretro.tp4g.PageTestSupport.waitForTexts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenretro.tp4g.components.TPJTextField;
import com.fenretro.tp4g.main.MainPanel;
import com.fenretro.tp4g.pages.BasePage;
import com.fenretro.tp4g.pages.PageMessage;
import com.fenretro.tp4g.pages.setup.subpages.egun.PageEgunData;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The spot gun (Pinza) and weld (Ford) tabs of the application page as the start shows it. */
class SpotPagesTest {
	PageAppl page;
	ByteArrayOutputStream out;	// the commands the stand-in prints

	@BeforeEach
	void open() throws Exception {
		// Output is captured before the start, so commands sent while the page opens are in it
		// too.
		out = captureOut();
		page = startAppl();
	}

	@AfterEach
	void close() throws Exception {
		edt(() -> MainPanel.pnlPages.closeAll());
		restoreOut();
	}

	/** the page shown on top */
	static BasePage top() {
		// Swing paints child 0 of a container on top. The top page is therefore the first child of
		// the first page holder.
		return (BasePage) ((Container) MainPanel.pnlPages.getComponent(0)).getComponent(0);
	}

	/** presses and releases softkey i */
	static void key(int i) throws Exception {
		edt(() -> click(i));
	}

	/** opens the menu of softkey i and clicks its item text */
	static void choose(int i, String text) throws Exception {
		key(i);
		clickItem(menu(), text);
	}

	/** types value in field name of the entry dialog shown, then ENTER */
	static void enter(String name, String value) throws Exception {
		edt(() -> {
			PageEgunData d = (PageEgunData) top();
			TPJTextField f = find(d, TPJTextField.class, name);
			f.setText(value);
			// Calls the field's exit handling directly, the step ENTER would trigger, without
			// needing the focus.
			d.onExitEdit(f);
		});
	}

	/** types value and ENTER as the operator does, into the focus owner: the field name of the entry dialog shown */
	static void type(String name, String value) throws Exception {
		KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// The focus owner is only checked once the dialog is on top and some component holds the
		// focus.
		waitFor(() -> top() instanceof PageEgunData && kfm.getFocusOwner() != null);
		Thread.sleep(300);	// the focus requests of the closing menu and of the dialog are done
		edt(() -> {
			Component c = kfm.getFocusOwner();
			assertSame(find(top(), TPJTextField.class, name), c);
			for (char k : value.toCharArray())
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, k));
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
	}

	/** the command cmd went to he_menu, the waiting message shows; ESC closes it */
	void sent(String cmd) throws Exception {
		// The command must have been printed as the write of devi_lpmenu followed by the command,
		// to he_menu.
		assertTrue(out.toString().contains("command E WRITE devi_lpmenu" + cmd + " he_menu"), cmd);
		edt(() -> {
			// Page ID 1 is the waiting form of the entry dialog. ESC has to bring back the
			// application page.
			assertEquals(1, ((PageEgunData) top()).getPageID());
			assertTrue(texts(top()).contains("Waiting"));
			top().onESC();
			assertSame(page, top());
		});
	}

	/** the message shown contains text; OK closes it */
	void message(String text) throws Exception {
		edt(() -> assertTrue(top() instanceof PageMessage && texts(top()).contains(text), text));
		key(4);
		edt(() -> assertSame(page, top()));
	}

	@Test
	void gunTabShowsControllerValues() throws Exception {
		edt(() -> page.applpnl.setSelectedIndex(1));
		Container gun = (Container) page.applpnl.getComponentAt(1);
		waitForTexts(gun, Map.of("dewr_weld_thick", "2.500", "devi_gun_display", "TRUE", "degun_setup.fi_axis", "7",
				"degun_hw.fb_check_gun_open", "FALSE"));
		assertEquals("Move \u25b4", softkey(0).getText());
	}

	@Test
	void gunMenusSendCommandsAndShowTheirDialogs() throws Exception {
		edt(() -> page.applpnl.setSelectedIndex(1));
		focus(page.applpnl);	// the operator is on the tab strip
		choose(0, "Distance Stroke");
		sent("(1,NL,102,NL)");
		choose(0, "Distance");
		type("PAR1", "25");	// the dialog opened by the menu item has the cursor in its field
		sent("(1,NL,101,25,NL)");

		// an empty entry: ENTER keeps the dialog, leaving it otherwise than by Cancel is refused
		choose(0, "Distance");
		// With the field left empty, ENTER does not close the dialog. The ESC that follows is
		// refused with the message below.
		enter("PAR1", "");
		edt(() -> top().onESC());
		message("Presenza di dati non validati");

		choose(2, "Pressure");
		enter("PAR1", "3");
		enter("PAR2", "200");
		sent("(1,NL,121,3,200,NL)");
		key(4);
		enter("PAR1", "7");
		sent("(1,NL,151,7,NL)");
		choose(3, "Select Gun");
		sent("(1,NL,141,1,NL)");
		choose(1, "New Tip Calibration");
		sent("(1,NL,111,NL)");

		choose(5, "Version");
		edt(() -> assertTrue(texts(top()).contains("00.05")));
		key(4);
		edt(() -> assertSame(page, top()));

		// a gun number out of 1..4: the command is refused, no waiting message opens
		((PagePinza) PageAppl.getLoadedDevice().elementAt(0)).setParam("5");
		choose(0, "Distance Stroke");
		message("Wrong Gun selected");
	}

	@Test
	void weldTabShowsLampsAndWritesBypassScheduleAndPressure() throws Exception {
		edt(() -> page.applpnl.setSelectedIndex(2));
		PageFord ford = (PageFord) PageAppl.getLoadedDevice().elementAt(1);
		waitFor(() -> ford.lblFaultMsg.getText().equals("No Fault"));
		// The lamps follow controller values that arrive after the tab opens, so the first one is
		// polled.
		waitFor(() -> ((ImageIcon) ford.butt[0].getIcon()).getDescription().endsWith("Spot_lamp_red.gif"));	// no cycle start
		assertTrue(((ImageIcon) ford.butt[2].getIcon()).getDescription().endsWith("Spot_lamp_green.gif"));	// drive on

		key(1);
		// Each press of key 1 toggles the bypass variable and changes the softkey text to the
		// opposite action.
		assertEquals("0", read("sw_dd", "swvb_ptb"));
		assertEquals("Pulled Tip Bypass: Not Active", ford.lblPTB.getText());
		assertEquals("PTB ON", softkey(1).getText());
		key(1);
		assertEquals("1", read("sw_dd", "swvb_ptb"));
		assertEquals("PTB OFF", softkey(1).getText());

		key(5);
		enter("PAR1", "63");
		assertEquals("63", read("sw_dd", "swvi_manu_weld_sch"));
		// From 63, key 3 is refused and key 4 leaves 62. Writing 64 directly is refused as well,
		// so 63 is the highest schedule accepted.
		key(3);
		message("Weld Schedule Out Of Range");
		key(4);
		assertEquals("62", read("sw_dd", "swvi_manu_weld_sch"));
		key(5);
		enter("PAR1", "64");
		message("Weld Schedule Out Of Range");
		assertEquals("62", read("sw_dd", "swvi_manu_weld_sch"));

		key(2);
		enter("PAR1", "300");
		enter("PAR2", "2.5");
		assertEquals("300", read("sw_dd", "swvi_man_weld_press"));
		assertEquals("2.5", read("sw_dd", "swvr_man_weld_thick"));
		key(2);
		// A force of 500 is refused. The 300 written before stays on the controller.
		enter("PAR1", "500");
		enter("PAR2", "2.5");
		message("Force Out Of Range");
		assertEquals("300", read("sw_dd", "swvi_man_weld_press"));
	}
}
