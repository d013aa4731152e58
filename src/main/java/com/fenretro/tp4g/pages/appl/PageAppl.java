/*
 * Builds a Swing page with one tab for the loaded application and one tab per device page, fed by
 * a controller connection. The constructor reads the names of applications 1 to 9 into XmlFile and
 * the path table. onOpen then asks the controller which applications are active and passes the
 * first active one to initPageAppl. initPageAppl builds tab 0 with a background image and status
 * labels, opens monitors into the static monitdat list and adds device pages as later tabs.
 * Monitor results come back to run on a controller callback. run updates a label, or for the
 * activation array, updates applactive and calls reloadappl to switch or drop the application.
 * ManagerMonit opens, closes, enables or disables every monitor in monitdat, but only while
 * isMonitoringCreate is set.
 */
package com.fenretro.tp4g.pages.appl;

import com.fenretro.cedp.CEDPRunnable;
import com.fenretro.cedp.Controller;
import com.fenretro.cedp.EDPValue;
import com.fenretro.cedp.EDPary;
import com.fenretro.cedp.EDPboo;
import com.fenretro.cedp.EDPfunc;
import com.fenretro.cedp.EDPint;
import com.fenretro.cedp.EDPstr;
import com.fenretro.cedp.EDPvoid;
import com.fenretro.cedp.EventParameters;
import com.fenretro.cedp.MessageParameters;
import com.fenretro.cedp.Monitor;
import com.fenretro.cedp.MonitorParameters;
import com.fenretro.cedp.VariableEntry;
import com.fenretro.tp4g.components.TPJButton;
import com.fenretro.tp4g.components.TPJLabel;
import com.fenretro.tp4g.components.TPJMenu;
import com.fenretro.tp4g.components.TPJMenuItem;
import com.fenretro.tp4g.components.TPJPopupMenu;
import com.fenretro.tp4g.main.MainCEDPHandler;
import com.fenretro.tp4g.main.MainPanel;
import com.fenretro.tp4g.pages.BasePage;
import com.fenretro.utilities.EnhancedVector;
import com.fenretro.utilities.TPTrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PageAppl extends BasePage implements ActionListener, ChangeListener, CEDPRunnable {
	
    private static String PATH_APPL = PageApplData.PATH_APPL;

    /**
     * Tab 0 holds the application panel and tab n holds device.elementAt(n-1); every handler that
     * forwards to a device page relies on this offset.
     */
    JTabbedPane applpnl = new JTabbedPane();
	public final static int CHAR_IN_TAB = 8;
	public final static int MAX_APPL_MODUL = 32;
	/**
	 * Sized to 10 in the constructor; initPageAppl fills slot app from applList, and monLabel and
	 * the menu handlers read slot applLoad.
	 */
	PageApplData tabappl[];
	/**
	 * Index of the loaded application, or -1 when none is loaded or initPageAppl threw; it indexes
	 * tabappl and applactive.
	 */
	int applLoad = 0;
    Vector applList = null;
    /**
     * Static, so every instance shares it; position n-1 holds the PageObject shown in tab n.
     */
    public static EnhancedVector device = new EnhancedVector();
    public static EnhancedVector getLoadedDevice() {
        return device;
    }
    TPJMenu menuappl = new TPJMenu();
    TPJMenuItem info = new TPJMenuItem();
    /**
     * Static list of Monitor handles opened by monitApplActive and monLabel; a CLOSE_MONITOR pass
     * in ManagerMonit sets it to null, and monitApplActive creates a new list when it finds null.
     */
    public static EnhancedVector monitdat = new EnhancedVector();
    public static EnhancedVector getMonitdat() {
        return monitdat;
    }
    /**
     * Action codes for ManagerMonit, also passed on to PageObject.ManagerMonit.
     */
    public final static int OPEN_MONITOR=0;
	public final static int CLOSE_MONITOR=1;
	public final static int ENABLE_MONITOR=2;
	public final static int DISABLE_MONITOR=3;
	
	public static final boolean __debugMsg = false;
	public static final boolean __debugCEDP = false;
	/**
	 * Guard for ManagerMonit; it is set when a monitor is opened and cleared after a close, so
	 * enable and disable do nothing while no monitors exist.
	 */
	boolean isMonitoringCreate = false;
	/**
	 * Tab index selected before the last change; stateChanged uses it to hide the device page
	 * being left.
	 */
	int oldtab=-1;
	/**
	 * Application names read from $APPL_NAME; entry i of the controller array sits at position
	 * i-1, and onOpen probes as many applications as this list holds.
	 */
	public static EnhancedVector XmlFile = new EnhancedVector();
	public static EnhancedVector getXmlFile() {
		return XmlFile;
	}
	
	String[] messageTo = new String[64];
	public String messageList[] = new String[10] ;
	/**
	 * Active flag per application, where index k-1 holds element k of the controller's ready
	 * array; run fills it.
	 */
	boolean applactive[] = new boolean[10];
	boolean openmonitquest = true;
   TPJPopupMenu menuHelp;
   String[] helpItems = {"Config", "Version", "CLVersion"};
   PageApplMsg pageMess;
   
   String NameAppl;
   int num_appl;
   private static final String versionApplPage = "SmartApplMainPage (Classes):14.99";

	/**
	 * The loop reads names 1 to 9. num_appl ends as the last applList index whose name is longer
	 * than one character.
	 */
	public PageAppl() {
		super(null);
		setLayout(new BorderLayout());
			
		for(int i=1; i< 10 ;i++){
			getApplName(i);
		}
		applList = TPApplCnfg.getApplList();
		for (int j=0;j<applList.size();j++) {
			PageApplData men =(PageApplData) applList.elementAt(j);
			if(men.ApplName.length() > 1){
				num_appl=j;
			}
		}
		tabappl = new PageApplData[10];

	}
	

	/**
	 * Reads element i of $APPL_NAME synchronously. When the value is set and not a single blank,
	 * it replaces position i-1 of XmlFile and sets PATH_APPL_FILE[i-1] to the base path plus the
	 * name and a separator. With no connection it shows a message page instead.
	 */
	public void getApplName(int i){
		Controller co = MainCEDPHandler.getSystemConnection();
		MessageParameters mp = new MessageParameters();
		mp.m_Asynchronous = false;
		if (co != null) {
			EDPValue val = null;
			VariableEntry ve = co.createVariableEntry("$APPL_NAME");
			VariableEntry varval = ve.createArrayEntry(i);

			val = varval.obtainValue(val, mp);
			if((val.toString().equals(" ")==false) & (val.isUninit()==false)& (val.toString()!=null)){
				try{
				// Removing the old entry before inserting keeps one name per index when this runs
				// again; any exception from the removal is ignored.
				if(XmlFile.size()>=i){
					XmlFile.removeElementAt(i-1);
				}
				}catch(Exception e){}
				PageApplData.PATH_APPL_FILE[i-1] = PageApplData.PATH_APPL  + val.toString() + File.separator;
				XmlFile.insertElementAt(new String(val.toString()),i-1);
			}
			}else{
				String pr= this.get("APPL_NOT_CONNECT");
			    MainPanel.pnlPages.showPage("PageMessage", pr,frame);
			}
	
	}
	

	/**
	 * Opens an asynchronous monitor on clac_wb_appl_ready of cl_activate, scanned every 1000 ms,
	 * with this page as callback and the string i+1 as message id. Because that id is not a
	 * VarStatus, run treats the array values it delivers as activation flags.
	 */
	public void monitApplActive(int i){
		int app=i;
		Controller co = MainCEDPHandler.getSystemConnection();
		MessageParameters mp = new MessageParameters();
		MonitorParameters mop = new MonitorParameters();
		mp.m_Asynchronous = true;
		String msgValue =new String();
		msgValue = String.valueOf(i+1);
		mp.m_Id = msgValue;
		mop.m_AlwaysScan = 0 ;
		mp.m_CallBack = this;
		mop.m_AlwaysScan = 0 ;
		mop.m_CycleTime = 1000;
		mop.m_MessageParameters = mp;
		mop.m_Attributes |= 0x0C;
		if (co != null) {
			Monitor mon=null;
			VariableEntry qv = null;
			qv = co.createProgramEntry("cl_activate").createVariableEntry("clac_wb_appl_ready");
			mon = qv.createMonitor(mop);
			EDPValue val = mon.open(mp);
			isMonitoringCreate= true;
			if(monitdat  == null){
				monitdat = new EnhancedVector();
			}
			// Stored with the label monitors so ManagerMonit enables, disables and closes it
			// together with them.
			monitdat.addElement(mon);
			if(val.getStatus() != null && !(val instanceof EDPvoid)){
			}
		}
	}
	String tiposel="";

/**
 * Synchronous read of one program variable. It returns the value as text, or "" when there is no
 * connection or the read reports an error status; in the error case it also shows the error.
 */
public String getInfo(String prog, String var){
	String returnValue = "";
	Controller co = MainCEDPHandler.getSystemConnection();
  	  MessageParameters mp = new MessageParameters();
      mp.m_Asynchronous = false;
      mp.m_Id = var;
      mp.m_CallBack = this;
   if( co != null){
   	  EDPValue val  = null;
      VariableEntry qv = co.createProgramEntry(prog).createVariableEntry(var);
      val = qv.obtainValue(null,mp);
      if(val.getStatus() == null){
      	returnValue = val.toString();
      }else{
 	  showMessage("CEDP Error: \n\n" + val.toString());  
      }
     } 
   return returnValue;
   }
   
/**
 * Synchronous write of a string value; a status on the value after setValue is shown as an error.
 */
public void setInfo(String prog, String var, String value){
	String returnValue = "";
	Controller co = MainCEDPHandler.getSystemConnection();
  	  MessageParameters mp = new MessageParameters();
      mp.m_Asynchronous = false;
      mp.m_Id = var;
      mp.m_CallBack = this;
   if( co != null){
   	  EDPValue val  = new EDPstr(value);
      VariableEntry qv = co.createProgramEntry(prog).createVariableEntry(var);
      qv.setValue(val,mp);
      if(val.getStatus() != null){
 	  showMessage("CEDP Error: \n\n" + val.toString());  
      }
     } 
   }	
	public int getInfoVersion(){
		int numStr = 1;
		Controller co = MainCEDPHandler.getSystemConnection();
  	  MessageParameters mp = new MessageParameters();
      mp.m_Asynchronous = false;
      mp.m_Id = "Version";
      mp.m_CallBack = this;
      String insert = ":";
   if( co != null){
   	  EDPValue val  = null;
      for(int i=2; i < 17 ; i++){
      VariableEntry qv = co.createProgramEntry("cl_activate").createVariableEntry("clac_xs_appl_modules").createArrayEntry(applLoad+1,i-1);
      val = qv.obtainValue(val,mp);
      if(val.isUninit()){
      	numStr = i;
      	
      	return numStr;
      }
      messageTo[i] = val.toString();
      numStr = i + 1;
      }
    } 
   return numStr;
   }
   
   

	/**
	 * Reads element i (1-based) of clac_wb_appl_ready. It returns true only when a boolean value
	 * is present, initialized and not "0". It returns false with no connection.
	 */
	public boolean getAppl_active(int i){
		Controller co = MainCEDPHandler.getSystemConnection();
  	    MessageParameters mp = new MessageParameters();
        mp.m_Asynchronous = false;
        mp.m_Id = "Init";
        mp.m_CallBack = this;
        
		if (co != null) {
			EDPValue val = null;
			val = new EDPboo();
            VariableEntry qv = co.createProgramEntry("cl_activate").createVariableEntry("clac_wb_appl_ready").createArrayEntry(i);
            val = qv.obtainValue(val,mp); 
    		if(val.getBoo() == null ||val.toString().equals("0") || val.isUninit() ){
    			return false;
    		}else{
    			return true;			
    		}
            
   			}else{
   				return false;
   		  	}
	}	
	
/**
 * Rebuilds the tab panel for application app. It places the background image, replaces the old
 * monitors with new ones, adds the status labels of this application, inserts the panel as tab 0,
 * and replaces the previous device pages with this application's devices. Any exception, including
 * a nameless application, leaves applLoad at -1.
 */
public void initPageAppl(JTabbedPane tab, int app){
	
	PageApplData pp;
	try{
		tab.removeAll();
		if(app>=0){
		tabappl[app]=(PageApplData) applList.elementAt(app);
		NameAppl = tabappl[app].ApplName; 
		// fails early when the application has no name
		NameAppl.length();
	    // The button is sized to the icon and added to ApplPanel with constraint 1. Each status
	    // label below gets constraint 2 at position 1, because n1 and n2 are reset on every pass.
	    TPJButton imageBack = new TPJButton(tabappl[app].ApplCellImg);
	    imageBack.setBounds(0,0, tabappl[app].ApplCellImg.getIconWidth(), tabappl[app].ApplCellImg.getIconHeight() );
     	imageBack.setBorder(null);
	    imageBack.setRequestFocusEnabled(false);
	    tabappl[app].ApplPanel.setBackground(Color.white);
	    tabappl[app].ApplPanel.add(imageBack, new Integer(1), 0);
	    tabappl[app].ApplPanel.setVisible(true);
	    tabappl[app].ApplPanel.setOpaque(true);
          try{
    	      // Closing and nulling the old list first lets monitApplActive start a new list;
    	      // monLabel adds to monitdat later, so this order matters.
    	      if((monitdat!=null)&&(monitdat.size()>0)){
    	      this.ManagerMonit(CLOSE_MONITOR);
    	      monitdat.removeAllElements();
    	      monitdat=null;
     	      }
    	     }catch(Exception e){
     	        
    	     }
  			isMonitoringCreate=false;	// after the close: ManagerMonit closes only while it is set
  			monitApplActive(app);
  			pp = tabappl[app];
	    Vector lb= PageApplData.getstatusList();
	    for (int numSts=0;numSts<lb.size();numSts++) {
  		  int n1 = 2;
  		  int n2 = 1;	
		  PageApplData.VarStatus sts =(PageApplData.VarStatus) lb.elementAt(numSts);
		  
		  // Only status entries that reference this application become labels on its panel.
		  if(sts.num_appl_ref==app){
		  tabappl[app].ApplPanel.add(addLabels(sts) ,new Integer(n1++),n2++);
	  }
	  }

	  		int tab_add = 0;
    		// Inserted at index 0, so the device tabs added afterwards sit at 1..n, matching
    		// device positions 0..n-1.
    		tab.insertTab(NameAppl, null, tabappl[app].ApplPanel, "Tip per il TAB",tab_add);
  			
     	     
      	  
	    // Device pages of the previous application are closed and removed first, so addDevtoList
	    // finds empty slots and positions line up with tabs.
	    if(device.size()>0){ for (Object d : device) ((PageObject)d).onClose(); device.removeAllElements(); }
	  Vector obs= PageApplData.getdevicesList();
	  for (int idx=0;idx<obs.size();idx++) {
		  PageApplData.ApplDevDef dv =(PageApplData.ApplDevDef) obs.elementAt(idx);
		  if(dv.num_appl_ref==app){
		      addDevtoList(dv);
	}
    
	  }
		}
     	// Callers set applLoad to app before calling, and monLabel reads tabappl[applLoad] during
     	// the build, so that order matters.
     	applLoad=app;
     	this.ManagerMonit(ENABLE_MONITOR);
	}catch(Exception e) {
	applLoad=-1;
	}
 	oldtab=0;	
}




 /**
  * Sets the font, then the first icon through a synchronous read in monLabel, then the bounds and
  * fixed text from the status definition.
  */
 private TPJLabel addLabels(final PageApplData.VarStatus sts){
	 TPJLabel lb=sts.labl;
     lb.setFont(new Font("TimesNewRoman", Font.PLAIN,sts.fontdim));
     
     monLabel(sts,1);
     
     lb.setBounds(sts.rect);
     lb.setText(sts.testoVar);
	 return lb;  
	 }

 
/**
 * In type 1 it reads bStatus once and sets the icon: uninit on error status or an uninitialized
 * value, False for "0", True otherwise. It then monitors bStatus. Other types monitor testoVar
 * instead. The monitor's messages carry sts as id, which is how run finds the label to update.
 */
private String monLabel(final PageApplData.VarStatus sts,int type){
	Controller co = MainCEDPHandler.getSystemConnection();
	MessageParameters mp = new MessageParameters();
	MonitorParameters mop = new MonitorParameters();
	Monitor mon;
	mp.m_Asynchronous = false;
	mp.m_Id = sts;
	mp.m_CallBack = this;
	mon = null;
	mop.m_AlwaysScan = 0 ;
	mop.m_CycleTime = 1000;
	mop.m_MessageParameters = mp;
	mop.m_Attributes |= 0x0C;
	if (co != null) {
		if(type ==1){
			EDPValue vl = co.createProgramEntry(tabappl[applLoad].ProgState).createVariableEntry(sts.bStatus).obtainValue(null, mp);
			if(vl.getStatus() != null ){
				sts.labl.setIcon(sts.IconUninit);
			}else{
				if(vl.isUninit()){
					sts.labl.setIcon(sts.IconUninit);
				}else
				if( vl.toString().equals("0")){
					sts.labl.setIcon(sts.IconFalse);
				}else{
					sts.labl.setIcon(sts.IconTrue);
				}
					 
				}
			mon = co.createProgramEntry(tabappl[applLoad].ProgState).createVariableEntry(sts.bStatus).createMonitor(mop);
		}else{
			mon = co.createProgramEntry(tabappl[applLoad].ProgState).createVariableEntry(sts.testoVar).createMonitor(mop);
		}
		
		 // The open call uses its own asynchronous parameters with id "Open", separate from the
		 // per-label parameters used for monitor updates.
		 MessageParameters mpOpen = new MessageParameters();
	      mpOpen.m_Asynchronous = true; 
	       mpOpen.m_CallBack = this;
	      mpOpen.m_Id = "Open";
	      EDPValue val = mon.open(mpOpen);
	      isMonitoringCreate= true;
	       if(val.getStatus() != null)
	      {
	       	showMessage("CEPD ERROR:\n\n " + val.toString());
	      }
	      
	}
	if(mon!=null){
		monitdat.addElement(mon);
	}
	
	return "Test !!!!";
	
}
String titledev="";
boolean appl_found;
/**
 * Creates the device page for dv unless device already holds one at dv.num_dev. It stores the page
 * at position num_dev, adds its tab at num_dev+1 and starts it with its monitors disabled.
 * Example: num_dev 0 goes to device[0] and tab 1.
 */
public void addDevtoList(PageApplData.ApplDevDef dv){
    try{
    // elementAt throws when num_dev is past the end; the exception is ignored and the page is
    // created.
    if((device.size()>0) && (device.elementAt(dv.num_dev) != null)){
    	TPTrace.showMsg("Device esistente !!!!!!!!!!!!!!!!!!!!");
    	return;
    	}
    }catch(Exception e){}
    String clname= dv.objectClass;
    PageObject page;	  
     Object ob=null;
     titledev = dv.objectName;
     int idxob = dv.num_dev+1;

     // The class name is tried first under com.fenretro.tp4g.pages and then as a fully qualified
     // name; the page is made with its no-argument constructor.
     try {
	       Class cl=null;
		   try {
	         cl = Class.forName("com.fenretro.tp4g.pages." + clname);
	  	   } catch ( ClassNotFoundException e ) {
	       } 

	       if (cl == null ){
	       cl = Class.forName(clname);
	       }
	
	    ob = cl.newInstance();
	    } catch (Exception e) {
	
	    }
	page = (PageObject)ob;	
	page.setName(titledev);
    String NameObj =titledev;
    int j= NameObj.length();
 	if(j<=CHAR_IN_TAB){
 	while(j<=CHAR_IN_TAB){
 		NameObj = NameObj.concat(" ");
		j++;
 	}
 	} 
 	if(dv.instanceParam != null){
    page.setParam(dv.instanceParam);
 	}
 	device.insertElementAt(page,idxob-1);
    applpnl.insertTab(dv.objectName, null, page.createPnlTab(), "Tip per il TAB",idxob);
    page.ManagerMonit(PageAppl.DISABLE_MONITOR);
}
/**
 * Applies one action to each monitor in monitdat. Exceptions per monitor are ignored, so one
 * failing monitor does not stop the rest. After a close, the list is cleared, set to null and
 * isMonitoringCreate is reset, so later enable or disable calls do nothing until monitors are
 * opened again.
 */
public void ManagerMonit(int action){
	    try{
		Vector mtdat=this.getMonitdat();
   	    int i=0;
		  while ((mtdat!= null) && (i< mtdat.size()) && (isMonitoringCreate)) {
			 try{ 
				Monitor mt = (Monitor)mtdat.elementAt(i);
			    MessageParameters mp = new MessageParameters();
			    EDPValue vl;
			    if(mt!=null){
			        switch(action){
			        case OPEN_MONITOR:
			        	vl = mt.open(mp);
			        	break;
			        case CLOSE_MONITOR:
		    	        vl= mt.close(mp);
		        	    break;
			        case ENABLE_MONITOR:
			        	vl= mt.enable(mp);
			        	break;
			        case DISABLE_MONITOR:
			        	vl = mt.disable(mp);
			        	break;			        	
				    }
			    }
			  }catch(Exception e){}			
			   i++; 
			  }
			  if(action== CLOSE_MONITOR){
				  
				  monitdat.removeAllElements();
				  monitdat=null;
				  isMonitoringCreate= false;
			  }
	     	}catch(Exception ex){}
		
}

/**
 * If no application was found earlier, it retries onOpen. Otherwise tab 0 refreshes the menu and
 * enables the monitors, and a device tab forwards the show to its page. On any exception it falls
 * back to the tab 0 handling.
 */
public void onShow(Object ShowParam) {
	if(appl_found==false){
		this.onOpen("");
	}else{
	int viActualIndex = 0; 
	try{
        this.refreshLanguage();
	  	  viActualIndex = applpnl.getSelectedIndex();
	    if(viActualIndex == 0){
	      updateMenu(0);
	      this.ManagerMonit(PageAppl.ENABLE_MONITOR);

		 
		 }else if(viActualIndex > 0 && viActualIndex <= device.size()){
			   Vector vt = this.getLoadedDevice();
			   PageObject pp=null ;
		 
			   pp = (PageObject)vt.elementAt(viActualIndex-1);
			   pp.mncreate(this);
	          pp.onShow(ShowParam);  
		 }
	 }

 	catch(Exception e){
	      updateMenu(0);
	      this.ManagerMonit(PageAppl.ENABLE_MONITOR);
	 }
	}
} 


/**
 * Softkey 0 offers application switching (ID 100) only when applList has more than one entry and
 * applLoaded is above 0. Softkey 4 opens help (ID 102); onBottomMenu acts on both IDs. The help
 * popup is rebuilt from helpItems on every call, and all six keys are left enabled.
 */
public void updateMenu(int iDpnl) {
 	switch (iDpnl) {
		case 0:
			if(applList.size() > 1 && PageApplData.applLoaded>0){
				contextMenu.setMenuButton(0, this.get("SK_Appl") , null , 100, 1);
			}else{
				contextMenu.setMenuButton(0,"" ,null , 0,0);
			}
			break;
		default:
			break;
	  }
   contextMenu.setMenuButton(1, " " ,null, 103, 0);
   contextMenu.setMenuButton(2, " ",null, 106, 0);
   contextMenu.setMenuButton(3, " ",null, 107, 0);
   
   menuHelp = this.createMenu(helpItems);
   contextMenu.setMenuButton(4, this.get("SK_Help"), null, 102, 1);
   contextMenu.setMenuButton(5, " ", null, 105, 0);

   for(int i=0; i<6; i++) {
		contextMenu.setEnable(i, true);
   }
}

/**
 * Disables this page's monitors and hides every loaded device page; any exception stops the loop
 * silently.
 */
public void onHide() {
	try {
		this.ManagerMonit(PageAppl.DISABLE_MONITOR);
        Vector vt ;
	    PageObject pp;
		for (int clLoaded=0;clLoaded<device.size();clLoaded++){
	    vt= this.getLoadedDevice();
   	    pp = (PageObject)vt.elementAt(clLoaded);
    	pp.onHide();
    	 }
	} catch (Exception e) {
	}
}

	
	
/**
 * Executes statement 151 of cl_xx synchronously with one integer argument, 50338, and a void
 * return value.
 */
private void SendApplEvent(){
	    Controller co = MainCEDPHandler.getSystemConnection();
	    EventParameters ep = new EventParameters();
	    MessageParameters mp = new MessageParameters();
	    mp.m_Id = "Event 50338";
	    ep.m_MessageParameters = mp;
	    ep.m_Value = null;
	    mp.m_Asynchronous = false;
	       if (co != null)
	       {
	        EDPfunc args = new EDPfunc();
	        args.args.value = new EDPValue[ 1 ];
	        ((Object[]) args.args.value)[ 0 ] = new EDPint(50338);
	        args.return_value = new EDPvoid();
	        co.createProgramEntry("cl_xx").createStatement(151).execute(args,mp);
	       } 
	     }

   
/**
 * On tab 0 only event types 3 and 4 are handled. ID 100 lists the applications whose names are
 * longer than one character; a choice comes back to actionPerformed with the name as command. ID
 * 102 opens the help popup. On a device tab the event goes to that page.
 */
public void onBottomMenu(int nSoftkey, int nID, int eventType) {
	int viActualIndex = 0;
	viActualIndex = applpnl.getSelectedIndex();
	if(viActualIndex == 0){
    	if (eventType != 3 && eventType != 4) {
    		return;
    	}
    	switch (nID) {
		case 100:
			TPJPopupMenu menuAppl = new TPJPopupMenu();
		
			try{
				for (int j=0;j<applList.size();j++) {
				PageApplData men =(PageApplData) applList.elementAt(j);
				if(men.ApplName.length() >1){
					
					menuAppl.addItem(men.ApplName, this);
				}
			
			}
			contextMenu.openPopupMenu(menuAppl, nSoftkey);
			}catch(Exception ex){}
		break; 
		case 102:
			   contextMenu.openPopupMenu(menuHelp, nSoftkey);
		break;	
   		default:
   			break;
   	} 
	
	}else if(viActualIndex > 0 && viActualIndex <= device.size()){
	    Vector vt = this.getLoadedDevice();
	    PageObject pp=null ;
	    pp = (PageObject)vt.elementAt(viActualIndex-1);
	    pp.onBottomMenu(nSoftkey, nID, eventType,this);
	}
}

/**
 * Tab 0 only rebuilds the menu; a device tab first gets this page's menu through mncreate and then
 * refreshes its own language.
 */
public void refreshLanguage() {
	int viActualIndex = 0; 
	viActualIndex = applpnl.getSelectedIndex();
	 if(viActualIndex == 0){
        updateMenu(0);     

	  }else if(viActualIndex > 0 && viActualIndex <= device.size()){
		   Vector vt = this.getLoadedDevice();
		   PageObject pp=null ;
		 
		   pp = (PageObject)vt.elementAt(viActualIndex-1);
		   pp.mncreate(this);
           pp.refreshLanguage();
		 }	
     
                        
 }

public boolean onEnterEdit(Component comp) {
	return true;
}

/**
 * Called by run after each activation flag update. When an application is loaded and its flag is
 * now off, it switches to an active one, or clears the panel, closes the monitors and shows a
 * message. When none is loaded, it loads the first active index up to applLoaded. When applLoaded
 * is not above 0, only application 0 is considered. The local appl_found shadows the field, so
 * both are set together.
 */
@SuppressWarnings("unused")
public void reloadappl(int applsize) {
	boolean appl_found=false;
	if( (PageApplData.applLoaded >0 )&&( applLoad >= 0 ) ){
		if(applactive[applLoad]==false){
			for(int j=0; (j< applList.size()) || (j< applsize);j++){
			if(applactive[j]){
				appl_found=this.appl_found=true;	
				applLoad=j;
				applpnl.removeAll();
				applpnl.removeChangeListener(this);
				j=applList.size();
				initPageAppl(applpnl, applLoad);
				applpnl.addChangeListener(this);
				this.add(applpnl, BorderLayout.CENTER);
			}
		}
			if(!appl_found){
				if(applLoad>=0){
					applLoad=-1;
					int code=-1;
					applpnl.removeAll();
					applpnl.removeChangeListener(this);
	    	        this.contextMenu.setMenuButton(4, "  " ,null , 102, 0);
	    	        this.contextMenu.setMenuButton(1, "   " ,null , 103, 0);
    				this.ManagerMonit(PageAppl.CLOSE_MONITOR);
					MainPanel.pnlPages.showPage("PageMessage", "APPLICATION LOADING NOT ACTIVE" , frame);}
			}
	}	
}else if( (PageApplData.applLoaded >0 )&&( applLoad< 0 ) ){
	for(int j=0; j < PageApplData.applLoaded +1 ;j++){
			if(applactive[j]){
				appl_found=this.appl_found=true;	
				applLoad=j;
				j=PageApplData.applLoaded +1 ;
				applpnl.removeAll();
				applpnl.removeChangeListener(this);
				initPageAppl(applpnl, applLoad);
				applpnl.addChangeListener(this);
				this.add(applpnl, BorderLayout.CENTER);
			}
		}		
	}else{
	if(applactive[0]==false){
		applLoad=-1;
		int code=-1;
		applpnl.removeAll();
		applpnl.removeChangeListener(this);
        this.contextMenu.setMenuButton(4, "  " ,null , 102, 0);
        this.contextMenu.setMenuButton(1, "   " ,null , 103, 0);
		 MainPanel.pnlPages.showPage("PageMessage", "APPLICATION LOADING NOT READY" , frame);
	     this.ManagerMonit(PageAppl.CLOSE_MONITOR);
	    }else if((applLoad==-1)){
	    	applLoad=0;
			applpnl.removeAll();
			applpnl.removeChangeListener(this);
			initPageAppl(applpnl, applLoad);
			applpnl.addChangeListener(this);
			this.add(applpnl, BorderLayout.CENTER);
	     }
	}
}


	public void onESC() {
		super.onESC();
	}
	

	
public void onExitEdit(Component par0) {
	super.onExitEdit(par0);
	}
	
public void onMenuVersion() {
	 String msgValue = null;	
	msgValue = getInfo(tabappl[applLoad].ProgState,tabappl[applLoad].varVersion);
	 	messageTo[0] = getInfo(tabappl[applLoad].ProgState, tabappl[applLoad].ApplDescription);
	 	if(messageTo[0].equals("")){
	 		messageTo[0] = this.get("Version_Msg")+ " : " + msgValue;
	 	 	}else{
	 	 	messageTo[0] = messageTo[0] + " : Vers. " + msgValue;
	 	 	}
	   	messageTo[1] = this.get("MODULES_NAME")+ ":" + "VERSION";
    	 prepMsg("1",messageTo,1,this.getInfoVersion());
   }

 
/**
 * Shows two lines: the localized config title and the hardware configuration value.
 */
public void onMenuConfig() {
	 String msgValue = null;
	 msgValue = getInfo(tabappl[applLoad].ProgState,tabappl[applLoad].varHwConfig);
	 messageTo[0] = this.get("Config_Msg");
	 messageTo[1] = msgValue;
     prepMsg("2",messageTo,1,2);
	}

/**
 * Shows one line holding the application description.
 */
public void onMenuInfo() {
	 messageTo[0] = getInfo(tabappl[applLoad].ProgState,tabappl[applLoad].ApplDescription);
  	 prepMsg("1",messageTo,1,1);
}


/**
 * For each of cl_activate, cl_alarm and clio_cnfg, it writes "#" to clvs_ver, issues the ver
 * command and then reads clvs_help and clvs_ver. Resetting before each command means a module that
 * reports nothing shows "#" rather than the previous module's version. The list ends with this
 * page's version, five lines in all.
 */
public void onMenuCLVersion() {
	int num_common_modules = 0;
	messageTo[num_common_modules++]= this.get("MODULES_NAME")+ ":" + "VERSION";
	setInfo("cl_xx","clvs_ver","#");
   	verRoutExecute("cl_activate");
    messageTo[num_common_modules++]= getInfo("cl_xx","clvs_help")+ ":" + getInfo("cl_xx","clvs_ver");
    setInfo("cl_xx","clvs_ver","#");
	verRoutExecute("cl_alarm");
    messageTo[num_common_modules++]= getInfo("cl_xx","clvs_help")+ ":" + getInfo("cl_xx","clvs_ver");
    setInfo("cl_xx","clvs_ver","#");
	verRoutExecute("clio_cnfg");
    messageTo[num_common_modules++]= getInfo("cl_xx","clvs_help")+ ":" + getInfo("cl_xx","clvs_ver");
	messageTo[num_common_modules++]= getVersionInterface();
 	prepMsg("3",messageTo,1,num_common_modules);
}

/**
 * Issues the command E ver prog with a 10000 ms timeout; an error status is shown on the message
 * page, and exceptions are ignored.
 */
private void verRoutExecute(String prog) {
  Controller co =null;
  MessageParameters mp = new MessageParameters();
  MonitorParameters mop = new MonitorParameters();
  Monitor mon  = null;
  co = MainCEDPHandler.getSystemConnection();
  EDPValue  val = null;
  mp.m_Asynchronous = false;
  mp.m_Id = prog; 
  mp.m_Timeout = 10000;
  mp.m_CallBack = this;
  try {
       String[] command = {"E", "ver", prog};
        if( co != null) {
            val = co.createCommand().issueCommand(command,mp);

			if( val.getStatus() != null ) {
				MainPanel.pnlPages.showPage("PageMessage",this.get("Par") + val.toString() ,frame);
				return;
			}
		}
	} catch( Exception e13 ) {}
}

/**
 * code is parsed as the integer page ID and numMess sets how many lines of msg are shown; a
 * non-numeric code throws and is silently ignored.
 */
private void prepMsg(String code, String[] msg,int menutype,int numMess) {
  try {
	  pageMess = new PageApplMsg();
	  pageMess.setMessageMode(menutype);
	  pageMess.setLabelNum(numMess);
       pageMess.setPageID(new Integer(code).intValue());
       MainPanel.pnlPages.showPage(pageMess, "", msg,frame);
 
  } catch(Exception ee) {}
 }



/**
 * On tab 0, an action command equal to an application name other than the current one switches
 * applications, but only if getAppl_active reports it active (1-based index j+1). Otherwise it
 * shows a not-active message. Other commands, except the current name, go to the base page. On a
 * device tab the event goes to that page.
 */
public void actionPerformed(ActionEvent e) {
	try{
	int viActualIndex = 0; 
	int j = 0;
	viActualIndex = applpnl.getSelectedIndex();
	 if(viActualIndex == 0){
		 for (j=0;j<applList.size();j++) {
				PageApplData men =(PageApplData) applList.elementAt(j);  
				if(e.getActionCommand() == men.ApplName && j != applLoad){
			    if(getAppl_active(j+1)){
	    			applLoad = j;
	     			this.ManagerMonit(PageAppl.CLOSE_MONITOR);
					applpnl.removeAll();
					applpnl.removeChangeListener(this);
	    		 	this.doWaitPanel(true);
	    			this.initPageAppl(applpnl, applLoad);
	    			applpnl.addChangeListener(this);
	    			this.add(applpnl, BorderLayout.CENTER);
	    			this.doWaitPanel(false);
	    			return;
				}
				MainPanel.pnlPages.showPage("PageMessage", this.get("Appl") + "  " +this.get("NotActive"), frame);
				return;
		}	
	   } 
		 if(e.getActionCommand() != NameAppl)
				super.actionPerformed(e);
    }else	if(viActualIndex > 0 && viActualIndex <= device.size()){
	    Vector vt = this.getLoadedDevice();
	    PageObject pp=null ;
	    pp = (PageObject)vt.elementAt(viActualIndex-1);
       pp.actionPerformed(e);
    }
}catch(Exception e1){
	
}
}


/**
 * Hides the device page being left (oldtab). Entering tab 0 refreshes the menu and enables this
 * page's monitors. Entering a device tab disables them and shows that page. Example: moving from
 * tab 2 to tab 1 hides device[1], shows device[0] and sets oldtab to 1.
 */
public void stateChanged(ChangeEvent evt) {
	int viActualIndex = 0; 
	viActualIndex = applpnl.getSelectedIndex();
    if(viActualIndex == 0){
	       this.updateMenu(0);  
	       this.ManagerMonit(PageAppl.ENABLE_MONITOR);
           if(oldtab >0 && oldtab <= device.size()){
  		    this.doWaitPanel(true);
        	 Vector vt = this.getLoadedDevice();
   			PageObject pp = (PageObject) vt.elementAt(oldtab- 1);
   			pp.onHide();
              this.doWaitPanel(false);
           }	   
	 }else if(oldtab >0 && oldtab <= device.size() ){
	    	this.doWaitPanel(true);
	    	Vector vt = this.getLoadedDevice();
				PageObject pp = (PageObject) vt.elementAt(oldtab- 1);
		           pp.onHide();
		    	this.doWaitPanel(false);
	  		 }
    	 if(viActualIndex >0 ){
    	       this.doWaitPanel(true);
	            this.ManagerMonit(PageAppl.DISABLE_MONITOR);
	    	 	Vector vt = this.getLoadedDevice();
	   			PageObject pp = (PageObject) vt.elementAt(viActualIndex - 1);
	   			pp.mncreate(this);
	   			pp.onShow("");
	              this.doWaitPanel(false);
	   		 }
    	  oldtab=viActualIndex;
}




/**
 * Closes every device page, closes the monitors and clears device, then detaches and drops
 * applpnl, so applpnl is null afterwards.
 */
public void onClose() {
	for (int clLoaded=0;clLoaded<device.size();clLoaded++){
	Vector vt = this.getLoadedDevice();
	 PageObject pp = (PageObject) vt.elementAt(clLoaded);
	 pp.onClose();
	 pp = null;
	 vt = null;
	 }
	this.ManagerMonit(PageAppl.CLOSE_MONITOR);
	device.removeAllElements();
	
	applpnl.removeChangeListener(this);
    applpnl.removeAll();
    applpnl = null;
}


/**
 * Probes applications 1 to XmlFile.size() and builds the first active one; setting j to the size
 * ends the loop after that match. If none is active it shows a message and leaves applLoad at -1.
 */
public void onOpen(Object o) {
	appl_found=false;
	this.doWaitPanel(true);
	for(int j=0; (j<XmlFile.size()) ;j++){
	    if((getAppl_active(j+1) )){
	    	appl_found=true;
	    	applLoad = j;
	    	j=XmlFile.size();
            initPageAppl(applpnl, applLoad);
	    	applpnl.addChangeListener(this);
	    	this.add(applpnl, BorderLayout.CENTER);
	    }
	}
	if(appl_found==false){
	    MainPanel.pnlPages.showPage("PageMessage", "APPLICATION LOADING NOT POSSIBLE " , frame);
	    applLoad=-1;
	}
	this.doWaitPanel(false);
	
}

public void error(EDPValue arg0, Object arg1) {
}  


/**
 * Handles asynchronous monitor results and hands the Swing updates to the event dispatch thread
 * with invokeLater. A VarStatus id updates its label. An array value updates the activation flags.
 */
public void run(final EDPValue val,final Object id) {
	
	if ( id != null ) {
		
		if (id instanceof PageApplData.VarStatus){	
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
   					 PageApplData.VarStatus v=null;
   					v= (PageApplData.VarStatus)id;
	if(val.isUninit()){
    	  v.labl.setIcon(v.IconUninit);
					 return;
				}
      		// Type 3 values drive the True or False icon; any other type drops the icon and shows
      		// the text followed by the value in bold.
      		if(val.m_Type != 3){
				 v.labl.setIcon(null);
		    	  v.labl.setFont(new Font("TimesNewRoman", Font.BOLD,v.fontdim));
                 v.labl.setText(v.testoVar +" " + val.toString());
						return;
				}else
					if( val.toString().equals("0")){
						v.labl.setIcon(v.IconFalse);
						return;
					}else{
						v.labl.setIcon(v.IconTrue);
						return;
				}
			}
		}); 
  	 }else if (val instanceof EDPary ){
   	     SwingUtilities.invokeLater(new Runnable() {
    	     public void run() {
                 int k=0;
 				     EDPary vl = (EDPary) val;
					 // Flags 1 to applLoaded+1 are copied, calling reloadappl after each one.
					 // Example: with applLoaded 1, element 1 "0" and element 2 "1" give
					 // applactive[0] false and then applactive[1] true.
					 for(k=1; k<=PageApplData.applLoaded+1;k++){
	                      if( vl.toString() != null){
	                     applactive[k-1]= vl.getElement(k,0).toString().equals("1");
	                     reloadappl(k-1);
					 }
     			 }
			}
		});	 
	 }
  }
}

/**
 * Tab 0 ignores a closed child; a device tab forwards it to its page, and exceptions are ignored.
 */
public void onChildClosed(BasePage childPage) {
 try{
	int viActualIndex = 0; 
	viActualIndex = applpnl.getSelectedIndex();
	 if(viActualIndex == 0){
		 return;
	  }else	if(viActualIndex > 0 ){
	    Vector vt = this.getLoadedDevice();
	    PageObject pp=null ;
	    pp = (PageObject)vt.elementAt(viActualIndex-1);
    	
       pp.onChildClosed(childPage);
	 }
	 
 }catch(Exception e){}   
}
/**
 * Forwards component selection only for a tab that maps to a loaded device page.
 */
public void onSelectComponent(Component comp) {
	 try{
			int viActualIndex = 0; 
			viActualIndex = applpnl.getSelectedIndex();
			 if(viActualIndex == 0){
				 return;
			  }else	if(viActualIndex > 0 &&  viActualIndex <= device.size()){
			    Vector vt = this.getLoadedDevice();
			    PageObject pp=null ;
			    pp = (PageObject)vt.elementAt(viActualIndex-1);
	    	
		        pp.onSelectComponent(comp);

			 }
		 }catch(Exception e){}
	 
}

/**
 * Returns this page's fixed version string, shown as the last line of the CL version list.
 */
public String getVersionInterface() {
	return versionApplPage;
}

}
