package com.fenretro.tp4g.pages.appl;

import static com.fenretro.tp4g.pages.appl.PageApplTest.edt;
import static com.fenretro.tp4g.pages.appl.PageApplTest.find;
import static com.fenretro.tp4g.pages.appl.PageApplTest.texts;
import static com.fenretro.tp4g.pages.appl.PageApplTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenretro.cedp.Controller;
import com.fenretro.cedp.MessageParameters;
import com.fenretro.tp4g.components.TPJTextField;
import com.fenretro.tp4g.main.BaseMenu;
import com.fenretro.tp4g.main.MainPanel;
import com.fenretro.tp4g.pages.BasePage;
import com.fenretro.tp4g.pages.PageMessage;
import com.fenretro.tp4g.pages.setup.subpages.egun.PageEgunData;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The spot gun (Pinza) and weld (Ford) tabs of the application page as the start shows it (issue 7). */
class SpotPagesTest {
	PageAppl page;
	final PrintStream stdout = System.out;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();	// the commands the stand-in prints

	@BeforeEach
	void open() throws Exception {
		System.setOut(new PrintStream(out, true) {
			public void println(String s) {
				stdout.println(s);
				super.println(s);
			}
		});
		MainPanel.main(new String[] {});
		page = waitFor(() -> find(MainPanel.pnlPages, PageAppl.class, null));
		waitFor(() -> page.applpnl.getTabCount() == 3);
	}

	@AfterEach
	void close() throws Exception {
		edt(() -> MainPanel.pnlPages.closeAll());
		System.setOut(stdout);
	}

	/** the page shown on top */
	static BasePage top() {
		return (BasePage) ((Container) MainPanel.pnlPages.getComponent(0)).getComponent(0);
	}

	/** the softkey i shown */
	static AbstractButton softkey(int i) {
		Container keys = (Container) MainPanel.pnlPages.getComponent(1);
		return (AbstractButton) ((BaseMenu) keys.getComponent(0)).getComponent(i);
	}

	/** presses and releases softkey i */
	static void key(int i) throws Exception {
		edt(() -> {
			Component k = softkey(i);
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				k.dispatchEvent(new MouseEvent(k, id, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** opens the menu of softkey i and clicks its item item */
	static void choose(int i, String item) throws Exception {
		key(i);
		edt(() -> {
			JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			MenuSelectionManager.defaultManager().clearSelectedPath();
			for (Component c : menu.getComponents())
				if (item.equals(((JMenuItem) c).getActionCommand()))
					((JMenuItem) c).doClick(0);
		});
	}

	/** types value in field name of the entry dialog shown, then ENTER */
	static void enter(String name, String value) throws Exception {
		edt(() -> {
			PageEgunData d = (PageEgunData) top();
			TPJTextField f = find(d, TPJTextField.class, name);
			f.setText(value);
			d.onExitEdit(f);
		});
	}

	/** the command cmd went to he_menu, the waiting message shows; ESC closes it */
	void sent(String cmd) throws Exception {
		assertTrue(out.toString().contains("command E WRITE devi_lpmenu" + cmd + " he_menu"), cmd);
		edt(() -> {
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

	static String read(String prog, String var) {
		return new Controller().createProgramEntry(prog).createVariableEntry(var).obtainValue(null, new MessageParameters()).toString();
	}

	@Test
	void step1GunTabShowsControllerValues() throws Exception {
		edt(() -> page.applpnl.setSelectedIndex(1));
		Container gun = (Container) page.applpnl.getComponentAt(1);
		waitFor(() -> find(gun, TPJTextField.class, "dewr_weld_thick").getText().equals("2.500"));
		assertEquals("TRUE", find(gun, TPJTextField.class, "devi_gun_display").getText());
		assertEquals("7", find(gun, TPJTextField.class, "degun_setup.fi_axis").getText());
		assertEquals("FALSE", find(gun, TPJTextField.class, "degun_hw.fb_check_gun_open").getText());
		assertEquals("Move \u25b4", softkey(0).getText());
	}

	@Test
	void step2GunMenusSendCommandsAndShowTheirDialogs() throws Exception {
		edt(() -> page.applpnl.setSelectedIndex(1));
		choose(0, "DistanceStrk");
		sent("(1,NL,102,NL)");
		choose(0, "Distance");
		enter("PAR1", "25");
		sent("(1,NL,101,25,NL)");

		// an empty entry: ENTER keeps the dialog, leaving it otherwise than by Cancel is refused
		choose(0, "Distance");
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
		choose(3, "Select");
		sent("(1,NL,141,1,NL)");
		choose(1, "NewTipCal");
		sent("(1,NL,111,NL)");

		choose(5, "Version");
		edt(() -> assertTrue(texts(top()).contains("00.05")));
		key(4);
		edt(() -> assertSame(page, top()));
	}

	@Test
	void step3WeldTabShowsLampsAndWritesBypassScheduleAndPressure() throws Exception {
		edt(() -> page.applpnl.setSelectedIndex(2));
		PageFord ford = (PageFord) PageAppl.getLoadedDevice().elementAt(1);
		waitFor(() -> ford.lblFaultMsg.getText().equals("No Fault"));
		waitFor(() -> ((ImageIcon) ford.butt[0].getIcon()).getDescription().endsWith("Spot_lamp_red.gif"));	// no cycle start
		assertTrue(((ImageIcon) ford.butt[2].getIcon()).getDescription().endsWith("Spot_lamp_green.gif"));	// drive on

		key(1);
		assertEquals("0", read("sw_dd", "swvb_ptb"));
		assertEquals("Pulled Tip Bypass: Not Active", ford.lblPTB.getText());
		assertEquals("PTB ON", softkey(1).getText());
		key(1);
		assertEquals("1", read("sw_dd", "swvb_ptb"));
		assertEquals("PTB OFF", softkey(1).getText());

		key(5);
		enter("PAR1", "63");
		assertEquals("63", read("sw_dd", "swvi_manu_weld_sch"));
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
		enter("PAR1", "500");
		enter("PAR2", "2.5");
		message("Force Out Of Range");
		assertEquals("300", read("sw_dd", "swvi_man_weld_press"));
	}
}
