package com.fenretro.tp4g.pages.appl;

import com.fenretro.cedp.Controller;
import com.fenretro.cedp.EDPValue;
import com.fenretro.cedp.EDPboo;
import com.fenretro.cedp.EDPint;
import com.fenretro.cedp.EDPrea;
import com.fenretro.cedp.MessageParameters;
import com.fenretro.cedp.Monitor;
import com.fenretro.cedp.MonitorParameters;
import com.fenretro.tp4g.components.TPJButton;
import com.fenretro.tp4g.components.TPJLabel;
import com.fenretro.tp4g.components.TPJPanel;
import com.fenretro.tp4g.main.MainCEDPHandler;
import com.fenretro.tp4g.main.MainPanel;
import com.fenretro.tp4g.pages.BasePage;
import com.fenretro.tp4g.pages.setup.subpages.egun.PageEgunData;
import com.fenretro.tp4g.utilities.TPPath;
import com.fenretro.utilities.EnhancedVector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Personalize page for WELDING APPLICATION
 */
public class PageFord extends PageObject implements ActionListener, com.fenretro.cedp.CEDPRunnable
{
	public static final boolean __debugMsg = false;
	public static final boolean __debugCEDP = false;


	public static final int VAR_VAR          = 1;
    public static String PATH_APPL = TPPath.ROOT_SYSTEM + "APPL" + File.separator + "SPOT" + File.separator;

    /** Main panel */
    TPJPanel pnlFord = new TPJPanel();
    /** Layered pane for the configuration of panel grids */
    javax.swing.JLayeredPane applbackpnl= new javax.swing.JLayeredPane();

	TPJLabel lblFault = new TPJLabel();
	TPJLabel lblFaultMsg = new TPJLabel();
	TPJLabel lblManSched = new TPJLabel();
	TPJLabel lblManSchedMsg = new TPJLabel();
	TPJLabel lblPTB = new TPJLabel();
	TPJLabel butt[]= new TPJLabel[4];
	TPJLabel lbl[] = new TPJLabel[4];

	public javax.swing.border.TitledBorder tb = javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), null);

	/**
	 * This starts as active, in line with the "PTB OFF" softkey and the "Active" label until
	 * onShow reads the controller.
	 */
	boolean ptbOn = true;
	int WeldSchedule = 0;
    PageEgunData WeldSchedPage;

	// Monitor operations
   public static final int OPEN_MONITOR    = 0;
   public static final int CLOSE_MONITOR   = 1;
   public static final int ENABLE_MONITOR  = 2;
   public static final int DISABLE_MONITOR = 3;

   public static final int VAR_INTEGER      = 1;
   public static final int VAR_BOOLEAN      = 2;
   public static final int VAR_REAL         = 3;

	PageAppl PageOwn = null;

	// true once at least one monitor has been opened
	boolean isMonitoringCreate = false;

    /**
     * This list is static, so every PageFord instance shares it, and CLOSE_MONITOR from any
     * instance closes and drops all of them.
     */
    public static EnhancedVector monitdat = new EnhancedVector();

    public static EnhancedVector getMonitdat() {
		return monitdat;
	}

	public PageFord() {
        // Border layout
        pnlFord.setLayout(new BorderLayout());
    }


	/**
	 * Get data from the system main
	 * @param Prog      : Program name
	 * @param Var       : Variable name
	 */
	public String getControllerData(String Prog, String Var) {

		Controller co = MainCEDPHandler.getSystemConnection();

		MessageParameters mp = new MessageParameters();
		// This is a synchronous read. It returns null when there is no connection or the variable
		// is uninitialised, and callers treat null as unknown.
		mp.m_Asynchronous = false;
		mp.m_Id = "Init";
		mp.m_CallBack = this;

		if (co == null) return null;

		EDPValue val = null;

	    val  = (co.createProgramEntry(Prog).createVariableEntry(Var)).obtainValue(null, mp);

		if (!val.isUninit()){
			return val.toString();
		}
		else {
			return null;
		}
	}


	public String getEgunData(String Prog, String Var, int dim1, String Field) {

		Controller co = MainCEDPHandler.getSystemConnection();

		MessageParameters mp = new MessageParameters();
		mp.m_Asynchronous = false;
		mp.m_Id = "Init";
		mp.m_CallBack = this;

		if (co == null) return null;

		EDPValue val = null;

	    val  = co.createProgramEntry(Prog).createVariableEntry(Var).createArrayEntry(dim1)
					.createFieldEntry(Field).obtainValue(null, mp);
		if (!val.isUninit()) {
			return val.toString();
		}
		else {
			return null;
	    }
	}

	/**
	 * Add new Monitor to the system main
	 * Table "Monitor Table" initialized and totally removed if Close
	 * @param lb        : JLabel
	 * @param Prog      : Name Program
	 * @param Var       : Name Variable
	 * @param VarType   : Type of value
	 * @param doutidx   : Zero index
	 */
   private String monLabel(Object lb, String Prog, String Var, int VarType, int doutidx) {

      Controller       co  = MainCEDPHandler.getSystemConnection();
      MessageParameters    mp  = new MessageParameters();
      MonitorParameters mop = new MonitorParameters();

      mp.m_Asynchronous  = false;
      // The component itself is the message id, so run() receives it back as id and knows which
      // label to update.
      mp.m_Id            = lb;
      mp.m_CallBack      = this;

      Monitor mon = null;

      mop.m_AlwaysScan      = 0;
      // The monitor scan cycle is 2000 ms.
      mop.m_CycleTime       = 2000;
      mop.m_MessageParameters = mp;
      mop.m_Attributes     |= 0xc;

      EDPValue vl = null;

      if (co != null) {

		switch(VarType){
            case VAR_INTEGER:
                vl  = (co.createProgramEntry(Prog).createVariableEntry(Var)).obtainValue(null, mp);
                break;
        }

        // Create monitor
        switch(VarType){
            case VAR_INTEGER:
                mon = (co.createProgramEntry(Prog).createVariableEntry(Var)).createMonitor(mop);
                break;
        }

        MessageParameters mpOpen = new MessageParameters();
	    // The open request is asynchronous with id "Open". A non-null status in the returned value
	    // is shown to the operator, which needs PageOwn already set.
	    mpOpen.m_Asynchronous = true;
	    mpOpen.m_CallBack = this;
	    mpOpen.m_Id = "Open";
	    EDPValue val = mon.open(mpOpen);
	    isMonitoringCreate = true;

	    if(val.getStatus()!=null){
	    	PageOwn.showMessage("CEPD ERROR:\n\n "+val.toString());
	    }
      }

    if(mon!=null) {
    	// the table is dropped when the monitors are closed
    	if(monitdat==null) monitdat = new EnhancedVector();
    	monitdat.addElement(mon);
    }

    return "Test !!!!";
   }


   /**
    * Save data in the system main
    * @param Prog      Program name
    * @param Var       Variable name
    * @param VarType   Type of value
    * @param doutidx   Zero index
    * value          Value of variable
    * Return 'false' if error occour.
    */
   private String setControllerData(String Prog, String Var, int VarType, int doutidx, String Value, int vt){

      Controller co  = MainCEDPHandler.getSystemConnection();
      if (co == null) return null;

	  MessageParameters mp  = new MessageParameters();
	  mp.m_Asynchronous  = false;
	  mp.m_Id            = Var;
	  mp.m_CallBack      = this;
	  // Writes wait up to 10000 ms for the controller.
	  mp.m_Timeout = 10000;

	  EDPValue value = null;
	  EDPValue vl = null;

		switch (VarType) {
	  		case VAR_INTEGER:
	  			// Non-numeric text throws NumberFormatException to the caller. For VAR_BOOLEAN any
	  			// text other than exactly "true" writes false. For VAR_REAL the value is parsed as
	  			// double and then narrowed to float.
	  			value = new EDPint(Integer.parseInt(Value));
	  			break;
	  		case VAR_BOOLEAN:
				if (Value.equals("true")) {
					value = new EDPboo(true);
	  			}
	  			else {
					value = new EDPboo(false);
	  			}
	  			break;
	  		case VAR_REAL:
	  			 float fl =((float)(Double.valueOf(Value).doubleValue()));
	  			value = new EDPrea(fl);
	  			break;
	  		default:
	  			// An unknown VarType returns "", which is non-null, so callers treat it as a
	  			// failed write.
	  			return "";
	  	}
	  	// The controller write happens only for the vt case. VarType only chooses how Value is
	  	// converted. The method returns null on success and "false" after showing the controller's
	  	// error text.
	  	switch (vt) {
	  		case VAR_INTEGER:
	  		vl  = (co.createProgramEntry(Prog).createVariableEntry(Var)).setValue(value, mp);
	  		break;
	  	}

	  	if (vl.getStatus()!=null) {
	  		PageOwn.showMessage("CEDP "+Var +" : "+vl.toString());
	  		return "false";
	  	}

	  	return null;
   }


	public void ManagerMonit(int action) {
		try {
			Monitor mt;
			MessageParameters mp;
			Vector mtdat;

			mtdat = getMonitdat();

			// Nothing is done unless a monitor was opened. A failure on one monitor is swallowed
			// so the rest still get the operation.
			for(int i=0; ((mtdat!=null) && i<mtdat.size() && isMonitoringCreate); i++){  // apply the requested operation to each monitor
			  	try {
				    mt = (Monitor)mtdat.elementAt(i);
				     mp = new MessageParameters();

				 if (mt!=null) {
					  switch(action){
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
			}catch(Exception e) {}
		}
		  	  // CLOSE_MONITOR REMOVE ELEMENT IN EnhancedVector
			  if(action == CLOSE_MONITOR){
			  	// After close the list is dropped. monLabel creates a new one when the next
			  	// monitor is added.
			  	monitdat.removeAllElements();
			  	monitdat = null;
			    isMonitoringCreate = false;
			  }
		}catch(Exception e){}
	} // End of ManagerMonit

  /**
   * Add Label and label with icon
   * @param i       : index
   * @param Text    : text
   * @param img     : icon
   * @param Prog    : name program
   * @param Var     : variable name
   * @param VarType : variable type
   * @param doutidx : zero index
   */
  public void addButtLabl(final int i, final String Text, boolean redatOn, ImageIcon img, String Prog, String Var, int VarType, int doutidx){

	  butt[i]= new TPJLabel(img);
        // Buttons step 110 px and labels 120 px. For i = 3 the button is at x = 405 and the label
        // at x = 435.
        butt[i].setBounds(75+i*110,75,90,78);
          // The name is read back in run() to pick the lamp colour, so "N" means an active value
          // shows red.
          if (redatOn) butt[i].setName("N");
          else butt[i].setName("Y");

      lbl[i] = (new TPJLabel());
        lbl[i].setBounds(75+i*120,135,90,78);
        lbl[i].setFont(new Font("dialog", Font.BOLD, 10));
        lbl[i].setForeground(Color.black);
        lbl[i].setText(Text);

	  monLabel(butt[i], Prog, Var, VarType, doutidx);

	  // Buttons use layers 4..7 and labels layers 7..10, below the manual schedule labels on 11
	  // and 12.
	  applbackpnl.add(butt[i], new Integer(i+1+3), i+1+2);
        applbackpnl.add(lbl[i], new Integer(i+1+6), i+1+4);

  } // End of addButtLabl


/**
 * Create and add components of the image 
 */
  public TPJPanel initPageAppl() {

  // close all monitors if created
	    try{
		    // initPageAppl runs on every onOpen and createPnlTab, so earlier monitors are closed
		    // first to keep them from piling up.
		    if(monitdat!=null && monitdat.size()>0) {
				ManagerMonit(CLOSE_MONITOR);
				monitdat.removeAllElements();
				 monitdat = null;
		    }
        }catch(Exception e){}

		// Create background
        ImageIcon imgMain = new ImageIcon(PATH_APPL + "Spot_ford_logo.jpg");
		TPJButton imageBack = new TPJButton(imgMain);

        // Set Icon BACK Button
		imageBack.setBounds( 15, 15, imgMain.getIconWidth(), imgMain.getIconHeight());
		imageBack.setBorder(null);
		imageBack.setRequestFocusEnabled(false);

		//Add image FORD
        applbackpnl.setBackground(Color.white);
		applbackpnl.add(imageBack, new Integer(1), 0);
        applbackpnl.setVisible(true);
 		applbackpnl.setOpaque(true);

          // Label Faults
        lblFault.setBounds(5, 15, 90, 30);
        lblFault.setFont(new Font("monspaced", Font.BOLD, 16));
        lblFault.setForeground(Color.blue);
        lblFault.setText("Messages:");
		// Label Faults msg
        lblFaultMsg.setBounds(95,15, 445, 30);
        lblFaultMsg.setFont(new Font("monspaced", Font.BOLD, 16));
        lblFaultMsg.setForeground(Color.red);
        lblFaultMsg.setBackground(Color.gray);
		lblFaultMsg.setText("    Invalid Weld Schedule...............");
	    lblFaultMsg.setName("Msg");
        monLabel(lblFaultMsg, "sw_dd", "swvs_tp_message", VAR_INTEGER, 0);

        lblFaultMsg.setBorder(tb);
		//Add faults
    	applbackpnl.add(lblFault,new Integer(2), 1);
    	applbackpnl.add(lblFaultMsg, new Integer(3), 2);

    // Add indicators
    //Cycle Start
	addButtLabl(0,"Cycle Start",false,
           new ImageIcon(PATH_APPL + "Spot_lamp_green.gif"),
		       "sw_dd", "swvb_cycle_start", VAR_INTEGER, 0);
    //Robot Fault
    addButtLabl(1,"Robot Fault",true,
            new ImageIcon(PATH_APPL + "Spot_lamp_red.gif"),
                "sw_dd","swvb_rbt_fault",VAR_INTEGER, 0);
//  Drive On
    addButtLabl(2," Drive On  ",false,
        new ImageIcon(PATH_APPL + "Spot_lamp_green.gif"),
        "sw_dd","swvb_drive",VAR_INTEGER, 0);
//  Tip Fault
    addButtLabl(3," Tip Fault ",true,
        new ImageIcon(PATH_APPL + "Spot_lamp_green.gif"),
        "sw_dd","swvb_tip_fault",VAR_INTEGER, 0);

    //ManualWeld
    // 1.  Label Manual Weld Schedule
    lblManSched.setBounds(280, 300, 180, 40);
    lblManSched.setFont(new Font("dialog", Font.BOLD, 10));
    lblManSched.setForeground(Color.blue);
    lblManSched.setText("Manual Weld Schedule : ");
	// 2. Label Manual Weld Schedule msg
	lblManSchedMsg.setBounds(470, 300, 60, 40);
	lblManSchedMsg.setFont(new Font("serif", Font.BOLD, 16));
	lblManSchedMsg.setForeground(Color.red);

	   try{
		   String weld_man = getControllerData("sw_dd","swvi_manu_weld_sch");
		   if(weld_man!=null)
		    {
				// If parsing fails, the catch shows "xxx" and WeldSchedule keeps its previous
				// value.
				WeldSchedule = Integer.parseInt(weld_man);
			   lblManSchedMsg.setText(weld_man);
		    }
		    else lblManSchedMsg.setText("xxx");
	   }catch(Exception e) {lblManSchedMsg.setText("xxx");}

	lblManSchedMsg.setBackground(Color.gray);
    lblManSchedMsg.setBorder(tb);

	applbackpnl.add(lblManSched, new Integer(11), 9);
	applbackpnl.add(lblManSchedMsg, new Integer(12), 10);
	//Pulled Tip Bypass
	lblPTB.setBounds(5, 300, 260, 40);
	lblPTB.setFont(new Font("dialog", Font.BOLD, 10));
	lblPTB.setForeground(Color.red);
	lblPTB.setBackground(Color.gray);
	lblPTB.setText("Pulled Tip Bypass: Active");
	lblPTB.setBorder(tb);
	applbackpnl.add(lblPTB, new Integer(13), 11);

    pnlFord.add(applbackpnl);

	return pnlFord;

  }


  // WELDING PAGE EVENT HANDLERS

  /**
   * EventHandler OnOpen
   */
      public void onOpen(Object openParam) {
	     // Rebuilding the page first closes monitors from any earlier open.
	     initPageAppl();
	// Refresh language
	     refreshLanguage();
      }

  /**
   * EventHandler OnClose
   */
      public void onClose() {
	   ManagerMonit(CLOSE_MONITOR);
      }

  /**
   * EventHandler OnShow
   */
	public void onShow(Object showParam){
		 refreshLanguage();
		 // Monitors are enabled while shown, disabled on hide and closed on close.
		 ManagerMonit(ENABLE_MONITOR);
		// Read Pulled Tip Bypass value from the controller
		 try {
			String pe = getControllerData("sw_dd", "swvb_ptb");
			if (pe!=null)
			{
				// "0" means bypass not active, and any other non-null value counts as active. Menu
				// button 1 shows the action it will perform next, so "PTB ON" appears while the
				// bypass is off.
				if (pe.toString().equals("0")){
					lblPTB.setForeground(Color.blue);
					lblPTB.setText("Pulled Tip Bypass: Not Active");
					 PageOwn.contextMenu.setMenuButton(1,"PTB ON",null,101,0);
					 ptbOn = false;
				}
				else {
					lblPTB.setForeground(Color.red);
					lblPTB.setText("Pulled Tip Bypass: Active");
					PageOwn.contextMenu.setMenuButton(1,"PTB OFF",null,101,0);
				     ptbOn = true;
				}
			}
			else {
				lblPTB.setForeground(Color.blue);
				lblPTB.setText("Pulled Tip Bypass: Not Active");
				PageOwn.contextMenu.setMenuButton(1,"PTB ON",null,101,0);
				ptbOn = false;
			 }
		} catch (Exception e) { }
	  }

  /**
   * OnHide
   */
      public void onHide(){
       ManagerMonit(DISABLE_MONITOR);
      }

     String thickness = "";
     String force = "";


/********************************************************************************************************************
 *
 * B U T T O N   H A N D L E R
 *
 *********************************************************************************************************************/

   /**
    * EventHandler 'onBottomMenu'
    * Only event types 3 and 4 are handled
    */
   public void onBottomMenu(int nSoftkey,int nID, int eventType,PageAppl page) {

   // The page is stored before the event filter so messages and dialogs use the latest owner.
   PageOwn = page;

    if(eventType!=3 && eventType!=4) return;


   switch(nID) {

   // Button "PTB ON/OFF"
       case 101:
          // ptbOn and the display flip only when the controller write returns null.
          if(ptbOn){
			  String pe = setControllerData("sw_dd", "swvb_ptb", VAR_BOOLEAN, 0, "false", VAR_INTEGER);
			  if(pe==null){
				   lblPTB.setForeground(Color.blue);
				   lblPTB.setText("Pulled Tip Bypass: Not Active");
		           PageOwn.contextMenu.setMenuButton(1,"PTB ON",null,101,0);
				  ptbOn = false;
			   }
          }
			else
			{
			  String pe =  setControllerData("sw_dd", "swvb_ptb", VAR_BOOLEAN, 0, "true", VAR_INTEGER);
				 if(pe==null)   {
				  lblPTB.setForeground(Color.red);
				  lblPTB.setText("Pulled Tip Bypass: Active");
				  PageOwn.contextMenu.setMenuButton(1,"PTB OFF",null,101,0);
				  ptbOn = true;
			   }
          }
       break;

     // Button Manual Weld Pressure
     case 102:


			thickness = getControllerData("sw_dd","swvr_man_weld_thick");
			force = getControllerData("sw_dd","swvi_man_weld_press");
			// The prompt limits come from egun 1 setup. The current force and thickness are cached
			// here for prepMsg to prefill.
			prepMsg("121", "Pressure Manual Weld [0 .. "+getEgunData("def_egun","degun_setup", 1, "fi_max_force")+"]" + ": Thicnkess Manual Weld [0 .. "+getEgunData("def_egun","degun_setup", 1, "fi_strk_end_p")+"]", 3);

       break;



     // Button Weld Schedule +
    case 103:
	   // The upper bound is 63. The counter is stepped first and rolled back if the write fails,
	   // so WeldSchedule only changes when the controller accepted it.
	   if (WeldSchedule < 63)   {
		   WeldSchedule++;
		   String pe = setControllerData("sw_dd", "swvi_manu_weld_sch", VAR_INTEGER, 0, String.valueOf(WeldSchedule), VAR_INTEGER);
		   if(pe==null)(lblManSchedMsg).setText(String.valueOf(WeldSchedule));
		   else WeldSchedule--;
	   } else {
	   	     PageOwn.showMessage("Weld Schedule Out Of Range");
	   	}

    break;

     // Button Weld Schedule -
     case 104:
           // The lower bound is 1, so decrementing from 1 is refused.
           if (WeldSchedule>1) {
		   WeldSchedule--;
		   String pe = setControllerData("sw_dd", "swvi_manu_weld_sch", VAR_INTEGER, 0,  String.valueOf(WeldSchedule), VAR_INTEGER);
		     if(pe==null)(lblManSchedMsg).setText(String.valueOf(WeldSchedule));
		     else WeldSchedule++;
	   } else {
	   	     PageOwn.showMessage("Weld Schedule Out Of Range");
			 }
     break;

     // Button Manual Weld Schedule
    case 105:
    	prepMsg("101","Weld Schedule Number [1 .. 63] ", 3);

    break;
    }
}// end of onBottomMenu


  /**
   * CEDP Error
   */
    public void error(EDPValue val, Object id)  {
    }


  /**
   * Run method of interface 'CEDPRunnable'
   * Call when value of variable changed
   */
     public void run(final EDPValue val,final Object id)  {
// id is the component the monitor was registered with
 	 if((id==null) || (val.toString().equals("EDPvoid"))) return;

   // Monitor callbacks are not assumed to arrive on the Swing thread, so the label update is
   // queued with invokeLater. val and id are final so the Runnable can use them.
   if(id instanceof TPJLabel){
      SwingUtilities.invokeLater(new Runnable() {
      public void run(){

		TPJLabel lb;

	    lb = (TPJLabel)id;

        if (!val.isUninit()) {

          // If the value of the variable is a string
          // Print the value in JLabel
          if (val.m_Type == 4){
        	 	lb.setText(val.toString());
          } // end 'Val is string'
          else {

		 	// The label name set in addButtLabl decides the lamp colour. For "N" (redatOn true) a
		 	// value of 1 shows the red lamp, so Robot Fault = 1 lights red; for any other name a
		 	// value of 1 shows green. Any value other than "1" gives the opposite colour.
		 	if(val.toString().equals("1")){
				if(lb.getName().equals("N")){
		          lb.setIcon(new ImageIcon(PATH_APPL + "Spot_lamp_red.gif"));
		        } // end if
		      	else {  lb.setIcon(new ImageIcon(PATH_APPL + "Spot_lamp_green.gif"));
	   			}
  		    } // end if

		  	else {
				if(lb.getName().equals("N")){
				 	lb.setIcon(new ImageIcon(PATH_APPL + "Spot_lamp_green.gif"));
		       } // end if
				else {
					lb.setIcon(new ImageIcon(PATH_APPL + "Spot_lamp_red.gif"));
				} // end else
		 	 } // end else

		} // end else 'val isn't a string'
	 } // end if 'val isn't uninitialized'
    } // end if RunnableImplem Class
   });
  } // end if
 } // CEDP callback



   /**
    * Functions not implemented, but required.
    */
   public void refreshLanguage() {
   }

  /**
   * The method of preparing the message
   * @param code
   * @param msg
   * @param menutype
   */
    private void prepMsg(String code, String msg,int menutype){
        try {
        	WeldSchedPage = new PageEgunData();
            WeldSchedPage.setMessageMode(menutype);
            WeldSchedPage.setPageID(Integer.parseInt(code));
            //Show the current Man Weld Pressure and Thickness on the Screen
            if (code.equals("121")) {
			   WeldSchedPage.setTextPar1(force);
			   WeldSchedPage.setTextPar2(thickness);
        	 }
            // The page ID is the parsed code, and onChildClosed switches on it: 101 is the weld
            // schedule and 121 is pressure and thickness.
            MainPanel.pnlPages.showPage(WeldSchedPage, "", msg, PageOwn.frame);
        }
        catch(Exception e) {}
    }

	/**
	 * Child (ie message windows) is closed
	 * @param childPage
	 */
    public void onChildClosed(BasePage childPage){
        String parameter1 = null;
        String parameter2 = null;

        if (childPage instanceof PageEgunData){
        	WeldSchedPage = (PageEgunData)childPage;
            int nID = WeldSchedPage.getPageID();

            if(WeldSchedPage.getExitCode()==-1) return; // The ESC button is pressed


    switch (nID) {
        // New value of 'Weld Schedule Number'
		case 101:
			try {
				// The previous value is restored if the controller write does not return null, so
				// the field keeps matching the controller.
				int oldWeldsch = WeldSchedule;
	            parameter1 = WeldSchedPage.getResultPar1();

            // This is the same 1..63 range the +/- buttons enforce. Non-numeric input throws and
            // is shown by the catch.
            if ((Integer.parseInt(parameter1)>=1)&&(Integer.parseInt(parameter1)<=63)) {
			   WeldSchedule = Integer.parseInt(parameter1);
			   String pe = setControllerData("sw_dd", "swvi_manu_weld_sch", VAR_INTEGER, 0,  String.valueOf(WeldSchedule), VAR_INTEGER);
		   		if(pe==null){
		   			lblManSchedMsg.setText(String.valueOf(WeldSchedule));
	    		 } else WeldSchedule = oldWeldsch;
            } else {
		         PageOwn.showMessage("Weld Schedule Out Of Range");
		        }
	        }
	        catch(Exception e){
	                PageOwn.showMessage(" Invalid Weld Schedule value  " + e.toString());
	        }
	        break;


	  case 121:

        try {

	        	String fmax = getEgunData("def_egun","degun_setup", 1, "fi_max_force");
	        	String thmax = getEgunData("def_egun","degun_setup", 1, "fi_strk_end_p");

	            parameter1 = WeldSchedPage.getResultPar1();
	            parameter2 = WeldSchedPage.getResultPar2();

            // Thickness is parsed as a double and truncated before the range check, so "2.7"
            // compares as 2 against thmax. Force must be integer text. A null limit or bad text
            // throws and is reported by the catch below. Thickness is checked before force.
            if ((Double.valueOf(parameter2).intValue()>=0)&&(Double.valueOf(parameter2).intValue()<=Integer.parseInt(thmax))) {
				if ((Integer.parseInt(parameter1)>=0)&&(Integer.parseInt(parameter1)<=Integer.parseInt(fmax))){
	        		setControllerData("sw_dd", "swvr_man_weld_thick", VAR_REAL, 0,  parameter2, VAR_INTEGER);
	        		setControllerData("sw_dd", "swvi_man_weld_press", VAR_INTEGER, 0,  parameter1, VAR_INTEGER);
	        	} else {
	        	      PageOwn.showMessage("Force Out Of Range");
	        	 	return;
				}
			} else {
			      PageOwn.showMessage("Thickness Out Of Range");
		      		return;
				  }
        }catch(Exception e){
                  PageOwn.showMessage("Invalid Pressure Schedule Data: " + e.toString());
                }


        break;
	 }// end of switch
	 }
    }



    // PLUG-IN page interface
	public TPJPanel createPnlTab(){
		refreshLanguage();
		return initPageAppl();
	}


	/**
	 * Get service version information of this class
	 *
	 * @return String with information about class version
	 */
	public String getVersionInterface() {
		return super.getVersionInterface();
	}

    public void mncreate(PageAppl page) {
        PageOwn=page;
        refreshLanguage();
        if (PageOwn!=null) {
            super.refreshLanguage();
             // Slots 1..5 send IDs 101..105, which onBottomMenu handles. Slot 0 sends 100, which
             // has no case and is ignored.
             PageOwn.contextMenu.setMenuButton(0," ",null,100,0);
             PageOwn.contextMenu.setMenuButton(2,"MaunualPS",null,102,0);
             // This matches the initial ptbOn = true. onShow then corrects it from the controller.
             PageOwn.contextMenu.setMenuButton(1,"PTB OFF",null,101,0);
             PageOwn.contextMenu.setMenuButton(3,"ManualWS+",null,103,0);
             PageOwn.contextMenu.setMenuButton(4,"ManualWS-",null,104,0);
             PageOwn.contextMenu.setMenuButton(5,"ManualWS",null,105,0);

         }
    }

} // end 'PageFord' class
