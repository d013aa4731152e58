/*
 * Lets an operator watch controller variables and step three override parameters up or down from a
 * fixed-layout panel. Every controller variable is addressed by a "program@variable" string, and
 * the variable part may name a record field and array indices, which createVarEntry turns into a
 * chain of entries. A background PanelControl thread runs the first load: it loads the data,
 * builds the components, then StartConnection sends the edit mission, fills the two monitor zones
 * and the three override zones, and opens monitors whose callbacks arrive in run(EDPValue,
 * Object). Up and down keys in onBottomMenu set flags that wake a per-zone Counter thread, which
 * steps the value within its limits, writes it at once and queues a ParToSave snapshot;
 * PanelControl then moves each snapshot into ListParChange, dropping duplicates. Save, confirm,
 * reload, edit and close requests all go through sendMission, a polling handshake on the mission
 * code variable.
 */
package com.fenretro.tp4g.pages.SmartArcOverride;

import com.fenretro.cedp.CEDPRunnable;
import com.fenretro.cedp.Controller;
import com.fenretro.cedp.EDPValue;
import com.fenretro.cedp.EDPboo;
import com.fenretro.cedp.EDPint;
import com.fenretro.cedp.EDPrea;
import com.fenretro.cedp.EDPstr;
import com.fenretro.cedp.MessageParameters;
import com.fenretro.cedp.Monitor;
import com.fenretro.cedp.MonitorParameters;
import com.fenretro.cedp.ProgramEntry;
import com.fenretro.cedp.VariableEntry;
import com.fenretro.tp4g.components.TPJComboBox;
import com.fenretro.tp4g.components.TPJLabel;
import com.fenretro.tp4g.components.TPJPanel;
import com.fenretro.tp4g.components.TPJTextArea;
import com.fenretro.tp4g.main.MainCEDPHandler;
import com.fenretro.tp4g.utilities.Profile;
import com.fenretro.tp4g.utilities.TPPath;
import com.fenretro.utilities.EnhancedVector;
import com.fenretro.utilities.TPTrace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * T&P Panel 
 */
public class OvrJPanel extends TPJPanel implements CEDPRunnable {

	/**
	 * Holds the "program@variable" addresses and the parameter list (ParList) that every read,
	 * write and monitor in this panel resolves; DBOvr.loadData fills it during the first page
	 * load.
	 */
	public OvrDataVariables DBOvr = new OvrDataVariables();

	/* CONSTANTs */

	public static final int H_BARPROG = 14;
	/**
	 * Each font's point size is the H_ constant just above it; this one titles the wait progress
	 * bar.
	 */
	public static final Font FONT_BARPROG = new Font("serif", Font.PLAIN, H_BARPROG);

	public static final int H_COMMPANEL = 18;
	public static final Font FONT_COMMPANEL = new Font("serif", Font.BOLD, H_COMMPANEL);

	public static final int H_COMMPOWER = 12;
	public static final Font FONT_COMMPOWER = new Font("serif", Font.PLAIN, H_COMMPOWER);

	public static final int H_POWER = 16;
	public static final Font FONT_POWER = new Font("serif", Font.BOLD, H_POWER);

	public static final int H_VALUE = 30;
	public static final Font FONT_VALUE = new Font("serif", Font.BOLD, H_VALUE);

	public static final int H_PROG = 15;
	public static final Font FONT_PROG = new Font("serif", Font.BOLD, H_PROG);

	public static final int H_COMMPROG = 12;
	public static final Font FONT_COMMPROG = new Font("serif", Font.PLAIN, H_COMMPROG);

	public static final int H_COMBO = 15;
	/**
	 * The three combo names are parsed back with Integer.parseInt in propertyChange to get the
	 * zone index, so they must stay numeric and equal the position of their zone in OvrZone.
	 */
	public static final String NAME_COMBO_DINAMIC = "COMBODINAMIC";
	public static final String NAME_COMBO_PAR1 = "0";
	public static final String NAME_COMBO_PAR2 = "1";
	public static final String NAME_COMBO_PAR3 = "2";
	public static final Font FONT_COMBO = new Font("serif", Font.PLAIN, H_COMBO);

	/**
	 * Both dynamic zones use the same class; zone B stores its B addresses in the fields whose
	 * names end in A, filled by loadMonitorZones.
	 */
	public DinamicZoneA DinamicZoneA = new DinamicZoneA(this);
	public DinamicZoneA DinamicZoneB = new DinamicZoneA(this);
	
	/**
	 * Progress bar shown only during the first page load, where PanelControl.run moves it through
	 * 0..100 and then removes it from the panel.
	 */
	public JProgressBar ProgWork = new JProgressBar();

	public TPJTextArea LabelComment = new TPJTextArea();

	/**
	 * Exactly three zones; loops elsewhere use a hard-coded count of 3, and the combo names "0",
	 * "1" and "2" index this array.
	 */
	public OverrideZone[] OvrZone = { new OverrideZone(this), new OverrideZone(this), new OverrideZone(this)};
	
	/**
	 * Failed reads and writes return text containing Sep + ErRead + Sep (" - !ER - "); sendMission
	 * treats any result where indexOf(ErRead) >= 0 as a failure, so this marker must not appear in
	 * a real value.
	 */
	public static String ErRead = "!ER";
	public static String Sep = " - ";
	public static String VariableUninit = "UNINIT"; 
	
	/**
	 * Type codes choose the EDP wrapper class when writing in sendValueCEDPMiss and
	 * setValueChange; KI_TYPE_BOO is also passed to reads whose answer is compared with "1".
	 */
	public static final int KI_TYPE_INT = 1;
	public static final int KI_TYPE_REA = 2;
	public static final int KI_TYPE_BOO = 3;
	public static final int KI_TYPE_STR = 4;
	/**
	 * Bottom-menu ids compared against nID in onBottomMenu; only the six up/down ids select a zone
	 * there, and any other id stops every counter.
	 */
	final int KEY_UP_PAR1 = 100;
	final int KEY_DOWN_PAR1 = 101;
	final int KEY_UP_PAR2 = 102;
	final int KEY_DOWN_PAR2 = 103;
	final int KEY_UP_PAR3 = 104;
	final int KEY_DOWN_PAR3 = 105;
	final int KEY_CLOSE = 106;
	final int KEY_SAVE_ALL = 107;
	final int KEY_SAVE_PROG = 108;
	
	/**
	 * Mission codes written to the mission code variable by sendMission; KI_ONCLOSE skips both
	 * waits and the response, and KI_ONAPPLY_OK skips the second wait. KI_ONEDIT, KI_ONSAVE and
	 * KI_ONLOAD_DEFAULT also serve as eventType values in onBottomMenu.
	 */
	public static final int KI_ONEDIT = 1;
	public static final int KI_ONAPPLY = 2;
	public static final int KI_ONSAVE = 3;
	public static final int KI_ONLOAD_DEFAULT = 4;
	public static final int KI_ONCLOSE = 5;
	public static final int KI_ONAPPLY_OK = 6;
	public static final int KI_CONFIRM = 7;
	public static final int KI_ONSAVE_CONFIRM = 8;
	public boolean __debugMsg = false;
	
	boolean changeParRealTime = false;
	/**
	 * True while PanelControl is moving a queued change; sendMission and sendSaveProgramList
	 * refuse to act while it is set.
	 */
	boolean generationProgram = false;
	
	/**
	 * Unsaved changes, at most one per table index and table number pair; sendSaveProgramList
	 * removes entries one at a time and removeAllParToSave clears the list.
	 */
	public EnhancedVector ListParChange = new EnhancedVector();
	
	/**
	 * Messages collected by showMessage for the page to display; getshowMessage returns a copy and
	 * deleteshowMessage clears the list.
	 */
	public EnhancedVector ListMsgPanel = new EnhancedVector();
	/**
	 * Queue filled by uppar and downpar on a Counter thread and drained one element per pass by
	 * PanelControl.
	 */
	public EnhancedVector ListParForSave = new EnhancedVector();

	/**
	 * Tracks whether the monitors in MonitorListZoneA are open and enabled, so
	 * setEnableMonitorZoneA and setDisableMonitorZoneA act only on a real change of state.
	 */
	public boolean MonitorZoneAenable = false;
	public boolean OvrPanelConfig = false;

	/**
	 * Single background worker that runs the first load and drains ListParForSave.
	 */
	PanelControl TaskMainOvr = new PanelControl();

	/**
	 * Both connections are taken when the panel is constructed; every read, write and monitor in
	 * this panel goes through ConnSystem.
	 */
	private Controller ConnSystem = MainCEDPHandler.getSystemConnection();
	private Controller	ConnUser	= MainCEDPHandler.getUserConnection();

	private ProgramEntry  ProgSys;
	/**
	 * mon keeps only the last monitor created, while mop is reused for every monitor, so bits
	 * OR-ed into m_Attributes stay set across creations.
	 */
	private Monitor				mon				= null;
	public EnhancedVector MonitorListZoneA = new EnhancedVector();
	public EnhancedVector MonitorListOvr = new EnhancedVector();
	private MonitorParameters	mop				= new MonitorParameters();
	/**
	 * AsyMP is shared by all monitors and gets m_Id overwritten before each creation;
	 * CreateObjectPanel makes it asynchronous with this panel as callback. SynMP carries the
	 * synchronous reads and writes.
	 */
	private MessageParameters	AsyMP				= new MessageParameters();
	private MessageParameters	SynMP				= new MessageParameters();
	/**
	 * Set only by StartConnection after the edit mission; changeParAtOvrZone, uppar and downpar do
	 * nothing while it is false.
	 */
	public boolean						connect			= false;

	public static final String VXPATH_OVR = TPPath.ROOT_SYSTEM + "APPL/ARC/OVR/";
	public static final String OVR_PROP_FILE = "Override.obj";
	boolean overrideZoneSelected = false;
	/**
	 * Set around each setValueChange only so that an overlapping write can be logged.
	 */
	boolean ScritturaInCorso = false;
	/**
	 * Loaded from VarEnableRealTime in onSelectComponent; while true, setDisableMonitorZoneA
	 * leaves the zone A monitors running during counting.
	 */
	boolean RealTimeAlwaysEnable = false;
	/**
	 * Set when a confirm mission succeeds and cleared by removeAllParToSave.
	 */
	public boolean enabledSaveConfirm = false;
	PageSmartArcOverride PageSmartArc = null;
	/**
	 * Set by PanelControl once the first load succeeds; after that, initPage reconnects instead of
	 * loading again.
	 */
	public boolean pageInit = false;
	public static final boolean __debugCEDP = false;

	/**
	 * Constructor for the OvrJPanel object
	 */
	public OvrJPanel() {
		
		// Null layout: every child is placed with setBounds. Only the progress bar is added here;
		// the zones are added later by CreateObjectPanel once the data has loaded.
		setLayout(null);
		removeAll();

		ProgWork.setBounds(22, 5, 501, 35);
		ProgWork.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Wait please", TitledBorder.CENTER, TitledBorder.TOP, FONT_BARPROG, Color.black));
		ProgWork.setBorderPainted(true);
		ProgWork.setOrientation(JProgressBar.HORIZONTAL);
		ProgWork.setForeground(Color.yellow);
		ProgWork.setMaximum(100);
		ProgWork.setMinimum(0);
		ProgWork.setValue(0);
		ProgWork.setVisible(false);
		add(ProgWork);
	}

	/**
	 * Counts the characters after the first dot, for example "12.345" gives 6 - (2 + 1) = 3; a
	 * string with no dot, or with the dot as its first character, gives 0.
	 */
	public int getDecPnt(String Snum) {
		int ret = 0;
		if (Snum.indexOf(".") > 0) {
			ret = (Snum.length() - (Snum.indexOf(".") + 1));
		}
		return ret;
	}

	/**
	 * Pads or truncates the fractional part to Dec digits without rounding: "5" with 2 gives
	 * "5.00", "1.5" with 3 gives "1.500", and "2.34567" with 2 gives "2.34" (cut at indexOf(".") +
	 * Dec + 1).
	 */
	public String setDecPnt(String Snum, int Dec) {
		String ret = Snum;
		if (Snum.indexOf(".") <= 0) {
			ret += ".";
			for (int La = 0; La < Dec; La++) ret += "0";
			return ret;
		}

		if ((Snum.length() - (Snum.indexOf(".") + 1)) < Dec) {
			for (int La = 0; La < (Dec - (Snum.length() - (Snum.indexOf(".") + 1))); La++) ret += "0";
		}

		if ((Snum.length() - (Snum.indexOf(".") + 1)) > Dec) {
			ret = ret.substring(0, Snum.indexOf(".") + Dec + 1);
		}
		return ret;
	}

	/**
	 * Mode 1 fills the captions and addresses of both dynamic zones, mode 2 creates and starts
	 * their monitors, and modes 3 and 4 re-read the captions of zone A or zone B alone when a
	 * refresh monitor fires in run().
	 */
	public void loadMonitorZones(int zone) {
		switch (zone) {
			case 1: {
				// The DBOvr fields are addresses, so each caption is read from the controller
				// rather than taken as text.
				DinamicZoneA.NameDinamicZoneA = getValueCEDP(KI_TYPE_INT, DBOvr.NameDinamicZoneA);
				DinamicZoneA.NameCell1A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell1A);
				DinamicZoneA.NameCell2A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell2A);
				DinamicZoneA.NameCell3A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell3A);
				DinamicZoneA.NameCell4A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell4A);
				DinamicZoneA.NameCell5A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell5A);
				DinamicZoneA.VarCell1A = DBOvr.VarCell1A;
				DinamicZoneA.VarCell2A = DBOvr.VarCell2A;
				DinamicZoneA.VarCell3A = DBOvr.VarCell3A;
				DinamicZoneA.VarCell4A = DBOvr.VarCell4A;
				DinamicZoneA.VarCell5A = DBOvr.VarCell5A;
				// refreshValue copies these addresses into the label names, and getRealTimeValue
				// parses those names, so mode 1 must run before mode 2.
				DinamicZoneA.VarRefreshMonitor = DBOvr.VarRefreshMonitorA;
				DinamicZoneA.refreshValue();

				DinamicZoneB.NameDinamicZoneA = getValueCEDP(KI_TYPE_INT, DBOvr.NameDinamicZoneB);
				DinamicZoneB.NameCell1A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell1B);
				DinamicZoneB.NameCell2A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell2B);
				DinamicZoneB.NameCell3A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell3B);
				DinamicZoneB.NameCell4A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell4B);
				DinamicZoneB.NameCell5A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell5B);
				DinamicZoneB.VarCell1A = DBOvr.VarCell1B;
				DinamicZoneB.VarCell2A = DBOvr.VarCell2B;
				DinamicZoneB.VarCell3A = DBOvr.VarCell3B;
				DinamicZoneB.VarCell4A = DBOvr.VarCell4B;
				DinamicZoneB.VarCell5A = DBOvr.VarCell5B;
				DinamicZoneB.VarRefreshMonitor = DBOvr.VarRefreshMonitorB;
				DinamicZoneB.refreshValue();
			}
			break;

			case 2: {
				// A cell is monitored only when its enable flag reads "1"; a disabled cell, or one
				// whose flag cannot be read, turns dark gray, shows "***" and gets no monitor.
				if (getValueCEDP(KI_TYPE_BOO, DBOvr.VarEnableCell1A).equals("1")) {
					// 500 is the cycle time given to this cell's monitor.
					getRealTimeValue(DinamicZoneA.RealTime[0], 500);
				}
				else {
					DinamicZoneA.RealTime[0].setBackground(Color.darkGray);
					DinamicZoneA.RealTime[0].setText("***");
				}
				if (getValueCEDP(KI_TYPE_BOO, DBOvr.VarEnableCell2A).equals("1")) {
					getRealTimeValue(DinamicZoneA.RealTime[1], 500);
				}
				else {
					DinamicZoneA.RealTime[1].setBackground(Color.darkGray);
					DinamicZoneA.RealTime[1].setText("***");
				}
				if (getValueCEDP(KI_TYPE_BOO, DBOvr.VarEnableCell3A).equals("1")) {
					getRealTimeValue(DinamicZoneA.RealTime[2], 500);
				}
				else {
					DinamicZoneA.RealTime[2].setBackground(Color.darkGray);
					DinamicZoneA.RealTime[2].setText("***");
				}
				if (getValueCEDP(KI_TYPE_BOO, DBOvr.VarEnableCell4A).equals("1")) {
					getRealTimeValue(DinamicZoneA.RealTime[3], 500);
				}
				else {
					DinamicZoneA.RealTime[3].setBackground(Color.darkGray);
					DinamicZoneA.RealTime[3].setText("***");
				}
				if (getValueCEDP(KI_TYPE_BOO, DBOvr.VarEnableCell5A).equals("1")) {
					getRealTimeValue(DinamicZoneA.RealTime[4], 500);
				}
				else {
					DinamicZoneA.RealTime[4].setBackground(Color.darkGray);
					DinamicZoneA.RealTime[4].setText("***");
				}
				if (getValueCEDP(KI_TYPE_BOO, DBOvr.VarEnableCell1B).equals("1")) {
					getRealTimeValue(DinamicZoneB.RealTime[0], 500);
				}
				else {
					DinamicZoneB.RealTime[0].setBackground(Color.darkGray);
					DinamicZoneB.RealTime[0].setText("***");
				}
				if (getValueCEDP(KI_TYPE_BOO, DBOvr.VarEnableCell2B).equals("1")) {
					getRealTimeValue(DinamicZoneB.RealTime[1], 500);
				}
				else {
					DinamicZoneB.RealTime[1].setBackground(Color.darkGray);
					DinamicZoneB.RealTime[1].setText("***");
				}
				if (getValueCEDP(KI_TYPE_BOO, DBOvr.VarEnableCell3B).equals("1")) {
					getRealTimeValue(DinamicZoneB.RealTime[2], 500);
				}
				else {
					DinamicZoneB.RealTime[2].setBackground(Color.darkGray);
					DinamicZoneB.RealTime[2].setText("***");
				}
				if (getValueCEDP(KI_TYPE_BOO, DBOvr.VarEnableCell4B).equals("1")) {
					getRealTimeValue(DinamicZoneB.RealTime[3], 500);
				}
				else {
					DinamicZoneB.RealTime[3].setBackground(Color.darkGray);
					DinamicZoneB.RealTime[3].setText("***");
				}
				if (getValueCEDP(KI_TYPE_BOO, DBOvr.VarEnableCell5B).equals("1")) {
					getRealTimeValue(DinamicZoneB.RealTime[4], 500);
				}
				else {
					DinamicZoneB.RealTime[4].setBackground(Color.darkGray);
					DinamicZoneB.RealTime[4].setText("***");
				}

				// run() recognises a refresh monitor by this label text rather than by its name,
				// so the text must be set before the monitors report.
				DinamicZoneA.Monit.setText("ZonaA");
				DinamicZoneB.Monit.setText("ZonaB");

				// The two refresh monitors use a cycle time of 10001.
				getRealTimeValue(DinamicZoneA.Monit, 10001);
				getRealTimeValue(DinamicZoneB.Monit, 10001);

				// getRealTimeValue appended every monitor created above to MonitorListZoneA; the
				// list is opened first and then enabled, and MonitorZoneAenable records that
				// state.
				openMonitorList(MonitorListZoneA);
				enableMonitorList(MonitorListZoneA);
				MonitorZoneAenable = true;

			}
			break;

			case 3: {
				// Mode 3 refreshes only the captions of zone A; its cell addresses and monitors
				// stay as they are.
				DinamicZoneA.NameDinamicZoneA = getValueCEDP(KI_TYPE_INT, DBOvr.NameDinamicZoneA);
				DinamicZoneA.NameCell1A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell1A);
				DinamicZoneA.NameCell2A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell2A);
				DinamicZoneA.NameCell3A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell3A);
				DinamicZoneA.NameCell4A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell4A);
				DinamicZoneA.NameCell5A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell5A);
				DinamicZoneA.refreshValue();

				// refreshValue overwrites Monit's text, so both refresh labels are set back to the
				// text that run() matches on.
				DinamicZoneA.Monit.setText("ZonaA");
				DinamicZoneB.Monit.setText("ZonaB");
			}
			break;
			
			case 4: {
				DinamicZoneB.NameDinamicZoneA = getValueCEDP(KI_TYPE_INT, DBOvr.NameDinamicZoneB);
				DinamicZoneB.NameCell1A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell1B);
				DinamicZoneB.NameCell2A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell2B);
				DinamicZoneB.NameCell3A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell3B);
				DinamicZoneB.NameCell4A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell4B);
				DinamicZoneB.NameCell5A = getValueCEDP(KI_TYPE_INT, DBOvr.NameCell5B);
				DinamicZoneB.refreshValue();

				DinamicZoneA.Monit.setText("ZonaA");
				DinamicZoneB.Monit.setText("ZonaB");
			}
			break;
		}
	}

	/**
	 * Order matters: the edit mission goes first and its result is not checked, connect is set
	 * next because changeParAtOvrZone does nothing without it, and each zone has its combo filled
	 * before its parameter is loaded. The zones start on ParList entries 0, 1 and 2, and a
	 * NullPointerException at any step leaves connect false.
	 */
	public void StartConnection() {
	    try {
			OverrideZone.ParToSave Par = null;
			sendMission(KI_ONEDIT ,Par);
			connect = true;
			loadMonitorZones(1);


			sendParAtZone(0, 0);
			changeParAtOvrZone(0);
			sendParAtZone(1, 1);
			changeParAtOvrZone(1);
			sendParAtZone(2, 2);
			changeParAtOvrZone(2);
	
			loadMonitorZones(2);	// opens and enables the zone A monitors
			// loadMonitorZones(2) has already set MonitorZoneAenable, so this call finds the flag
			// true and does nothing.
			setEnableMonitorZoneA();
			// Creates one monitor per zone on the table-number label; MonitorListOvr is then
			// opened and enabled in the same way as zone A.
			refreshMonitorOvr();
			openMonitorList(MonitorListOvr);
			enableMonitorList(MonitorListOvr);
		} catch(NullPointerException e)
	    {
	    	connect = false;
	    }

	}

	/**
	 * Reopens and re-enables the zone A monitors only when they are currently off.
	 */
	public void setEnableMonitorZoneA() {
		if (!MonitorZoneAenable) {
			openMonitorList(MonitorListZoneA);
			enableMonitorList(MonitorListZoneA);
			MonitorZoneAenable = true;
		}
	}

	/**
	 * Closes the zone A monitors only when they are on and the real-time-always option is off.
	 */
	public void setDisableMonitorZoneA() {
		if (!RealTimeAlwaysEnable) {
			if (MonitorZoneAenable) {
				disableMonitorList(MonitorListZoneA);
				closeMonitorList(MonitorListZoneA);
				MonitorZoneAenable = false;
			}
		}
	}

	/**
	 * With config false, propertyChange starts reacting to this zone's label and combo; until then
	 * the changes made while building the zone are ignored.
	 */
	public void endconfig(int Zone) {
		OvrZone[Zone].config = false;
	}
	/**
	 * Clears MonitorListOvr and creates a monitor for RealTime[1] of each zone, whose name is that
	 * zone's VarIndexTable address.
	 */
	private void refreshMonitorOvr() {
		MonitorListOvr.removeAllElements();
		for (int p = 0; p < 3; p++) {
			getRealTimeValueOvr(OvrZone[p].RealTime[1], 100 + (10 * p));
		}
	}

	/**
	 * Copies the selected ParList entry into the zone: address fields keep their raw
	 * "program@variable" text, and display fields are read from the controller. VarIndexTable gets
	 * "@" + Zone appended, giving the three-token name propertyChange needs to find the zone.
	 */
	public void changeParAtOvrZone(int Zone) {
		if (connect) {
			OvrZone[Zone].VarParTableName = DBOvr.ParList[OvrZone[Zone].idParListSelect].tablename;
			OvrZone[Zone].VarValueChange = DBOvr.VarMissTabNameChange;
			OvrZone[Zone].VarIndexTable = DBOvr.ParList[OvrZone[Zone].idParListSelect].indextable + "@"+Zone;

			OvrZone[Zone].UI = getValueCEDP(0, DBOvr.ParList[OvrZone[Zone].idParListSelect].ui);
			OvrZone[Zone].IndexTable = getValueCEDP(0, DBOvr.ParList[OvrZone[Zone].idParListSelect].indextable);
			// The value address is built from pieces around the current table index: progvalue
			// "p@", varvaluep1 "t[", index "4" and varvaluep2 "].v" give "p@t[4].v", so a new
			// table index moves the zone to another element.
			OvrZone[Zone].VarValue = DBOvr.ParList[OvrZone[Zone].idParListSelect].progvalue
				+ DBOvr.ParList[OvrZone[Zone].idParListSelect].varvaluep1
				+ OvrZone[Zone].IndexTable
				+ DBOvr.ParList[OvrZone[Zone].idParListSelect].varvaluep2;
			OvrZone[Zone].RefTabNum = DBOvr.ParList[OvrZone[Zone].idParListSelect].RefTabNum;
			OvrZone[Zone].ParTableName = getValueCEDP(0, DBOvr.ParList[OvrZone[Zone].idParListSelect].tablename);
			OvrZone[Zone].RealTime[1].setText(getValueCEDP(0, DBOvr.ParList[OvrZone[Zone].idParListSelect].indextable));
			OvrZone[Zone].NameParameter = getValueCEDP(0, DBOvr.ParList[OvrZone[Zone].idParListSelect].name);

			OvrZone[Zone].MinValue = getValueCEDP(0, DBOvr.ParList[OvrZone[Zone].idParListSelect].min);
			OvrZone[Zone].MaxValue = getValueCEDP(0, DBOvr.ParList[OvrZone[Zone].idParListSelect].max);
			OvrZone[Zone].StepValue = getValueCEDP(0, DBOvr.ParList[OvrZone[Zone].idParListSelect].step);
			// decpnt and type must read as integers; a failed read returns "0", while an "UNINIT"
			// answer makes parseInt throw.
			OvrZone[Zone].decimalPoint = java.lang.Integer.parseInt(getValueCEDP(0, DBOvr.ParList[OvrZone[Zone].idParListSelect].decpnt));
			OvrZone[Zone].typeValue = java.lang.Integer.parseInt(getValueCEDP(0, DBOvr.ParList[OvrZone[Zone].idParListSelect].type));
			// Reads the current value through the address built above, so it needs IndexTable from
			// the line before.
			OvrZone[Zone].Value = getValueCEDP(0, OvrZone[Zone].VarValue);

			OvrZone[Zone].EnableOvr = false;
			// Stepping is allowed only when the entry's enable_ovr flag reads "1"; uppar and
			// downpar check EnableOvr.
			if (getValueCEDP(0, DBOvr.ParList[OvrZone[Zone].idParListSelect].enable_ovr).equals("1")) {
				OvrZone[Zone].EnableOvr = true;
			}
			// Selects the combo item matching the zone's parameter before refreshValue recomputes
			// the display and factormul.
			OvrZone[Zone].ComboTypePar.setSelectedIndex(OvrZone[Zone].idParListSelect);
			OvrZone[Zone].refreshValue();
		}
	}

	/**
	 * Opens each monitor with a new MessageParameters, while enable, disable and close below all
	 * pass the shared AsyMP.
	 */
	private void openMonitorList(EnhancedVector Monit) {
		for (int Moni = 0; Moni < Monit.size(); Moni++) {
			Monitor TmpMon = (Monitor) Monit.elementAt(Moni);
			TmpMon.open(new MessageParameters());
		}
	}

	private void enableMonitorList(EnhancedVector Monit) {
		for (int Moni = 0; Moni < Monit.size(); Moni++) {
			Monitor TmpMon = (Monitor) Monit.elementAt(Moni);
			TmpMon.enable(AsyMP);
		}
	}

	private void disableMonitorList(EnhancedVector Monit) {
		for (int Moni = 0; Moni < Monit.size(); Moni++) {
			Monitor TmpMon = (Monitor) Monit.elementAt(Moni);
			TmpMon.disable(AsyMP);
		}
	}

	private void closeMonitorList(EnhancedVector Monit) {
		for (int Moni = 0; Moni < Monit.size(); Moni++) {
			Monitor TmpMon = (Monitor) Monit.elementAt(Moni);
			TmpMon.close(AsyMP);
		}
	}

	/**
	 * Appends one combo item per ParList entry, each joining the entry's name and ui values as
	 * read from the controller with a space; the combo is not cleared first. Only idParListSelect
	 * is set here, and the visible selection is set later by changeParAtOvrZone.
	 */
	private synchronized void sendParAtZone(int par, int Zone) {
		for (int p = 0; p < DBOvr.ParList.length; p++)
		{
			java.lang.String Item = "";
			Item += getValueCEDP(0, DBOvr.ParList[p].name);
			Item += " " + getValueCEDP(0, DBOvr.ParList[p].ui);
			OvrZone[Zone].ComboTypePar.addItem(Item);
		}
		OvrZone[Zone].idParListSelect = par;

	}

	/**
	 * The label's name must be "program@variable"; a name without '@' makes the second nextToken
	 * throw. Each new monitor is appended to MonitorListZoneA.
	 */
	private void getRealTimeValue(TPJLabel Obj, int Time) {
		StringTokenizer codestr = new StringTokenizer(Obj.getName(), "@");
		String ProgramName = codestr.nextToken();
		String VariableName = codestr.nextToken();

		ProgSys = ConnSystem.createProgramEntry(ProgramName);

		// run() casts the callback id to TPJLabel and writes the value into it, so the label
		// itself is set as the id before the monitor is created.
		AsyMP.m_Id = Obj;
		AsyMP.setTimeout(10000);
		mop.m_AlwaysScan = 0;
		mop.m_CycleTime = Time;
		mop.m_MessageParameters = AsyMP;
		// mop is shared, so these settings carry over into the monitor created next.
		mop.m_Attributes |= 0xc;

		if (ConnSystem != null) {
			EDPValue val = null;
			EDPValue valceck = null;
			VariableEntry  VarEntry = createVarEntry(ProgSys, VariableName);
			mon = VarEntry.createMonitor(mop);
			MonitorListZoneA.add(mon);
		}
	}

	private void getRealTimeValueOvr(TPJLabel Obj, int Time) {
		OvrTPTraceshowMsg("getRealTimeValueOvr Tento di creare il monitor su " + Obj.getName());
		StringTokenizer codestr = new StringTokenizer(Obj.getName(), "@");
		ProgramEntry ProgOvr = ConnSystem.createProgramEntry(codestr.nextToken());
		String VariableName = codestr.nextToken();

		AsyMP.m_Id = Obj;
		AsyMP.setTimeout(10000);
		mop.m_AlwaysScan = 0;
		// Every override monitor uses a fixed cycle time of 120.
		mop.m_CycleTime = 120;
		mop.m_MessageParameters = AsyMP;
		mop.m_Attributes |= 0xc;

		if (ConnSystem != null) {
			EDPValue val = null;
			EDPValue valceck = null;
			VariableEntry  VarEntry = createVarEntry(ProgOvr, VariableName);

			mon = VarEntry.createMonitor(mop);

			MonitorListOvr.add(mon);
		}
	}

	/**
	 * True only when the variable reads exactly "1"; a failed read returns "0" and therefore gives
	 * false.
	 */
	public boolean getEnblCommand(String ProgNameVarName) {
		boolean ret = false;
		String enbl = getValueCEDP(KI_TYPE_INT, ProgNameVarName);
		try {
			ret = enbl.equals("1");
		} catch (Exception e) {
			OvrTPTraceshowMsg("Eccezione lettura di  : " + ProgNameVarName);
		}

		return ret;
	}

	/**
	 * Synchronous read that returns the value as text. A status error returns "0" and queues a
	 * user message, and an uninitialised variable returns "UNINIT" and is logged, so callers
	 * comparing with "1" treat both as false.
	 */
	private String getValueCEDP(int type, String ProgNameVarName) {
		StringTokenizer codestr = new StringTokenizer(ProgNameVarName, "@");
		String ProgramName = codestr.nextToken();
		String VariableName = codestr.nextToken();
		OvrTPTraceshowMsg("Accedo al programma : " + ProgramName);
		
		ProgramEntry ProgOvr = ConnSystem.createProgramEntry(ProgramName);
		String ValueString = VariableName;
		SynMP.m_Id = "";

		EDPValue val = null;
		EDPValue valceck = null;

		if (ConnSystem != null) {
			OvrTPTraceshowMsg("Accedo alla variabile : " + VariableName);
			VariableEntry  VarEntry = createVarEntry(ProgOvr, VariableName);
			val = VarEntry.obtainValue(valceck, SynMP);
		}
		// val is set only inside the ConnSystem check above, so this test needs a connection.
		if (val.getStatus() != null) {
			ValueString = "0";
			showMessage(Sep + ErRead + Sep + val.getStatus() + getprop("Prog") + ProgramName + getprop("Variable") + VariableName);
			OvrTPTraceshowErr("!!ERROR!! Programma non trovato prog:" + ProgramName + " var:" + VariableName);
		}
		else {
			OvrTPTraceshowMsg("********Risposta :" + val.toString());
			if (val.isUninit()) {
				ValueString = "UNINIT";
				OvrTPTraceshowErr("!!ERROR!! Variabile non inizializzataprog:" + ProgramName + " var:" + VariableName);
			} else {
				ValueString = val.toString();
			}
		}

		return ValueString;
	}

	/**
	 * Same read as getValueCEDP, but an uninitialised variable also queues a user message besides
	 * the log entry.
	 */
	private String getValueCEDPType(String ProgNameVarName) {
		StringTokenizer codestr = new StringTokenizer(ProgNameVarName, "@");
		String ProgramName = codestr.nextToken();
		String VariableName = codestr.nextToken();
		OvrTPTraceshowMsg("Accedo al programma : " + ProgramName);
		
		ProgramEntry ProgOvr = ConnSystem.createProgramEntry(ProgramName);
		String ValueString = VariableName;
		SynMP.m_Id = "";

		EDPValue val = null;
		EDPValue valceck = null;

		if (ConnSystem != null) {
			OvrTPTraceshowMsg("Accedo alla variabile : " + VariableName);
			VariableEntry  VarEntry = createVarEntry(ProgOvr, VariableName);
			val = VarEntry.obtainValue(valceck, SynMP);
			OvrTPTraceshowMsg("********Risposta :" + val.toString());

		}
		if (val.getStatus() != null) {
			ValueString = "0";
			showMessage(Sep + ErRead + Sep + val.getStatus() + getprop("Prog") + ProgramName + getprop("Variable") + VariableName);
			OvrTPTraceshowErr("!!ERROR!! Programma non trovato prog:" + ProgramName + " var:" + VariableName);
		}
		else {
			if (val.isUninit()) {
				ValueString = "UNINIT";
				showMessage(Sep + ErRead + Sep + " UNINIT " + getprop("Prog") + ProgramName + getprop("Variable") + VariableName);
				OvrTPTraceshowErr("!!ERROR!! Variabile non inizializzataprog:" + ProgramName + " var:" + VariableName);
			}
			else {
			
				ValueString = val.toString();
			}

		}

		return ValueString;
	}

	/**
	 * Writes Value after converting it for VarType: parseInt for integers, Float.valueOf for
	 * reals, 1 or 0 for booleans (any number other than 1 becomes 0), and the raw text for
	 * strings. Text that does not parse throws NumberFormatException, and on success the method
	 * returns the controller's answer.
	 */
	public String sendValueCEDPMiss(int VarType, String ProgName_VarName, String Value) {
		OvrTPTraceshowMsg("setValue : " + ProgName_VarName);
		StringTokenizer progvar = new StringTokenizer(ProgName_VarName, "@");
		String ProgramName = progvar.nextToken();
		String VariableName = progvar.nextToken();

		String ValueString = VariableName;

		ProgramEntry ProgOvr = ConnSystem.createProgramEntry(ProgramName);
		SynMP.m_Id = "";
	      	// The 10000 timeout is set on the shared SynMP, so it remains in force for the reads
	      	// made after this write.
	      	SynMP.m_Timeout = 10000;

		byte bol = 0;
		EDPValue val = null;
		EDPValue o = null;
		if (ConnSystem != null) {
			VariableEntry  VarEntry = createVarEntry(ProgOvr, VariableName);

			switch (VarType) {
				case KI_TYPE_INT: OvrTPTraceshowMsg("Variabile riconosciuta di tipo Integer");
					o = new EDPint(Integer.parseInt(Value));
					break;
				case KI_TYPE_REA: OvrTPTraceshowMsg("Variabile riconosciuta di tipo Reale");
					o = new EDPrea(Float.valueOf(Value));
					break;
				case KI_TYPE_BOO:OvrTPTraceshowMsg("Variabile riconosciuta di tipo boolean");
					if (Integer.parseInt(Value) == 1)
						bol = 1;
					else {
						bol = 0;
					}
					o = new EDPboo(bol);
					OvrTPTraceshowMsg("Valore dichiarato : " + o.toString());
					break;
				case KI_TYPE_STR:OvrTPTraceshowMsg("Variabile riconosciuta di tipo STRINGA");
					o = new EDPstr(Value);
					break;
				default :OvrTPTraceshowMsg("Variabile non riconosciuta ");
					break;
			}

			val = VarEntry.setValue(o, SynMP);
			if (val.getStatus() != null) {
				// Failures come back as " - !ER - " followed by the status, or by "UNINIT", and
				// the names; sendMission looks for the "!ER" part.
				ValueString = Sep + ErRead + Sep + val.getStatus() + " " + ProgramName + " " + VariableName;
				OvrTPTraceshowMsg("Programma non trovato" + ValueString);
			} else if (val.isUninit()) {
				ValueString = Sep + ErRead + Sep + VariableUninit + " " + ProgramName + " " + VariableName;
				OvrTPTraceshowMsg("Variabile non inizializzata" + ValueString);
			} else {
				ValueString = val.toString();
			}
		}
		return ValueString;
	}

	/**
	 * Reads variables used by the mission handshake. A name ending in a single index such as
	 * "code[3]" is split into "code" and 3 and read as element 3 of "code"; "t[2,3]" fails to
	 * parse here, leaves id at 0 and is resolved by createVarEntry instead. Failures return the
	 * ErRead form, and a status error also queues the generationProgram message.
	 */
	private String getValueCEDPMiss(int type, String ProgNameVarName) {
		StringTokenizer codestr = new StringTokenizer(ProgNameVarName, "@");
		String ProgramName = codestr.nextToken();
		String VariableName = codestr.nextToken();
		int id = 0;
		String Var1 = "";
		try {
			StringTokenizer ru = new StringTokenizer(VariableName, "[");
			Var1 = ru.nextToken();
			String idx = ru.nextToken();
			id =  Integer.parseInt (idx.substring(0, idx.length()-1));
		} catch (Exception e) {

		}
		OvrTPTraceshowMsg("Accedo al programma : " + ProgramName);
		
		ProgramEntry ProgOvr = ConnSystem.createProgramEntry(ProgramName);
		String ValueString = VariableName;

		SynMP.m_Id = "";

		EDPValue val = null;
		EDPValue valceck = null;
		VariableEntry  VarEntry = null;
		if (ConnSystem != null) {
			OvrTPTraceshowMsg("Accedo alla variabile : " + VariableName);
			if (id == 0) {
				VarEntry = createVarEntry(ProgOvr, VariableName);
				TPTrace.showMsg("id = 0");
			}
			else {
				VarEntry = createVarEntry(ProgOvr, Var1).createArrayEntry(id);
			}
			val = VarEntry.obtainValue(valceck, SynMP);
			OvrTPTraceshowMsg("********Risposta :" + val.toString());
		}
		if (val.getStatus() != null) {
			showMessage(getprop("generationProgram"));
			ValueString = Sep + ErRead + Sep + val.getStatus() + getprop("Prog") + ProgramName + getprop("Variable") + VariableName;
			OvrTPTraceshowMsg("Programma non trovato" + ValueString);
		}
		else {
			if (val.isUninit()) {
				ValueString = Sep + ErRead + Sep + VariableUninit + getprop("Prog") + ProgramName + getprop("Variable") + VariableName;
				OvrTPTraceshowMsg("Variabile non inizializzata" + ValueString);
			}
			else {
				ValueString = val.toString();
			}
		}

		return ValueString;
	}

	/**
	 * Builds the entry chain for one variable name: the record part (none, [x] or [x,y]) combined
	 * with the field part (none, [x] or [x,y]) gives nine shapes. For example "rec[2].val[1,4]"
	 * becomes
	 * createVariableEntry("rec").createArrayEntry(2).createFieldEntry("val").createArrayEntry(1,4).
	 * Dimensions are used only when above 0, so an index of 0 falls back to the unindexed form.
	 */
	private VariableEntry createVarEntry(ProgramEntry prog, String VariableName) {
		OBJVar VarOBJT = getVariabletype(VariableName);
		VariableEntry  VarEntry = null;
		if (VarOBJT.IsVarRecord) {
			OvrTPTraceshowMsg("Entrato in if  Record ");
			if (VarOBJT.VarRecDimm2 > 0) {//array
			    	OvrTPTraceshowMsg("OK \u00e8 un record bidimensionale");
				if (VarOBJT.VarDimm2 > 0) {//array
			    		OvrTPTraceshowMsg("Var Format ** name[x,y].name[x,y]** ");
					VarEntry = prog.createVariableEntry(VarOBJT.VarNameRecord).createArrayEntry(VarOBJT.VarRecDimm1, VarOBJT.VarRecDimm2)
						.createFieldEntry(VarOBJT.VarName).createArrayEntry(VarOBJT.VarDimm1, VarOBJT.VarDimm2);
				}
				else if (VarOBJT.VarDimm1 > 0) {//array
			    		OvrTPTraceshowMsg("Var Format ** name[x,y].name[x]** ");
					VarEntry = prog.createVariableEntry(VarOBJT.VarNameRecord).createArrayEntry(VarOBJT.VarRecDimm1, VarOBJT.VarRecDimm2)
						.createFieldEntry(VarOBJT.VarName).createArrayEntry(VarOBJT.VarDimm1);
				}
				else {//No array
			    		OvrTPTraceshowMsg("Var Format ** name[x,y].name ** ");
					VarEntry = prog.createVariableEntry(VarOBJT.VarNameRecord).createArrayEntry(VarOBJT.VarRecDimm1, VarOBJT.VarRecDimm2)
						.createFieldEntry(VarOBJT.VarName);
				}
			}
			else if (VarOBJT.VarRecDimm1 > 0) {//array
				OvrTPTraceshowMsg("OK \u00e8 un record monodimensionale");
				if (VarOBJT.VarDimm2 > 0) {//array
			    		OvrTPTraceshowMsg("Var Format ** name[x].name[x,y]** ");
					VarEntry = prog.createVariableEntry(VarOBJT.VarNameRecord).createArrayEntry(VarOBJT.VarRecDimm1)
						.createFieldEntry(VarOBJT.VarName).createArrayEntry(VarOBJT.VarDimm1, VarOBJT.VarDimm2);
				}
				else if (VarOBJT.VarDimm1 > 0) {//array
			    		OvrTPTraceshowMsg("Var Format ** name[x].name[x]** ");
					VarEntry = prog.createVariableEntry(VarOBJT.VarNameRecord).createArrayEntry(VarOBJT.VarRecDimm1)
						.createFieldEntry(VarOBJT.VarName).createArrayEntry(VarOBJT.VarDimm1);
				}
				else {//No array
			    		OvrTPTraceshowMsg("Var Format ** name[x].name ** ");
					VarEntry = prog.createVariableEntry(VarOBJT.VarNameRecord).createArrayEntry(VarOBJT.VarRecDimm1)
						.createFieldEntry(VarOBJT.VarName);
				}
			}
			else {//record is not an array
				if (VarOBJT.VarDimm2 > 0) {//array
			    		OvrTPTraceshowMsg("Var Format ** name.name[x,y]** ");
					VarEntry = prog.createVariableEntry(VarOBJT.VarNameRecord).createFieldEntry(VarOBJT.VarName).createArrayEntry(VarOBJT.VarDimm1, VarOBJT.VarDimm2);
				}
				else if (VarOBJT.VarDimm1 > 0) {//array
			    		OvrTPTraceshowMsg("Var Format ** name.name[x]** ");
					VarEntry = prog.createVariableEntry(VarOBJT.VarNameRecord).createFieldEntry(VarOBJT.VarName) .createArrayEntry(VarOBJT.VarDimm1);
				}
				else {//No array
			    		OvrTPTraceshowMsg("Var Format ** name.name** ");
					VarEntry = prog.createVariableEntry(VarOBJT.VarNameRecord).createFieldEntry(VarOBJT.VarName);
				}
			}
		}
		else {//no record
			if (VarOBJT.VarDimm2 > 0) {//array
			    	OvrTPTraceshowMsg("Var Format ** name[x,y] ** ");
				VarEntry = prog.createVariableEntry(VarOBJT.VarName).createArrayEntry(VarOBJT.VarDimm1, VarOBJT.VarDimm2);
			}
			else if (VarOBJT.VarDimm1 > 0) {//array
			    	OvrTPTraceshowMsg("Var Format ** name[x]** ");
				VarEntry = prog.createVariableEntry(VarOBJT.VarName).createArrayEntry(VarOBJT.VarDimm1);
			}
			else {//No array
			    	OvrTPTraceshowMsg("Var Format ** name ** ");
				VarEntry = prog.createVariableEntry(VarOBJT.VarName);
			}
		}
		OvrTPTraceshowMsg("Var Format return " + VarEntry.getEDPName());
		return VarEntry;
	}

	/**
	 * Trace messages are printed only while __debugMsg is true; errors below are always printed.
	 */
	private void OvrTPTraceshowMsg(String message)
	{
		if (__debugMsg)
		{
			TPTrace.showMsg(message);
		}

	}
	private void OvrTPTraceshowErr(String message)
	{
		TPTrace.showErr(message);
	}

	/**
	 * Splits the name at its first dot, when that dot is not the first character, into a record
	 * part and a field part, and parses each with getArrayDimm. The default
	 * "ovrpa[1].ivar_value[1]" gives record "ovrpa" with index 1 and field "ivar_value" with index
	 * 1; text after a second dot stays in the field name.
	 */
	private OBJVar getVariabletype(String VariableName) {
		OvrTPTraceshowMsg("getVariabletype");
		
		OBJVar TMPOBJRet = new OBJVar();
		TMPOBJRet.VarName = VariableName;

		OBJVar TMPOBJRec = TMPOBJRet;
		OBJVar TMPOBJArr = TMPOBJRet;

		if (VariableName.indexOf(".") > 0) {
			OvrTPTraceshowMsg("Record Rilevato");
			TMPOBJRet.IsVarRecord = true;

			TMPOBJRet.VarNameRecord = VariableName.substring(0, VariableName.indexOf("."));
			TMPOBJRet.VarName = VariableName.substring(VariableName.indexOf(".") + 1, VariableName.length());

			TMPOBJRec = getArrayDimm(TMPOBJRet.VarNameRecord);

			TMPOBJRet.VarRecDimm1 = TMPOBJRec.VarDimm1;
			TMPOBJRet.VarRecDimm2 = TMPOBJRec.VarDimm2;
			TMPOBJRet.VarNameRecord = TMPOBJRec.VarName;
		}

		OvrTPTraceshowMsg("variabile testata per array" + TMPOBJRet.VarName);
		TMPOBJArr = getArrayDimm(TMPOBJRet.VarName);

		TMPOBJRet.VarName = TMPOBJArr.VarName;
		TMPOBJRet.VarDimm1 = TMPOBJArr.VarDimm1;
		TMPOBJRet.VarDimm2 = TMPOBJArr.VarDimm2;

		return TMPOBJRet;
	}

	/**
	 * Reads bracketed indices when '[' appears after the first character: with no comma after the
	 * '[', the text between '[' and ']' becomes VarDimm1, as in "t[3]" giving 3; otherwise
	 * "t[3,7]" gives 3 and 7. The name is cut before '[', and a non-numeric index throws
	 * NumberFormatException.
	 */
	private OBJVar getArrayDimm(String VarNameArray) {
		OvrTPTraceshowMsg("Ricerca Array su " + VarNameArray);
		OBJVar TMPOBJArr = new OBJVar();
		TMPOBJArr.VarName = VarNameArray;

		if (VarNameArray.indexOf("[") > 0) {
			if (VarNameArray.indexOf(",", VarNameArray.indexOf("[")) < 0) {
				OvrTPTraceshowMsg("Array monodimensionale");
				if ((VarNameArray.indexOf("[") > 0) && (VarNameArray.indexOf("]") > 0)) {
					String dimm1 = VarNameArray.substring(VarNameArray.indexOf("[") + 1, VarNameArray.indexOf("]"));
					TMPOBJArr.VarDimm1 = Integer.parseInt(VarNameArray.substring(VarNameArray.indexOf("[") + 1, VarNameArray.indexOf("]")));
				}
			}
			else {
				OvrTPTraceshowMsg("Array bidimensionale");
				if ((VarNameArray.indexOf("[") > 0) && (VarNameArray.indexOf(",") > 0)) {
					TMPOBJArr.VarDimm1 = Integer.parseInt(VarNameArray.substring(VarNameArray.indexOf("[") + 1, VarNameArray.indexOf(",")));
				}

				if ((VarNameArray.indexOf(",") > 0) && (VarNameArray.indexOf("]") > 0)) {
					TMPOBJArr.VarDimm2 = Integer.parseInt(VarNameArray.substring(VarNameArray.indexOf(",") + 1, VarNameArray.indexOf("]")));
				}
			}
			TMPOBJArr.VarName = VarNameArray.substring(0, VarNameArray.indexOf("["));
		}

		return TMPOBJArr;
	}

	/**
	 * Monitor callback: the refresh labels' texts are reset on the calling thread, and the label
	 * update is passed to the Swing thread. The value "EDPvoid" is ignored, any value from the
	 * zone A refresh label reloads zone A captions, zone B captions reload only when its value is
	 * "1", and every other label simply shows the value.
	 */
	public void run(EDPValue val, Object id) 
	{
		DinamicZoneA.Monit.setText("ZonaA");
		DinamicZoneB.Monit.setText("ZonaB");

		if (id instanceof TPJLabel) 
		{
			final TPJLabel Obj = (TPJLabel) id;
			final String str = val.toString();
			final String noData = "EDPvoid";
			OvrTPTraceshowMsg("Monitor risponde, oggetto:" + Obj.getName() + " valore :" + str);

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (!str.equals(noData)) {
						if (Obj.getText().equals("ZonaA")) {
							if (str.equals("1")) {
								OvrTPTraceshowMsg("!!!!!!!!!!!!!!!!1Passata per zonaA!!!!!!!!!!!!!!!!!!!!!!");
							}
							loadMonitorZones(3);
						} else if (Obj.getText().equals("ZonaB")) {
							if (str.equals("1")) {
								loadMonitorZones(4);
							}
						} else {
							Obj.setText(str);
						}
					}
				}
			});

		}

	}

	/**
	 * Monitor errors are ignored.
	 */
	public void error(EDPValue val, Object id) {

	}

	/**
	 * This and the next two handlers only trace their arguments.
	 */
	public void onSoftkeyPressed(int menu, int softkey)
	{
		
		OvrTPTraceshowMsg("onSoftkeyPressed = " + menu + softkey);
	}
	public void onSoftkeyReleased(int menu, int softkey)
	{
		
		OvrTPTraceshowMsg("onSoftkeyReleased = " + menu + softkey);
	}
	public void onMore(int menu)
	{
		
		OvrTPTraceshowMsg("onMore = " + menu);
	}
	/**
	 * For the up/down keys of a zone, an edit event starts counting in that direction, clears the
	 * opposite flag and wakes the zone's Counter, while a save or load-default event clears that
	 * direction only. Any other id clears all six flags. checkMonitorZoneA runs after every
	 * change, so zone A monitors pause while any zone is counting.
	 */
	public void onBottomMenu(int nSoftkey, int nID, int eventType)
	{
		
		OvrTPTraceshowMsg("start public void onBottomMenu");
		
		OvrTPTraceshowMsg( " " + nSoftkey + " " + nID + " " + eventType);

		if ((nID == KEY_UP_PAR1 || nID == KEY_UP_PAR2 || nID == KEY_UP_PAR3 || nID == KEY_DOWN_PAR1 || nID == KEY_DOWN_PAR2 || nID == KEY_DOWN_PAR3))
		{
			if (nID == KEY_UP_PAR1 && eventType == KI_ONEDIT) {
				OvrZone[0].CountUp = true;
				OvrZone[0].CountDown = false;
				checkMonitorZoneA();
				// The flags are set before setstart so that the woken Counter finds work when it
				// re-checks them.
				OvrZone[0].MainCount.setstart();
			}
			if (nID == KEY_UP_PAR1 && eventType == KI_ONSAVE) {
				OvrZone[0].CountUp = false;
				checkMonitorZoneA();
			}
			if (nID == KEY_UP_PAR1 && eventType == KI_ONLOAD_DEFAULT)
			{
				OvrZone[0].CountUp = false;
				checkMonitorZoneA();
			}
			if (nID == KEY_DOWN_PAR1 && eventType == KI_ONEDIT) {
				OvrZone[0].CountUp = false;
				OvrZone[0].CountDown = true;
				checkMonitorZoneA();
				OvrZone[0].MainCount.setstart();
			}
			if (nID == KEY_DOWN_PAR1 && eventType == KI_ONSAVE) {
				OvrZone[0].CountDown = false;
				checkMonitorZoneA();
			}
			if (nID == KEY_DOWN_PAR1 && eventType == KI_ONLOAD_DEFAULT) {
				OvrZone[0].CountDown = false;
				checkMonitorZoneA();
			}

			if (nID == KEY_UP_PAR2 && eventType == KI_ONEDIT)
			{
				OvrZone[1].CountUp = true;
				OvrZone[1].CountDown = false;
				checkMonitorZoneA();
				OvrZone[1].MainCount.setstart();
			}
			if (nID == KEY_UP_PAR2 && eventType == KI_ONSAVE) {
				OvrZone[1].CountUp = false;
				checkMonitorZoneA();
			}
			if (nID == KEY_UP_PAR2 && eventType == KI_ONLOAD_DEFAULT)
			{
				OvrZone[1].CountUp = false;
				checkMonitorZoneA();
			}
			if (nID == KEY_DOWN_PAR2 && eventType == KI_ONEDIT) {
				OvrZone[1].CountUp = false;
				OvrZone[1].CountDown = true;
				checkMonitorZoneA();
				OvrZone[1].MainCount.setstart();
			}
			if (nID == KEY_DOWN_PAR2 && eventType == KI_ONSAVE) {
				OvrZone[1].CountDown = false;
				checkMonitorZoneA();
			}
			if (nID == KEY_DOWN_PAR2 && eventType == KI_ONLOAD_DEFAULT) {
				OvrZone[1].CountDown = false;
				checkMonitorZoneA();
			}

			if (nID == KEY_UP_PAR3 && eventType == KI_ONEDIT)
			{
				OvrZone[2].CountUp = true;
				OvrZone[2].CountDown = false;
				checkMonitorZoneA();
				OvrZone[2].MainCount.setstart();
			}
			if (nID == KEY_UP_PAR3 && eventType == KI_ONSAVE) {
				OvrZone[2].CountUp = false;
				checkMonitorZoneA();
			}
			if (nID == KEY_UP_PAR3 && eventType == KI_ONLOAD_DEFAULT)
			{
				OvrZone[2].CountUp = false;
				checkMonitorZoneA();
			}
			if (nID == KEY_DOWN_PAR3 && eventType == KI_ONEDIT) {
				OvrZone[2].CountUp = false;
				OvrZone[2].CountDown = true;
				checkMonitorZoneA();
				OvrZone[2].MainCount.setstart();
			}
			if (nID == KEY_DOWN_PAR3 && eventType == KI_ONSAVE) {
				OvrZone[2].CountDown = false;
				checkMonitorZoneA();
			}
			if (nID == KEY_DOWN_PAR3 && eventType == KI_ONLOAD_DEFAULT) {
				OvrZone[2].CountDown = false;
				checkMonitorZoneA();
			}

		} else {
			for (int p = 0; p < 3; p++)
			{
				OvrZone[p].CountUp = false;
				OvrZone[p].CountDown = false;
			}
			checkMonitorZoneA();
		}

		OvrTPTraceshowMsg("end public void onBottomMenu");
	}
	/**
	 * Zone A monitors run only when none of the six counting flags is set; otherwise they are
	 * turned off, subject to RealTimeAlwaysEnable.
	 */
	private void checkMonitorZoneA() {
		if ((!OvrZone[0].CountDown) && (!OvrZone[0].CountUp) && (!OvrZone[1].CountDown) && (!OvrZone[1].CountUp) && (!OvrZone[2].CountDown) && (!OvrZone[2].CountUp)) {
			setEnableMonitorZoneA();
		} else {
			setDisableMonitorZoneA();
		}

	}
	/**
	 * Parsed form of a variable name: -1 in a dimension means there is no index there, and
	 * IsVarRecord means a dot separated a record name from a field name.
	 */
	public static class OBJVar {
		public boolean IsVarRecord = false;
		public String VarNameRecord = "";
		public int VarRecDimm1 = -1;
		public int VarRecDimm2 = -1;

		public java.lang.String VarName = "";
		public int VarDimm1 = -1;
		public int VarDimm2 = -1;
	}

	/**
	 * Strip of five value labels plus a refresh label. Each label's name carries the
	 * "program@variable" address that its monitor is created from.
	 */
	public static class DinamicZoneA extends JPanel {

		public String NameDinamicZoneA = "";
		public String NameCell5A = "";
		public String NameCell1A = "";
		public String NameCell2A = "";
		public String NameCell3A = "";
		public String NameCell4A = "";

		public String VarCell5A = "";
		public String VarCell1A = "";
		public String VarCell2A = "";
		public String VarCell3A = "";
		public String VarCell4A = "";

		public String VarRefreshMonitor = "";

		/**
		 * Monitor values are written into these labels by run(); loadMonitorZones shows "***" in
		 * disabled cells.
		 */
		public TPJLabel[] RealTime = {
			new TPJLabel(),
			new TPJLabel(),
			new TPJLabel(),
			new TPJLabel(),
			new TPJLabel()};

		/**
		 * Named after VarRefreshMonitor; run() matches its text "ZonaA" or "ZonaB" to reload
		 * captions.
		 */
		public TPJLabel Monit = new TPJLabel();

		public Color COLOR_COMMENT = Color.black;
		public Color COLOR_WRITELABEL = Color.black;
		private byte TpOverrideLinkReady = 0;
		final OvrJPanel owner;

		/**
		 * Constructor for the DinamicZoneA object
		 */
		public DinamicZoneA(OvrJPanel panel) {
			// The owner link lets nested code call back into the panel.
			owner = panel;
			setLayout(null);
		}

		/**
		 *  Sets the value attribute of the DinamicZone object
		 */
		public void refreshValue() {
			// Updates only captions and label names, not positions; Monit's text is overwritten
			// here, so callers set it back afterwards.
			setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NameDinamicZoneA, TitledBorder.CENTER, TitledBorder.TOP, FONT_COMMPOWER, COLOR_COMMENT));

			RealTime[0].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NameCell1A, TitledBorder.CENTER, TitledBorder.TOP, FONT_COMMPOWER, COLOR_COMMENT));
			RealTime[1].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NameCell2A, TitledBorder.CENTER, TitledBorder.TOP, FONT_COMMPOWER, COLOR_COMMENT));
			RealTime[2].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NameCell3A, TitledBorder.CENTER, TitledBorder.TOP, FONT_COMMPOWER, COLOR_COMMENT));
			RealTime[3].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NameCell4A, TitledBorder.CENTER, TitledBorder.TOP, FONT_COMMPOWER, COLOR_COMMENT));
			RealTime[4].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NameCell5A, TitledBorder.CENTER, TitledBorder.TOP, FONT_COMMPOWER, COLOR_COMMENT));

			RealTime[0].setName(VarCell1A);
			RealTime[1].setName(VarCell2A);
			RealTime[2].setName(VarCell3A);
			RealTime[3].setName(VarCell4A);
			RealTime[4].setName(VarCell5A);
			Monit.setName(VarRefreshMonitor);
			Monit.setText("Mary");
		}

		/**
		 * Sets the obj attribute of the DinamicZone object
		 */
		public void refreshObj() {
			// Rebuilds the strip at fixed bounds; each label starts out showing its address until
			// its monitor reports a value.
			removeAll();

			setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NameDinamicZoneA, TitledBorder.CENTER, TitledBorder.TOP, FONT_COMMPOWER, COLOR_COMMENT));

			RealTime[0].setBounds(2, 17, 122, 47);
			RealTime[0].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NameCell1A, TitledBorder.CENTER, TitledBorder.TOP, FONT_COMMPOWER, COLOR_COMMENT));
			RealTime[0].setForeground(COLOR_WRITELABEL);
			RealTime[0].setVerticalAlignment(SwingConstants.CENTER);
			RealTime[0].setHorizontalAlignment(SwingConstants.CENTER);
			RealTime[0].setName(VarCell1A);
			RealTime[0].setText(VarCell1A);

			RealTime[1].setBounds(119, 17, 110, 47);
			RealTime[1].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NameCell2A, TitledBorder.CENTER, TitledBorder.TOP, FONT_COMMPOWER, COLOR_COMMENT));
			RealTime[1].setForeground(COLOR_WRITELABEL);
			RealTime[1].setVerticalAlignment(SwingConstants.CENTER);
			RealTime[1].setHorizontalAlignment(SwingConstants.CENTER);
			RealTime[1].setName(VarCell2A);
			RealTime[1].setText(VarCell2A);

			RealTime[2].setBounds(224, 17, 110, 47);
			RealTime[2].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NameCell3A, TitledBorder.CENTER, TitledBorder.TOP, FONT_COMMPOWER, COLOR_COMMENT));
			RealTime[2].setForeground(COLOR_WRITELABEL);
			RealTime[2].setVerticalAlignment(SwingConstants.CENTER);
			RealTime[2].setHorizontalAlignment(SwingConstants.CENTER);
			RealTime[2].setName(VarCell3A);
			RealTime[2].setText(VarCell3A);

			RealTime[3].setBounds(329, 17, 110, 47);
			RealTime[3].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NameCell4A, TitledBorder.CENTER, TitledBorder.TOP, FONT_COMMPOWER, COLOR_COMMENT));
			RealTime[3].setForeground(COLOR_WRITELABEL);
			RealTime[3].setVerticalAlignment(SwingConstants.CENTER);
			RealTime[3].setHorizontalAlignment(SwingConstants.CENTER);
			RealTime[3].setName(VarCell4A);
			RealTime[3].setText(VarCell4A);

			RealTime[4].setBounds(434, 17, 110, 47);
			RealTime[4].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NameCell5A, TitledBorder.CENTER, TitledBorder.TOP, FONT_COMMPOWER, COLOR_COMMENT));
			RealTime[4].setForeground(COLOR_WRITELABEL);
			RealTime[4].setVerticalAlignment(SwingConstants.CENTER);
			RealTime[4].setHorizontalAlignment(SwingConstants.CENTER);
			RealTime[4].setName(VarCell5A);
			RealTime[4].setText(VarCell5A);

			Monit.setBounds(2, 17, 122, 47);
			Monit.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), VarRefreshMonitor, TitledBorder.CENTER, TitledBorder.TOP, FONT_COMMPOWER, COLOR_COMMENT));
			Monit.setForeground(COLOR_WRITELABEL);
			Monit.setVerticalAlignment(SwingConstants.CENTER);
			Monit.setHorizontalAlignment(SwingConstants.CENTER);
			Monit.setName(VarRefreshMonitor);
			Monit.setText("Mary");

			add(RealTime[0]);
			add(RealTime[1]);
			add(RealTime[2]);
			add(RealTime[3]);
			add(RealTime[4]);
			RealTime[0].setFont(FONT_POWER);
			RealTime[1].setFont(FONT_POWER);
			RealTime[2].setFont(FONT_POWER);
			RealTime[3].setFont(FONT_POWER);
			RealTime[4].setFont(FONT_POWER);

		}

	}

	/**
	 * One editable parameter: a table-name label, a monitored table-number label, a combo over
	 * ParList, a value label and a vertical progress bar. Value, MinValue, MaxValue and StepValue
	 * are kept as strings and converted on every use.
	 */
	public static class OverrideZone extends JPanel implements PropertyChangeListener, ContainerListener, ActionListener {
		/**
		 * Each zone has its own Counter thread, started the first time a key is pressed.
		 */
		Counter MainCount = new Counter();
		boolean comandato = false;
		/**
		 * The progress bar runs from 0 to 100000, so a value halfway between Min and Max shows
		 * 50000.
		 */
		private final int MAX_PROGRESSBAR = 100000;
		private final int MIN_PROGRESSBAR = 0;
		private final int DEF_PROGRESSBAR = 20000;
		/**
		 * True until endconfig; propertyChange skips its reloads while this is set.
		 */
		public boolean config = true;
		public long MemoryOnStart;
		public long MemoryOnEnd;

		boolean change = false;
		public int idParListSelectold = 0;
		public String Valueold = "20.00";
		public int typeValueold = KI_TYPE_REA;
		public int idParListSelect = 0;
		public int typeValue = KI_TYPE_INT;
		public String Value = "1";

		/**
		 * Placeholder addresses and limits, replaced by changeParAtOvrZone once the connection
		 * starts.
		 */
		public String VarValue = "override@ovrpa[1].ivar_value[1]";
		public String VarValueChange = "override@ovrpa[1].ivar_value[1]";
		public String ParTableName = "UNINIT";
		public String VarParTableName = "pino@wa_cc_to_cic";
		public String IndexTable = "index";
		public String VarIndexTable = "pipo@index";
		public String RefTabNum = "0";
		public String NameParameter = "UNINIT"; 
		public int decimalPoint = 3;
		/**
		 * Always 10 to the power decimalPoint, recomputed in refreshValue: 3 decimals gives 1000,
		 * so 1.25 becomes 1250 counts.
		 */
		public int factormul = 1000;

		public java.lang.String MinValue = "1";
		public java.lang.String MaxValue = "100";
		public java.lang.String StepValue = "1";
		public java.lang.String UI = new String("m/s");

		public boolean EnableOvr = false;
		private int ValueProgressBarr = DEF_PROGRESSBAR;

		public EnhancedVector ListComboItem = new EnhancedVector();

		Color COLOR_COMMENT = Color.black;
		Color COLOR_WRITELABEL = Color.black;

		/**
		 * Only RealTime[0] (table name) and RealTime[1] (table number) are placed by refreshObj.
		 */
		public TPJLabel[] RealTime = {
			new TPJLabel(),
			new TPJLabel(),
			new TPJLabel(),
			new TPJLabel()};
		JProgressBar ParProgress = new JProgressBar();
		public TPJLabel ValuePar = new TPJLabel();
		public TPJComboBox ComboTypePar = new TPJComboBox();

		public boolean ready = true;
		/**
		 * Written by the UI thread through onBottomMenu and read by the Counter thread, hence
		 * volatile.
		 */
		public volatile boolean CountUp = false;
		public volatile boolean CountDown = false;
		final OvrJPanel owner;

		/**
		 * Snapshot of one change. PanelControl treats two snapshots with the same IndexTable and
		 * RefTabNum as the same change.
		 */
		public class ParToSave {
			public int typeValue = 0;
			public java.lang.String VarValue = "";
			public java.lang.String Value = "";
			public java.lang.String ParTableName = "";
			public java.lang.String NameParameter = "";
			public int IndexTable = 0;
			public java.lang.String RefTabNum = "";

		}

		/**
		 * Repeats uppar/downpar while a key is held, slowing down after the first step
		 */
		public class Counter implements Runnable {
			/**
			 * Created on the first setstart and then kept for the life of the zone; the loop never
			 * ends and idles in setsuspend.
			 */
			private Thread Ciclo;
			private boolean WorkingUp = false;
			private boolean WorkingDown = false;
			/**
			 * A held key gives one step, a 500 ms pause, then a step every 50 ms: CounterLoop 1
			 * selects the slow delay, and values above 1 select the fast one.
			 */
			public static final int TIME_HIGT_SPEED = 50;
			public static final int TIME_SLOW_SPEED = 500;
			int TimeTask = TIME_HIGT_SPEED;
			int CounterLoop = 0;

			/**
			 * The first call creates and starts the thread, and later calls notify it to leave its
			 * wait in setsuspend. It is synchronized so that notify holds this Counter's monitor.
			 */
			public synchronized void setstart()
			{
				owner.OvrTPTraceshowMsg("Richiesta Attivazione TASK Counter");
				
				if (Ciclo == null)
				{
					Ciclo = new Thread(this);
					Ciclo.start();
					owner.OvrTPTraceshowMsg("TASK Counter attivata");
				}
				else
				{
					owner.OvrTPTraceshowMsg("TASK Counter non \u00e8 attivabile perch\u00e8 :");
					if (Ciclo.isDaemon())
					{
						owner.OvrTPTraceshowMsg("TASK Counter isDaemon()");
					}

					if (Ciclo.isInterrupted())
					{
						owner.OvrTPTraceshowMsg("TASK Counter isInterrupted()");
					}

					if (Ciclo.isAlive())
					{
						owner.OvrTPTraceshowMsg("TASK Counter Alive");
						notify();
					}

					
					if (Thread.interrupted())
					{
						owner.OvrTPTraceshowMsg("TASK Counter interrupted()");
					}
				}
			}
			public void setstop()
			{
				owner.OvrTPTraceshowMsg("Richiesta Disattivazione TASK Counter");
				if (Ciclo != null)
				{
					owner.OvrTPTraceshowMsg("TASK Counter disattivata");
					Ciclo.stop();
				}
			}
			/**
			 * Synchronized so that wait here and notify in setstart use the same monitor; the loop
			 * checks the flags again after every wake-up.
			 */
			public synchronized void setsuspend()
			{
				owner.OvrTPTraceshowMsg("Richiesta Disattivazione TASK Counter");
				if (Ciclo != null)
				{
					owner.OvrTPTraceshowMsg("TASK Counter sospesa");
					if (Thread.currentThread() != Ciclo) {	// from the page: the count stops, the task waits at its next loop
						CountUp = false;
						CountDown = false;
					}
					while (Thread.currentThread() == Ciclo && !CountUp && !CountDown)	// until a key sets a flag and setstart notifies
						try { wait(); } catch (InterruptedException e) { }
				}
			}

			/**
			 * Runs on the Counter thread: each pass makes at most one step, or resets its state
			 * and waits when no flag is set.
			 */
			public void run() {
				owner.OvrTPTraceshowMsg("TASK Counter scan");
				while (true) {
					
					owner.OvrTPTraceshowMsg("TASK Counter Loop = " + CounterLoop);

					if (CountUp || CountDown) {
						// A change of direction resets the timing, so the first step the other way
						// is again followed by the 500 ms pause.
						if (WorkingUp && CountDown) {
							TimeTask = TIME_HIGT_SPEED;
							CounterLoop = 0;
						}

						if (WorkingDown && CountUp) {
							TimeTask = TIME_HIGT_SPEED;
							CounterLoop = 0;
						}

						// If both flags are set, up wins, because it clears CountDown before the
						// down branch is checked.
						if (CountUp) {
							CountDown = false;
							WorkingDown = false;
							WorkingUp = true;
							uppar();
							CounterLoop++;
						}

						if (CountDown) {
							CountUp = false;
							WorkingUp = false;
							WorkingDown = true;
							downpar();
							CounterLoop++;
						}
					} else {
						owner.OvrTPTraceshowMsg("********TASK Counter azzera i valori********");
						TimeTask = TIME_HIGT_SPEED;
						CounterLoop = 0;
						WorkingUp = false;
						WorkingDown = false;
						setsuspend();

					}

					try {
						if (CounterLoop == 1) {
							TimeTask = TIME_SLOW_SPEED;
						}
						if (CounterLoop > 1) {
							TimeTask = TIME_HIGT_SPEED;
						}

						Thread.sleep(TimeTask);
						TimeTask = TIME_HIGT_SPEED;

					} catch (InterruptedException e) {
					}
				}
			}
		}

		/**
		 * Writes a value to a controller variable over the system connection
		 */
		public String setValueChange(int VarType, String ProgName_VarName, String Value) {
			// Writes an integer or real value with its own synchronous MessageParameters and a
			// 10000 ms timeout, leaving the shared SynMP untouched. The result has the same form
			// as sendValueCEDPMiss but without the names: " - !ER - " with the status or "UNINIT",
			// or the value's text.
			Profile.print("setValueChange INGRESSO");
			owner.OvrTPTraceshowMsg("setValue : " + ProgName_VarName);
			Controller ConnForSave = MainCEDPHandler.getSystemConnection();
			MessageParameters SaveMP = new MessageParameters();
			StringTokenizer progvar = new StringTokenizer(ProgName_VarName, "@");
			owner.OvrTPTraceshowMsg("*****************************************************************");
			owner.OvrTPTraceshowMsg("DIMENSIONE getRxQueueCapacity()" + ConnForSave.getRxQueueCapacity());
			owner.OvrTPTraceshowMsg("DIMENSIONE getRxQueueSize():" + ConnForSave.getRxQueueSize());
			owner.OvrTPTraceshowMsg("DIMENSIONE getRxTQueueCapacity()" + ConnForSave.getRxTQueueCapacity());
			owner.OvrTPTraceshowMsg("DIMENSIONE getRxTQueueSize():" + ConnForSave.getRxTQueueSize());
			owner.OvrTPTraceshowMsg("DIMENSIONE ConnSystem getRxTQueueSize():" + owner.ConnSystem.getRxTQueueCapacity());
			owner.OvrTPTraceshowMsg("DIMENSIONE ConnSystem getRxTQueueSize():" + owner.ConnSystem.getRxTQueueSize());
			owner.OvrTPTraceshowMsg("DIMENSIONE ConnSystem getRxTQueueSize():" + owner.ConnSystem.getRxTQueueSize());
			// The flag and the queue size are only logged; the write goes ahead in either case.
			if (owner.ScritturaInCorso) {
				owner.OvrTPTraceshowMsg("!!!!! DOPPIO TENTATIVO DI SCRITTURA !!!!!!!");
			}
			if (ConnForSave.getRxTQueueSize() > 0) {
				owner.OvrTPTraceshowMsg("!!!!! TASK CEDP FULL !!!!!!! Valore:");
			}
			owner.ScritturaInCorso = true;
			owner.OvrTPTraceshowMsg("*****************************************************************");
			String ProgramName = progvar.nextToken();
			String VariableName = progvar.nextToken();
			ProgramEntry ProgOvr = ConnForSave.createProgramEntry(ProgramName);
			String ValueString = VariableName;
			SaveMP.m_Id = "";
			SaveMP.setTimeout(10000L);
			SaveMP.m_Asynchronous = false;
			EDPValue val = null;
			EDPValue o = null;
			if (ConnForSave != null) {
				VariableEntry VarEntry = owner.createVarEntry(ProgOvr, VariableName);
				switch (VarType) {
					case KI_TYPE_INT: owner.OvrTPTraceshowMsg("Variabile riconosciuta di tipo Integer");
						o = new EDPint(Integer.parseInt(Value));
						break;
					case KI_TYPE_REA: owner.OvrTPTraceshowMsg("Variabile riconosciuta di tipo Reale");
						o = new EDPrea(Float.valueOf(Value));
						break;
					default: owner.OvrTPTraceshowMsg("Variabile non riconosciuta ");
						break;
				}
				val = VarEntry.setValue(o, SaveMP);
				if (val.getStatus() != null) {
					ValueString = Sep + ErRead + Sep + val.getStatus();
					owner.OvrTPTraceshowErr("!!ERROR!! Programma non trovato prog:" + ProgramName + " var:" + VariableName);
				} else if (val.isUninit()) {
					ValueString = Sep + ErRead + Sep + VariableUninit;
					owner.OvrTPTraceshowMsg("Programma non trovato" + ValueString);
					owner.OvrTPTraceshowMsg("Variabile non inizializzata" + ValueString);
				} else {
					ValueString = val.toString();
				}
			}
			Profile.print("setValueChange USCITA");
			owner.ScritturaInCorso = false;
			return ValueString;
		}

		/**
		 * Constructor for the OverrideZone object
		 */
		public OverrideZone(OvrJPanel panel) {
			owner = panel;
			setLayout(null);
		}

		private void addProgramChanges(ParToSave ParSave) {
			// Appends directly to ListParChange, without the duplicate check that PanelControl
			// applies.
			owner.OvrTPTraceshowMsg("Valore memorizzato : " + ParTableName + IndexTable);
			owner.ListParChange.add(ParSave);
			owner.OvrTPTraceshowMsg("dati memorizzati" + owner.ListParChange.size());
			owner.ListParChange.size();

		}

		/**
		 *  apply change al valore della variabile aumentato di un certo valore
		 */
		public void uppar() {
			// Runs on the Counter thread and only when the panel is connected and the parameter
			// allows override. Integers clamp at Max: 98 with step 5 and Max 100 gives 100. Reals
			// are normalised to decimalPoint digits and stepped in integer counts: "1.250" plus
			// "0.100" with factormul 1000 gives 1250 + 100 = 1350, which becomes "1.350".
			if (owner.connect && EnableOvr) {
				ready = false;
				change = true;
				Valueold = Value;
				switch (typeValue) {
					case KI_TYPE_INT:
						// This progress value comes from the old Value; refreshProgress at the end
						// of the method replaces it.
						ValueProgressBarr = java.lang.Integer.parseInt(Value) * MAX_PROGRESSBAR / java.lang.Integer.parseInt(MaxValue);
						if (java.lang.Integer.parseInt(Value) + java.lang.Integer.parseInt(StepValue) >= java.lang.Integer.parseInt(MaxValue)) {
							Value = MaxValue;
							ValuePar.setText("" + Value);
							ValuePar.repaint();
						} else {
							Value = Integer.toString(java.lang.Integer.parseInt(Value) + java.lang.Integer.parseInt(StepValue));
							ValuePar.setText("" + Value);
							ValuePar.repaint();
						}
						break;
					case KI_TYPE_REA:
						MaxValue = owner.setDecPnt(MaxValue, decimalPoint);
						MinValue = owner.setDecPnt(MinValue, decimalPoint);
						StepValue = owner.setDecPnt(StepValue, decimalPoint);
						Value = owner.setDecPnt(Value, decimalPoint);
						ValueProgressBarr = (int) ((java.lang.Double.valueOf(Value).doubleValue() * MAX_PROGRESSBAR) / java.lang.Double.valueOf(MaxValue).doubleValue());
						int TmpVal = (int) ((java.lang.Double.valueOf(Value).doubleValue()) * factormul);
						if ( (java.lang.Double.valueOf(Value).doubleValue() * factormul) +(java.lang.Double.valueOf(StepValue).doubleValue() * factormul) >= java.lang.Double.valueOf(MaxValue).doubleValue() * factormul) {
							TmpVal =  (int) Math.round(java.lang.Double.valueOf(MaxValue).doubleValue() * factormul);
						} else {
							TmpVal = (int) Math.round(java.lang.Double.valueOf(Value).doubleValue() * factormul  + (java.lang.Double.valueOf(StepValue).doubleValue() * factormul));
						}
						double TmpValD= java.lang.Double.valueOf("" + TmpVal).doubleValue() / factormul;
						Value = owner.setDecPnt(java.lang.Double.toString(TmpValD), decimalPoint);
						ValuePar.setText("" + Value);
						ValuePar.repaint();
						break;

				}
				ParToSave StrParSave = new ParToSave();
				StrParSave.typeValue = typeValue;
				StrParSave.Value = Value;
				StrParSave.VarValue = VarValue;
				StrParSave.RefTabNum = RefTabNum;
				// IndexTable must hold an integer here, or parseInt throws on the Counter thread.
				StrParSave.IndexTable = java.lang.Integer.parseInt(IndexTable);
				StrParSave.NameParameter = NameParameter;
				StrParSave.ParTableName = ParTableName;
				owner.OvrTPTraceshowMsg("Carico il valore modificato prog:" + StrParSave.IndexTable + " Tab:" + ParTableName);

				// The snapshot is queued and the worker woken before the writes, so the change is
				// listed even if a write fails.
				owner.ListParForSave.addElement(StrParSave);
				owner.TaskMainOvr.setstart();
				
				String result= "gg";
				// The new value is written first, then RefTabNum goes to VarValueChange; neither
				// result is checked.
				result = setValueChange(typeValue, VarValue, Value);
				result = setValueChange(KI_TYPE_INT, VarValueChange, RefTabNum);
				refreshProgress();
			}
		}

		/**
		 *  apply change al valore della variabile ridotto di un certo valore
		 */
		public void downpar() {
			// Mirror of uppar. A step that would go below Min sets Min, so 3 with step 5 and Min 1
			// gives 1, while reaching Min exactly is a normal step. Reals use the same counts, so
			// "1.350" minus "0.100" gives 1250, which becomes "1.250".
			if (owner.connect && EnableOvr) {
				ready = false;
				change = true;
				Valueold = Value;
				switch (typeValue) {
					case KI_TYPE_INT:
						ValueProgressBarr = java.lang.Integer.parseInt(Value) * MAX_PROGRESSBAR / java.lang.Integer.parseInt(MaxValue);
						if (java.lang.Integer.parseInt(Value) - java.lang.Integer.parseInt(StepValue) < java.lang.Integer.parseInt(MinValue)) {
							Value = MinValue;
							ValuePar.setText("" + Value);
							ValuePar.repaint();
						} else {
							Value = Integer.toString(java.lang.Integer.parseInt(Value) - java.lang.Integer.parseInt(StepValue));
							ValuePar.setText("" + Value);
							ValuePar.repaint();
						}
						break;
					case KI_TYPE_REA:
						MaxValue = owner.setDecPnt(MaxValue, decimalPoint);
						MinValue = owner.setDecPnt(MinValue, decimalPoint);
						StepValue = owner.setDecPnt(StepValue, decimalPoint);
						Value = owner.setDecPnt(Value, decimalPoint);

						int TmpVal = (int) ((java.lang.Double.valueOf(Value).doubleValue()) * factormul);
						if ( (java.lang.Double.valueOf(Value).doubleValue() * factormul) -(java.lang.Double.valueOf(StepValue).doubleValue() * factormul) < java.lang.Double.valueOf(MinValue).doubleValue() * factormul) {
							TmpVal =  (int) Math.round(java.lang.Double.valueOf(MinValue).doubleValue() * factormul);
						} else {
							TmpVal = (int) Math.round(java.lang.Double.valueOf(Value).doubleValue() * factormul  - (java.lang.Double.valueOf(StepValue).doubleValue() * factormul));
						}
						double TmpValD= java.lang.Double.valueOf("" + TmpVal).doubleValue() / factormul;
						Value = owner.setDecPnt(java.lang.Double.toString(TmpValD), decimalPoint);
						ValuePar.setText("" + Value);
						ValuePar.repaint();
						break;
				}
				ParToSave StrParSave = new ParToSave();
				StrParSave.typeValue = typeValue;
				StrParSave.Value = Value;
				StrParSave.RefTabNum = RefTabNum;
				StrParSave.VarValue = VarValue;
				StrParSave.IndexTable = java.lang.Integer.parseInt(IndexTable);
				StrParSave.NameParameter = NameParameter;
				StrParSave.ParTableName = ParTableName;
				owner.OvrTPTraceshowMsg("Carico il valore modificato prog:" + StrParSave.IndexTable + " Tab:" + ParTableName);
				owner.ListParForSave.addElement(StrParSave);
				owner.TaskMainOvr.setstart();
			
				String result= "gg";
				result = setValueChange(typeValue, VarValue, Value);
				result = setValueChange(KI_TYPE_INT, VarValueChange, RefTabNum);
				
				refreshProgress();
			}
		}

		/**
		 * Sets the value attribute of the OverrideZone object
		 */
		public void refreshValue() {

			// Recomputes factormul as 10 to the power decimalPoint (2 gives 100), rebinds the
			// label names from the current addresses, formats the value and redraws the bar. The
			// table-number text is left to its monitor.
			owner.OvrTPTraceshowMsg("refreshValue ");

			int m = 1;
			for (int mu = 0; mu < decimalPoint; mu++)
			{
				m *= 10;
			}

			factormul = m;

			RealTime[0].setName(VarParTableName);

			RealTime[0].setText(ParTableName);
			RealTime[1].setName(VarIndexTable);

			ValuePar.setName(VarValue);

			owner.OvrTPTraceshowMsg("refreshValue Value :" + Value);
			owner.OvrTPTraceshowMsg("refreshValue typeValue :" + typeValue);
			owner.OvrTPTraceshowMsg("refreshValue MinValue :" + MinValue);
			owner.OvrTPTraceshowMsg("refreshValue MaxValue :" + MaxValue);

			switch (typeValue) {
				case KI_TYPE_INT:
					ValueProgressBarr = java.lang.Integer.parseInt(Value) * MAX_PROGRESSBAR / java.lang.Integer.parseInt(MaxValue);
					
					ValuePar.setText("" + Value);
					ValuePar.repaint();
					break;
				case KI_TYPE_REA:
					MaxValue = owner.setDecPnt(MaxValue, decimalPoint);
					MinValue = owner.setDecPnt(MinValue, decimalPoint);
					StepValue = owner.setDecPnt(StepValue, decimalPoint);
					Value = owner.setDecPnt(Value, decimalPoint);
					ValueProgressBarr = (int) ((java.lang.Double.valueOf(Value).doubleValue() * MAX_PROGRESSBAR) / java.lang.Double.valueOf(MaxValue).doubleValue());
					
					ValuePar.setText("" + Value);
					ValuePar.repaint();
					break;

			}

			owner.OvrTPTraceshowMsg("refreshValue ValueProgressBarr :" + ValueProgressBarr);
			
			ParProgress.setForeground(Color.blue);
			refreshProgress();
			// Adds one combo item per ListComboItem entry, taking its text from MonitorListZoneA
			// at the same index.
			for (int c = 0; c < ListComboItem.size(); c++) {
				ComboTypePar.addItem(owner.MonitorListZoneA.elementAt(c).toString());
			}

		}

		/**
		 * Updates the progress bar from the current value and its limits
		 */
		private void refreshProgress() {

			// Maps Value linearly from Min..Max onto 0..100000. Integers with Min 0, Max 200 and
			// Value 50 give 50 * 100000 / 200 = 25000; reals with "1.00", "3.00" and "2.50" give
			// 1.5 * 100000 / 2 = 75000. The integer case divides by Max - Min and needs them to
			// differ.
			owner.OvrTPTraceshowMsg("refreshProgress " + Value);

			
			switch (typeValue) {
				case KI_TYPE_INT:
					ValueProgressBarr = ((java.lang.Integer.parseInt(Value) - java.lang.Integer.parseInt(MinValue))  * (MAX_PROGRESSBAR)) / (java.lang.Integer.parseInt(MaxValue) -java.lang.Integer.parseInt(MinValue));
					
					break;
				case KI_TYPE_REA:					
					MaxValue = owner.setDecPnt(MaxValue, decimalPoint);
					MinValue = owner.setDecPnt(MinValue, decimalPoint);
					StepValue = owner.setDecPnt(StepValue, decimalPoint);
					Value = owner.setDecPnt(Value, decimalPoint);
					ValueProgressBarr = (int) (((java.lang.Double.valueOf(Value).doubleValue() - java.lang.Double.valueOf(MinValue).doubleValue())  * MAX_PROGRESSBAR) / (java.lang.Double.valueOf(MaxValue).doubleValue() -java.lang.Double.valueOf(MinValue).doubleValue()));
					break;

			}

			ParProgress.setForeground(Color.blue);
			ParProgress.setValue(ValueProgressBarr);
		}

		/**
		 * Sets the obj attribute of the OverrideZone object
		 *
		 */
		public void refreshObj(String ComboName) {
			// Lays the zone out at fixed bounds; ComboName is the zone index as text, which
			// propertyChange parses.
			removeAll();
			setBorder(BorderFactory.createEtchedBorder());
			
			ParProgress.setBounds(157, 5, 20, 175);
			ParProgress.setBorder(BorderFactory.createEtchedBorder());
			ParProgress.setBorderPainted(true);
			ParProgress.setOrientation(JProgressBar.VERTICAL);
			ParProgress.setMaximum(MAX_PROGRESSBAR);
			ParProgress.setMinimum(MIN_PROGRESSBAR);

			RealTime[0].setBounds(5, 4, 152, 45);
			RealTime[0].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Data Table Name", TitledBorder.CENTER, TitledBorder.TOP, FONT_COMMPROG, COLOR_COMMENT));
			
			RealTime[0].setForeground(COLOR_WRITELABEL);
			RealTime[0].setName(VarParTableName);
			RealTime[0].setText(ParTableName);
			RealTime[0].setHorizontalAlignment(SwingConstants.CENTER);
			RealTime[0].setVerticalAlignment(SwingConstants.CENTER); 
			add(RealTime[0]);
			RealTime[0].setFont(FONT_PROG);

			RealTime[1].setBounds(5, 47, 152, 45);
			RealTime[1].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Data Table Number", TitledBorder.CENTER, TitledBorder.TOP, FONT_COMMPROG, COLOR_COMMENT));
			RealTime[1].setForeground(COLOR_WRITELABEL);
			RealTime[1].setName(VarIndexTable);
			RealTime[1].setText(IndexTable);
			RealTime[1].setHorizontalAlignment(SwingConstants.CENTER);
			RealTime[1].setVerticalAlignment(SwingConstants.CENTER); 
			// Listening to "text" on the table-number label means that a monitor update of the
			// table reloads this zone's parameter through propertyChange.
			RealTime[1].addPropertyChangeListener("text", this);
			add(RealTime[1]);
			RealTime[1].setFont(FONT_PROG);

			ComboTypePar.setBounds(5, 98, 152, 30);
			ComboTypePar.setForeground(COLOR_WRITELABEL);
			ComboTypePar.setName(ComboName);
			ComboTypePar.setMaximumRowCount(2);
			ComboTypePar.addPropertyChangeListener(this);
			ComboTypePar.addContainerListener(this);
			ComboTypePar.addActionListener(this);
			add(ComboTypePar);
			ComboTypePar.setFont(FONT_COMBO);

			ValuePar.setBounds(5, 123, 152, 50);
			ValuePar.setBorder(BorderFactory.createEtchedBorder());
			ValuePar.setForeground(COLOR_WRITELABEL);
			ValuePar.setHorizontalAlignment(SwingConstants.CENTER);
			add(ValuePar);
			ValuePar.setFont(FONT_VALUE);
			
			add(ParProgress);

		}

		/**
		 *  Esegue il commento quando cambio lo stato di un componente visuale
		 *
		 * @param evt  il cambiamento i  stato
		 */
		public void propertyChange(PropertyChangeEvent evt) {

			// Label events need a three-token name "program@variable@zone": the zone takes the new
			// table index, then, outside config, stops its counter and reloads with
			// changeParAtOvrZone. Combo events act on the event code 3: a new selection is
			// accepted only if neither other zone holds that parameter, otherwise the combo
			// returns to its old item. With zones on 0, 1 and 2, choosing 1 in zone 0 is refused.
			owner.OvrTPTraceshowMsg("propertyChange : " + evt);
			
			if (evt.getSource() instanceof TPJLabel) {
				TPJLabel Obj = (TPJLabel) evt.getSource();
				StringTokenizer cell = new StringTokenizer(Obj.getName(), "@");
				String Zone = "";
				if (cell.countTokens() == 3) {
					cell.nextToken();
					cell.nextToken();
					Zone = cell.nextToken();
					IndexTable = Obj.getText();
					if (!config) {
						// Called from a thread other than the Counter's, so setsuspend clears both
						// counting flags before the zone's addresses change.
						owner.OvrZone[java.lang.Integer.parseInt(Zone)].MainCount.setsuspend();
						owner.changeParAtOvrZone(java.lang.Integer.parseInt(Zone));
						owner.OvrTPTraceshowMsg("programma cambiato in zona : " + Zone);
					}
				}
			}

			if (evt.getSource() instanceof TPJComboBox) {
				if (owner.connect) {
					int ON_OPEN = 1;
					final int ON_CLOSE = 3;
					if (!config) {
						TPJComboBox Obj = (TPJComboBox) evt.getSource();
						if ((Obj.getName().equals(NAME_COMBO_PAR1) || Obj.getName().equals(NAME_COMBO_PAR2) || Obj.getName().equals(NAME_COMBO_PAR3))) {
							if (evt.getNewValue() != null) {
								try {
									// Property values that are not integers throw here, and the
									// empty catch below ignores them.
									int eventcode = Integer.parseInt("" + evt.getNewValue());

									switch (eventcode) {
										case ON_CLOSE:
											owner.OvrTPTraceshowMsg("Modificata Zone" + Obj.getName());
											int Zone = Integer.parseInt(Obj.getName());
											int ParReqSel = Obj.getSelectedIndex();
											if (owner.OvrZone[Zone].idParListSelect == ParReqSel) {
												owner.OvrTPTraceshowMsg("Valore di zona non cambiato");
											} else {
												owner.OvrTPTraceshowMsg("Valore di zona \u00e9\u00e9\u00e9 cambiato");
												switch (Zone) {
													case 0:
														if ( (owner.OvrZone[1].idParListSelect != ParReqSel) && (owner.OvrZone[2].idParListSelect != ParReqSel)) {
															idParListSelect = ParReqSel;
															owner.changeParAtOvrZone(Zone);
														} else {
															ComboTypePar.setSelectedIndex(idParListSelect);
														}
														break;
													case 1:
														if ( (owner.OvrZone[0].idParListSelect != ParReqSel) && (owner.OvrZone[2].idParListSelect != ParReqSel)) {
															idParListSelect = ParReqSel;
															owner.changeParAtOvrZone(Zone);
														} else {
															ComboTypePar.setSelectedIndex(idParListSelect);
														}
														break;
													case 2:
														if ( (owner.OvrZone[0].idParListSelect != ParReqSel) && (owner.OvrZone[1].idParListSelect != ParReqSel)) {
															idParListSelect = ParReqSel;
															owner.changeParAtOvrZone(Zone);
														} else {
															ComboTypePar.setSelectedIndex(idParListSelect);
														}
														break;
												}
											}
											break;
										default:
											break;
									}
								} catch (java.lang.NumberFormatException e) {

								}
							}
						}
					}
				}
			}

		}

		/*
		 *	Comportamento associato all'attivazione di un valore nella
		 *  combo che rappresenta la zona di override.
		 *  La classe implementa l'interfaccia ContainerListener
		 */

		/**
		 * Traccia l'aggiunta di un componente nella zona
		 *
		 * @param e  evento
		 */
		public void componentAdded(ContainerEvent e) {
			// This and componentRemoved only trace the event.
			owner.OvrTPTraceshowMsg("componentAdded in zona : " + e.getSource());
			
		}

		/**
		 * Traccia la rimozione di un componente dalla zona
		 *
		 * @param e  evento
		 */
		public void componentRemoved(ContainerEvent e) {
			owner.OvrTPTraceshowMsg("componentRemoved in zona : " + e.getSource());
			
		}

		/*
		 *	Comportamento associato alla selezione nella
		 *  combo che rappresenta la zona di override.
		 *  La classe implementa l'interfaccia ActionListener
		 */

		/**
		 * Mostra il commento del parametro selezionato nella combo
		 *
		 * @param e  evento
		 */
		public void actionPerformed(ActionEvent e) {

			// Shows the help text of the parameter at the combo's selected index.
			owner.OvrTPTraceshowMsg("actionPerformed in zona : " + e.getSource());
			
			if (e.getSource() instanceof TPJComboBox) {
				TPJComboBox box = (TPJComboBox) e.getSource();
				owner.showCommentPanel(box.getSelectedIndex());
				box.getSelectedIndex();
			}
		}

	}

	
	public void onSelectComponent(Component comp) {
		// A tab pane selection shows the panel comment. A combo selection shows the help text of
		// its selected parameter and re-reads the real-time-always flag, which decides whether
		// counting may stop the zone A monitors.
		OvrTPTraceshowMsg( "OvrTP  onSelectComponent"+comp);
		if (comp instanceof JTabbedPane) {
			
			LabelComment.setText(getValueCEDP(KI_TYPE_STR, DBOvr.VarCommentTab));
		}

		if (comp instanceof TPJComboBox) {
			TPJComboBox combo = (TPJComboBox) comp;
			showCommentPanel(combo.getSelectedIndex());
			if (getValueCEDP(KI_TYPE_BOO, DBOvr.VarEnableRealTime).equals("1")) {
				RealTimeAlwaysEnable = true;
			}
			else {
				RealTimeAlwaysEnable = false;
			}
		}
	}
	
	
	/**
	 * Nothing happens when the page is shown.
	 */
	public void onShow(Object showParam) {
	}
	
	public void initPage(PageSmartArcOverride override) {
	    // The first call only stores the page and wakes the worker, which does the load on its own
	    // thread; pageInit becomes true only after a load succeeds, and any call made after that
	    // reconnects.
	    if (!pageInit) {
		PageSmartArc = override;
		TaskMainOvr.initpage = true;
		TaskMainOvr.setstart();
	    }
	    else {
		Reconnection();
	    }
	}
	
	/**
	 * Single worker thread: initpage triggers the full first load, and otherwise the worker moves
	 * one element from ListParForSave into ListParChange per pass, with a 100 ms pause between
	 * passes.
	 */
	public class PanelControl implements Runnable {
		public boolean initpage = false;
		boolean change_prog = false;
		java.lang.String mValue;

		Thread Ciclo;

		/**
		 * Starts the thread on the first call; later calls notify it to leave the wait in
		 * setsuspend.
		 */
		public synchronized void setstart()
		{
			OvrTPTraceshowMsg("Richiesta Attivazione TASK salvataggi");
			
			if (Ciclo == null)
			{
				Ciclo = new Thread(this);
				Ciclo.start();
				OvrTPTraceshowMsg("TASK salvataggi attivata");
			}
			else
			{
				OvrTPTraceshowMsg("TASK salvataggi non \u00e8 attivabile perch\u00e8 :");
				if (Ciclo.isDaemon())
				{
					OvrTPTraceshowMsg("TASK salvataggi isDaemon()");
				}

				if (Ciclo.isInterrupted())
				{
					OvrTPTraceshowMsg("TASK salvataggi isInterrupted()");
				}

				if (Ciclo.isAlive())
				{
					OvrTPTraceshowMsg("TASK salvataggi Alive");
					notify();
				}

				
				if (Thread.interrupted())
				{
					OvrTPTraceshowMsg("TASK salvataggi interrupted()");
				}
			}
		}
		public void setstop()
		{
			OvrTPTraceshowMsg("Richiesta Disattivazione TASK salvataggi");
			if (Ciclo != null)
			{
				OvrTPTraceshowMsg("TASK salvataggi disattivata");
				Ciclo.stop();
			}
		}
		/**
		 * Hides the wait bar every time; only the worker thread itself waits, and it wakes once
		 * setstart notifies while there is work or initpage is set.
		 */
		public synchronized void setsuspend()
		{
			OvrTPTraceshowMsg("Richiesta Disattivazione TASK salvataggi");
			ProgWork.setVisible(false);
			if (Ciclo != null)
			{
				OvrTPTraceshowMsg("TASK salvataggi sospesa");
				while (Thread.currentThread() == Ciclo && ListParForSave.size() == 0 && !initpage)	// until setstart brings work
					try { wait(); } catch (InterruptedException e) { }
			}
		}

		/**
		 *  Moves pending changes to the change list and performs the first page load
		 */
		public void run() {
			// The loop never exits: it handles one queued change or the initial load per pass and
			// idles in setsuspend when there is neither.
			OvrTPTraceshowMsg("TASK salvataggi scan");
			while (true) {
				
				if ((ListParForSave.size() > 0) || initpage) {
					
					if (ListParForSave.size() > 0) {
						generationProgram = true;
						OverrideZone.ParToSave ParSave = (OverrideZone.ParToSave) ListParForSave.elementAt(0);
						
						OvrTPTraceshowMsg("ListParChange.size() " + ListParChange.size());
						// A queued change is dropped when ListParChange already holds one with the
						// same IndexTable and RefTabNum, so the existing entry keeps the snapshot
						// from the first step.
						boolean elementPresent = false;
						if (ListParChange.size() > 0) {
							for (int el = 0; el < ListParChange.size(); el++) {
								
								OverrideZone.ParToSave ParForChange = (OverrideZone.ParToSave) ListParChange.elementAt(el);
								OvrTPTraceshowMsg("**TASK** Parametro gi\u00e0 memorizzato:" + ParForChange.ParTableName + " Index:" + ParForChange.IndexTable);
								OvrTPTraceshowMsg("**TASK** Parametro da salvare    :" + ParSave.ParTableName + " Index:" + ParSave.IndexTable);
								if ((ParForChange.IndexTable == ParSave.IndexTable) && ParForChange.RefTabNum.equals(ParSave.RefTabNum)) {
									OvrTPTraceshowMsg("**TASK** elimina dato gi\u00e0 salvato Tab:" + ParSave.ParTableName + " Index:" + ParSave.IndexTable);
									// Jumping el to the size ends the scan at the first match.
									el = ListParChange.size();
									elementPresent = true;

								}
							}
							if (!elementPresent) {
								OvrTPTraceshowMsg("**TASK** aggiunto Tab:" + ParSave.ParTableName + " Index:" + ParSave.IndexTable);
								ListParChange.add(ParSave);
							} else {
								elementPresent = false;
							}
						} else {
							OvrTPTraceshowMsg("**TASK** aggiunto Tab:" + ParSave.ParTableName + " Index:" + ParSave.IndexTable);
							ListParChange.add(ParSave);
						}
						// The head is removed only after it has been merged, and uppar and downpar
						// append at the tail, so changes are handled in the order they were made.
						ListParForSave.remove(0);

					}
					if (initpage) {
						// DBOvr.loading is set before the load; while it stays true afterwards,
						// the steps below are skipped and initpage remains set, so the load is
						// tried again on the next pass.
						PageSmartArc.WaitPanel(true);
						ProgWork.setVisible(true);
						DBOvr.loading = true;
						boolean dataOk = DataPanelLoad();
						if (!DBOvr.loading) {
						    if (dataOk) {
							ProgWork.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), getprop("CreationObject"), TitledBorder.CENTER, TitledBorder.TOP, FONT_BARPROG, Color.black));
							ProgWork.setValue(2);
							// Components must exist before StartConnection, which reads their
							// label names to create monitors; endconfig follows so that the setup
							// changes do not fire reloads, and showzone reveals the hidden
							// components last.
							CreateObjectPanel();
							ProgWork.setValue(25);
							StartConnection();
							ProgWork.setValue(50);
							endconfig(0);
							ProgWork.setValue(60);
							endconfig(1);
							ProgWork.setValue(70);
							endconfig(2);
							ProgWork.setValue(80);
							pageInit = true;
							
							LabelComment.setText(getValueCEDP(KI_TYPE_STR, DBOvr.VarCommentTab));
							ProgWork.setValue(90);
							PageSmartArc.showMenu(PageSmartArc.ID_MENU_SAVE);
							ProgWork.setValue(100);
							showzone();
						    }
						    else {
							PageSmartArc.showMenu(PageSmartArc.ID_MENU_NULL);
						    }
							// The progress bar is removed even after a failed load, and initpage
							// is cleared, so the load does not run again by itself.
							remove(ProgWork);
							initpage = false;
							PageSmartArc.ceckMsgOvr();
						}
						PageSmartArc.WaitPanel(false);
					}
				} else {
				    // With no work left, generationProgram is cleared, which lets missions run
				    // again.
				    ProgWork.setVisible(false);
				    generationProgram = false;
				    setsuspend();
				}
				try {
						// The 100 ms pause limits draining to about ten queued changes per second.
						Thread.sleep(100);

				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	public boolean IsEnabledZone(int Zone) {
	    // Reports whether the zone's current parameter allows stepping.
	    return OvrZone[Zone].EnableOvr;
	}
	
	public String getprop(String str) {
	   // Delegates to the page, so it needs initPage to have run; the error paths of the read
	   // helpers call it too.
	   return PageSmartArc.getProp(str);
	}
	
	/**
	 * True only when VarDataSave reads "1"; a failed read gives false.
	 */
	public boolean isChangeDataTable() {
		OvrTPTraceshowMsg("**************************************isChangeDataTable**********************");
		boolean change = false;
		if (getValueCEDP(KI_TYPE_BOO, DBOvr.VarDataSave).equals("1")) {
			change = true;
		}
		OvrTPTraceshowMsg("isChangeDataTable :" + change);
		OvrTPTraceshowMsg("**************************************END**********************");
		return change;
	}
	
	public void showCommentPanel(int IndexPar) 
	{
		// IndexPar indexes ParList directly and must lie within it.
		LabelComment.setText(getValueCEDP(KI_TYPE_STR, DBOvr.ParList[IndexPar].help_par));
	}
	
	public void showMessage(String MSG) 
	{
		OvrTPTraceshowMsg("Carico un messaggio " + MSG);
		// Messages pile up until the page clears them with deleteshowMessage.
		ListMsgPanel.add(MSG);
	}
	
	public EnhancedVector getshowMessage() 
	{
		// Returns a copy so that the caller can iterate while other threads add messages.
		return new EnhancedVector(ListMsgPanel);
	}
	
	public void deleteshowMessage() {
		ListMsgPanel.removeAllElements();
	}
	
	/**
	 * Clears every pending change and the save-confirm flag.
	 */
	public void removeAllParToSave() {
		ListParChange.removeAllElements();
		enabledSaveConfirm = false;
	}
	
	public EnhancedVector getParChageList() {
		// Copy of the pending changes, safe to iterate while the worker appends.
		return new EnhancedVector(ListParChange);
	}
	
	private void sleep(int i) {
		// Any interruption is swallowed, so a polling loop keeps going.
		try {
			Thread.sleep(i);
		} catch (Exception e) {
		}
	}
	
	public void sendCmdCode(java.lang.String code) {
		// A code that is not a number, or any exception raised while sending, becomes a
		// CommandError message.
		int cmdCode = 0;
		OvrTPTraceshowMsg("Passata per sendCommand");
		try {
			cmdCode = Integer.parseInt(code);
			
			if (sendMission(cmdCode, null)) {
				OvrTPTraceshowMsg("Missione" + cmdCode + " eseguita correttamente");
			}
		} catch (Exception e) {
			showMessage(getprop("CommandError") + code);
		}
	}
	
	/**
	 * Pending changes are cleared and the zones reloaded only when the save mission reports
	 * success.
	 */
	public void sendSaveAllProg() { //Salvo tutto
		OverrideZone.ParToSave Par = null;
		if (sendMission(KI_ONSAVE, Par)) {
			OvrTPTraceshowMsg("Missione4 eseguita correttamente");
			removeAllParToSave();
			
			for (int p = 0; p < 3; p++) {
				changeParAtOvrZone(p);
				OvrZone[p].refreshValue();
			}
		}
	}
	
	public void sendSaveConfirm() {
		// Unlike sendSaveAllProg, the zones are reloaded and the pending list cleared whatever the
		// mission returns.
		OverrideZone.ParToSave Par = null;
		sendMission(KI_ONSAVE_CONFIRM, Par);
		for (int p = 0; p < 3; p++) {
			changeParAtOvrZone(p);
			OvrZone[p].refreshValue();
		}
		removeAllParToSave();
	}
	
	public void sendSaveProgramList(int IdList) {
		// Refused while the worker is moving a change, because an index could point at a shifting
		// entry. An IdList outside the list throws.
		if (generationProgram) {
		    showMessage(getprop("generationProgram"));
		}
		else {
		    OverrideZone.ParToSave Par = (OverrideZone.ParToSave) ListParChange.elementAt(IdList);
		    if (sendMission(KI_CONFIRM, Par)) {
			ListParChange.remove(IdList);
			enabledSaveConfirm = true;
		    }
		}
	}
	
	public void refreshValueOvrTab() {
	    // Re-reads each zone's parameter from the controller and redraws it.
	    for (int p = 0; p < 3; p++) {
		changeParAtOvrZone(p);
		OvrZone[p].refreshValue();
	    }
	}
	public void sendReload() {
		// The pending list is cleared and the zones reloaded even when the reload mission fails.
		OverrideZone.ParToSave Par = null;
		if (sendMission(KI_ONLOAD_DEFAULT, Par)) {
			OvrTPTraceshowMsg("Missione4 eseguita correttamente");
		}
		removeAllParToSave();
		for (int p = 0; p < 3; p++) {
			changeParAtOvrZone(p);
			OvrZone[p].refreshValue();
		}
	}

	/**
	 * Handshake: wait until the mission code reads 0 (up to 100 polls, 100 ms apart, about 10 s);
	 * for KI_CONFIRM, write RefTabNum and IndexTable; write the code; wait for 0 again; read the
	 * OK flag. Parameter is used only by KI_CONFIRM and may be null otherwise. The result is true
	 * only when the OK flag reads "1", so KI_ONCLOSE, which skips the response, always returns
	 * false.
	 */
	public boolean sendMission(int Mission, OverrideZone.ParToSave Parameter) {

		PageSmartArc.WaitPanel(true);
		java.lang.String Result = "";
		java.lang.String NameUser = "";
		java.lang.String type = "";
		// Program is the first token of the mission code address and appears only in the
		// not-active message.
		StringTokenizer dt = new StringTokenizer(DBOvr.VarMissionCode, "@");
		String Program = dt.nextToken();
		int CodeMission = -1;
		boolean missionready = true;
		boolean missresp = false;
		
		// While the worker is moving a change, nothing is sent, the method returns false, and the
		// wait panel is still released below.
		if (generationProgram) {
		    showMessage(getprop("generationProgram"));
		}
		else {
		    OvrTPTraceshowMsg("Missione" + Mission);
		    if (Mission != KI_ONCLOSE) {
			if (missionready) {
			    type = "string";
			    missionready = false;
			    for (int iTest = 0; iTest < 100; iTest++) {
				OvrTPTraceshowMsg("Attendo che la variabile di missioni sia vuota");
				Result = getValueCEDPMiss(KI_TYPE_INT, DBOvr.VarMissionCode);
				if (Result.indexOf(ErRead) >= 0) {
				    if (Mission != KI_ONCLOSE) {
					showMessage(Result);
				    }
				    missionready = false;
				    iTest = 100;
				}
				else {
				    if (java.lang.Integer.parseInt(Result) == 0) {
					iTest = 100;
					missionready = true;
				    }
				    else {
					sleep(100);
					OvrTPTraceshowMsg("Atteso 100ms");
				    }
				}
			    }
			    // After 100 polls without a 0 and without a read error, the controller program is
			    // reported as not active.
			    if (!missionready) {
				if (Result.indexOf(ErRead) >= 0) {
				    missionready = false;
				}
				else {
				    if (Mission != KI_ONCLOSE) {
					showMessage(getprop("ProgNotActive") + getprop("Prog") + Program);
				    }
				    missionready = false;
				}
			    }
			}
		    }
			// The table number is written before the index and both before the code, so the
			// controller finds them in place when it sees the confirm mission.
			if (missionready && (Mission == KI_CONFIRM)) {
			    Result = sendValueCEDPMiss(KI_TYPE_INT, DBOvr.VarMissTabNameSave, Parameter.RefTabNum);
				if (Result.indexOf(ErRead) >= 0) {
				    if (Mission != KI_ONCLOSE) {
					showMessage(Result);
				    }
				    missionready = false;
				}
				else {
				    missionready = true;
				}
			}
			if (missionready && (Mission == KI_CONFIRM)) {
			    Result = sendValueCEDPMiss(KI_TYPE_INT, DBOvr.VarMissTabIndex, "" + Parameter.IndexTable);
			    if (Result.indexOf(ErRead) >= 0) {
				if (Mission != KI_ONCLOSE) {
				    showMessage(Result);
				}
				missionready = false;
			    }
			    else {
				missionready = true;
			    }
			}
			if (missionready) {
				OvrTPTraceshowMsg("Chiamo la missione n\u00b0" + Mission);
				Result = sendValueCEDPMiss(KI_TYPE_INT, DBOvr.VarMissionCode, String.valueOf(Mission));
				if (Result.indexOf(ErRead) >= 0) {
				    if (Mission != KI_ONCLOSE) {
					showMessage(Result);
				    }
				    missionready = false;
				}
				else {
				    missionready = true;
				}
			}
			// The second wait confirms that the controller took the mission and reset the code;
			// KI_ONAPPLY_OK skips it and reads the OK flag at once.
			if (Mission != KI_ONCLOSE && Mission != KI_ONAPPLY_OK) {
			    if (missionready) {
				type = "string";
				missionready = false;
				for (int iTest = 0; iTest < 100; iTest++) {
				    OvrTPTraceshowMsg("Attendo che la variabile di missioni sia vuota");
				    Result = getValueCEDPMiss(KI_TYPE_INT, DBOvr.VarMissionCode);
				    if (Result.indexOf(ErRead) >= 0) {
					if (Mission != KI_ONCLOSE) {
					    showMessage(Result);
					}
					missionready = false;
					iTest = 100;
				    }
				    else {
					if (java.lang.Integer.parseInt(Result) == 0) {
					    iTest = 100;
					    missionready = true;
					}
					else {
					    sleep(100);
					    OvrTPTraceshowMsg("Atteso 500ms");
					}
				    }
				}
				if (!missionready) {
				    if (Result.indexOf(ErRead) >= 0) {
					missionready= false;
				    }
				    else {
					if (Mission != KI_ONCLOSE) {
					    showMessage(getprop("ProgNotActive") + getprop("Prog") + Program);
					}
					missionready = false;
				    }
				}
			    }
			}
			if (Mission != KI_ONCLOSE && missionready) {
				OvrTPTraceshowMsg("Carico la risposta");
				Result = getValueCEDPMiss(KI_TYPE_BOO, DBOvr.VarMissionOK);
				if (Result.indexOf(ErRead) >= 0) {
				    if (Mission != KI_ONCLOSE) {
					showMessage(Result);
				    }
				    missionready = false;
				}
				else {
				    java.lang.String On = "1";
				    if (Result.equals(On)) {
					OvrTPTraceshowMsg("La risposta \u00e8 true");
					missresp = true;
				    }
				    else {
					OvrTPTraceshowMsg("La risposta \u00e8 false");
					missresp = false;
				    }
				    missionready = true;
				}
			}
			if (Mission != KI_ONCLOSE && missionready) {
				OvrTPTraceshowMsg("Adesso valuto la risposta datami dall'applicativo");
				// A refused mission always shows the controller's message, while a successful one
				// shows it only for save and load default.
				if (!missresp) {
					if (Mission != KI_ONCLOSE) {
						showMessage(getValueCEDPMiss(KI_TYPE_STR, DBOvr.VarMissionMsg).toString());
						OvrTPTraceshowMsg("Risposta false");
					}
				} else {
					switch (Mission) {
						case KI_ONSAVE:
						    showMessage(getValueCEDPMiss(KI_TYPE_STR, DBOvr.VarMissionMsg).toString());
							break;
						case KI_ONLOAD_DEFAULT:
						    showMessage(getValueCEDPMiss(KI_TYPE_STR, DBOvr.VarMissionMsg).toString());
							break;
					}
				}
			}
		}

		PageSmartArc.WaitPanel(false);
		if (missionready && missresp) {
			return true;

		} else {
			return false;
		}
	}
	
	public void StopConnection() {
			// Only after a successful load: the close mission is sent, every counter is stopped,
			// both monitor lists are disabled but not closed, and the worker's bar is hidden.
			// Called from a thread other than the worker's, setsuspend does not wait.
			if (pageInit) {

			OverrideZone.ParToSave Par = null;
			sendMission(KI_ONCLOSE, Par);
			for (int p = 0; p < 3; p++) {
				OvrZone[p].MainCount.setsuspend();
			}
			disableMonitorList(MonitorListZoneA);
			disableMonitorList(MonitorListOvr);
			TaskMainOvr.setsuspend();
		}
	}
	public void Reconnection() {
		// Reverses StopConnection: the edit mission is sent, the same monitors are enabled again,
		// and the worker is woken.
		if (pageInit) {
			OverrideZone.ParToSave Par = null;
			sendMission(KI_ONEDIT, Par);
			enableMonitorList(MonitorListZoneA);
			enableMonitorList(MonitorListOvr);
			TaskMainOvr.setstart();
		}
	}
	
	public boolean DataPanelLoad() {
		// DBOvr.loadData reports success, and the worker also checks DBOvr.loading afterwards.
		return DBOvr.loadData(this);
	}
	
	public void CreateObjectPanel() {
		// Places the dynamic strips at y 0 and 66 and the override zones at x 0, 182 and 364 from
		// y 140; every component stays hidden until showzone runs after the connection has
		// started.
		DinamicZoneA.setBounds(0, 0, 546, 66);
		DinamicZoneA.refreshObj();
		DinamicZoneB.setBounds(0, 66, 546, 66);
		DinamicZoneB.refreshObj();
		DinamicZoneA.Monit.setText("ZonaA");
		DinamicZoneB.Monit.setText("ZonaB");
		LabelComment.setBounds(2, 320, 542, 26);
		LabelComment.setBackground(Color.blue);
		LabelComment.setForeground(Color.white);
		LabelComment.setFont(FONT_COMMPANEL);
		// The worker replaces this text with the controller's comment later in the load sequence.
		LabelComment.setText("Prova Messaggio di \n Help");

		OvrZone[0].refreshObj(NAME_COMBO_PAR1);
		OvrZone[0].setBounds(0, 140, 181, 220);

		OvrZone[1].refreshObj(NAME_COMBO_PAR2);
		OvrZone[1].setBounds(182, 140, 181, 220);

		OvrZone[2].refreshObj(NAME_COMBO_PAR3);
		OvrZone[2].setBounds(364, 140, 181, 220);

		add(LabelComment);
		add(OvrZone[0]);
		add(OvrZone[1]);
		add(OvrZone[2]);
		add(DinamicZoneA);
		add(DinamicZoneB);

		LabelComment.setVisible(false);
		OvrZone[0].setVisible(false);
		OvrZone[1].setVisible(false);
		OvrZone[2].setVisible(false);
		DinamicZoneA.setVisible(false);
		DinamicZoneB.setVisible(false);

		// Monitors created in StartConnection take AsyMP, so it must already be asynchronous with
		// this panel as callback; SynMP is made synchronous for the reads and writes.
		AsyMP.m_Asynchronous = true;
		AsyMP.m_CallBack = this;
		SynMP.m_Asynchronous = false;

		
		repaint();

	}
	public void showzone() {
		// Last step of a successful load: reveals everything CreateObjectPanel hid.
		LabelComment.setVisible(true);
		OvrZone[0].setVisible(true);
		OvrZone[1].setVisible(true);
		OvrZone[2].setVisible(true);
		DinamicZoneA.setVisible(true);
		DinamicZoneB.setVisible(true);
	}

}
