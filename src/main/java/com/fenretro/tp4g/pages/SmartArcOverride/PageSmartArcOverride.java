/*
 * Hosts one override panel (OvrJPanel) in a single tab and drives the host page's six soft-key
 * buttons and popup menus for it. The host PageAppl arrives through mncreate and is used for the
 * context menu, message display and the wait panel. onOpen builds the tab, onShow initialises and
 * reconnects the panel, and onHide and onClose stop its connection and background tasks. Soft keys
 * and menu choices are routed to the panel's send methods, after which the messages the panel
 * queued are drained through showMessage. showMessage shows one message at a time and queues the
 * rest until onChildClosed reports that the open message was closed.
 */
package com.fenretro.tp4g.pages.SmartArcOverride;

import com.fenretro.tp4g.components.TPJComboBox;
import com.fenretro.tp4g.components.TPJMenu;
import com.fenretro.tp4g.components.TPJMenuItem;
import com.fenretro.tp4g.components.TPJPanel;
import com.fenretro.tp4g.components.TPJPopupMenu;
import com.fenretro.tp4g.components.TPJTabbedPane;
import com.fenretro.tp4g.components.TPJTextArea;
import com.fenretro.tp4g.pages.BasePage;
import com.fenretro.tp4g.pages.appl.PageAppl;
import com.fenretro.tp4g.pages.appl.PageObject;
import com.fenretro.tp4g.utilities.TPIcon;
import com.fenretro.utilities.EnhancedVector;
import com.fenretro.utilities.TPTrace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.StringTokenizer;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PageSmartArcOverride extends PageObject implements  
	ActionListener, ChangeListener, ItemListener, PropertyChangeListener, ComponentListener {

	/**
	 * Returned by getVersionInterface.
	 */
	private static final String versionOvrPage = "SmartArc OverridePage (Classes):00.07";
	private boolean overrideZoneSelected = false;
	
	/**
	 * Banner lines written to the trace on every onShow.
	 */
	public final String Pres1 =    "**************************************";
	public final String Version =  "** SmartArc Override: V00.07        **";
	public final String Date =     "** Data             : 23 Marzo 2004 **";
	public final String Author =   "** Autore           : Bianchi       **";
	public final String Pres2 =    "**************************************";
	TPJTabbedPane TPJTabbedPaneArc = new TPJTabbedPane();
	/**
	 * Host page, null until mncreate and set back to null by onClose; showMenu does nothing while
	 * it is null.
	 */
	PageAppl Main=null;
	/**
	 * The single override panel, created with the page and reused each time the page is opened
	 * again.
	 */
	OvrJPanel OvrTab = new OvrJPanel();
	int TabPresent = 0;
	/**
	 * Static, so it is shared by every instance of this page; it holds messages waiting while
	 * another message is on screen.
	 */
	public static EnhancedVector MessageList = new EnhancedVector();
	
	TPJPopupMenu MenuSaveOVR = new TPJPopupMenu();
	TPJPopupMenu MenuSaveListParOVR = new TPJPopupMenu();
	/**
	 * True while a message passed to Main is open; onChildClosed clears it.
	 */
	public boolean PageMessageShow = false;
  	/**
  	 * Layout identifiers understood by showMenu.
  	 */
  	final int ID_MENU_ARC    = 1;
  	final int ID_MENU_NULL   = 4;
  	final int ID_MENU_SAVE   = 2;
  	final int ID_MENU_OVR    = 3;
	
	/**
	 * Button IDs given to the soft keys; the up/down pairs belong to parameter zones 0, 1 and 2
	 * and reach the panel through OvrTab.onBottomMenu.
	 */
	final int KEY_UP_PAR1    = 100;
	final int KEY_DOWN_PAR1  = 101;
	final int KEY_UP_PAR2    = 102;
	final int KEY_DOWN_PAR2  = 103;
	final int KEY_UP_PAR3    = 104;
	final int KEY_DOWN_PAR3  = 105;
	final int KEY_SAVE       = 106;
	final int KEY_RELOAD     = 107;
	final int KEY_COMMAND    = 108;
	
	/**
	 * Per-parameter save items have the text "Confirm <index>: <table> (<index> )";
	 * actionPerformed recognises them by the CMD_CONFIRM_PROG prefix and parses the index back out
	 * of them.
	 */
	final String CMD_SAVE_ALL = "All";
	final String CMD_SAVE_CONFIRM = "Save Confirm";
	final String CMD_CONFIRM_PROG = "Confirm ";
	final String MORE_CONFIRM_PROG = "More Confirm >>>>";

	long MemoryOnStart;
	long MemoryOnEnd;
	/**
	 * Position in the changed-parameter list where the next page of the save popup starts; it
	 * advances by one for each item listed.
	 */
	public int indexParEmected = 0;
	static String PropertisName = "";
	/**
	 * Set by onHide and onClose; the next onChildClosed then empties the message queue instead of
	 * showing the next message, and clears the flag.
	 */
	boolean CloseRequest = false;
	
    
	private boolean __debugMsg = false;
	//***********************************************************************
	//     Costruttore della pagina
	//***********************************************************************	
	public PageSmartArcOverride() {
		SmartOvrshowMsg("start PageSmartArcOverride()");
		 this.setLayout( new BorderLayout() );
		 MemoryOnStart = System.currentTimeMillis();

		SmartOvrshowMsg("end PageSmartArcOverride()");
   	// onClose removes this listener again.
   	this.addPropertyChangeListener(this);
	}
    
		/**
		 * Traces only when __debugMsg is true; onShow copies the flag to the panel.
		 */
		private void SmartOvrshowMsg(String MsgTrace) {
		if (__debugMsg==true)
		TPTrace.showMsg(MsgTrace);	
	}  
	
	public TPJPanel createPnlTab() {
   	 return OvrTab;
	 }
	
	
/**
 * Rebuilds the save popup from the panel's changed parameters. With up to four changes, all of
 * them are listed. With more, four are listed per call, followed by a paging item. For example,
 * with 10 changes successive calls list 0-3, 4-7, then 8-9, and the next call wraps to 0 because
 * indexParEmected has reached 10. "Save Confirm" is added only when the panel enables it, and
 * "All" always comes last.
 */
public void createMenuOvr() {
	 
		int p=0;
		int MAX_PAR_ON_MENU = 4;
    	MenuSaveOVR.removeAll();
    	EnhancedVector ParChange = OvrTab.getParChageList();
    	if (MAX_PAR_ON_MENU >= ParChange.size())
	    {
	   
	    	for (p=0;p<ParChange.size();p++)
	    	{
				OvrJPanel.OverrideZone.ParToSave Par =(OvrJPanel.OverrideZone.ParToSave)ParChange.elementAt(p);
	    		// p is the position in ParChange; actionPerformed later passes it to
	    		// sendSaveProgramList.
	    		String MenuCmd = CMD_CONFIRM_PROG+p+": "+Par.ParTableName+" ("+Par.IndexTable+" )";
	    		MenuSaveOVR.addItem(MenuCmd,this);
	    		
	    	}
	    } else
	    { // troppi parametri: visualizzazione a pagine di MAX_PAR_ON_MENU elementi
	    	// Restarts paging once every entry has been listed, or if the list shrank below the
	    	// saved position.
	    	if (indexParEmected >=ParChange.size())
	    		indexParEmected = 0;
	       int startload = indexParEmected ;
	    	int stopload  = indexParEmected + MAX_PAR_ON_MENU;
	    	for (p=startload;(p < ParChange.size() && p < stopload) ;p++)
	    	{
				OvrJPanel.OverrideZone.ParToSave Par =(OvrJPanel.OverrideZone.ParToSave)ParChange.elementAt(p);
	    		String MenuCmd = CMD_CONFIRM_PROG+p+": "+Par.ParTableName+" ("+Par.IndexTable+" )";
	    		MenuSaveOVR.addItem(MenuCmd,this);
	    		indexParEmected++;
	    	
	    	}
	    	MenuSaveOVR.addItem(MORE_CONFIRM_PROG,this);
	    }
	    if (OvrTab.enabledSaveConfirm==true)
	    	MenuSaveOVR.addItem(CMD_SAVE_CONFIRM,this);
      	MenuSaveOVR.addItem(CMD_SAVE_ALL,this);
    	
}
	

	String tiposel = "";
	
	//***********************************************************************
	//     Metodo onShow
	//
	// Descrizione:
	//             Funzione chiamata quando la pagina viene selezionata  
	//   in primo piano
	//***********************************************************************
	public void onShow(Object showParam)
	{
		SmartOvrshowMsg("start public void onShow");
	    TPTrace.showMsg(Pres1);
	    TPTrace.showMsg(Version);
	    TPTrace.showMsg(Date);
	    TPTrace.showMsg(Author);
	    TPTrace.showMsg(Pres2);
	    
		// The debug flag is copied before initPage so the panel's initialisation is traced too;
		// messages raised by initialisation are drained before the panel shows, reconnects and
		// refreshes its values.
		OvrTab.__debugMsg = this.__debugMsg;
	   OvrTab.initPage(this);
	 	ceckMsgOvr();
	 	OvrTab.onShow(showParam);
	 	OvrTab.Reconnection();

	 	OvrTab.refreshValueOvrTab();
	}
	
	//***********************************************************************
	//     Metodo onHide
	//
	// Descrizione:
	//             Riabilita i tasti del menu e chiude la connessione
	//***********************************************************************

	
	public void onHide() 
	{
		  SmartOvrshowMsg("start public void onHide()");
           // Marks a close so that queued messages are dropped when the open message is dismissed,
           // re-enables buttons 0 to 5, and stops the panel's connection.
           CloseRequest = true;
			 Main.contextMenu.setEnable(0, true);
			 Main.contextMenu.setEnable(1, true);
	     Main.contextMenu.setEnable(2, true);
	     Main.contextMenu.setEnable(3, true);
	     Main.contextMenu.setEnable(4, true);
	     Main.contextMenu.setEnable(5, true);
      OvrTab.StopConnection();
	
 	SmartOvrshowMsg("end public void onHide()");

	}
	//***********************************************************************
	//     Metodo onBottomMenu
	//
	// Descrizione:
	//             Gestione dei tasti del menu inferiore
	//***********************************************************************
	public void onBottomMenu(int nSoftkey, int nID,  int eventType, PageAppl page) { 

  	// The command key is handled here and returns early, so it never reaches OvrTab.onBottomMenu;
  	// the command popup is rebuilt and opened only for event types 3 and 4.
  	if (nID == KEY_COMMAND ) {
 
	  if (eventType == 3 || eventType == 4) {
			
			SmartOvrshowMsg("OnBottomMenu   "+nID+"   Softkey  "+nSoftkey);
		getMenuFromPDL(Main,5,0);
			page.contextMenu.openPopupMenu(Cmd, nSoftkey);
		}
		return;
	}

		// Every other key goes to the panel first, including the +/- zone keys; the save and
		// reload keys are then handled below.
		OvrTab.onBottomMenu(nSoftkey, nID,eventType);

		switch(nID) {
	    	case KEY_SAVE:
	    		// The save popup is rebuilt and opened only for event type 3.
	    		if (eventType == 3) {
	    			createMenuOvr();
					Main.contextMenu.openPopupMenu(MenuSaveOVR,nSoftkey);
				}
				break;
	    	case KEY_RELOAD:
	    		// After a reload, the panel's messages are shown and the save layout is restored,
	    		// which refreshes which buttons are enabled.
	    		OvrTab.sendReload();
	    		ceckMsgOvr();
	    		showMenu(ID_MENU_SAVE);
	    		break;
	    	case KEY_COMMAND:
	    		page.contextMenu.openPopupMenu(Cmd, nSoftkey);
	    		break;	
		}
		SmartOvrshowMsg("end public void onBottomMenu");

    }
        
	public void refreshLanguage() 
	{
	
	

      
	}

	public boolean onEnterEdit(Component comp) 
	{
	    
	SmartOvrshowMsg("Sentita la pressione dell'enter");
        return true;
	}
	//***********************************************************************
	//     Metodo onESC
	//
	// Descrizione:
	//             Funzione chiamata quando viene premuto sulla tastiera
	//   il tasto ESC
	//***********************************************************************
	public void onESC() 
	{
		super.onESC();
	}	
	
	public void onExitEdit (Component comp){

 SmartOvrshowMsg("start public void onExitEdit");
 super.onExitEdit(comp);
	SmartOvrshowMsg("start public void onExitEdit");

		
	}
	
	
	//***********************************************************************
	//     Metodo actionPerformed
	//
	// Descrizione:
	//             Gestione delle voci scelte nei menu di salvataggio
	//   e di comando
	//***********************************************************************
   	public void actionPerformed( ActionEvent e ) {
   	
   	// Only menu-item sources are acted on. The checks below are separate ifs rather than else-ifs,
   	// so every command text is also compared against the panel's command names further down.
   	SmartOvrshowMsg("Ingresso actionPerformed "+e.getSource()+e.getActionCommand());
			
			if (e.getSource() instanceof TPJMenuItem) {
			
			if (e.getActionCommand().equals(CMD_SAVE_ALL)) {
			TPTrace.showMsg("Richiesto salvataggio totale");
			OvrTab.sendSaveAllProg();
			ceckMsgOvr();
			showMenu(ID_MENU_SAVE);
			}
			// Picks the per-parameter save items; the paging item is excluded because its text
			// also contains the "Confirm " prefix.
			if (e.getActionCommand().indexOf(CMD_CONFIRM_PROG) >=0 && ! (e.getActionCommand().equals(MORE_CONFIRM_PROG)) 
				&& ! (e.getActionCommand().equals(CMD_SAVE_CONFIRM)) 	){
			 SmartOvrshowMsg("Richiesto salvataggio programma");
			 // Example: "Confirm 5: TAB (2 )" gives the first token "Confirm 5"; cutting off the
			 // 8-character prefix leaves "5", so sendSaveProgramList(5) is called.
			 StringTokenizer ParSave = new StringTokenizer(e.getActionCommand(),":");
			 // Parametro     : Indice Programma
			 String NumPar = ParSave.nextToken();
			 SmartOvrshowMsg("Richiesto salvataggio programma numero :"+NumPar.substring(CMD_CONFIRM_PROG.length(),NumPar.length()));
			 OvrTab.sendSaveProgramList(Integer.parseInt(NumPar.substring(CMD_CONFIRM_PROG.length(),NumPar.length())));
			 ceckMsgOvr();
	    	
			}
			if (e.getActionCommand().equals(CMD_SAVE_CONFIRM)) {
	    	 SmartOvrshowMsg("Richiesto salvataggio programma");
	    	 OvrTab.sendSaveConfirm();
	    	 ceckMsgOvr();
	    	 showMenu(ID_MENU_SAVE);
			}
			// Shows the next page of changed parameters, reopening the popup at soft key 1, where
			// the Save button sits.
			if (e.getActionCommand().equals(MORE_CONFIRM_PROG)) {
	    	 SmartOvrshowMsg("Richiesto more program");
	    	 createMenuOvr();
	    	 Main.contextMenu.openPopupMenu(MenuSaveOVR, 1);
	    	 
			}

			// A command whose name matches a first-level entry sends that entry's code as an int
			// to VarRetCmd and stops the search; otherwise that entry's second-level list is
			// searched, and a match there ends only that inner search. Any exception in this
			// lookup is ignored.
			try {
				SmartOvrshowMsg("Richiesto comando di Command  "+e.getActionCommand());
				for (int i = 0; i< OvrTab.DBOvr.CmdList.length; i++)	{ 	
					if (e.getActionCommand().equals(OvrTab.DBOvr.CmdList[i].Name)) {
						SmartOvrshowMsg("Richiesto comando di Command di codice "+OvrTab.DBOvr.CmdList[i].Code);	
	    				OvrTab.sendValueCEDPMiss(OvrJPanel.KI_TYPE_INT, OvrTab.DBOvr.VarRetCmd, OvrTab.DBOvr.CmdList[i].Code);
						break;
					}
					else { //Leggo la lista di secondo livello
						for (int j = 0; j< OvrTab.DBOvr.CmdList[i].Cmdlvl2.length; j++) {
							if (e.getActionCommand().equals(OvrTab.DBOvr.CmdList[i].Cmdlvl2[j].Name)) {
								SmartOvrshowMsg("Richiesto comando di Command di codice "+OvrTab.DBOvr.CmdList[i].Cmdlvl2[j].Code);
		    					OvrTab.sendValueCEDPMiss(OvrJPanel.KI_TYPE_INT, OvrTab.DBOvr.VarRetCmd, OvrTab.DBOvr.CmdList[i].Cmdlvl2[j].Code);
								break;
							}
						}
					}
				}
			
			}
			catch (Exception exc) {
			}
			
		
			}
			else
  		    	TPTrace.showMsg("Menu ...."+e.getActionCommand());
   		   SmartOvrshowMsg("Uscita actionPerformed ");
	    	
	}
    /**
     * Shows each message the panel has collected in order, removing each one from the front of the
     * returned vector, and then tells the panel to delete its messages.
     */
    public void ceckMsgOvr(){
           
    EnhancedVector tmpe = OvrTab.getshowMessage();
    
    SmartOvrshowMsg("Ci sono "+tmpe.size()+" messaggi");
    while (tmpe.size() > 0) {
    	String mssg=(String)tmpe.elementAt(0);
    	showMessage(mssg);
    	tmpe.remove(0);
    }            
         OvrTab.deleteshowMessage();              
      
   }              	    
    
	/**
	 * Pauses the calling thread for i milliseconds and ignores any interruption.
	 */
	private void sleep(int i) 
	{
	 try{
	    Thread.sleep(i);
	   }catch(Exception e){}
	
	}

	

public String getProp(String key) 
	{
	
		return super.get(key);
	}
	

	public void stateChanged( ChangeEvent evt ) { 
	SmartOvrshowMsg("Start public void stateChanged");
	SmartOvrshowMsg("Object change : "+evt.getSource());
   		SmartOvrshowMsg("end public void stateChanged");
	}


		public void onClose() 
		{
			SmartOvrshowMsg("public void onClose");
			// Clears the host, then stops the panel's main task and the counters of zones 0 to 2;
			// as the comment below says, the program cannot end while these tasks are suspended.
			CloseRequest = true;
	     Main = null;
	    this.removePropertyChangeListener(this);
			// ends the suspended tasks, else the program cannot end
			OvrTab.TaskMainOvr.setstop();
			for (int p = 0; p < 3; p++)
				OvrTab.OvrZone[p].MainCount.setstop();
	}
	
	 public void onOpen(Object openParam) {
	 	
		SmartOvrshowMsg("start public void onOpen");
   	 	// Allows queued messages to be shown again; openParam must not be null, because its hash
   	 	// code is traced.
   	 	CloseRequest = false;
	 	SmartOvrshowMsg("openParam" + openParam.hashCode());
	 	createObjectPage();
	 	SmartOvrshowMsg("end public void onOpen");
	 }
	
	 private void createObjectPage()
	{
		// Rebuilds the tab pane from scratch, so after each open it holds only the override tab at
		// index 0.
		TPJTabbedPaneArc.removeAll();
		TabPresent = 0;
		
		String TabName="Override";
		
		// Removing the listener before adding it keeps a single registration when the page is
		// opened more than once.
		OvrTab.removeComponentListener(this);	// once, also when opened again
		OvrTab.addComponentListener(this);
		TPJTabbedPaneArc.insertTab(TabName,null,OvrTab,null,TabPresent);
		TabPresent++;
	
	}
	
	//***********************************************************************
	//     Metodo onChildClosed
	//
	// Descrizione:
	//             Visualizza il prossimo messaggio in coda, oppure svuota
	//   la coda se e' stata richiesta la chiusura
	//***********************************************************************
	public void onChildClosed (BasePage childPage)
	{
	SmartOvrshowMsg("onChildClosed"+childPage);
	// Called when a message window closes. Unless a close was requested, the oldest queued message
	// is shown; otherwise the whole queue is discarded.
	repaint();
	PageMessageShow = false;
	if (!CloseRequest) {
		if (MessageList.size() > 0 ) {
			String MessTmp =(String)MessageList.elementAt(0);
			MessageList.remove(0);
			showMessage(MessTmp);
		}
	}
	else {
		CloseRequest = false;
		MessageList.removeAllElements();
	}
}
	
	/**
	 * The panel is told about the selection first. Selecting the tab pane restores the save
	 * layout. Selecting a text area moves focus to zone 0's type combo. Selecting one of the three
	 * parameter combos switches to the +/- layout, and any other combo switches to the save
	 * layout.
	 */
	public void onSelectComponent (Component comp) {
	    SmartOvrshowMsg("Dora  onSelectComponent"+comp.toString());
		OvrTab.onSelectComponent(comp);
		SmartOvrshowMsg("Enzooooo  onSelectComponent"+comp);
		if (comp instanceof JTabbedPane) {
	       	SmartOvrshowMsg("Enzo  instanceof \u00e8 TPJTabbedPane");
	       	showMenu(ID_MENU_SAVE);
		} 
		if (comp instanceof TPJTextArea) {
	       	TPJTextArea textArea = (TPJTextArea)comp;
	       	OvrTab.OvrZone[0].ComboTypePar.requestFocus();
	      	overrideZoneSelected = true;
		} 
		if (comp instanceof TPJComboBox) {
				
	       	TPJComboBox combo = (TPJComboBox)comp;
	       	if (combo.getName().equals(OvrJPanel.NAME_COMBO_PAR1)||combo.getName().equals(OvrJPanel.NAME_COMBO_PAR2)||combo.getName().equals(OvrJPanel.NAME_COMBO_PAR3))
	       		showMenu(ID_MENU_OVR);
	       	else
	       		showMenu(ID_MENU_SAVE);
		}
	}
	
	
	/**
	 * Only one message is open at a time. For example, if three messages arrive in a row, the
	 * first is shown and two are queued; each onChildClosed then shows the next one. Synchronized
	 * so that the flag check and the queueing cannot interleave between callers.
	 */
	public synchronized void showMessage(String message) 
	{
      if(!PageMessageShow)
       {
        Main.showMessage(message);
        PageMessageShow = true;
       }
      else
       {
       	//Messaggio da visualizzare in seguito
       	MessageList.add(message);
       }
     } 
	public void itemStateChanged(ItemEvent event) 
	{
		SmartOvrshowMsg("public void itemStateChanged");
		
	}
	
	
	public void propertyChange(PropertyChangeEvent evt)  {
		SmartOvrshowMsg("propertyChange"+evt);
		
		
	}

 
	/**
	 * Must run before any call that uses Main, such as onBottomMenu, showMessage or WaitPanel; it
	 * also puts up the save layout.
	 */
	public void mncreate(PageAppl page) {
		SmartOvrshowMsg("mncreate");
		 Main = page;   
		 showMenu(ID_MENU_SAVE);
		
	}
	String pnt ="#";
		
	TPJPopupMenu Cmd=new TPJPopupMenu();
			TPJMenuItem [] men;
			TPJMenu [] Lvl;
			
			int menuLoaded=0;
	/**
	 * Rebuilds the command popup from the panel's command list, skipping null entries. An entry
	 * with a status variable gets its name as the action command and the label "Disable" or
	 * "Enable" plus its localised name, depending on the status value. An entry without
	 * second-level items is added directly, enabled by its VarEnbl. An entry with second-level
	 * items becomes a submenu labelled like the item, with each sub-item enabled by its own
	 * VarEnbl. Exceptions are traced as errors.
	 */
	public void getMenuFromPDL(PageAppl page, int nSoftkey, int ID){
							
			int i = 0;
			boolean addLvl2 = false;
	  
       try
       		{
			
			try {
				Cmd.removeAll();
			}
			catch (Exception e ) {
			}   
			
			if (OvrTab.DBOvr.CmdList.length > 0) {
				men= new TPJMenuItem[OvrTab.DBOvr.CmdList.length];
				Lvl  = new TPJMenu[OvrTab.DBOvr.CmdList.length];
				for (i = 0; i< OvrTab.DBOvr.CmdList.length; i++){
       				SmartOvrshowMsg("Comando  analizzato "+i);
   					if (OvrTab.DBOvr.CmdList[i] != null) 	{
   						try {
	       					men[i].removeActionListener(this);
        					men[i].removeAll();
	       				}
   						catch (Exception e ) {
   						}
	   					men[i] = new TPJMenuItem();
	
    		   			men[i].addActionListener(this);
						if (! OvrTab.DBOvr.CmdList[i].VarSts.equals("")) {
	       					SmartOvrshowMsg("Var Status   ...."+OvrTab.DBOvr.CmdList[i].VarSts);
	    					men[i].setActionCommand(OvrTab.DBOvr.CmdList[i].Name);
							if (OvrTab.getEnblCommand(OvrTab.DBOvr.CmdList[i].VarSts) == true)
								men[i].setText("Disable "+ super.get(OvrTab.DBOvr.CmdList[i].Name));
	       					else
	       						men[i].setText("Enable "+ super.get(OvrTab.DBOvr.CmdList[i].Name));
	   					}
	   					else
	   						men[i].setText(OvrTab.DBOvr.CmdList[i].Name);
	  					addLvl2=false;
						if (OvrTab.DBOvr.CmdList[i].Cmdlvl2.length >0 ) {
	       					try {
	       						Lvl[i].removeAll();
	       						Lvl[i].removeActionListener(this);
			       			}
       						catch (Exception e ) {
       						}
				       		Lvl[i] = new TPJMenu();
	       					String []mnsub= new String[OvrTab.DBOvr.CmdList[i].Cmdlvl2.length];   
    			   			for (int j = 0; j< OvrTab.DBOvr.CmdList[i].Cmdlvl2.length; j++){
			       				mnsub[j] = new String(OvrTab.DBOvr.CmdList[i].Cmdlvl2[j].Name);
							}
					   		// Sub-items are looked up in the submenu by their names, the same
					   		// names that actionPerformed compares against.
					   		Lvl[i] = super.createSubMenu(Cmd,men[i].getText(),mnsub);
					   		for (int j = 0; j< OvrTab.DBOvr.CmdList[i].Cmdlvl2.length; j++){
	    			   			Lvl[i].getItem(mnsub[j]).setEnabled(
	       								OvrTab.getEnblCommand(OvrTab.DBOvr.CmdList[i].Cmdlvl2[j].VarEnbl));
							}
	       					addLvl2=true;
    			   		}
	   					if (! addLvl2)
	   						Cmd.add(men[i]).setEnabled(
	   								OvrTab.getEnblCommand(OvrTab.DBOvr.CmdList[i].VarEnbl));
	    	   		}
			   	}
       			// Records the number of commands processed, which equals the length of CmdList.
       			menuLoaded = i;
				SmartOvrshowMsg("Menu command aggiunto");
      			return;
	
       		}
		}
		catch (Exception e) {
			TPTrace.showErr("Eccezione ::::::::::::::::::::::::::::::::::: "+e.toString());
		}
	}
	
  /**
   * ID_MENU_SAVE applies only once the panel is initialised: Save on button 1 and Reload on button
   * 3, both enabled only when table data has changed, and Command on button 5 with a freshly
   * rebuilt popup. ID_MENU_OVR assigns one +/- pair per zone, each enabled by IsEnabledZone.
   * ID_MENU_NULL blanks every label. Other IDs change nothing.
   */
  public void showMenu(int ID) {
  
   if (Main != null) {
    switch (ID) {
       	case ID_MENU_SAVE:
       		 if (OvrTab.pageInit == true) {
       			
         	Main.contextMenu.setMenuButton(0, "", null, 0, 0);
         	Main.contextMenu.setMenuButton(1, "Save", TPIcon.iconOk, KEY_SAVE, 1);
         	Main.contextMenu.setMenuButton(2, "", null, 0, 0);
         	Main.contextMenu.setMenuButton(3, "Reload", null, KEY_RELOAD, 0);
         	Main.contextMenu.setMenuButton(4, "", null, 0, 0);
         	Main.contextMenu.setMenuButton(5, "", null, 0, 0);
         	Main.contextMenu.setEnable(0,true);
         	Main.contextMenu.setEnable(1, OvrTab.isChangeDataTable());
         	Main.contextMenu.setEnable(2, true);
         	Main.contextMenu.setEnable(3, OvrTab.isChangeDataTable());
         	Main.contextMenu.setEnable(4, true);
	        getMenuFromPDL(Main,5,0);
	        Main.contextMenu.setMenuButton(5, "Command", null, KEY_COMMAND, 1);
	        Main.contextMenu.setEnable(5, true);
    
       		}

        	break;
        	
        case ID_MENU_OVR:

         	Main.contextMenu.setMenuButton(0, "+", null, KEY_UP_PAR1, 0);
         	Main.contextMenu.setMenuButton(1, "-", null, KEY_DOWN_PAR1, 0);
         	Main.contextMenu.setMenuButton(2, "+", null, KEY_UP_PAR2, 0);
         	Main.contextMenu.setMenuButton(3, "-", null, KEY_DOWN_PAR2, 0);
         	Main.contextMenu.setMenuButton(4, "+", null, KEY_UP_PAR3, 0);
         	Main.contextMenu.setMenuButton(5, "-", null, KEY_DOWN_PAR3, 0);
        	Main.contextMenu.setEnable(1, OvrTab.IsEnabledZone(0));
         	Main.contextMenu.setEnable(0, OvrTab.IsEnabledZone(0));
         	Main.contextMenu.setEnable(2, OvrTab.IsEnabledZone(1));
	        Main.contextMenu.setEnable(3, OvrTab.IsEnabledZone(1));
       	 	Main.contextMenu.setEnable(4, OvrTab.IsEnabledZone(2));
	        Main.contextMenu.setEnable(5, OvrTab.IsEnabledZone(2));
      	    
        break;
	case ID_MENU_NULL:
		Main.contextMenu.setMenuButton(0, "", null, 0, 0);
        	Main.contextMenu.setMenuButton(1, "", null, 0, 0);
        	Main.contextMenu.setMenuButton(2, "", null, 0, 0);
         	Main.contextMenu.setMenuButton(3, "", null, 0, 0);
         	Main.contextMenu.setMenuButton(4, "", null, 0, 0);
         	Main.contextMenu.setMenuButton(5, "", null, 0, 0);
        	break;
		default:
        	
        	
        }
   	}
  }

	public void componentResized(ComponentEvent e) {
		
	}
	public void componentMoved(ComponentEvent e) {
		
	}
	/**
	 * Fires when the panel becomes visible. Configuration is closed for zones 0 to 2 before the
	 * save layout is restored.
	 */
	public void componentShown(ComponentEvent e) {
		SmartOvrshowMsg("componentShown:" + e.getSource());
		//questa condizione è soddisfatta quando si cambia TAB
		if (e.getSource() instanceof OvrJPanel)  {
			
			OvrTab.endconfig(0);
			OvrTab.endconfig(1);
			OvrTab.endconfig(2);
			showMenu(ID_MENU_SAVE);
		}
	}

	public void componentHidden(ComponentEvent e) {
		SmartOvrshowMsg("componentHidden:" + e.getSource());
	}

	/**
	 * Shows or hides the host's wait panel; Main must already be set.
	 */
	public void WaitPanel(boolean wait){
       	Main.doWaitPanel(wait);
   }
	 public String getVersionInterface() {

  	 	return versionOvrPage;
  	}
  	
    /**
     * Chooses the override XML file. For example, a parameter "ARC2" selects "ARC2.xml", and a
     * null parameter selects "OVR_ARC.xml".
     */
    public void setParam(Object instParam){
    	if (instParam != null ) {
    		TPTrace.showMsg("Parametro passato all'open : "+instParam.toString());
    		OvrTab.DBOvr.XML_OVR_FILE = instParam.toString()+".xml";
    	} else {
    		OvrTab.DBOvr.XML_OVR_FILE = "OVR_ARC.xml";
    	}
    	
    }
	
	
 }
