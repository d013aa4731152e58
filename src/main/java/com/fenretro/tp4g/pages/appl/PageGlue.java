/*
 * Builds a glue-application page whose right-hand panel is a 2x2 grid: a gun image, a status
 * block, a last-bead block and a process block. Each read-only text field or progress bar is tied
 * to a controller monitor, and the monitor calls run() back to push new values onto that widget on
 * the Swing thread. All monitors go into one static vector. ManagerMonit opens, closes, enables or
 * disables every monitor in that vector. The page lifecycle calls it: onShow enables, onHide
 * disables and onClose closes, and creategunPnl also closes any monitors left from an earlier
 * build before it creates new ones.
 */
package com.fenretro.tp4g.pages.appl;

import com.fenretro.cedp.CEDPRunnable;
import com.fenretro.cedp.CEDPSoftException;
import com.fenretro.cedp.Controller;
import com.fenretro.cedp.EDPValue;
import com.fenretro.cedp.MessageParameters;
import com.fenretro.cedp.Monitor;
import com.fenretro.cedp.MonitorParameters;
import com.fenretro.cedp.ProgramEntry;
import com.fenretro.cedp.VariableEntry;
import com.fenretro.tp4g.components.TPJButton;
import com.fenretro.tp4g.components.TPJLabel;
import com.fenretro.tp4g.components.TPJPanel;
import com.fenretro.tp4g.components.TPJTextField;
import com.fenretro.tp4g.main.MainCEDPHandler;
import com.fenretro.utilities.EnhancedVector;
import com.fenretro.utilities.TPTrace;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Serves as both the page and the CEDP callback for every monitor it creates, so monitor results
 * come back to run() and error().
 */
public class PageGlue extends PageObject implements ActionListener, CEDPRunnable {
	private static final String versionEgunPage = "SmartGlue ApplicationPage (Classes):00.01";
	PageAppl PageOwn = null;
	String Data = null;
	/**
	 * Folder holding the gun and LED images; creategunPnl recomputes it because onClose sets it to
	 * null.
	 */
	private static String PATH_APPL = PageApplData.PATH_APPL + File.separator + "GLUE" + File.separator;

	/**
	 * Action codes read by ManagerMonit; any other value walks the monitors without acting on
	 * them.
	 */
	public static final int OPEN_MONITOR = 0;
	public static final int CLOSE_MONITOR = 1;
	public static final int ENABLE_MONITOR = 2;
	public static final int DISABLE_MONITOR = 3;

	TPJPanel gunpnl = new TPJPanel(); // rappresentazione Pistolina
	TPJPanel statuspnl = new TPJPanel(); // Status Robot
	TPJPanel beadpnl = new TPJPanel(); // Last bead ap
	TPJPanel configpnl = new TPJPanel(); // configur.
	TPJButton gunbtn = new TPJButton();
	ImageIcon icon_gun;
	ImageIcon icon_ledr;
	ImageIcon icon_ledb;

	// 1) panel status
	TPJLabel system_number = new TPJLabel(); // system selected
	TPJLabel doser_number = new TPJLabel(); // doser selected
	TPJLabel pump_number = new TPJLabel(); // pump selected
	TPJTextField system_number_var;
	TPJTextField doser_number_var;
	TPJTextField pump_number_var;

	// 2) panel last bead ap
	TPJLabel bead_number = new TPJLabel(); // num. bead perfor.
	TPJLabel prog_number = new TPJLabel(); // prog. of the bead
	TPJLabel style_number = new TPJLabel(); // style of the bead
	TPJLabel speed_number = new TPJLabel(); // Speed of bead
	TPJLabel flow_number = new TPJLabel(); // Flow on bead
	TPJTextField speed_number_var;
	TPJTextField flow_number_var;
	TPJTextField bead_number_var;
	TPJTextField prog_number_var;
	TPJTextField style_number_var;

	// 3) panel configuraz.
	TPJLabel mat_number = new TPJLabel(); // mat numero visual.
	TPJLabel air_number = new TPJLabel(); // air numero visual.
	// 3) <-> enabling flowDoserOn
	TPJLabel mat_enbl_number = new TPJLabel(); // mat abil. flowDoserOn
	TPJLabel air_enbl_number = new TPJLabel(); // air abil. flowDoserOn
	public JProgressBar mat_slide = new JProgressBar(); // mat numero visual.
	public JProgressBar air_slide = new JProgressBar(); // air numero visual.

	TPJTextField mat_number_var;
	TPJTextField air_number_var;
	TPJTextField mat_enbl_number_var;
	TPJTextField air_enbl_number_var;

	// altro
	boolean isMonitoringCreate = false;
	/**
	 * Static, so every PageGlue instance shares the same monitor list, while isMonitoringCreate
	 * belongs to each instance.
	 */
	private static EnhancedVector beadmonit = new EnhancedVector();
	
	/**
	 * Lowered bevel border with no title, shared by every value text field built in addInfo.
	 */
	public TitledBorder tb = BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED),
			null);
	TPJPanel mn = new TPJPanel();

	public static final boolean __debugMsg = false;
	public static final boolean __CEDPdebug = false;

	public PageGlue(Object object) {
		super(object);
	}
	public PageGlue(){
		super();
	}

	/**
	 * Dispatches on the widget passed as the monitor id; an id of any other type, such as the
	 * variable-name String used when opening, is ignored.
	 */
	public void run(final EDPValue val, final Object id) {
		if (id != null) {
			if (id instanceof TPJTextField) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						TPJTextField v = null;
						v = (TPJTextField) id;
						String output = String.valueOf(val);
						// A null or uninitialised value leaves the field's previous text
						// untouched.
						if ((val != null) && (!val.isUninit())) {
							if (val.m_Type == 32) {
								double dbl_val = Double.valueOf(val.toString()).doubleValue();
							} else if (val.m_Type == 3) {
								// For type code 3, a value printing as "1" is shown as TRUE and
								// anything else as FALSE; other types show their string form.
								if (val.toString().equals("1"))
									output = "TRUE";
								else
									output = "FALSE";
							}

							v.setText(output);
						}
					}
				});
			} else if (id instanceof JProgressBar) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JProgressBar v = null;
						v = (JProgressBar) id;
						String output = String.valueOf(val);
						if ((val != null) && (!val.isUninit())) {
							// The value text is parsed as an int, so a reading of 32768 fills half
							// of the 0..65535 bar; null or uninitialised input resets it to 0.
							v.setValue(Integer.parseInt(val.toString()));
						} else {
							v.setValue(0);
						}
					}
				});
			}
		}
	}

	/**
	 * Monitor errors are ignored, so widgets keep their last shown value.
	 */
	public void error(EDPValue val, Object id) {
	}

	/**
	 * Fills pnldx with the four sub-panels in row order, builds each widget row with its monitor,
	 * and returns the same pnldx.
	 */
	public TPJPanel creategunPnl(TPJPanel pnldx, String nomefile) {

		// Recomputed here so that a rebuild after onClose still finds the image folder.
		PATH_APPL = PageApplData.PATH_APPL + File.separator + "GLUE" + File.separator;

		// icone
		icon_gun = new ImageIcon(PATH_APPL + nomefile);
		icon_ledr = new ImageIcon(PATH_APPL + "Glue_rbrs.gif");
		icon_ledb = new ImageIcon(PATH_APPL + "Glue_rbs.gif");

		// utilizzo i pannelli
		gunpnl.setBackground(Color.lightGray);
		statuspnl.setBackground(Color.lightGray);
		beadpnl.setBackground(Color.lightGray);
		configpnl.setBackground(Color.lightGray);

		pnldx.setLayout(new GridLayout(2, 2));
		pnldx.add(gunpnl);
		pnldx.add(statuspnl);
		pnldx.add(beadpnl);
		pnldx.add(configpnl);

		// 1) costruisco gunpnl
		try {
			// chiudo evenutali monitoring attivi.
			if ((beadmonit != null) && (beadmonit.size() > 0))
				this.ManagerMonit(CLOSE_MONITOR);
		} catch (Exception eccezione) {
			// Leftover monitors from a previous build are closed first; a failure there is only
			// traced, and building continues.
			TPTrace.showMsg("Page Glue eccezione  " + eccezione.toString());
		}

		gunbtn.setIcon(icon_gun);
		gunbtn.setRequestFocusEnabled(false);
		gunbtn.setFocusPainted(false);
		gunbtn.setBorderPainted(false);
		gunbtn.setBorder(null);

		gunpnl.setLayout(null);
		// gunpnl has no layout manager, so the button needs explicit bounds, sized from the loaded
		// image.
		gunbtn.setBounds(10, 10, icon_gun.getIconWidth(), icon_gun.getIconHeight());
		gunpnl.add(gunbtn);

		// 2) status panel
		statuspnl.setLayout(new BoxLayout(statuspnl, BoxLayout.Y_AXIS));

		// Rows without a dot in the name and with array index 0 monitor a plain variable of
		// program gl_dd.
		this.addInfo(system_number, "System Number Selected", icon_ledr, system_number_var, statuspnl,
				"vi_syst_select", "gl_dd", 0);

		this.addInfo(doser_number, "Doser Number Selected", icon_ledb, doser_number_var, statuspnl,
				"glvi_doser_selected", "gl_dd", 0);

		this.addInfo(pump_number, "Pump Number Selected", icon_ledr, pump_number_var, statuspnl,
				"vi_pump_select", "gl_dd", 0);

		this.insertPnlTitle(title_status, "CONFIGURATION", statuspnl);

		// 3) bead panel -->PROD STAT
		beadpnl.setLayout(new BoxLayout(beadpnl, BoxLayout.Y_AXIS));

		this.addInfo(bead_number, "Bead Number", icon_ledr, bead_number_var, beadpnl,
				"glvi_bead_selected", "gl_dd", 0);

		this.addInfo(prog_number, "Program Number", icon_ledb, prog_number_var, beadpnl,
				"glvi_prog_selected", "gl_dd", 0);

		this.addInfo(style_number, "Style Number", icon_ledr, style_number_var, beadpnl,
				"glvi_style_selected", "gl_dd", 0);

		this.addInfo(speed_number, "Linear Speed (mm/sec)", icon_ledb, speed_number_var, beadpnl,
				"glvr_speed_selected", "gl_dd", 0);

		this.addInfo(flow_number, "Flow used (%)", icon_ledr, flow_number_var, beadpnl,
				"glvi_flow_selected", "gl_dd", 0);

		this.insertPnlTitle(title_bead, "LAST BEAD", beadpnl);

		// 4) pannello della configuraz.
		configpnl.setLayout(new BoxLayout(configpnl, BoxLayout.Y_AXIS));

		// With a null program, the row monitors element 16 (air uses 17) of analogue port entry 6
		// instead of a program variable.
		this.addInfoSlide(mat_number, "Material Value", icon_ledb, mat_slide, configpnl, "$AOUT", null,
				16);

		this.addInfoSlide(air_number, "Air Value", icon_ledr, air_slide, configpnl, "$AOUT", null,
				17);

		// Dotted names with index 1 monitor a field of array element 1 of a def_doser variable.
		this.addInfo(mat_enbl_number, "Modulation Material", icon_ledb, mat_enbl_number_var,
				configpnl, "glwe_doser.fb_mod_flow_enable", "def_doser", 1);
		this.addInfo(air_enbl_number, "Modulation Air", icon_ledr, air_enbl_number_var,
				configpnl, "glwe_doser.fb_mod_air_enable", "def_doser", 1);

		this.insertPnlTitle(title_analog, "PROCESS", configpnl);

		return pnldx;
	}

	TitledBorder title_system, title_status, title_bead, title_analog;

	/**
	 * Lays out one label and read-only value field in a null-layout row, then registers a monitor
	 * whose callbacks write into that field.
	 */
	private void addInfo(TPJLabel lbl, String strText, ImageIcon icon, TPJTextField textfi,
			TPJPanel pnl, String var, String prog, int dim) {
		TPJPanel temppnl = new TPJPanel();
		temppnl.setLayout(null);
		temppnl.setBackground(Color.lightGray);
		lbl.setForeground(Color.black);
		lbl.setFont(PageApplData.ApplObjectStatus_font);
		lbl.setText(strText);
		lbl.setBounds(0, 0, 220, 20);
		temppnl.add(lbl);
		textfi = new TPJTextField();
		textfi.setFont(new Font("TimesNewRoman", Font.BOLD, 12));
		textfi.setForeground(Color.black);
		textfi.setBackground(Color.lightGray);
		textfi.setBounds(211, 0, 50, 22);
		textfi.setBorder(tb);
		textfi.setHorizontalAlignment(SwingConstants.CENTER);
		textfi.setName(strText);
		textfi.setEditable(false);
		textfi = createMon(textfi, var, prog, dim);
		// The final component name is the monitored variable name, replacing the label text set
		// just above.
		textfi.setName(var);
		temppnl.add(textfi);
		pnl.add(temppnl);
	}

	private void addInfoSlide(TPJLabel lbl, String strText, ImageIcon icon, JProgressBar textfi,
			TPJPanel pnl, String var, String prog, int dim) {
		TPJPanel temppnl = new TPJPanel();
		temppnl.setLayout(null);
		temppnl.setBackground(Color.lightGray);
		lbl.setForeground(Color.black);
		lbl.setFont(PageApplData.ApplObjectStatus_font);
		lbl.setText(strText);
		lbl.setBounds(0, 0, 220, 20);
		temppnl.add(lbl);
		textfi = new JProgressBar();
		textfi.setFont(new Font("TimesNewRoman", Font.BOLD, 12));
		textfi.setBackground(Color.lightGray);
		textfi.setForeground(Color.blue);
		textfi.setBounds(150, 0, 110, 22);
		textfi.setName(strText);
		textfi = createMon1(textfi, var, prog, dim);
		textfi.setName(var);
		textfi.setRequestFocusEnabled(false);
		// The range is set after the monitor is registered; values arrive later through run() on
		// the Swing thread.
		textfi.setMaximum(0xFFFF);
		textfi.setMinimum(0);
		// gestione progress bar........
		temppnl.add(textfi);
		pnl.add(temppnl);
	}

	/**
	 * Builds monitor parameters, resolves the variable path on the current controller connection,
	 * opens the monitor and records it in the shared vector. With no connection, no monitor is
	 * made and the field is returned unchanged.
	 */
	private TPJTextField createMon(TPJTextField txt, String var, String prog, int dim) {
		Monitor mon;
		Controller co = MainCEDPHandler.getSystemConnection();
		MessageParameters mp = new MessageParameters();
		MonitorParameters mop = new MonitorParameters();
		mon = null;
		mp.m_Asynchronous = false;
		// Using the widget as the message id is what lets run() know which component to update.
		mp.m_Id = txt;
		mp.m_CallBack = this;
		mop.m_AlwaysScan = 0;
		mop.m_CycleTime = 1000;
		mop.m_MessageParameters = mp;
		mop.m_Attributes = mop.m_Attributes | 0xc;

		if (co != null) {
			if (prog != null) {
				ProgramEntry pe = co.createProgramEntry(prog);
				VariableEntry ve = null;
				String dot = ".";
				int pt = 0;
				pt = var.indexOf(dot);
				// A dot after the first character splits the name: "glwe_doser.fb_mod_flow_enable"
				// with dim 1 becomes variable glwe_doser, element 1, field fb_mod_flow_enable. A
				// dot at position 0 is treated as no dot.
				if (pt > 0) {
					ve = pe.createVariableEntry(var.substring(0, pt)).createArrayEntry(dim)
							.createFieldEntry(var.substring(pt + 1, var.length()));
				} else {
					if (dim > 0) {
						ve = pe.createVariableEntry(var).createArrayEntry(dim);
					} else {
						ve = pe.createVariableEntry(var);
					}
				}
				mon = ve.createMonitor(mop);
			} else {
				try {
					// If the port entry cannot be created, the exception is printed and nothing is
					// recorded.
					mon = co.createAnaloguePortEntry(6).createArrayEntry(dim).createMonitor(mop);
				} catch (CEDPSoftException e) {
					e.printStackTrace();
					return txt;	// no monitor to open
				}
			}
			MessageParameters mpOpen = new MessageParameters();
			mpOpen.m_Asynchronous = true;
			mpOpen.m_CallBack = this;
			// The open request carries the variable name as its id, which run() does not match
			// against any widget.
			mpOpen.m_Id = var;
			EDPValue val;
			val = mon.open(mpOpen);
			if (val.getStatus() != null) {
			}
		}
		// After a close has nulled the shared vector, it is recreated here before the monitor is
		// added.
		if (mon != null) {
			if (getMonitdat() == null) {
				beadmonit = new EnhancedVector();
			}
			isMonitoringCreate = true;
			getMonitdat().addElement(mon);
		}
		return txt;
	}

	/**
	 * Works the same way as createMon, except the monitor's callbacks target a progress bar
	 * instead of a text field.
	 */
	private JProgressBar createMon1(JProgressBar txt, String var, String prog, int dim) {
		Monitor mon;
		Controller co = MainCEDPHandler.getSystemConnection();

		MessageParameters mp = new MessageParameters();
		MonitorParameters mop = new MonitorParameters();
		mon = null;
		mp.m_Asynchronous = false;
		mp.m_Id = txt;
		mp.m_CallBack = this;
		mop.m_AlwaysScan = 0;
		mop.m_CycleTime = 1000;
		mop.m_MessageParameters = mp;
		mop.m_Attributes = mop.m_Attributes | 0xc;

		if (co != null) {
			if (prog != null) {
				ProgramEntry pe = co.createProgramEntry(prog);
				VariableEntry ve = null;
				String dot = ".";
				int pt = 0;
				pt = var.indexOf(dot);
				if (pt > 0) {
					ve = pe.createVariableEntry(var.substring(0, pt)).createArrayEntry(dim)
							.createFieldEntry(var.substring(pt + 1, var.length()));
				} else {
					if (dim > 0) {
						ve = pe.createVariableEntry(var).createArrayEntry(dim);
					} else {
						ve = pe.createVariableEntry(var);
					}
				}
				mon = ve.createMonitor(mop);
			} else {
				try {
					mon = co.createAnaloguePortEntry(6).createArrayEntry(dim).createMonitor(mop);
				} catch (CEDPSoftException e) {
					e.printStackTrace();
					return txt;	// no monitor to open
				}
			}
			MessageParameters mpOpen = new MessageParameters();
			mpOpen.m_Asynchronous = true;
			mpOpen.m_CallBack = this;
			mpOpen.m_Id = var;
			EDPValue val;
			val = mon.open(mpOpen);
			if (val.getStatus() != null) {
			}
		}

		if (mon != null) {
			if (getMonitdat() == null) {
				beadmonit = new EnhancedVector();
			}
			isMonitoringCreate = true;
			getMonitdat().addElement(mon);
		}
		return txt;
	}

	/**
	 * Replaces the panel border with a new etched, centred, red-titled border built from strTitle.
	 */
	private void insertPnlTitle(TitledBorder tb, String strTitle, TPJPanel pnl) {
		tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				strTitle);
		tb.setTitleJustification(TitledBorder.CENTER);
		tb.setTitleColor(Color.red);
		pnl.setBorder(tb);
	}

	/**
	 * Builds the whole page content into mn using the doser2.jpg gun image.
	 */
	public TPJPanel createPnlTab() {
		// ======== CREO IL PANNELLO DI GESTIONE GEST_GUN =================
		mn = creategunPnl(mn, "doser2.jpg");
		return mn;
	}

	public String getVersionInterface() {

		return super.getVersionInterface();
	}

	// indirizzato alla creazione di menu di pagina
	public void mncreate(PageAppl page) {
		// Stores the owning page, then labels bottom menu buttons 0 to 4; without an owner, no
		// buttons are set.
		PageOwn = page;
		if (PageOwn != null) {
			// Add Here the BUTTON at the BOTTOM OF THE PAGE.
			PageOwn.contextMenu.setMenuButton(0, "Gun Sel.", null, 100, 0);
			PageOwn.contextMenu.setMenuButton(3, "Gun Close", null, 100, 0);
			PageOwn.contextMenu.setMenuButton(2, "Gun Open", null, 100, 0);
			PageOwn.contextMenu.setMenuButton(1, "System Sel.", null, 100, 0);
			PageOwn.contextMenu.setMenuButton(4, "Gun Fill", null, 100, 0);
		}
	}

	// mi indirizza nel menu delle softkey
	public void onBottomMenu(int nSoftkey, int nID, int eventType, PageAppl page) {
		super.onBottomMenu(nSoftkey, nID, eventType, page);
	}

	/**
	 * Monitors are closed before the components are dropped, so no pending callback targets a
	 * panel that has already been torn down.
	 */
	public void onClose() {
		ManagerMonit(CLOSE_MONITOR);
		mn.removeAll();
		mn = null;
		this.removeAll();
		PageOwn = null;
		// Cleared here; creategunPnl rebuilds it on the next build.
		PATH_APPL = null;
	}

	public void onHide() {
		// Hiding pauses all monitors without closing them, so onShow can enable them again.
		ManagerMonit(DISABLE_MONITOR);
		super.onHide();
	}

	public void onOpen(Object openParam) {
		super.onOpen(openParam);
	}

	public void onShow(Object showParam) {
		// Showing resumes every monitor, then reapplies language text.
		ManagerMonit(ENABLE_MONITOR);
		refreshLanguage();
	}

	public void refreshLanguage() {
		super.refreshLanguage();
	}

	// --------------------- execute an action on all the variable monitors
	public void ManagerMonit(int action) {
		try {
			EnhancedVector mtdat = getMonitdat();
			// The loop also stops as soon as this instance has no monitors recorded. Each
			// monitor's failure is swallowed so the rest still get the action.
			for (int i = 0; mtdat != null && i < mtdat.size() && isMonitoringCreate; i++) {
				try {
					Monitor mt = (Monitor) mtdat.elementAt(i);
					MessageParameters mp = new MessageParameters();
					if (mt != null) {
						switch (action) {
							case OPEN_MONITOR:
								mt.open(mp);
								break;
							case CLOSE_MONITOR:
								mt.close(mp);
								break;
							case ENABLE_MONITOR:
								mt.enable(mp);
								break;
							case DISABLE_MONITOR:
								mt.disable(mp);
								break;
						}
					}
				} catch (Exception e) {

				}
			}
			// A close also empties and drops the shared vector and clears the flag. If the vector
			// is already null, this throws, the outer catch absorbs it, and the flag is left as it
			// was.
			if (action == CLOSE_MONITOR) {
				beadmonit.removeAllElements();
				beadmonit = null;
				isMonitoringCreate = false;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the shared static vector, which is null right after a close.
	 */
	private static EnhancedVector getMonitdat() {
		return beadmonit;
	}
}
