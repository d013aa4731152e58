package com.fenretro.tp4g.pages.setup.subpages.egun;

import com.fenretro.cedp.EDPValue;
import com.fenretro.cedp.EDPint;
import com.fenretro.cedp.MessageParameters;
import com.fenretro.cedp.VariableEntry;
import com.fenretro.tp4g.components.TPJTextArea;
import com.fenretro.tp4g.main.MainCEDPHandler;
import com.fenretro.tp4g.main.MainPanel;
import com.fenretro.tp4g.pages.BasePage;
import com.fenretro.tp4g.utilities.TPIcon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/** Egun (servo gun) setup page: one row per gun, a column per field of def_egun degun_setup[gun] */
public class PageSetupEgun extends BasePage implements TableModelListener {
	static final int GUNS = 4;
	static final int ID_COLUMN = 1, ID_CLOSE = 2;

	/** Column identifiers: the gun number, then the fields of degun_setup */
	String[] names = { "gun", "fi_axis", "fi_max_force", "fi_strk_end_p", "fi_strk_end_n" };
	/** TableColumn -> its Status */
	Hashtable<Object, Object> softkeyObj = new Hashtable<Object, Object>();
	TPJTextArea txtComment = new TPJTextArea();
	/** Column and value under the cursor */
	Status StatusActive;
	String tableActiveData;
	/** Set by the table when the cursor moves: committed edits are written to the controller */
	boolean autoapply = false;

	DefaultTableModel model = new DefaultTableModel(names, GUNS);
	PageSetupEgunClosure table = new PageSetupEgunClosure(this);

	/** Comment and softkeys of a column */
	class Status {
		String title;
		String comment;

		Status(String name) {
			title = get(name);
			comment = get(name + ".comment");
		}

		/** The column title on softkey 0, Close on softkey 5 */
		void menuUp() {
			contextMenu.setMenuButton(0, title, null, ID_COLUMN);
			contextMenu.setMenuButton(5, get("Close"), TPIcon.iconCancel, ID_CLOSE);
		}
	}

	public PageSetupEgun() {
		super(new BorderLayout());
		table.setModel(model);
		table.getTableHeader().setReorderingAllowed(false);
		for (int i = 0; i < names.length; i++) {
			TableColumn col = table.getColumn(names[i]);
			Status st = new Status(names[i]);
			col.setIdentifier(names[i]);
			col.setHeaderValue(st.title);
			softkeyObj.put(col, st);
		}
		txtComment.setEditable(false);
		txtComment.setLineWrap(true);
		txtComment.setWrapStyleWord(true);
		txtComment.setRows(2);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(txtComment, BorderLayout.SOUTH);
	}

	/** Reads the guns' setup from the controller */
	public void onOpen(Object openParam) {
		for (int gun = 1; gun <= GUNS; gun++) {
			model.setValueAt(Integer.valueOf(gun), gun - 1, 0);
			for (int c = 1; c < names.length; c++)
				model.setValueAt(text(entry(gun, names[c]).obtainValue(null, mp())), gun - 1, c);
		}
		model.addTableModelListener(this);
		table.moveCursorTo(1, 0);
	}

	public void onClose() {
		model.removeTableModelListener(this);
	}

	public void onBottomMenu(int nSoftkey, int nID, int eventType) {
		if (eventType == 3 && nID == ID_CLOSE)
			MainPanel.pnlPages.closePage(this);
	}

	/** ESC cancels the edit of a cell */
	public void onESC() {
		if (table.isEditing())
			table.getCellEditor().cancelCellEditing();
	}

	public void onCancelEdit(Component comp) {
		onESC();
	}

	/** A cell edit committed by the table: written to the controller while autoapply is set */
	public void tableChanged(TableModelEvent e) {
		int row = e.getFirstRow(), col = e.getColumn();
		if (!autoapply || e.getType() != TableModelEvent.UPDATE || row < 0 || col < 1)
			return;
		VariableEntry ve = entry(row + 1, names[col]);
		String text = model.getValueAt(row, col).toString();
		EDPValue val = value(text);
		EDPValue ans = val == null ? null : ve.setValue(val, mp());
		if (ans == null || ans.getStatus() != null) {
			// refused: the controller's answer, and its value again in the cell
			showMessage(get("WriteRefused") + " " + ve.getEDPName() + ": " + (ans == null ? text : ans.getStatus()));
			autoapply = false;
			model.setValueAt(text(ve.obtainValue(null, mp())), row, col);
			autoapply = true;
		}
		tableActiveData = model.getValueAt(row, col).toString();
	}

	/** def_egun degun_setup[gun].field */
	VariableEntry entry(int gun, String field) {
		return MainCEDPHandler.getSystemConnection().createProgramEntry("def_egun")
				.createVariableEntry("degun_setup").createArrayEntry(gun).createFieldEntry(field);
	}

	static MessageParameters mp() {
		MessageParameters mp = new MessageParameters();
		mp.m_Asynchronous = false;
		mp.m_Id = "PageSetupEgun";
		return mp;
	}

	static String text(EDPValue val) {
		return val.isUninit() || val.getStatus() != null ? "" : val.toString();
	}

	/** The text as an INTEGER (the fields of degun_setup), null when it is none */
	static EDPValue value(String s) {
		try {
			return new EDPint(Integer.parseInt(s.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
