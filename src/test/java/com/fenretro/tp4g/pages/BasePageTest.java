package com.fenretro.tp4g.pages;

import static com.fenretro.tp4g.PageTestSupport.click;
import static com.fenretro.tp4g.PageTestSupport.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fenretro.tp4g.components.TPJPopupMenu;
import com.fenretro.tp4g.main.MainPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

public class BasePageTest {

	/** A page that logs its hooks; started by name through MainPanel.main. */
	public static class Probe extends BasePage {
		static Probe last;
		List<String> log = new ArrayList<>();

		public Probe() {
			last = this;
		}

		public void onOpen(Object o) {
			log.add("open");
			contextMenu.setMenuButton(0, "Key", null, 7);
		}

		public void onShow(Object o) {
			log.add("show");
		}

		public void onBottomMenu(int key, int id, int type) {
			log.add("key " + key + " " + id + " " + type);
		}

		public void onChildClosed(BasePage child) {
			log.add("child " + ((PageMessage) child).getExitCode());
		}

		public void onMenuHello() {
			log.add("menu Hello");
		}
	}

	@Test
	void pageLifeSoftkeysMessageAndMenu() throws Exception {
		edt(() -> MainPanel.main(new String[] {"BasePageTest$Probe"}));
		Probe page = Probe.last;
		edt(() -> {
			click(0);
			page.showMessage("Saved\nOK?");
			click(4);	// OK of the message
			TPJPopupMenu menu = page.createMenu(new String[] {"Hello"});
			((AbstractButton) menu.getComponent(0)).doClick();
		});
		assertEquals(List.of("open", "show", "key 0 7 1", "key 0 7 3", "child 104", "menu Hello"), page.log);

		edt(() -> MainPanel.pnlPages.closePage(page));
		assertFalse(page.frame.isDisplayable(), "closing the last page disposes the window");
	}
}
