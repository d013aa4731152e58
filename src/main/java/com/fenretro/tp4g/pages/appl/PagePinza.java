/*
 * Builds a gun status page inside a tab panel, keeps its read-only fields in step with controller
 * variables through cyclic monitors, and turns softkey menu choices into commands written to a
 * pipe variable of the he_menu program. creategunPnl lays out four quadrants. Through addInfo and
 * createMon it creates one monitor per field, plus one more in createMonRun that watches
 * devb_tp_waiting_msg, and records each in the static gunmonit list that ManagerMonit opens,
 * closes, enables or disables. Monitor updates arrive in run, which moves the work to the Swing
 * thread, formats doubles and booleans, and closes the waiting page once the watched variable
 * reads 0. Menu handlers either write a fixed code through writeinPipe, or first open a
 * PageEgunData entry page whose results come back in onChildClosed. mncreate must have set PageOwn
 * before any handler runs, because every entry, waiting and error page is shown on PageOwn.frame.
 */
package com.fenretro.tp4g.pages.appl;

import com.fenretro.cedp.CEDPRunnable;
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
import com.fenretro.tp4g.components.TPJPopupMenu;
import com.fenretro.tp4g.components.TPJTextField;
import com.fenretro.tp4g.main.MainCEDPHandler;
import com.fenretro.tp4g.main.MainPanel;
import com.fenretro.tp4g.pages.BasePage;
import com.fenretro.tp4g.pages.setup.subpages.egun.PageEgunData;
import com.fenretro.utilities.EnhancedVector;
import com.fenretro.utilities.TPTrace;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/** 
 * Gun page: shows gun status, last weld and configuration values
 * and builds the gun softkey menus.
 */

public class PagePinza extends PageObject implements ActionListener,CEDPRunnable {
    /**
     * Version text returned by getVersionInterface and shown by onMenuVersion as the second line
     * of its message page.
     */
    private static final String versionEgunPage = "SmartSpot GunPage (Classes):00.05";
    /**
     * Owner page set by mncreate. Its frame parents every page this class shows and its
     * contextMenu holds the softkeys, so handlers must not run before mncreate or after onClose
     * clears it.
     */
    PageAppl PageOwn = null;
    String Data = null;
    /**
     * Static folder holding the page images. onClose sets it to null, and creategunPnl rebuilds it
     * from PageApplData.PATH_APPL before loading, so a page built again after a close still finds
     * its icons.
     */
    private static String PATH_APPL = PageApplData.PATH_APPL + File.separator + "SPOT" + File.separator;
    /**
     * Action codes accepted by ManagerMonit; any other value runs the loop but leaves every
     * monitor untouched.
     */
    public static final int OPEN_MONITOR = 0;
    public static final int CLOSE_MONITOR = 1;
    public static final int ENABLE_MONITOR = 2;
    public static final int DISABLE_MONITOR = 3;
    TPJPanel gunpnl = new TPJPanel();
    TPJPanel statuspnl = new TPJPanel();
    TPJPanel weldpnl = new TPJPanel();
    TPJPanel configpnl = new TPJPanel();

    TPJButton gunbtn = new TPJButton();

    ImageIcon icon_gun, icon_ledr, icon_ledb;

    TPJLabel axis_number = new TPJLabel();
    TPJLabel calibrate = new TPJLabel();
    TPJLabel position = new TPJLabel();
    TPJLabel gun_number = new TPJLabel();
    TPJLabel gun_consumption = new TPJLabel();
    TPJTextField axis_number_var;
    TPJTextField gun_number_var;
    TPJTextField position_var;
    TPJTextField calibrate_var;
    TPJTextField gun_consumption_var;
    TPJLabel force_weld = new TPJLabel();
    TPJLabel pos_weld = new TPJLabel();
    TPJTextField force_weld_var;
    TPJTextField pos_weld_var;
    TPJLabel check_tip = new TPJLabel();
    TPJLabel check_stick = new TPJLabel();
    TPJLabel check_thickness = new TPJLabel();
    TPJLabel water_check_enbl = new TPJLabel();
    TPJTextField check_tip_var;
    TPJTextField check_stick_var;
    TPJTextField check_thickness_var;
    TPJTextField water_check_enbl_var;
    public static NumberFormat coordFormat;

    boolean isMonitoringCreate = false;

    TitledBorder title_gun, title_status, title_weld, title_config;

    /**
     * Tab content returned by createPnlTab; onClose empties it and drops the reference.
     */
    TPJPanel mn = new TPJPanel(); 

    TPJPopupMenu menuGunMove;
    /**
     * The handlers index these arrays to build their waiting text, so moveItems[2] must stay the
     * key used for the close move and moveItems[3] the key used for the open move.
     */
    String[] moveItems = { "Distance", "DistanceStrk",  "DistanceClose", "DistanceOpen", "DistanceCal" };
    TPJPopupMenu menuGunInit;
    String[] initItems = { "NewTipCal", "TipCal", "TipChanged" , "CalibinWeld"};
    TPJPopupMenu menuGunForce;
    String[] forceItems = { "Pressure", "Current" };               
    TPJPopupMenu menuGunServ;
    String[] serviceItems = { "Plate", "WaterOvr", "Version" };
    TPJPopupMenu menuSelect;
    String[] selectItems = { "Select", "Deselect" }; 

    PageEgunData egunMsg;

    /**
     * Static, so all instances share one list of open monitors. creategunPnl closes whatever is
     * left in it before adding new monitors, and a CLOSE_MONITOR action sets it to null, after
     * which createMon and createMonRun start a fresh list.
     */
    private static EnhancedVector gunmonit = new EnhancedVector();
    public static final boolean __debugMsg = false;
    public static final boolean __CEDPdebug = false;

    private static EnhancedVector getMonitdat() { return gunmonit; }

    /**
     * Pieces of the pipe command assembled by writeinPipe. With gunNumber 2 and code "141,2" they
     * yield WRITE devi_lpmenu(2,NL,141,2,NL), sent to he_menu.
     */
    String PipeProg = "he_menu";
    String PipeVar = "devi_lpmenu";
    String PipeWrite = "WRITE";
    String PipeFirstFS = "(";
    String PipeComma = ",";
    String PipeAddValue = "NL";
    String PipeSecFS = ")";
    /**
     * Gun index set by setParam, default 1. It picks the array element read by most monitors and
     * is the first pipe argument; writeinPipe refuses any value outside 1 to 4.
     */
    int gunNumber = 1;
    /**
     * True while a waiting page opened by waitMessageonCommand may still be shown; run and onHide
     * clear it when they close that page.
     */
    boolean devb_running = false;



    /**
     * @param pnldx : pannel of tabbed pane
     * @param nomefile : name of bitmap relative to pannel
     * two icons are used (ber) (run)
     * make all object of page
     */
    public TPJPanel creategunPnl(TPJPanel pnldx, String nomefile){
        // Recomputed on each build because onClose sets the static path to null.
        PATH_APPL = PageApplData.PATH_APPL + File.separator + "SPOT" + File.separator;
        icon_gun = new ImageIcon(PATH_APPL + nomefile);
        icon_ledr = new ImageIcon(PATH_APPL + "Spot_rbrs.gif");
        icon_ledb = new ImageIcon(PATH_APPL + "Spot_rbs.gif");
        gunpnl.setBackground(Color.lightGray);
        statuspnl.setBackground(Color.lightGray);
        weldpnl.setBackground(Color.lightGray);
        configpnl.setBackground(Color.lightGray);
		pnldx.setLayout(new GridLayout(2,2));

        pnldx.add(gunpnl);
        pnldx.add(statuspnl);
        pnldx.add(weldpnl);
        pnldx.add(configpnl);
        try{
            // Monitors left in the shared list by an earlier build are closed first, so the list
            // ends up holding only the monitors created below; a failure here is only traced.
            if (gunmonit != null && gunmonit.size() > 0) ManagerMonit(CLOSE_MONITOR);
        }
        catch (Exception e){
            TPTrace.showMsg("Page Pinza eccezione  " + e.toString());
        }
        gunbtn.setIcon(icon_gun);
        gunbtn.setRequestFocusEnabled(false);
        gunbtn.setFocusPainted(false);
        gunbtn.setBorderPainted(false);
        gunbtn.setBorder(null);
        gunpnl.setLayout(null);
        // gunpnl has a null layout, so the button needs explicit bounds, and its size is taken
        // from the loaded image.
        gunbtn.setBounds(5, 30, icon_gun.getIconWidth(), icon_gun.getIconHeight());
		gunpnl.add(gunbtn);
        statuspnl.setLayout(new BoxLayout(statuspnl,BoxLayout.Y_AXIS));
        // Arguments are label, text key, LED icon, field, panel, controller variable, program and
        // array index. devi_gun_display and swvb_water_ovr pass 0 and are read as plain variables,
        // while the other rows read element gunNumber.
        addInfo(gun_number,get("GunNumber"),icon_ledr,gun_number_var,statuspnl,"devi_gun_display","degun",0);
        // The name contains a dot, so createMon reads field fi_axis of element gunNumber of
        // degun_setup in program def_egun.
        addInfo(axis_number,get("AxisNumber"),icon_ledb,axis_number_var,statuspnl,"degun_setup.fi_axis","def_egun",gunNumber);
        addInfo(calibrate,get("CalibrateStatus"),icon_ledr,calibrate_var,statuspnl,"degun_currentvalue.fb_cal_ok","degun",gunNumber);
        insertPnlTitle(title_status,get("Status"),statuspnl);
        weldpnl.setLayout(new BoxLayout(weldpnl,BoxLayout.Y_AXIS));
        addInfo(force_weld,get("LastForce"),icon_ledb,force_weld_var,weldpnl,"dewi_weld_force","degun",gunNumber);
        addInfo(pos_weld,get("LastThickness"),icon_ledr,pos_weld_var,weldpnl,"dewr_weld_thick","degun",gunNumber);
        insertPnlTitle(title_weld,get("LastWeld"),weldpnl);
        configpnl.setLayout(new BoxLayout(configpnl,BoxLayout.Y_AXIS));
        addInfo(check_tip,get("TrafoTemp"),icon_ledr,check_tip_var,configpnl,"degun_hw.fb_din_trafo_temp_enbl","cnfg_egun",gunNumber);
        addInfo(check_stick,get("TipStick"),icon_ledb,check_stick_var,configpnl,"degun_hw.fb_check_gun_open","cnfg_egun",gunNumber);
        addInfo(check_thickness,get("Balance"),icon_ledb,check_thickness_var,configpnl,"dewb_gun_balance","degun",gunNumber);
        addInfo(water_check_enbl,get("WaterOvr"),icon_ledr,water_check_enbl_var,configpnl,"swvb_water_ovr","sw_dd",0);
        insertPnlTitle(title_config,get("Config"),configpnl);
        // This monitor has no field on screen; it only feeds the waiting-page logic in run.
        createMonRun("devb_tp_waiting_msg", "he_menu");
        return pnldx;
    }

    /*
     * createPnlTab
     * Builds the tab content into mn
     */
    public TPJPanel createPnlTab() {
        // rc.jpg is loaded from PATH_APPL as the gun picture.
        mn = creategunPnl(mn,"rc.jpg");
		return mn;
    }


    /**
     * Add title for wanted variables in a specified pannel.
     * Make a new panel with wanted variables and insert it
     * inside the pannel.
     */
    private void addInfo(TPJLabel lbl, String strText, ImageIcon icon, TPJTextField textfi, TPJPanel pnl, String var, String prog, int dim) {
        // Each row is its own null-layout panel with the label at x 0 and the value field at x
        // 211, both 20 pixels high, stacked by the quadrant's vertical BoxLayout.
        TPJPanel temppnl = new TPJPanel();
        temppnl.setLayout(null);
        temppnl.setBackground(java.awt.Color.lightGray);
        lbl.setForeground(java.awt.Color.black);
        lbl.setFont(PageApplData.ApplObjectStatus_font);
        lbl.setText(strText);
        lbl.setIcon(icon);
        lbl.setBounds(0, 0, 220, 20);
        temppnl.add(lbl);
        textfi = new TPJTextField();
        textfi.setFont(new java.awt.Font("TimesNewRoman", java.awt.Font.BOLD, 12));
        textfi.setForeground(java.awt.Color.red);
        textfi.setBackground(java.awt.Color.white);
        textfi.setBounds(211, 0, 50, 20);
        textfi.setName(strText);
        textfi.setEditable(false);
        // The monitor keeps this field as its callback id, so run writes each update straight into
        // it.
        textfi = createMon(textfi, var, prog, dim);
        // The name is set to the controller variable after the monitor is made, because run
        // compares getName with devi_gun_display to turn the gun number into TRUE or FALSE.
        textfi.setName(var);
        temppnl.add(textfi);
        pnl.add(temppnl);
	}

    /**
     *  Create a monitor for a pannel (timedcycle)
     * @param txt
     * @return TPJTextField a monitored text field
     */
    private TPJTextField createMon(TPJTextField txt, String var, String prog, int dim) {
        // With no controller connection no monitor is created, and the field is returned without
        // live data.
        Monitor mon = null;
        Controller co = MainCEDPHandler.getSystemConnection();
        MessageParameters mp = new MessageParameters();
        MonitorParameters mop = new MonitorParameters();

        mp.m_Asynchronous = false;
        // The field itself is the message id, so run receives it as id and knows which field to
        // update.
        mp.m_Id = txt;
        mp.m_CallBack = this;
        mop.m_AlwaysScan = 0;
        mop.m_CycleTime = 500;
        mop.m_MessageParameters = mp;
        mop.m_Attributes |= 0xc;

        if (co != null) {
            ProgramEntry pe = co.createProgramEntry(prog);
            VariableEntry ve = null;
            String str = ".";
            int pt = 0;

            // Examples: degun_currentvalue.fb_cal_ok with dim 1 gives variable degun_currentvalue,
            // element 1, field fb_cal_ok. dewi_weld_force with dim 1 gives element 1 of that
            // array, and swvb_water_ovr with dim 0 gives the whole variable. Only a dot after the
            // first character counts as a field split.
            pt = var.indexOf(str);
            if(pt > 0) {
            	// engagement of structure
                ve =  pe.createVariableEntry(var.substring(0,pt)).createArrayEntry(dim).createFieldEntry(var.substring(pt+1,var.length()));
            }
 			else if (dim > 0) {
            	// engagement of array 
                ve = pe.createVariableEntry(var).createArrayEntry(dim);
            }
            else{
            	ve = pe.createVariableEntry(var);
            }
            // The open uses separate parameters whose id is the variable name. run acts only on a
            // TPJTextField id or the string devb_running, so a callback with this id changes
            // nothing.
            mon = ve.createMonitor(mop);
            MessageParameters mpOpen = new MessageParameters();
            mpOpen.m_Asynchronous = true;
            mpOpen.m_CallBack = this;
            mpOpen.m_Id = var;
            EDPValue val = mon.open(mpOpen);
            if (val.getStatus() != null) {
                
            }
        }
        // Only a monitor that was actually created enters the shared list and sets
        // isMonitoringCreate, which ManagerMonit requires before touching any monitor.
        if (mon != null) {
            if (gunmonit == null) gunmonit = new EnhancedVector();
            isMonitoringCreate = true;
            gunmonit.addElement(mon);
        }
        return txt;
    }

    
    /**
     * Same steps as createMon for one plain variable, but with the id devb_running, so run routes
     * its updates to the waiting-page logic instead of to a field.
     */
    private void createMonRun(String var, String prog) {
        Monitor mon = null;
        Controller co = null;
        MessageParameters mp = new MessageParameters();
        MonitorParameters mop = new MonitorParameters();

        co = MainCEDPHandler.getSystemConnection();
        mp.m_Asynchronous = false;
        mp.m_Id = "devb_running";
        mp.m_CallBack = this;
        mop.m_AlwaysScan = 0;
        mop.m_CycleTime = 500;
        mop.m_MessageParameters = mp;
        mop.m_Attributes |= 0xc;

        if (co != null) {
            ProgramEntry pe = co.createProgramEntry(prog);
            VariableEntry ve = null;

        	// Engagement of Variable
            ve = pe.createVariableEntry(var);
        	mon = ve.createMonitor(mop);
            MessageParameters mpOpen = new MessageParameters();
            mpOpen.m_Asynchronous = true;
            mpOpen.m_CallBack = this;
            mpOpen.m_Id = var;
            EDPValue val = mon.open(mpOpen);
            if (val.getStatus() != null) {
                
            }
        }
        if (mon != null) {
            if (gunmonit == null) gunmonit = new EnhancedVector();
            isMonitoringCreate = true;
            gunmonit.addElement(mon);
        }
    }

    /**
     * Manage all monitorings
     */
    public void ManagerMonit(int action) {
        
        Monitor mt = null;

        try {
            EnhancedVector mtdat = getMonitdat();
            // The loop also requires isMonitoringCreate, so after a close nothing is touched until
            // a new monitor is created.
            for (int i = 0; mtdat!=null && i < mtdat.size() && isMonitoringCreate; i++) {
                // Each monitor call has its own catch, so a failure on one monitor does not stop
                // the action on the rest.
                try {
                    mt = (Monitor)mtdat.elementAt(i);
                    MessageParameters mp = new MessageParameters();
                    if (mt != null)
                    switch (action)
                        {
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
                catch (Exception e) {}
            }
            // After closing, the list is emptied and dropped, so the next createMon starts a new
            // one and later actions find nothing to do.
            if (action == CLOSE_MONITOR) {
                gunmonit.removeAllElements();
                gunmonit = null;
                isMonitoringCreate = false;
            }
        }	catch(Exception e){}
	}

    /**
     * A new border is built on every call, which lets refreshLanguage replace the titles with text
     * in the current language.
     */
    private void insertPnlTitle(TitledBorder tb, String strTitle, TPJPanel pnl){
        tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),strTitle);
        tb.setTitleJustification(TitledBorder.CENTER);
        tb.setTitleColor(java.awt.Color.black);
        pnl.setBorder(tb);
    }

    /**
     * createFormat : formatter with three fraction digits used to show
     * monitored real values
     */
    public static NumberFormat createFormat() {
        // Example: 12.5 formats as 12.500 in an English locale. With at most six integer digits,
        // NumberFormat keeps the low-order ones, so 1234567.0 shows as 234,567.000.
        NumberFormat myFormatter = NumberFormat.getInstance();
        myFormatter.setMaximumFractionDigits(3);
        myFormatter.setMinimumFractionDigits(3);
        myFormatter.setMaximumIntegerDigits(6);
        return myFormatter;   
	}

        /**
         * Code of the last entry page opened by prepMsg; it stays 0 until the first one.
         */
        private int oldcode=0;
    /**
     * Shows the data entry page for a command code,
     * prefilled with the last parameters when the code is repeated
     */
    private void prepMsg(String code, String msg, int menutype){
        // The code must parse as an int because it becomes the page id that onChildClosed switches
        // on. If Pressure (121) is opened twice in a row, the second page is prefilled with the
        // parameter1 and parameter2 stored when the first closed. Any exception is swallowed and
        // no page appears.
        try{
            egunMsg = new PageEgunData();
            egunMsg.setMessageMode(menutype);
            egunMsg.setPageID(Integer.parseInt(code));
            if(oldcode==Integer.parseInt(code)){
                 egunMsg.setPar1(parameter1);
                 egunMsg.setPar2(parameter2);
            }
            oldcode=Integer.parseInt(code);
            MainPanel.pnlPages.showPage(egunMsg,"",msg,PageOwn.frame);
        }
        catch (Exception e) {}
    }

	/**
     * gun Menu Manage 
     */
    public void onMenuDistance() { prepMsg("101", "Distance", 3); }

    /**
     * Codes 102 to 105 are sent without parameters, and the waiting page appears only when
     * writeinPipe reports success.
     */
    public void onMenuDistanceStrk() {
        if (writeinPipe("102"))
            waitMessageonCommand(get("SK_Move") + " " + get(moveItems[1]));
    }

    
    public void onMenuDistanceClose() {
        if (writeinPipe("104"))
            waitMessageonCommand(get("SK_Move") + " " + get(moveItems[2])); 
    }

    public void onMenuDistanceOpen() {
        if (writeinPipe("103"))
            waitMessageonCommand(get("SK_Move") + " " + get(moveItems[3]));
    }

    public void onMenuDistanceCal() {
        if (writeinPipe("105"))
            waitMessageonCommand(get("SK_Move") + " " + get(moveItems[4])); 
    }

    public void onMenuNewTipCal() {
        if (writeinPipe("111"))
            waitMessageonCommand(get("SK_Init") + " " + get(initItems[0])); 
    }
    
    public void onMenuTipCal() {
        if (writeinPipe("112"))
            waitMessageonCommand(get("SK_Init") + " " + get(initItems[1])); 
    }
    
    /**
     * Sent without a waiting page, so devb_running is left as it was; the same holds for the water
     * override code 132.
     */
    public void onMenuTipChanged() { writeinPipe("113"); }

    /**
     * Code 114 reuses the single-value entry page, and its value is sent from onChildClosed case
     * 114.
     */
    public void onMenuCalibinWeld() { prepMsg("114", "Distance", 3); }

    /**
     * Codes 121 and 122 each collect two values, sent together from onChildClosed.
     */
    public void onMenuPressure() { prepMsg("121", "Thickness : Pressure", 3); }

    public void onMenuCurrent() { prepMsg("122", "Thickness : Current", 3); }

    public void onMenuPlate() { 
        if (writeinPipe("131"))
            waitMessageonCommand(get("SK_Service&Link") + " " + get(serviceItems[0])); 
    }

    public void onMenuWaterOvr() { writeinPipe("132"); }

    /**
     * Shows a two-line message page with a blank first line and the version text.
     */
    public void onMenuVersion() {
        try {
            String[] messageTo = new String[2];
            messageTo[0] = "   ";
            messageTo[1] = versionEgunPage;
            PageApplMsg pageMess = new PageApplMsg();
            pageMess.setMessageMode(1);
            pageMess.setLabelNum(messageTo.length);
            pageMess.setPageID(3);
            MainPanel.pnlPages.showPage(pageMess,"",messageTo,PageOwn.frame);
        }
        catch (Exception e) {}
    }

    public void onMenuSetupLink() {}

    /**
     * Reached from softkey id 150 in onBottomMenu, which opens no popup.
     */
    public void onMenuWeld() { prepMsg("151", "Program/Spot Idx Number :", 3); }

    public void onMenuSelect() {
        // Select and deselect send the gun number itself as the parameter, so gun 3 gives code
        // 141,3.
        if (writeinPipe("141" + PipeComma + String.valueOf(gunNumber)))
            waitMessageonCommand(get("SK_Select") + " " + get(selectItems[0]));
    }

    public void onMenuDeselect() { 
        if (writeinPipe("142" + PipeComma + String.valueOf(gunNumber)))
            waitMessageonCommand(get("SK_Select") + " " + get(selectItems[1]));
    }


   /**
    * Open all menu items
    * @param nSoftkey    event softkey
    * @param nID         item identifier
    * @param eventType   event type (3 or 4 open the menus)
    * @param page        page identifier
    */
    public void onBottomMenu(int nSoftkey,int nID,int eventType,PageAppl page) {
        // Only event types 3 and 4 act. nID is one of the ids given to setMenuButton in mncreate,
        // and an unknown id does nothing.
        switch(eventType) {
        case 3:
        case 4:
            switch(nID) {
            //SPOT GUN ITEMS
            case 100:  page.contextMenu.openPopupMenu(menuGunMove,nSoftkey); break;
            case 110:  page.contextMenu.openPopupMenu(menuGunInit,nSoftkey); break;
            case 120:  page.contextMenu.openPopupMenu(menuGunForce,nSoftkey); break;
            case 130:  page.contextMenu.openPopupMenu(menuGunServ,nSoftkey); break;
            case 140:  page.contextMenu.openPopupMenu(menuSelect,nSoftkey); break;
            case 150:  this.onMenuWeld(); break;
            }
        }
    }

    /**
     * Waiting page currently shown; it is closed by run or onHide.
     */
    PageEgunData waitmsg = null;
    
    public void waitMessageonCommand(String str){
        // Text is the command label, a colon, a line break and the localized Waiting text. Setting
        // devb_running lets run close this page once devb_tp_waiting_msg reports 0.
        waitmsg = new PageEgunData(str+" :\n"+ get("Waiting"));
        waitmsg.setPageID(1);
        waitmsg.setName("Waiting");
        MainPanel.pnlPages.showPage(waitmsg,""," ",PageOwn.frame);
        devb_running = true;
    }


    /**
     * onHide
     */
    public void onHide() {
        // If closePage throws, the flag is still cleared in the catch.
        try{
            MainPanel.pnlPages.closePage(waitmsg);
            devb_running = false;
        }
        catch(Exception e){
            devb_running = false;
        }
        // Monitors are disabled rather than closed, so onShow can enable the same monitors again.
        ManagerMonit(DISABLE_MONITOR);
    }

    /**
     * onShow: Stuffs to do when page is show
     * @param showParam     string containing parameters for object pages 
     */
    public void onShow(Object showParam) {
        // Re-enables the monitors disabled by onHide and reapplies texts in the current language.
        ManagerMonit(ENABLE_MONITOR);
        refreshLanguage();
    }

    /**
     * mncreate: builds the softkey menus of the owner page
     */
    public void mncreate(PageAppl page){
        
        // Softkey buttons 0 to 5 get ids 100, 110, 120, 140, 150 and 130, matching the cases in
        // onBottomMenu. Weld on button 4 has no popup menu.
        PageOwn = page;
        if (PageOwn != null) {
            // menu selection
            menuGunMove = this.createMenu( moveItems );
            PageOwn.contextMenu.setMenuButton(0,get("SK_Move"),null,100,1);

            menuGunInit = this.createMenu( initItems );
            PageOwn.contextMenu.setMenuButton(1,get("SK_Init"),null,110,1);

            menuGunForce = this.createMenu( forceItems );
            PageOwn.contextMenu.setMenuButton(2,get("SK_Force"),null,120,1);

            menuSelect = this.createMenu( selectItems );
            PageOwn.contextMenu.setMenuButton(3,get("SK_Select"),null,140,1);
            
            PageOwn.contextMenu.setMenuButton(4,get("SK_Weld"),null,150,0);
            
            menuGunServ = this.createMenu( serviceItems );
            PageOwn.contextMenu.setMenuButton(5,get("SK_Service&Link"),null,130,1);
            
    	}
    }

    /**
     * Change Language
     */
    public void refreshLanguage() {        
        // Only titles and labels are rebuilt; field values keep coming from the monitors.
        insertPnlTitle(title_status,get("Status"),statuspnl);
        insertPnlTitle(title_weld,get("LastWeld"),weldpnl);
        insertPnlTitle(title_config,get("Config"),configpnl);
        gun_number.setText(get("GunNumber"));
        axis_number.setText(get("AxisNumber"));
        calibrate.setText(get("CalibrateStatus"));
        force_weld.setText(get("LastForce"));
        pos_weld.setText(get("LastThickness"));
        check_tip.setText(get("TrafoTemp"));
        check_stick.setText(get("TipStick"));
        check_thickness.setText(get("Balance"));
        water_check_enbl.setText(get("WaterOvr"));
    }


    /**
     * onClose
     */
    public void onClose(){
        // Monitors are closed before the panels are emptied; after this, the menus, mn, PageOwn
        // and the image path are all null.
        ManagerMonit(CLOSE_MONITOR);
        mn.removeAll();
        mn = null;
        menuGunMove = null;
        menuGunInit = null;
        menuGunForce = null;
        menuSelect = null;
        menuGunServ = null;
        this.removeAll();
        PageOwn = null;
        PATH_APPL = null;
    }

    /**
     * onOpen
     */
    public void onOpen(Object openParam) {}

    /**
     * actionPerformed
     */
    public void actionPerformed(ActionEvent e){
        // Delegates to PageObject; this class adds no handling of its own.
        super.actionPerformed(e);
    }

    /**
     * error : CEDPRunnable interface method, errors are ignored
     */
    public void error(EDPValue edpvalue, Object object) {}

    /**
     *  run : CEDPRunnable interface method <br>
     *		  Manage monitor.
     *
     *  @param val: contain data
     *  @param id: pointer to the specified monitor
     */
    public void run(EDPValue val, Object id) {
        // Monitor callbacks may arrive off the Swing thread, so each branch posts its work with
        // invokeLater. Ids that are neither a field nor devb_running are ignored.
        if (id == null) return;
        
        if ((id instanceof TPJTextField)) {
            SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run() {
                            TPJTextField v=null;
                            v = (TPJTextField)id;
                            String output=val.toString();

                            if (val != null && !val.isUninit()){
                                // For the gun-number row the field shows TRUE only when the value
                                // equals gunNumber, so value 2 with gunNumber 2 shows TRUE.
                                if(v.getName().equals("devi_gun_display"))
                                    if(val.toString().equals(String.valueOf(gunNumber)))
                                        output = "TRUE";
                                    else output = "FALSE";
                            }
                            
                            // Type code 32 is handled as a double and shown through createFormat,
                            // so 3.14159 shows as 3.142. Type 3 shows TRUE for 1 and FALSE
                            // otherwise, and any other type shows the text chosen above.
                            if(val.m_Type==32)//Double
                            {
                                double data = Double.valueOf(val.toString()).doubleValue();
                                v.setText(createFormat().format(data));
                            }
                            else 
                            if(val.m_Type==3)//Boolean
                            {
                                if((val.toString()).equals("1")) output = "TRUE";
                                else output = "FALSE";
                                v.setText(output);
                            }
                            else v.setText(output);
						}
                    });
            return;
        }
        else 
        if( id.toString().equals("devb_running") ){
            SwingUtilities.invokeLater(new Runnable()
                {
                        public void run() {

                            String output = val.toString().equals("1") ? "TRUE" : "FALSE" ;

                            // A value of 0 closes the waiting page only if one was opened; any
                            // other value leaves it up.
                            if(val.toString().equals("0"))// program no longer running
                            {
                                 try{
                                    if(devb_running){
                                        MainPanel.pnlPages.closePage(waitmsg);
                                        devb_running = false;
                                    }
                                }
                                catch(Exception e){
                                    devb_running = false;
                                }
                            }
						}
                    });
            return;
        }
    }


    /**
     * onChildClosed
     * @param       Base page
     * @return      None
     * @exception   None
     */
    String parameter1 = null;
    /**
     * Last values returned by an entry page; prepMsg copies them into the next page opened for the
     * same code.
     */
    String parameter2 = null;
    public void onChildClosed( BasePage childPage ) {
        if(childPage instanceof PageEgunData)
        {
            // An exit code of -1 returns before anything is stored or sent. Otherwise each case
            // stores the results, shows an error page and stops if one is null, and writes id and
            // values to the pipe. For example, 121 with 50 and 200 on gun 1 sends WRITE
            // devi_lpmenu(1,NL,121,50,200,NL).
            egunMsg=(PageEgunData)childPage;
            int nID=egunMsg.getPageID();
            if(egunMsg.getExitCode() == -1) return;
            switch( nID ) {
            // Send command through the pipe variable devi_lpmenu
            case 101:
                parameter1 = egunMsg.getResultPar1();
                if(parameter1 == null){ MainPanel.pnlPages.showPage("PageMessage","Presenza di dati non validati ",PageOwn.frame); return; }
                if (writeinPipe(String.valueOf(nID) + PipeComma + parameter1))
                    waitMessageonCommand(get("SK_Move") + " " + get(moveItems[0]));
                break;
            case 114:
                parameter1 = egunMsg.getResultPar1();
                if(parameter1 == null){ MainPanel.pnlPages.showPage("PageMessage","Presenza di dati non validati ",PageOwn.frame); return; }
                if (writeinPipe(String.valueOf(nID) + PipeComma + parameter1))
                    waitMessageonCommand(get("SK_Init") + " " + get(initItems[3])); 
                break;
            case 121:
                parameter1 = egunMsg.getResultPar1();
                if(parameter1 == null){ MainPanel.pnlPages.showPage("PageMessage","Presenza di dati non validati ",PageOwn.frame);showMessage("Presenza di dati non validati "); return; }
                parameter2 = egunMsg.getResultPar2();
                if(parameter2 == null){ MainPanel.pnlPages.showPage("PageMessage","Presenza di dati non validati ",PageOwn.frame); return; }
                if (writeinPipe(String.valueOf(nID) + PipeComma + parameter1 + PipeComma + parameter2))
                    waitMessageonCommand(get("SK_Force") + " " + get(forceItems[0])); 
                break;
            case 122:
                parameter1 = egunMsg.getResultPar1();
                if(parameter1 == null){ MainPanel.pnlPages.showPage("PageMessage","Presenza di dati non validati ",PageOwn.frame); return; }
                parameter2 = egunMsg.getResultPar2();
                if(parameter2 == null){ MainPanel.pnlPages.showPage("PageMessage","Presenza di dati non validati ",PageOwn.frame); return; }
                if (writeinPipe(String.valueOf(nID) + PipeComma + parameter1 + PipeComma + parameter2))
                    waitMessageonCommand(get("SK_Force") + " " + get(forceItems[1])); 
                break;
            case 141:
                parameter1 = egunMsg.getResultPar1();
                if(parameter1 == null){ MainPanel.pnlPages.showPage("PageMessage","Presenza di dati non validati ",PageOwn.frame); return; }
                if (writeinPipe(String.valueOf(nID) + PipeComma + parameter1))                    
                    waitMessageonCommand(get("SK_Select") + " " + get(selectItems[0]));
                break;
            case 142:
                parameter1 = egunMsg.getResultPar1();
                if(parameter1 == null){ MainPanel.pnlPages.showPage("PageMessage","Presenza di dati non validati ",PageOwn.frame); return; }
                if (writeinPipe(String.valueOf(nID) + PipeComma + parameter1))                    
                    waitMessageonCommand(get("SK_Select") + " " + get(selectItems[1]));    
                break;
            case 151:
                parameter1 = egunMsg.getResultPar1();
                if(parameter1 == null){ MainPanel.pnlPages.showPage("PageMessage","Presenza di dati non validati ",PageOwn.frame); return; }
                if (writeinPipe(String.valueOf(nID) + PipeComma + parameter1))                    
                    waitMessageonCommand(get("SK_Weld"));
                break;
            }
        }
    }


    /**
     * Write to PIPE: send command in pipe to he_menu
     *
     * @param code command code, optionally followed by its parameters
     * @return true when the command was sent
     */
    private boolean writeinPipe(String code){
        MessageParameters mp = new MessageParameters();
        // With no controller connection the method returns false without showing anything.
        Controller co = MainCEDPHandler.getSystemConnection();
        mp.m_Asynchronous = false;
        mp.m_Id = "PIPE";
        mp.m_Timeout = 10000L;
        mp.m_CallBack = this;
        try{
            // The gun range is checked before any command is built, so gun 0 or 5 shows a message
            // and sends nothing.
            if( gunNumber < 1 || gunNumber > 4 ){
                showMessage("Wrong Gun selected  ");
                return false;
            }
            // The command is passed as three parts: E, the WRITE text, and the program name
            // he_menu.
            String[] command = {"E", PipeWrite + " " + PipeVar + PipeFirstFS + String.valueOf(gunNumber) + PipeComma + PipeAddValue + PipeComma + code + PipeComma + PipeAddValue + PipeSecFS, "he_menu"};
            if(co != null) {
                EDPValue vl = co.createCommand().issueCommand(command, mp);
                // A non-null status is treated as a rejection. Its text is shown and false is
                // returned, so the caller opens no waiting page.
                if(vl.getStatus() != null){
                    MainPanel.pnlPages.showPage("PageMessage",new StringBuffer("Parametro non Valido: \n\n").append(vl.toString()).toString(),PageOwn.frame);
                    return false; 
                }
                return true;
            }
        }
        catch(Exception e){ showMessage(e.toString()); }
        return false;
   }

    /**
     * getVersionInterface
     *
     * @return version string of the page
     */
    public String getVersionInterface() { return versionEgunPage; }

    // SetParam implementation 
    public void setParam(Object instParam) {
        try{
           // A parameter that is null or not an integer falls back to gun 1. The value in effect
           // when creategunPnl runs decides which array element the monitors read.
           gunNumber = Integer.parseInt(instParam.toString());
        }
        catch(Exception ecc){ gunNumber = 1; }
   }

}
