/*
 * Runs a Swing setup page that loads a list of applications and builds one tabbed pane per
 * application, with one tab per device. The user browses each device's data entries, edits their
 * values, then applies, saves, reloads or closes through the bottom context menu. onOpen collects
 * the application names through the CEDP helper and creates one SetupApplData.Appl per name.
 * OpenAppl then reads that application's XML configuration and builds its pane. Showing a device
 * tab loads its data through OpenDato, and picking a data entry loads its values through
 * OpenValue. Edits are recorded in memory by changeSelectValue, and sendMission runs a handshake
 * on the remote program's command, echo, ok and message variables for each command.
 */
package com.fenretro.tp4g.pages.setup.subpages.applSetup;

import com.fenretro.cedp.CEDPRunnable;
import com.fenretro.cedp.EDPValue;
import com.fenretro.tp4g.components.TPJCheckBox;
import com.fenretro.tp4g.components.TPJComboBox;
import com.fenretro.tp4g.components.TPJMenuItem;
import com.fenretro.tp4g.components.TPJPanel;
import com.fenretro.tp4g.components.TPJPopupMenu;
import com.fenretro.tp4g.components.TPJTextField;
import com.fenretro.tp4g.components.TPJViewport;
import com.fenretro.tp4g.components.spinner.TPSpinner;
import com.fenretro.tp4g.main.MainPanel;
import com.fenretro.tp4g.pages.BasePage;
import com.fenretro.tp4g.pages.PageMessage;
import com.fenretro.tp4g.utilities.TPIcon;
import com.fenretro.utilities.EnhancedVector;
import com.fenretro.utilities.TPTrace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.StringTokenizer;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * ApplSetup.
 * Pagina di setup degli applicativi.
 * Implementa le seguenti interfacce:
 * 
 * <ul>
 * <ol> java.awt.event.ActionListener         </ol> 
 * <ol> javax.swing.event.ChangeListener      </ol>
 * <ol> java.awt.event.ComponentListener      </ol>
 * <ol> com.fenretro.cedp.CEDPRunnable           </ol>
 * </ul>
 * <br><br>
 * Eredita le seguenti classi: </b>
 * <ul> 
 * <ol> com.fenretro.tp4g.pages.BasePage </ol>
 * </ul>
 *  
 */
public class ApplSetup extends BasePage 
	implements
	ActionListener  ,
	ChangeListener  ,
	ComponentListener,
	CEDPRunnable
	
  { //INIZIO CLASSE PAGES
	
	// DEBUG
	
	public boolean __debugMsgCodi=false;
	/**
	 * These gate the mission trace (NewTPTraceshowMiss) and the timing trace (NewTPTraceshowTime)
	 * in the same way __debugMsgCodi gates NewTPTraceshowMsg; both are off by default.
	 */
	public boolean __debugMsgMiss=false;
	public boolean __debugMsgTime=false;

    /**
     * TimeOnStart is stamped at the start of componentShown, and TimeEndOnOpen is the elapsed
     * milliseconds multiplied by 13, printed only through the timing trace.
     */
    private long TimeEndOnOpen;
    private long TimeEndOnShow;
    private long TimeOnStart;
	
	EnhancedVector SetupapplList=null;  // Elenco degli applicativi presenti

	/**
	 * Allocated by ApplInit with one slot per application name and filled by ApplLoadXmlFile; it
	 * is set to null whenever the page closes from the Close button or the close confirmation.
	 */
	SetupApplData.Appl[]Appls;			// Dati degli applicativi
	
	public static EnhancedVector ApplSave=null; // Dati dell'applicativo da salvare
	
	/**
	 * Supplies application paths, directory and XML file checks, the device count and the XML
	 * content; readXML is called with a different XMLREAD_ mode at each loading stage.
	 */
	SetupApplCnfg ApplsCnfg=new SetupApplCnfg(); // Classe di configurazione applicativi

	/**
	 * Index into Appls of the application on screen; it starts at 0 and is changed only by
	 * actionPerformed when another name is picked from the Appl popup.
	 */
	int ApplOpen=0;   					// Numero dell'applicativo aperto
	int DeviceOpen=0; 					// Numero Device Aperto
	int DatoOpen=0;						// Numero Panel aperta

	/**
	 * Rebuilt with one item per application name on each click of the Appl button; this page is
	 * the listener of its items.
	 */
	TPJPopupMenu menuApplButton=new TPJPopupMenu();
	
	
	/**
	 * Queue of pending messages stored as "text@severity" strings. showMessage fills it while a
	 * message page is up, and onChildClosed drains one entry each time a message page closes. It
	 * is static, so every instance of this page shares it.
	 */
	public static EnhancedVector MessageList=new EnhancedVector();	// Messaggi in attesa di visualizzazione
	/**
	 * Gives access to the remote program's variables: the application names, the memory values of
	 * data entries and values, and the mission variables used by sendMission.
	 */
	SetupApplCEDP CEDPAppl=new SetupApplCEDP();
	/**
	 * True while a message page opened by showMessage is visible; onChildClosed clears it before
	 * showing the next queued message.
	 */
	public boolean PageMessageShow=false;
	/**
	 * When true at the close of a message page, onChildClosed drops the whole queue instead of
	 * showing the next entry, then resets the flag.
	 */
	public boolean CloseRequest=false;
	/**
	 * Set while a Save, Apply or Reload command runs; the second switch in onBottomMenu is skipped
	 * while it is true.
	 */
	public boolean CmdButtonRequest=false;

	
 	// COSTANTE
	   public final String Version="** ApplSetup Version : V01.06             **";

       
       /**
        * Crea la pagina con il Layout di default.
        */
       public ApplSetup() {
		// CreateApplPane adds the application scroll pane without a constraint, which BorderLayout
		// places in the center.
		super(new BorderLayout());

		TPTrace.showMsg("ApplSetup");

      		// The flag is copied once here, so changing __debugMsgCodi later does not reach
      		// CEDPAppl.
      		CEDPAppl.__debugMsg=__debugMsgCodi;

	   }// end constructor

	/**
	 * Each of the three trace helpers forwards to TPTrace only when its own debug flag is set.
	 */
	private void NewTPTraceshowMsg(String Msg) {
		if (__debugMsgCodi) {
			TPTrace.showMsg(Msg);
		}
	}

	private void NewTPTraceshowMiss(String Msg) {
		if (__debugMsgMiss) {
			TPTrace.showMsg(Msg);
		}
	}

	private void NewTPTraceshowTime(String Msg) {
		if (__debugMsgTime) {
			TPTrace.showMsg(Msg);
		}
	}

       /**
        * Called when the page is shown; it only rebuilds the bottom menu.
        */
       public void onShow(Object showParam) 
       
       { //  Inizio onShow
       	NewTPTraceshowMsg( "**************Start public void onShow*************");
		updateMenu();
       	NewTPTraceshowMsg( "**************End public void onShow*************");
       } // fine onShow

		/**
		 * Puts the open application's scroll pane on this page, and builds its tabbed pane only
		 * the first time, guarded by ApplPaneCreate. Each device tab gets this page as component
		 * listener and its index as its name. Devices whose parameters loaded (InitPar) get the
		 * data combo and comment label on their tab. The others get an ERROR tab and a queued
		 * message.
		 */
		public void CreateApplPane()
		{
			NewTPTraceshowMsg( "CreateApplPane");
			// Removes the previous application's pane, so only one scroll pane sits in the center.
			this.removeAll();

///////////////////////////////////////////////////
///Preparo il pannello contenente tutti i device
///////////////////////////////////////////////////
			if (!Appls[ApplOpen].ApplPaneCreate)
			{
				NewTPTraceshowMsg( "Creazione pannelli");
				// CreatePanelAppl builds the tabbed pane, which is emptied at once so the loop
				// below can insert the tabs in index order.
				Appls[ApplOpen].CreatePanelAppl();
				Appls[ApplOpen].ApplPane.removeAll();
	
			
	///////////////////////////////////////////////////////
	///Creo tutti i pannelli dei device sulla prima scheda
	/////////////////////////////////////////////////////// 		
				for (int ctab=0;ctab<Appls[ApplOpen].TabDev.length;ctab++)
					{
					NewTPTraceshowMsg( "Il device inserito si chiama "+Appls[ApplOpen].Dev[ctab].Name);
					// Lets componentShown and componentHidden follow which device tab is visible.
					Appls[ApplOpen].TabDev[ctab].addComponentListener(this);
					// The tab index as text, for example "2"; componentShown parses it back into
					// DeviceOpen with Integer.parseInt.
					Appls[ApplOpen].TabDev[ctab].setName(ctab+"");
								
					//////////////////////////////////////////////////////
					//Controllo se il device ha i parametri correttamente
					//////////////////////////////////////////////////////
				if (Appls[ApplOpen].Dev[ctab].InitPar) {
					Appls[ApplOpen].TabDev[ctab].add(Appls[ApplOpen].ComboDat[ctab]);
					Appls[ApplOpen].TabDev[ctab].add(Appls[ApplOpen].LabelComment[ctab]);
					Appls[ApplOpen].ApplPane.insertTab(
						Appls[ApplOpen].Dev[ctab].Name ,
						null, 
						Appls[ApplOpen].TabDev[ctab],  
						"Device"+ctab,
						ctab);} else {
					// ErrorReadPar 1 gives the title ERROR0 and the missing-parameter message; any
					// other value n gives ERROR(n-1) and a read-error message carrying n-1 and the
					// device's XML file name.
					Appls[ApplOpen].ApplPane.insertTab(
						"ERROR"+(Appls[ApplOpen].Dev[ctab].ErrorReadPar-1) ,
						null, 
						Appls[ApplOpen].TabDev[ctab],  
						"Device"+ctab,
						ctab);
					if (Appls[ApplOpen].Dev[ctab].ErrorReadPar==1) {	
						showMessage(get("DevParNoExist")+"\n"+Appls[ApplOpen].ListXmlFiles[ctab],4);
						} else {
						showMessage(get("DevErrorReadPar") + (Appls[ApplOpen].Dev[ctab].ErrorReadPar-1) +"\n("+Appls[ApplOpen].ListXmlFiles[ctab]+") ",4);
					} //Fine controllo errori

						}//Fine controllo parametri
					}// fine ciclo di creazione dei pannelli	
				// The viewport is cast to TPJViewport, so ApplScrollPane must have been built with
				// one.
				Appls[ApplOpen].ApplViewPort = (TPJViewport)Appls[ApplOpen].ApplScrollPane.getViewport(); 		
				Appls[ApplOpen].ApplPane.setName(Appls[ApplOpen].Name);
				Appls[ApplOpen].ApplViewPort.add(Appls[ApplOpen].ApplPane);
				// Marks the pane as built, so switching back to this application later reuses the
				// tabs instead of rebuilding them.
				Appls[ApplOpen].ApplPaneCreate=true;
			}//Creazione interfaccia applicativa			
		this.add(Appls[ApplOpen].ApplScrollPane);
		// Selects the tab last used on this application, so coming back to it restores the
		// previous device.
		Appls[ApplOpen].ApplPane.setSelectedIndex(Appls[ApplOpen].DeviceOpen);
		Appls[ApplOpen].ApplPane.requestFocus();
		}//End CreateApplPane

       /**
        * Defines the six bottom buttons with their IDs (100 Appl, 103 Save, 106 Apply, 108 Reload,
        * 111 Close, slot 4 left blank) and disables the first four. refreshMenu then enables them
        * from the current device state, which needs Appls already loaded by onOpen.
        */
       public void updateMenu() {
       	NewTPTraceshowMsg("start public void updateMenu");
		super.contextMenu.setMenuButton(0, "Appl", null, 100, 1);
		super.contextMenu.setMenuButton(1, "Save", null, 103, 0);
		super.contextMenu.setMenuButton(2, "Apply", null, 106, 0);
		super.contextMenu.setMenuButton(3, "Reload", null, 108,0);
		super.contextMenu.setMenuButton(4, "", null, 0, 0);
		super.contextMenu.setMenuButton(5, "Close", TPIcon.iconCancel, 111, 0);
		super.contextMenu.setEnable(0, false);
		super.contextMenu.setEnable(1, false);
		super.contextMenu.setEnable(2, false);
		super.contextMenu.setEnable(3, false);
		super.contextMenu.repaint();

		refreshMenu();
		
		NewTPTraceshowMsg( "end public void updateMenu");
		
       }

       public void onHide() {
			NewTPTraceshowMsg( "*************public void onHide()***************");
       }

		   
         /**
          * Only clicks (eventType 3) are handled. The first switch covers Appl and Close, and
          * Close returns from the method on every path. The second switch, skipped while
          * CmdButtonRequest is set, runs Save, Apply and Reload. Each of these sets the flag,
          * sends commands through sendMission, reloads the values with OpenValue, refreshes the
          * menu and then clears the flag.
          */
         public void onBottomMenu(int nSoftkey, int nID, int eventType) {
       	      NewTPTraceshowMsg( "start public void onBottomMenu");
       	      if (eventType == 3) { // click sul menu
	              switch (nID) {
       	      	  	  case 100: // Appl
						NewTPTraceshowMsg("Cambio applicativo richiesto");
       	      	  	  		try{
       	      	  	  			// The items are rebuilt on every click so they follow Appls; an
       	      	  	  			// exception while building them is only traced, and the popup
       	      	  	  			// still opens.
       	      	  	  			menuApplButton.removeAll();
         	      	  		for (int j =0;j<Appls.length;j++) {	  			
         					  menuApplButton.addItem(Appls[j].Name,this);
         					  }//Fine FOR
							}catch(Exception e)
       	      	  	  			{
							NewTPTraceshowMsg("Errore"+e);
       	      	  	  			} //Creazione degli item dei bottoni				
         					super.contextMenu.openPopupMenu(menuApplButton, nSoftkey);
							break;
						case 111: // Close
						
											try {
											// Controllo se i valori possono essere cambiati
											NewTPTraceshowMsg( "Valore per value change  "+Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValueChange+"     Valore per value apply    "+Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValueApply);
											// Unsaved changes, or applied but unsaved ones, open a
											// confirmation page with ID 1200 that onChildClosed
											// handles. Otherwise the page closes at once, and the
											// close command is sent only when enableMiss was set
											// by componentShown.
											if (  Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValueChange||  Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValueApply)
												{
												// Chiedo se chiudere
												PageMessage PageMsg=new PageMessage();
												PageMsg.setMessageMode(PageMessage.MESSAGE_OKCANCEL);
												PageMsg.setMessageSeverity(2);
												PageMsg.setPageID(1200);
												MainPanel.pnlPages.showPage(PageMsg,"", " I dati non Salvati andranno persi. \n   Chiudere ?  ",
															   this.frame);
												}else 
												{
													if ( Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].enableMiss) 
													{
														sendMission(SetupApplCEDP.KI_ONCLOSE);
													}
													Appls=null;
													MainPanel.pnlPages.closePage(this);
												}
												return;
											} catch (Exception e) {
													Appls=null;
													MainPanel.pnlPages.closePage(this);
													return;
											}// fine controllo chiusura applicativo
						default:
							break;
					} //Fine Switch
					if (!CmdButtonRequest)switch (nID) {
					case 103: // Save
						if (eventType == 3) {
							NewTPTraceshowMsg("Save richiesto");
							CmdButtonRequest=true;
							// Save first applies pending changes: the apply command must succeed,
							// then the values are written by ApplyOnMemValueChange and the
							// apply-done command is sent. The save command is sent only if the
							// device is then marked applied. After a successful save, the pending
							// changes are dropped and both flags cleared.
							if (!Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValueApply){
									if (sendMission(SetupApplCEDP.KI_ONAPPLY)) {
										Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen]=ApplyOnMemValueChange(Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen]);sendMission(SetupApplCEDP.KI_ONAPPLY_OK);
									} //ExecMission 2
							}  //End not apply							
							if (Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValueApply) {						
								if (sendMission(SetupApplCEDP.KI_ONSAVE)){
									if (Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValueApply)	{				
									// removeChangesValue also clears the editing panel, so the
									// OpenValue call below rebuilds it from the saved values.
									Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen]=removeChangesValue(Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen]); //tolgo l'interfaccia
									Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValueChange=false;						
									Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValueApply=false;
								} //End exec mission 3
								}//End save																
							}//End ValueApply						
							// OpenValue reads the values again from XML and from remote memory, so
							// the editors show the state after the command.
							OpenValue();
							refreshMenu();
							CmdButtonRequest=false;
							}//Menu clic salva
						break;
					case 106: // Apply
						if ((eventType == 3)&&(!CmdButtonRequest)) {
							NewTPTraceshowMsg("Apply richiesto");	
							CmdButtonRequest=true;
								// Apply runs the same apply, write and apply-done sequence as the
								// first part of Save, but leaves ValueChange set so Save stays
								// enabled.
								if (sendMission(SetupApplCEDP.KI_ONAPPLY)) {
									Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen]=ApplyOnMemValueChange(Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen]);sendMission(SetupApplCEDP.KI_ONAPPLY_OK);
								} 
							OpenValue();
							refreshMenu();
							CmdButtonRequest=false;
							//Menu clic apply
						}break;
					case 108: // Reload
						if (eventType == 3) {
							CmdButtonRequest=true;
							// The load-default command is sent first; only on success are the
							// in-memory changes and the editing panel dropped and both flags
							// cleared, so OpenValue rebuilds from the freshly read values.
							if (sendMission(SetupApplCEDP.KI_ONLOAD_DEFAULT)) {
								Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen]=removeChangesValue(Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen]); //tolgo l'interfaccia
								Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValueChange=false;						
								Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValueApply=false;
							} 
							OpenValue();
							refreshMenu();
							refreshMenu();
							CmdButtonRequest=false;
						}break;
						default:
							break;
					}// FIne Switch menu
		} //Fine MENU CLICK
		NewTPTraceshowMsg("end public void onBottomMenu") ;	
     }//Fine metodo onBottomMenu

     

 /////////////////////////
 ///Applica le modifiche in memoria.
 ///Utilizzo quando il tasto dei comandi apply o save viene premuto
 ////////////////////////////////////////////
    private   SetupApplData.Device ApplyOnMemValueChange(SetupApplData.Device DevOp)
      		{
			// Pushes the values of the device to the remote program through applyValueChange with
			// ProgVar, for every data entry whose values are initialised. After the first reply
			// containing the ErRead marker, no further values are sent and that reply is shown.
			// ValueApply is set only when no value failed. The editing panel is cleared first and
			// ObjsPresent lowered, so the next OpenValue rebuilds it.
			doWaitPanel(true);
        	int va,de;
        	boolean error=false;
        	String Resp;
        	// DevRet is the same object as DevOp; the method changes it in place and returns it
        	// for the caller's assignment.
        	SetupApplData.Device DevRet=DevOp;                 	
        	DevRet.DatoPane.removeAll();  //Rimuovo la pagina di editing               			        
        	DevRet.ObjsPresent=false; //Abbasso il valore di presenza dell'interfaccia in memoria
        	de=0;
        	while (de<DevRet.Dat.length) { // Ciclo dei dati
        			NewTPTraceshowMsg( "APPLY valori dato "+de);
        		if (DevRet.Dat[de].ValueInit) {
        			va=0;
        			while (va<DevRet.Dat[de].Val.length) { // Ciclo dei valori   
        				NewTPTraceshowMsg( "APPLY valore "+va);              			
        				if (!error) {
        				Resp=DevRet.Dat[de].Val[va].applyValueChange(DevRet.ProgVar);
        				// The reply may be null; only a reply containing ErRead counts as a
        				// failure.
        				if ((Resp!=null)&&(Resp.indexOf(CEDPAppl.ErRead)>=0)) { //SE CI SONO ERRORI LI VISUALIZZO
        					error=true;
        					doWaitPanel(false);
        					showMessage(Resp,4);//Caricamento messaggio
        				}//End ERROR check
        				    				
        				}
        				va++;
        		}//fine caricamento valori
        		}	
        		de++;
        		} //Fine ciclo dei dati 
        		if (!error) {
        			DevRet.ValueApply=true;
        			doWaitPanel(false);
        		}
     	return DevRet;
    } 	//Fine apply     


   /**
    * Calls removeValueChange on every value of every initialised data entry and clears the editing
    * panel, so OpenValue rebuilds it. It returns the same Device it was given. When no initialised
    * entry has values, the panel is left untouched.
    */
   private  SetupApplData.Device removeChangesValue(SetupApplData.Device DevOp)
     		{
			int va,de;
			boolean error=false;
        	SetupApplData.Device DevRet=DevOp;                  	
        	de=0;
        	//Ciclo tutti i dati
        	while (de<DevRet.Dat.length) { // Ciclo dei dati
        		if (DevRet.Dat[de].ValueInit) {
        			va=0;
        			while (va<DevRet.Dat[de].Val.length) { // Ciclo dei valori
        				DevRet.Dat[de].Val[va].removeValueChange();              			
						DevRet.DatoPane.removeAll();  //Rimuovo la pagina di editing               			        
						DevRet.ObjsPresent=false; //Abbasso il valore di presenza dell'interfaccia in memoria
						va++;
        			}//fine ciclo valori
        		}//fine REMOVE CHANGE ON MEM	
        	de++;
        	} //Fine ciclo dei dati
     	return DevRet;
      }		// fine remove change
         
         public void refreshLanguage() {

       }

       public boolean onEnterEdit(Component comp) {
       	 NewTPTraceshowMsg("Sentita la pressione dell'enter");
       	  return true;
       }

       public void onESC() {
          super.onESC();
       }

       /**
        * Runs when focus leaves an editor, and dispatches on the component's type and name. A
        * combo named with DATO opens the chosen data entry. Names with VARIABLE carry the value
        * index after the @, for example "VARIABLE@3" gives 3, and route the new content to
        * changeSelectValue. Spinner text fields are range-checked before the spinner takes the
        * text.
        */
       public void onExitEdit(Component comp) {
     	  NewTPTraceshowMsg("onExitEdit"+comp);  
       		
       		TPJComboBox Objt;
       		if (comp instanceof TPJComboBox ) {
       			NewTPTraceshowMsg("instanceof TPJComboBox");
       			Objt=(TPJComboBox)comp;
       			if (Objt.getName().indexOf("DATO")>=0) {
       			doWaitPanel(true);
	       			NewTPTraceshowMsg("TPJComboBox "+Objt.getName());
       				// The combo's selected index becomes the request; OpenDato and OpenValue both
       				// read DatoOpenRequest.
       				Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpenRequest=Objt.getSelectedIndex();
       				// BoundObjt0 belongs to the entry being left, so the bounds come from DatoOpen
       				// before OpenDato moves DatoOpen to the request.
       				Rectangle Bound0=Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValSelect?Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].BoundObjt0:null; //letto prima: OpenDato azzera ValSelect
       				// OpenDato runs first so that the panel is cleared when the entry changed and
       				// DatoOpen matches the request; OpenValue then fills the panel.
       				OpenDato();OpenValue();
       				Appls[ApplOpen].LabelComment[Appls[ApplOpen].DeviceOpen].setText(this.get("Value"));      		
					if (Bound0!=null) { //E' stato selezionato un componente -> la vista torna sul componente di default
       						cangePrefViewDatoPane(Bound0);
       				}//Riporto la window al valore di default		
	       		doWaitPanel(false);
       			}
       			if (Objt.getName().indexOf("VARIABLE")>=0)	{
	       			NewTPTraceshowMsg("TPJComboBox "+Objt.getName());
    	   			// The first token, the name part, is skipped and the second is parsed, so a
    	   			// name without an @ or without a number throws here.
    	   			StringTokenizer Name=new StringTokenizer(Objt.getName(),"@");
    	   			Name.nextToken(); //Escludo parte nome
	   				int ValueNum=Integer.parseInt(Name.nextToken()); //Ricavo il valore    				
	      			Objt=(TPJComboBox)changeSelectValue(Objt,ValueNum);
       			}//GESTISCO IL VALORE SELEZIONATO   		
       		}
       			
       		JTextField Objt2;
       		TPJTextField TF;
       		if (comp instanceof JTextField ) {
    		   	NewTPTraceshowMsg("instanceof TPJComboBox");
       			Objt2=(JTextField)comp;
       			// VARIABLESPIN marks the text field of a spinner; its number after the @ indexes
       			// Val of the open data entry.
       			if (Objt2.getName().indexOf("VARIABLESPIN")>=0)	{
	       			NewTPTraceshowMsg("JTextField "+Objt2.getName());
       				// Controllo valore inserito da TPJTextField in TPSpinner
    	   			StringTokenizer Name=new StringTokenizer(Objt2.getName(),"@");
    	   			Name.nextToken(); //Escludo parte nome
	   				int ValueNum=Integer.parseInt(Name.nextToken()); //Ricavo il valore
      				
						// isCorrectValue shows its own out-of-range message when it returns false.
						if (isCorrectValue(Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].Val[ValueNum],Objt2.getText())) {
						//Controllo se e' corretto
    						TPSpinner Spin=(TPSpinner)Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].Val[ValueNum].getCompValue();
    						// The typed text goes to the spinner and is recorded as a change, and
    						// the spinner is refreshed; the field then copies the spinner's font
    						// and text so both show the same value.
    						Spin.setText(Objt2.getText());
	      					Spin=(TPSpinner)changeSelectValue(Spin,ValueNum);
    						Spin=(TPSpinner)Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].Val[ValueNum].RefreshValue(Spin);
    						TPSpinner SpinO=(TPSpinner)Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].Val[ValueNum].getCompValue();
    						Objt2.setFont(SpinO.getFont());
    						Objt2.setText(SpinO.getText());	 
   			
  						} else {
										// Invalid input is replaced by the pending value when the
										// value already has one, otherwise by the stored value.
										if (Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].Val[ValueNum].Change) {
											Objt2.setText(Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].Val[ValueNum].ValueChange);
										} else {		
											Objt2.setText(Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].Val[ValueNum].ValueValue);
										}
					}//fine controllo correttezza valori

      			}
        		
       		}//GESTISCO IL VALORE INSERITO IN UN SPIN
       		if (comp instanceof TPJTextField ) {
	    		   NewTPTraceshowMsg("instanceof TPJComboBox");
       			TF=(TPJTextField)comp;
       			// Only names with VARIABLE@ count here; their text is recorded through
       			// changeSelectValue.
       			if (TF.getName().indexOf("VARIABLE@")>=0)	{
	       			TPTrace.showMsg("JTextField "+TF.getName());
    	   			StringTokenizer Name=new StringTokenizer(TF.getName(),"@");
    	   			Name.nextToken(); //Escludo parte nome
	   				int ValueNum=Integer.parseInt(Name.nextToken()); //Ricavo il valore    			
       				TF=(TPJTextField)changeSelectValue(TF,ValueNum);					
       			}//GESTISCO IL VALORE per testo
       		}
	       		
		// The base page's own exit handling runs after the value has been recorded.
		super.onExitEdit(comp);
       }   

     /**
      * Turns the component's content into the value string. A checkbox gives "1" or "0", a combo
      * gives the predefined value at the selected index, and a spinner or text field gives its
      * text. When later instanceof tests also match, the later one wins. The component is
      * returned, possibly replaced by RefreshValue.
      */
     private Component changeSelectValue(Component Comp, int NumVal) {
     	String Valore="";
					///////////////////////////////////////////////
     				// Gestisco il valore da memorizzare
     				///////////////////////////////////////////////
     				if (Comp instanceof TPJCheckBox ) {  	
     					TPJCheckBox ObjCheck=(TPJCheckBox)Comp;
     					if (ObjCheck.isSelected()) {Valore="1";} else {Valore="0";}
     				}
     				if (Comp instanceof TPJComboBox ) {  	
     					TPJComboBox ObjCombo=(TPJComboBox)Comp;
     					int Itm=ObjCombo.getSelectedIndex();
     					// ValuePredefValue is indexed by the combo position, so its order must
     					// match the combo items.
     					Valore=Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].Val[NumVal].ValuePredefValue[Itm];		 
    			   } 
					if (Comp instanceof TPSpinner ) {
   						TPSpinner ObjSpin=(TPSpinner)Comp;	
   						Valore=ObjSpin.getText();
    				} 
    				if (Comp instanceof TPJTextField ) {
    					TPJTextField ObjTextF=(TPJTextField)Comp;
    					Valore=ObjTextF.getText();
    				}
		
    			//Gestisco il cambiamento del valore all'atto pratico
     			NewTPTraceshowMsg("changeSelectValue "+NumVal);
      			NewTPTraceshowMsg("Variabile "+NumVal);
      			NewTPTraceshowMsg("Richiesta a : "+Valore);

				 // A change is recorded when the string differs from the stored ValueValue, or
				 // when the value already has a pending change. Example: stored "0" and a checked
				 // box give "1", which differs, so the change is kept. Unchecking again gives "0",
				 // which still passes because Change is true, so ValueChange becomes "0".
				 if ((!Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].Val[NumVal].ValueValue.equals(Valore))||(Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].Val[NumVal].Change))
    			 { 

	  			// Any new edit clears ValueApply on the device and Apply on the value, so Save
	  			// must apply again before saving.
	  			Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValueApply=false;
	     		Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].Val[NumVal].Apply=false;
    			Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].Val[NumVal].Change=true;
    			Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].Val[NumVal].ValueChange=Valore;
    			Comp=Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].Val[NumVal].RefreshValue(Comp);
    			Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValueChange=true;
   				// The tab title switches to NameChange, which refreshMenu keeps until ValueChange
   				// is cleared.
   				Appls[ApplOpen].ApplPane.setTitleAt(Appls[ApplOpen].DeviceOpen,Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].NameChange);
   				refreshMenu();
   			} 
			return Comp;
     }
     
     
       /**
        * Handles two sources. Popup items from the Appl button switch to the application whose
        * name equals the action command. Checkboxes named with VARIABLE have their new state
        * recorded through changeSelectValue.
        */
       public void actionPerformed(ActionEvent e) {
       	NewTPTraceshowMsg("Ingresso actionPerformed "+e.getSource());
       		if (e.getSource() instanceof TPJMenuItem) {
       			NewTPTraceshowMsg("actionPerformed:instanceof TPJMenuItem");
       			NewTPTraceshowMsg("e.getActionCommand() "+e.getActionCommand());

       			
       			if (e.getActionCommand()!=Appls[ApplOpen].Name)
       			{for (int j =0;j<Appls.length;j++)  
       				{if(e.getActionCommand().equals(Appls[j].Name))
       					{NewTPTraceshowMsg("Richiesta Apertura Applicativo "+j);
       					NewTPTraceshowMsg("Applicativo "+Appls[j].Name);       	
       					// The page is emptied before OpenAppl, which rebuilds or reuses the chosen
       					// application's pane and adds it back.
       					this.removeAll();
						this.repaint();
       					ApplOpen=j;
       					OpenAppl();	
       					// Setting j to the array length ends the loop after the first matching
       					// name.
       					j=Appls.length;       					
       				}//Controllo se il menu contiene il nome dell'applicativo non aperto
       				}
       			}// Se clic su menu
       		}

  		TPJCheckBox Objt;
				if (e.getSource() instanceof TPJCheckBox ) {  	
					NewTPTraceshowMsg("instanceof TPJCheckBox");
      				// Checkbox changes arrive here, not through onExitEdit, because
      				// addValueApplPane registers this page as their action listener.
      				Objt=(TPJCheckBox)e.getSource();
		       		if (Objt.getName().indexOf("VARIABLE")>=0)	{
    		   			NewTPTraceshowMsg("TPJCheckBox"+Objt.getName());
    		   			StringTokenizer Name=new StringTokenizer(Objt.getName(),"@");
    		   			Name.nextToken(); //Escludo parte nome
	    			   	int ValueNum=Integer.parseInt(Name.nextToken()); //Ricavo il valore
  		   				Objt=(TPJCheckBox)changeSelectValue(Objt,ValueNum);
       				}//GESTISCO IL VALORE INSERITO IN UN CHECK
        		}

       		NewTPTraceshowMsg("Uscita actionPerformed ");
     }
       
       
       
	

       public void stateChanged(ChangeEvent evt) {
       	
       } 

       public void onClose() {
       		TPTrace.showMsg("public void onClose");      
       }

       /**
        * Shows the wait panel, collects the application names, creates one Appl per name with its
        * path and directory check, then opens the application at ApplOpen. With no names Appls is
        * empty, and the exception inside OpenAppl is caught there and shown as the PdlProgNoACK
        * message.
        */
       public void onOpen(Object openParam) {
       	NewTPTraceshowMsg("start public void onOpen") ;
       	NewTPTraceshowMsg("this.frame "+this.frame) ;
		TPTrace.showMsg(Version);

       	doWaitPanel(true);

       	ApplsCnfg.setDebugMsg(__debugMsgCodi);
       	
		NewTPTraceshowMsg( "*************************************************");
		NewTPTraceshowMsg( "                CARICO CONFIGURAZIONE            ");
		NewTPTraceshowMsg( "*************************************************");
		// Ricerca gli applicativi
		ApplInit();
	   
        
		NewTPTraceshowMsg("Inizio inizializzazione di tutti gli applicativi");

		for (int init=0;init<Appls.length;init++) //Ciclo di inizializzazione	
		{ApplLoadXmlFile(init);}
		//  Apertura dell'applicativo corrente
		OpenAppl();

		NewTPTraceshowMsg("end public void onOpen") ;
		doWaitPanel(false);		
       }// fine metodo on open


	/**
	 * Creates the Appl at index init and fills only its name, XML path and directory flag; devices
	 * and XML content are read later by OpenAppl, and only for the application being opened.
	 */
	private void ApplLoadXmlFile(int init) {	
		NewTPTraceshowMsg("***************************************************************");
		NewTPTraceshowMsg("**** Configuro l'Applicativo numero :"+(init +1) +" di "+Appls.length+" ****");
		Appls[init] = new SetupApplData.Appl();
		Appls[init].setDebugMsg(__debugMsgCodi);
		// The name is taken by position from the shared name list built in ApplInit.
		Appls[init].Name=ApplsCnfg.getApplName(SetupApplCEDP.getListApplName(),init); //Recupero nome applicativo
		Appls[init].PathXmlFile=ApplsCnfg.getPathAppl(Appls[init].Name); 	//Determino path applicativo
		Appls[init].DirExist=ApplsCnfg.isPresentDir(Appls[init].PathXmlFile);	//Verifica se Dir presente
	}
	/**
	 * Clears the names read before, asks CEDPAppl for application names 1 to 9, and sizes Appls to
	 * the number collected in the shared list. The slots stay null until ApplLoadXmlFile fills
	 * them.
	 */
	public void ApplInit() {	
		//Cancello tutti i dati pregressi presenti	
		CEDPAppl.removeAllAppl();

      	for (int i=1;i<10;i++) //Lettura dei nomi degli applicativi
       	{
      		CEDPAppl.getApplName(i); 
       	}

        NewTPTraceshowMsg("** Creazione di "+ SetupApplCEDP.getListApplName().size()+" applicativi **");
		Appls = new SetupApplData.Appl[SetupApplCEDP.getListApplName().size()];		
	}
	
	/**
	 * Checks the directory and then the XML files. It creates the devices with the count from the
	 * configuration and reads the file list, the parser and the device parameters, in that order,
	 * before building the pane. A missing directory or missing XML files show a message and leave
	 * the page empty. Any exception shows the PdlProgNoACK message.
	 */
	public void OpenAppl() {
			try{
				doWaitPanel(true);
				if (Appls[ApplOpen].DirExist) { //Se esiste la dir allora cerco i file xml appartenenti
								Appls[ApplOpen].XmlFilesPresent=ApplsCnfg.isPresentXmlFiles(Appls[ApplOpen]);	
                    			if (Appls[ApplOpen].XmlFilesPresent ) 
                    			{
									// These reads run on every call, even when CreateApplPane then
									// reuses a pane built earlier.
									Appls[ApplOpen].initDevice(ApplsCnfg.getQtDevice(SetupApplCEDP.getListApplName() ,ApplOpen)); //Inizializzo tutti i device
									NewTPTraceshowMsg("Main ha creato :"+Appls[ApplOpen].Dev.length+" device per l'applicativo "+Appls[ApplOpen].Name) ;       			
									Appls[ApplOpen]=ApplsCnfg.LoadXmlFileList(Appls[ApplOpen]);
									Appls[ApplOpen] = ApplsCnfg.readXML(Appls[ApplOpen],SetupApplCnfg.XMLREAD_LOAD_PARSER);
									Appls[ApplOpen] = ApplsCnfg.readXML(Appls[ApplOpen],SetupApplCnfg.XMLREAD_PAR_DEVICE);
		
									CreateApplPane(); //Creo il pannello dell'applicativo				
									} else {	
										TPTrace.showErr(get("FileXMLNoExist")+Appls[ApplOpen].PathXmlFile+" "); 
										showMessage(get("FileXMLNoExist") +Appls[ApplOpen].PathXmlFile,4);
									} //Check esistenza file XML
								} else {
									TPTrace.showErr(get("PatNoExist")+Appls[ApplOpen].PathXmlFile );
									showMessage(get("PatNoExist") +Appls[ApplOpen].PathXmlFile ,4);
								}  //End check dirExist
								doWaitPanel(false);
		} catch (Exception e)
			{	
					doWaitPanel(false);
					showMessage(get("PdlProgNoACK"),4);
			}
		} // fine open applicativo


	public void error(EDPValue val, Object id) {

		
	}


    public void run(EDPValue val, Object id) {
    	if (id!=null) {
			if (id instanceof ApplSetup) {
    					SwingUtilities.invokeLater(new Runnable() {
           					public void run() {
           						
           					}
    					});  			            				
			}
    	}
	}


	/**
	 * Handles the end of each message page. ID 1200 is the close confirmation from onBottomMenu:
	 * on OK it sends the close command when enabled, drops Appls and closes this page. Any other
	 * message page frees the display slot, then shows the next queued entry. When the queue is
	 * empty, focus goes back to the current device tab.
	 */
	public void onChildClosed(BasePage childPage) {
		NewTPTraceshowMsg("onChildClosed");  
		if (childPage instanceof PageMessage)
		{
			PageMessage pg=(PageMessage)childPage;
			String MessTmp;
			int SevTmp;
			if (pg.getPageID()==1200)//Richiesta di chiusura dell'applicativo
			{	
					if (pg.getExitCode()==PageMessage.ID_OK) //Chiusura confermata
					{
						if ( Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].enableMiss) 
						{
							sendMission(SetupApplCEDP.KI_ONCLOSE);
						}
						Appls=null;
						MainPanel.pnlPages.closePage(this);
					}
			} else {
				PageMessageShow=false;
				if (CloseRequest==false)
				{
					if (MessageList.size()>0) {
					// The first token is the text and the second is parsed as the severity, so
					// message text must not contain @; for example "Timeout@4" gives "Timeout"
					// with severity 4.
					StringTokenizer Mess=new StringTokenizer((String)MessageList.elementAt(0),"@");
					MessTmp=Mess.nextToken();
					SevTmp=Integer.parseInt(Mess.nextToken());
					MessageList.remove(0);
					// showMessage finds PageMessageShow false and opens the page at once, setting
					// the flag again.
					showMessage(MessTmp,SevTmp);
					} else if (Appls[ApplOpen].ApplPaneCreate) {
						Appls[ApplOpen].ApplPane.setSelectedIndex(Appls[ApplOpen].DeviceOpen);
						Appls[ApplOpen].ApplPane.requestFocus();
					}//Se ci sono altri messaggi ne mostro uno
				} else 
				{ 
					// The pending queue is dropped as well, so no further message pages open after
					// this one.
					CloseRequest=false;
					MessageList.removeAllElements();
				}

				}
		}
		
	}
	


	/**
	 * Runs when an editor gains focus, and dispatches on type and name like onExitEdit. Selecting
	 * the data combo sends the edit command and reloads the data memory values the first time
	 * after a device tab is shown. Every time, it reloads the values and scrolls back to the first
	 * value's remembered position. Value editors go to onSelectValue, and a COMMM text field hands
	 * focus to the data combo.
	 */
	public void onSelectComponent(Component comp) {
			TPJComboBox Objt;
			NewTPTraceshowMsg("onSelectComponent"+comp);  
      		if (comp instanceof TPJComboBox ) {
	       			NewTPTraceshowMsg("instanceof TPJComboBox");
      				Objt=(TPJComboBox)comp;
		       		if (Objt.getName().indexOf("DATO")>=0) {
		       			doWaitPanel(true);
			       			NewTPTraceshowMsg("TPJComboBox "+Objt.getName());
		       			// OnEditOnSelect is reset to false in componentShown, so the edit command
		       			// is sent once per showing of the device tab; its result is kept in
		       			// Editable.
		       			if (!Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].OnEditOnSelect)		
		       			{
		       				NewTPTraceshowMsg("Prima apertura del device ");
		       				Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Editable=sendMission(SetupApplCEDP.KI_ONEDIT);
		       				Appls[ApplOpen]=CEDPAppl.getMemValue(Appls[ApplOpen],SetupApplCEDP.GET_DAT);
		       				Appls[ApplOpen]=showMessageCEDPList(Appls[ApplOpen],SetupApplCEDP.GET_DAT);
		       				Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].OnEditOnSelect=true;
		       			} 
		       				OpenValue();
		       				Appls[ApplOpen].LabelComment[Appls[ApplOpen].DeviceOpen].setText(this.get("Value"));      		
							if (Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValSelect) { //E' stato selezionato un componente -> la vista torna sul componente di default
		       						cangePrefViewDatoPane(Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].BoundObjt0);
		       				}//Riporto la window al valore di default		
							doWaitPanel(false);
		       		}//GESTISCO IL VALORE INSERITO IN UN COMBO BOX
	       			// Combos named with VARIABLE@ only show help and scroll here; their content is
	       			// recorded later, when focus leaves, by onExitEdit.
	       			if (Objt.getName().indexOf("VARIABLE@")>=0)	{
		       			NewTPTraceshowMsg("TPJComboBox "+Objt.getName());
	       				Objt=(TPJComboBox)onSelectValue(Objt,Objt.getBounds());
              		}//GESTISCO IL VALORE INSERITO IN UN COMBO BOX	
       		}
      		
      		JTabbedPane Objtp;
       		if (comp instanceof JTabbedPane ) {
	       			NewTPTraceshowMsg("instanceof TPJComboBox");
       				Objtp=(JTabbedPane)comp;
					// Focus on the tabbed pane itself switches the comment label back to the Dato
					// caption.
					Appls[ApplOpen].LabelComment[Appls[ApplOpen].DeviceOpen].setText(this.get("Dato"));      		
		       	}//Check per pagine
      		
      		TPJTextField Objtf;
	       	if (comp instanceof TPJTextField ) {
	       			NewTPTraceshowMsg("instanceof TPJTextField "+comp);
       				Objtf=(TPJTextField)comp;
       				if (Objtf.getName().indexOf("DATO")>=0) {
       					NewTPTraceshowMsg("TPJTextField "+Objtf.getName());
       				}
	       			if (Objtf.getName().indexOf("VARIABLE@")>=0)	{
	       				NewTPTraceshowMsg("TPJTextField "+Objtf.getName());
	       				Objtf=(TPJTextField)onSelectValue(Objtf,Objtf.getBounds());
          			}
      				if (Objtf.getName().indexOf("COMMM")>=0)	{
      					NewTPTraceshowMsg("TPJTextField "+Objtf.getName());
      					Appls[ApplOpen].ComboDat[Appls[ApplOpen].DeviceOpen].requestFocus(); //Fuoco sul combo box
      				}

       		}
      		JTextField Objt2;
        	if (comp instanceof JTextField ) {
       			NewTPTraceshowMsg("instanceof JTextField "+comp);
       			Objt2=(JTextField)comp;
	   			if (Objt2.getName().indexOf("VARIABLESPIN")>=0)	{
	       			NewTPTraceshowMsg("JTextField "+Objt2.getName());
	    			StringTokenizer Name=new StringTokenizer(Objt2.getName(),"@");
	    			Name.nextToken(); //Escludo parte nome
  				   	int ValueNum=Integer.parseInt(Name.nextToken()); //Ricavo il valore
  				   	// Spinner fields pass the value's stored CompBound instead of the field's own
  				   	// bounds when scrolling.
  				   	Objt2=(JTextField)onSelectValue(Objt2,Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].Val[ValueNum].CompBound);
       			}
        	}
        	TPJCheckBox Objtc;
        	if (comp instanceof TPJCheckBox ) {
       			NewTPTraceshowMsg("instanceof TPJComboBox");
       			Objtc=(TPJCheckBox)comp;
       			if (Objtc.getName().indexOf("DATO")>=0) {
       				NewTPTraceshowMsg("TPJCheckBox "+Objtc.getName());
       			}
       			if (Objtc.getName().indexOf("VARIABLE@")>=0)	{
       				NewTPTraceshowMsg("TPJCheckBox "+Objtc.getName());
	       			Objtc=(TPJCheckBox)onSelectValue(Objtc,Objtc.getBounds());
    			}
       			if (Objtc.getName().indexOf("COMMM")>=0)	{
					NewTPTraceshowMsg("TPJCheckBox "+Objtc.getName());
       			}
		   	}
      			  			
	}


	/**
	 * Reads the component's name and takes the value index after the @, for example "X@0" gives 0.
	 * It shows that value's help text in the comment label and scrolls the data view to BoundObjt.
	 * For index 0 it also remembers the name and bounds on the open data entry and sets ValSelect.
	 */
	public Component onSelectValue(Component Comp, Rectangle BoundObjt) {
	///////////////////////////////////////////////
    // Ricavo il nome del componente selezionato
    ///////////////////////////////////////////////
		TPJCheckBox ObjCheck;
		TPJComboBox ObjCombo;
		JTextField ObjSpin;
		TPJTextField ObjTextF;
		String NameObjt="";
		
		
		if (Comp instanceof TPJCheckBox ) {  				
      		ObjCheck=(TPJCheckBox)Comp;
      		NameObjt=ObjCheck.getName();
   		}
   		if (Comp instanceof TPJComboBox ) {  	
      		ObjCombo=(TPJComboBox)Comp;
      		NameObjt=ObjCombo.getName();
   		} 
		if (Comp instanceof JTextField ) {
    		ObjSpin=(JTextField)Comp;
    		NameObjt=ObjSpin.getName();
   		} 
		if (Comp instanceof TPJTextField ) {
   	   		ObjTextF=(TPJTextField)Comp;
    		NameObjt=ObjTextF.getName();
   		}     				 		


    	StringTokenizer Name=new StringTokenizer(NameObjt,"@");
    	Name.nextToken(); //Escludo parte nome
		int ValueNum=Integer.parseInt(Name.nextToken()); //Ricavo il valore
   			
    	// Only value 0 is remembered; onSelectComponent and onExitEdit use these bounds to scroll
    	// back to the first value.
    	if (ValueNum==0)	{
        		Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].NameObjt0=NameObjt;
        		Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].BoundObjt0=BoundObjt;
        		Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValSelect=true;
		}
		Appls[ApplOpen].LabelComment[Appls[ApplOpen].DeviceOpen].setText(Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen].Val[ValueNum].ValueHelp);

    
    	cangePrefViewDatoPane(BoundObjt);

		return Comp;
	}

	/**
	 * Scrolls the data viewport vertically and keeps the horizontal position. When the component's
	 * bottom edge is more than 100 pixels down, the view top is set 100 pixels above that edge;
	 * otherwise it goes to 0. Example: y=180, height=20 gives a bottom of 200 and a view y of 100.
	 * With y=40, height=20 the bottom is 60, so the view goes to 0.
	 */
	private void cangePrefViewDatoPane(Rectangle BoundObjt) {
		Point pointView=Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoViewPort.getViewPosition();
    	Dimension XPanel=Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoPane.getPreferredSize();
    	if (BoundObjt.y+BoundObjt.height>100) {
  			pointView.y=BoundObjt.y+BoundObjt.height;
    	} else { pointView.y=0;}
  		if (BoundObjt.y+BoundObjt.height>100)  {pointView.y=(BoundObjt.y+BoundObjt.height)-100;}
			Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoViewPort.setViewPosition(pointView);
	} 
	
	// Se un messaggio e' gia' visualizzato, il nuovo viene accodato
	public void showMessage(String message, int nSeverity) {
		if  (PageMessageShow==false)
			{
			super.showMessage(message, nSeverity);
			PageMessageShow=true;
		} else {
			// Queued as "text@severity" for onChildClosed to split; for example ("Timeout",4)
			// becomes "Timeout@4".
			MessageList.add(message+"@"+nSeverity);
		}
	
	}

	/**
	 * Pauses the calling thread; interruption and any other exception are ignored. sendMission
	 * calls it between polls.
	 */
	private void sleep(int i) {
		try {
			
			Thread.sleep(i);
		} catch (Exception e)
		{}
		
	}


	/**
	 * True only for exactly "1"; "0", "true" or any other text gives false, and the argument must
	 * not be null.
	 */
	public boolean getBooleanvalue(String Variable) {
		String on="1";
		String off="0";
		boolean resp=false;
		if (Variable.equals(on))
		{
			resp=true;
		} else 
		{
			resp=false;
		}
		return resp;
	}


	/**
	 * Range-checks typed text for the two spinner kinds. Kind 1 (integer) rejects more than six
	 * characters, and values outside ValueMin..ValueMax compared as ints. Kind 2 (real) compares
	 * as doubles with inclusive bounds. Other kinds always pass. Text or bounds that do not parse
	 * show the out-of-range message and give false. Example: min "0", max "100" and text "150"
	 * fails; "1234567" fails on length before any parsing.
	 */
	private boolean isCorrectValue(SetupApplData.Value va, String Valore) {

		NewTPTraceshowMsg("ceckPDLValue");
		boolean ValidValue=true;
		
		try {
		if (1==va.ObjectCreate) {
			if (Valore.length()>6) 
			{
				
				showMessage(get("ValModOutRange") + "                         (" + va.ValueMin +"..." +va.ValueMax+")",4);
				ValidValue=false;
			} else
				if ((Integer.parseInt(Valore)>Integer.parseInt(va.ValueMax))||(Integer.parseInt(Valore)<Integer.parseInt(va.ValueMin)))
				{
					showMessage(get("ValModOutRange") + "                         (" + va.ValueMin +"..." +va.ValueMax+")",4);
					ValidValue=false;
				}

		}

		if (2==va.ObjectCreate) {
			if ((Double.valueOf(Valore)<=Double.valueOf(va.ValueMax))&&(Double.valueOf(Valore)>=Double.valueOf(va.ValueMin))) 
			{
				//Tutto OK, Valore valido
			} else
			{
				showMessage(get("ValModOutRange") + "                          (" + va.ValueMin +"..." +va.ValueMax+")",4);
				ValidValue=false;
			}
		}
		} catch (NumberFormatException e) { // testo che non e' un numero
			showMessage(get("ValModOutRange") + "                         (" + va.ValueMin +"..." +va.ValueMax+")",4);
			ValidValue=false;
		}
		return ValidValue;
	}


	// BLOCCO DI MISSIONI


	
	public boolean sendMission(int Mission)
	{
		// Runs one command on the remote program for the open device through its ProgCmd
		// variables, with the wait panel shown throughout. Except for close, it first polls
		// VarCmdCode until it reads 0. It then writes NameTabEco to VarEcoTabName and the command
		// number to VarCmdCode. Close returns right after writing, so it always returns false.
		// Apply-done skips only the acknowledgment wait. Otherwise the result is true only when
		// every step succeeded and VarCmdOk read "1".
		String Result="";
		String NameUser="";
		String type="";
		int CodeMission=-1;
		boolean missionready=true;
		boolean missresp=false;
		
		// Visualizza clessidra di attesa
			doWaitPanel(true);
			switch (Mission) 
			{
				case SetupApplCEDP.KI_ONEDIT: NewTPTraceshowMiss("************************ APPL COMMAND ONEDIT");break;
				case SetupApplCEDP.KI_ONAPPLY: NewTPTraceshowMiss("************************ APPL COMMAND ONAPPLY");break;
				case SetupApplCEDP.KI_ONSAVE: NewTPTraceshowMiss("************************ APPL COMMAND ONSAVE");break;
				case SetupApplCEDP.KI_ONLOAD_DEFAULT: NewTPTraceshowMiss("************************ APPL COMMAND ONLOAD_DEFAULT");break;
				case SetupApplCEDP.KI_ONCLOSE: NewTPTraceshowMiss("************************ APPL COMMAND ONCLOSE");break;
				case SetupApplCEDP.KI_ONAPPLY_OK: NewTPTraceshowMiss("************************ APPL COMMAND ONAPPLY_OK");break;
			} 

			NewTPTraceshowMiss("Missione"+Mission);


		 // Close skips the wait for an idle command variable and, on every later step, shows no
		 // error message.
		 if (Mission!=SetupApplCEDP.KI_ONCLOSE)	
		 {
	/////////////////////////////////////////
	///ATTENDO CHE LA VARIABILE DI MISSIONE SIA VUOTA	
	////////////////////////////////////////
		 	type="string";
		 	missionready=false;
			int iTest=0;
		 		// Up to 100 reads with a 100 ms pause after each non-zero one, so the wait lasts
		 		// at most about 10 seconds.
		 		while (iTest<100)//attesa massima 100 letture
		 		{										
		 			NewTPTraceshowMiss("Attendo che la variabile di missioni sia vuota");									
		 			Result=CEDPAppl.getValueCEDPMiss(SetupApplCEDP.KI_TYPE_INT,Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ProgCmd+"@"+Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].VarCmdCode);
		 									
		 									// A read containing ErRead ends the wait at once, with
		 									// that text shown.
		 									if (Result.indexOf(CEDPAppl.ErRead)>=0) //SE CI SONO ERRORI LI VISUALIZZO
		 									{
		 											
		 											if (Mission!=SetupApplCEDP.KI_ONCLOSE)
		 											{
		 												doWaitPanel(false);
		 												showMessage(Result,4); //Caricamento messaggio
		 											}
		 											missionready=false;
		 											iTest=100;
		 										
		 									} else 
		 									{
		 											// A reply without ErRead must be an integer, or
		 											// parseInt throws out of this method; 0 means no
		 											// command is pending.
		 											if (Integer.parseInt(Result)==0)	
		 											{
		 												iTest=100;
		 												missionready=true;
		 											} else 
		 												{
		 													sleep(100);
			 												NewTPTraceshowMiss("Atteso 100ms");
		 												
		 											}
		 									}
		 			iTest++;
		 		} //Chiudo while attesa cmd vuoto
		 		
		 		// After 100 non-zero reads the remote program is taken as busy and PdlProgWork is
		 		// shown; after a read error, the message was already shown inside the loop.
		 		if (!missionready) 
		 				{
			 				 if (Result.indexOf(CEDPAppl.ErRead)>=0) //SE CI SONO ERRORI LI VISUALIZZO
		 						{
				 					missionready=false;		
			 					} else 
				 					{
			 							if (Mission!=SetupApplCEDP.KI_ONCLOSE) {		
						 				showMessage(get("PdlProgWork"),4);
			 							}
			 							missionready=false;	

			 					}		 					
		 				} 
		 
		 } // Battute prima mission sull'applicativo

	//	 Se arrivo qui la variabile di missione e' vuota
		  if (missionready) 
		 { 
			 									NewTPTraceshowMiss("Scrivo il nome del device");
												// The device's echo name is written before the
												// command number; a failed write stops all remaining
												// steps.
												Result=CEDPAppl.sendValueCEDPMiss(SetupApplCEDP.KI_TYPE_STR,Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ProgCmd+"@"+Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].VarEcoTabName,Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].NameTabEco);
												if (Result.indexOf(CEDPAppl.ErRead)>=0) {
													
														if ( Mission!=SetupApplCEDP.KI_ONCLOSE)
														{			     
					 											doWaitPanel(false);				
																showMessage(Result,4); 
														}
														missionready=false;
												} 
												else {
													missionready=true;
													}
												
		 } 		

		// Se arrivo qui il nome del device e' stato scritto correttamente
		  if (missionready) 
		 		{ 
					 NewTPTraceshowMiss("Chiamo la missione richiesta");
													// The command number is written as text into the
													// integer command variable.
													Result=CEDPAppl.sendValueCEDPMiss(
																SetupApplCEDP.KI_TYPE_INT,
																Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ProgCmd+"@"+Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].VarCmdCode,
																Mission+"");
												if (Result.indexOf(CEDPAppl.ErRead)>=0) 
												{
													if (Mission!=SetupApplCEDP.KI_ONCLOSE)
													{
		 											
		 											doWaitPanel(false);
		 											showMessage(Result,4); //Caricamento messaggio
													}
													missionready=false;
												} else {missionready=true;}
												
		 		} //scrivo il numero di missione
		   
			// VarCmdCode returning to 0 is taken as the acknowledgment; if it does not return
			// within the 100 reads, PdlProgNoACK is shown.
			if ((Mission!=SetupApplCEDP.KI_ONCLOSE)&&(Mission!=SetupApplCEDP.KI_ONAPPLY_OK))	
				if (missionready){
					type="string";
					missionready=false;
						
						int iTest=0;
						while (iTest<100)//attesa massima 100 letture
						{										
				 		NewTPTraceshowMiss("Attendo che la variabile di missioni sia vuota");
				 						Result=CEDPAppl.getValueCEDPMiss(
				 								SetupApplCEDP.KI_TYPE_INT,
				 								Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ProgCmd+"@"+Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].VarCmdCode);
				 									
				 									if (Result.indexOf(CEDPAppl.ErRead)>=0) //SE CI SONO ERRORI LI VISUALIZZO
				 									{
				 											
				 											if (Mission!=SetupApplCEDP.KI_ONCLOSE)
				 											{
																doWaitPanel(false);		
				 												showMessage(Result,4); //Caricamento messaggio
				 											}
				 											missionready=false;
				 											iTest=100;
				 										
				 									} else 
				 									{
				 											if (Integer.parseInt(Result)==0)	
				 											{
				 												iTest=100;
				 												missionready=true;
				 											} else 
				 												{
				 													sleep(100);
					 												NewTPTraceshowMiss("Atteso 100ms");
				 												}
				 									}
				 							iTest++;
										} //Chiudo while attesa cmd vuoto	
						if (!missionready) {
											  if (Result.indexOf(CEDPAppl.ErRead)>=0) //SE CI SONO ERRORI LI VISUALIZZO
								 						{
								 							missionready=false;
						 								} else 
						 								{
						 										if (Mission!=SetupApplCEDP.KI_ONCLOSE) 
						 										{
						 				 							doWaitPanel(false);				
						 				 							showMessage(get("PdlProgNoACK"),4);
						 										}
						 										missionready=false;	
						 					
						 								}//Nessuna risposta dall'applicativo						
						}
					} //Aspetto nuovo ACK se sono pronto
			  
			  	//Carico risposta booleana
		 	if (Mission!=SetupApplCEDP.KI_ONCLOSE)	
		 		if (missionready){
		 						NewTPTraceshowMiss("Carico la risposta booleana");	
		 								// The boolean outcome is read from VarCmdOk, and a read
		 								// error here is shown with severity 1.
		 								Result=CEDPAppl.getValueCEDPMiss(SetupApplCEDP.KI_TYPE_BOO,
		 																	Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ProgCmd+"@"+Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].VarCmdOk);
		 								if (Result.indexOf(CEDPAppl.ErRead)>=0) 
		 									{
		 											if (Mission!=SetupApplCEDP.KI_ONCLOSE)
		 											{
		 												doWaitPanel(false);
				 										showMessage(Result,1); //Caricamento messaggio
		 											}																				
		 											missionready=false;
		 									} else 
		 									{
		 											// getBooleanvalue maps "1" to true and any other
		 											// text to false.
		 											if (getBooleanvalue(Result))
		 											{
		 												missresp=true;
		 											} else 
		 											{
		 												missresp=false;
		 											}
		 									missionready=true;
		 									} 
		 	}
				
			if (Mission!=SetupApplCEDP.KI_ONCLOSE)
			{
					
						if (missionready){
							NewTPTraceshowMiss("Adesso valuto la risposta datami dall'applicativo");						
						/// Carico risposta messaggio
											String resp=
						 					CEDPAppl.getValueCEDPMiss(SetupApplCEDP.KI_TYPE_STR,
			 																Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ProgCmd+
			 																"@"+Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].VarMsgCmd);
		
							if (Mission!=SetupApplCEDP.KI_ONCLOSE)
							{		
									doWaitPanel(false);
									if ((resp!=null)&&(resp.length()>1)) showMessage(resp,1); //Caricamento messaggio
							}		 		
						}
						NewTPTraceshowMiss("Risultato della missione : "+(missionready&&missresp));
			}
				
		// Clears the wait panel on every path, including close, which never reaches the clears
		// above.
		doWaitPanel(false);		
		return (missionready&&missresp);
		
	}




    public void componentResized(ComponentEvent e) {
    }


    public void componentMoved(ComponentEvent e) {
    }


    /**
     * Fires when a device tab becomes visible, and the tab's name becomes DeviceOpen. For a device
     * with parameters it restores the horizontal scroll from ShiftApplPane and loads the current
     * data entry through OpenDato. It also re-arms the one-time edit command and the close
     * command. A device without parameters repeats its error message and only restores the scroll.
     */
    public void componentShown(ComponentEvent e) {
           	NewTPTraceshowMsg("componentShown" );  
			NewTPTraceshowMsg("this.frame "+this.frame) ;	
			
			doWaitPanel(true);
    
				TimeOnStart=System.currentTimeMillis();
    			// Only TPJPanel sources are handled; CreateApplPane named each device tab with its
    			// index.
    			if (e.getSource() instanceof TPJPanel) {
    		            	TPJPanel pan=(TPJPanel)e.getSource();
    		            	Appls[ApplOpen].DeviceOpen=Integer.parseInt(pan.getName());
							NewTPTraceshowMsg("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
							NewTPTraceshowMsg("DeviceOpen "+Appls[ApplOpen].DeviceOpen);							
							

							if (Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].InitPar) 
							{		            
								Point Wind=Appls[ApplOpen].ApplViewPort.getViewPosition();
								Wind.x=Appls[ApplOpen].ShiftApplPane[Appls[ApplOpen].DeviceOpen];
								Appls[ApplOpen].ApplViewPort.setViewPosition(Wind);
									
								OpenDato();																
								// OnEditOnSelect false makes the next data-combo selection send
								// the edit command again, and enableMiss true lets Close send the
								// close command.
								Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].OnEditOnSelect=false;
								Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].enableMiss=true;
									 
							} else { 
								if (Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ErrorReadPar==1) {	
									showMessage(get("DevParNoExist")+"\n"+Appls[ApplOpen].ListXmlFiles[Appls[ApplOpen].DeviceOpen],4);
									} else {
									showMessage(get("DevErrorReadPar") + (Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ErrorReadPar-1) +"\n("+Appls[ApplOpen].ListXmlFiles[Appls[ApplOpen].DeviceOpen]+") ",4);
								} //Fine controllo errori
								Point Wind=Appls[ApplOpen].ApplViewPort.getViewPosition();
								Wind.x=Appls[ApplOpen].ShiftApplPane[Appls[ApplOpen].DeviceOpen];
								Appls[ApplOpen].ApplViewPort.setViewPosition(Wind);
								
							} //FINE LETTURA DEVICE PRECEDENTE
							
							refreshMenu();
							
				            // For example, 50 ms elapsed gives 650.
				            TimeEndOnOpen  =(System.currentTimeMillis()-TimeOnStart)*13;
				    	     NewTPTraceshowTime("Tempo di previsto su TP lettura device = "+TimeEndOnOpen+" MilliSecondi" );
							Appls[ApplOpen].LabelComment[Appls[ApplOpen].DeviceOpen].setText(this.get("Dato"));
							
							NewTPTraceshowMsg("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
						 	doWaitPanel(false);
    	          }//Selezione Componente
    			
    
	         }
        
        /**
         * Loads the requested data entry of the open device. It reads the entry's XML init and
         * parameters and the remote memory values, and shows any collected messages. It builds the
         * data panel, and the first time it adds the panel's scroll pane to the device tab. It
         * ends with DatoOpen equal to DatoOpenRequest and ValSelect cleared.
         */
        public void OpenDato()
        {
    			NewTPTraceshowMsg("Pannello richiesto "+Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpenRequest);                	
       			Appls[ApplOpen]=ApplsCnfg.readXML(Appls[ApplOpen],SetupApplCnfg.XMLREAD_INIT_DAT);
    			Appls[ApplOpen]=ApplsCnfg.readXML(Appls[ApplOpen],SetupApplCnfg.XMLREAD_PAR_DAT);		   		         
    			Appls[ApplOpen]=CEDPAppl.getMemValue(Appls[ApplOpen],SetupApplCEDP.GET_DAT);
				Appls[ApplOpen]=showMessageCEDPList(Appls[ApplOpen],SetupApplCEDP.GET_DAT);	
  				Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].CreatePanelDato(Appls[ApplOpen].ShiftApplPane[Appls[ApplOpen].DeviceOpen]);
    	    				
                	// PaneObjsPresent keeps the scroll pane from being added to the tab more than
                	// once.
                	if (!Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].PaneObjsPresent)	
       				{
            			Appls[ApplOpen].TabDev[Appls[ApplOpen].DeviceOpen].add(Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoScrollPane);
  						Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].PaneObjsPresent=true;
       				}

                	// When the request differs from DatoOpen, the old value editors are removed
                	// and ObjsPresent lowered, so OpenValue adds the new entry's editors.
                	if (Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpenRequest!=Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen)                		
                	{
    					Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoPane.removeAll();                				
       					Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ObjsPresent=false;
       					 NewTPTraceshowMsg("Pannello rimosso Dato "+Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen);
                	}                		
      
    				// The viewport is cast to TPJViewport, so DatoScrollPane must have been built
    				// with one.
    				Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoViewPort = (TPJViewport)Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoScrollPane.getViewport();
					Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoPane.setName("DATO");
    				Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoViewPort.add(Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoPane);
                	Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen=Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpenRequest;                			
                	Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValSelect=false;
  					NewTPTraceshowMsg("Pannello Inserito Dato "+Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpen);
        		
        } //Caricamento dati panel
        
        /**
         * Loads the requested entry's values from XML and from remote memory, shows their
         * messages, and recreates each value's editor with the tab's shift and the entry's Enable
         * flag. The editors are added to the data panel only while ObjsPresent is false. A caller
         * that wants the editors placed again must lower the flag first, as OpenDato,
         * ApplyOnMemValueChange, removeChangesValue and componentHidden do.
         */
        public void OpenValue()
        {					 		                               	
    		
                	Appls[ApplOpen]=ApplsCnfg.readXML(Appls[ApplOpen],SetupApplCnfg.XMLREAD_INIT_VAL);
                	Appls[ApplOpen]=ApplsCnfg.readXML(Appls[ApplOpen],SetupApplCnfg.XMLREAD_PAR_VAL);
                	Appls[ApplOpen]=CEDPAppl.getMemValue(Appls[ApplOpen],SetupApplCEDP.GET_VALUE);
                	Appls[ApplOpen]=showMessageCEDPList(Appls[ApplOpen],SetupApplCEDP.GET_VALUE);
       				Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpenRequest].Val=
       				CreateValuePane(Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpenRequest].Val,
       					Appls[ApplOpen].ShiftApplPane[Appls[ApplOpen].DeviceOpen],
						Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpenRequest].Enable);           				

                		
					if (!Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ObjsPresent) 
		
                		{
							Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoPane=addValueApplPane(Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoPane,
							Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Dat[Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoOpenRequest].Val);
                			Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ObjsPresent=true;
  							Appls[ApplOpen].ApplPane.requestFocus(); //Usato per fuoco sul panel e sulla checkbox
                	}
        } //CaricamentoValori
        	

        /**
         * Adds each value's editor and name label to the panel by kind: 1 and 2 spinners, 3 combo,
         * 4 checkbox, 5 text field. Other kinds add nothing but are still marked as added. The
         * panel is then sized from the last value, so ValOp must not be empty.
         */
        private TPJPanel addValueApplPane(TPJPanel panel,SetupApplData.Value[] ValOp) { 
                 TPJPanel TmpPane=panel;
				 SetupApplData.Value[] TmpVal=ValOp;          
     			 TPJComboBox ObjCombo;
    			 TPJCheckBox ObjCheck;
                 TPJTextField ObjTextF;
                 TPSpinner ObjSpini;
                 TPSpinner ObjSpinr;
				 
				 for(int nv=0; nv< TmpVal.length; nv++){
                	 switch (TmpVal[nv].ObjectCreate) {
                	 
                		case 1://SPIN intero
                			 ObjSpini=(TPSpinner)TmpVal[nv].getCompValue();
        					 TmpPane.add(ObjSpini);
                			 TmpPane.add(TmpVal[nv].ValueNameLab);
                			break;
                		
                		case 2://SPIN reale
                			ObjSpinr=(TPSpinner)TmpVal[nv].getCompValue();
        					// A real spinner may be null; it is then skipped, but its name label
        					// is still added.
        					if (ObjSpinr!=null)TmpPane.add(ObjSpinr);
                			TmpPane.add(TmpVal[nv].ValueNameLab);
                			break;
             
                		case 3://COMBO
 							ObjCombo=new TPJComboBox();
 							ObjCombo=(TPJComboBox)TmpVal[nv].getCompValue();
  							
  							TmpPane.add(ObjCombo);
 							TmpPane.add(TmpVal[nv].ValueNameLab);
                			break;
                		
                		case 4://BOOLEAN
                			ObjCheck=new TPJCheckBox();
                			ObjCheck=(TPJCheckBox)TmpVal[nv].getCompValue();
                			// Only checkboxes report to actionPerformed; the other kinds are
                			// recorded through onExitEdit when focus leaves them.
                			ObjCheck.addActionListener(this);
   							TmpPane.add(ObjCheck);
   							TmpPane.add(TmpVal[nv].ValueNameLab);
                			break;
                		
                		case 5://STRING
                			ObjTextF=new TPJTextField();
                			ObjTextF=(TPJTextField)TmpVal[nv].getCompValue(); 
   							TmpPane.add(ObjTextF);
   							TmpPane.add(TmpVal[nv].ValueNameLab);
                			break;

                		default:
                			break;
                		}
     					TmpVal[nv].ObjtAddPanValue=true;
     			}
					cangePrefSizeApplPane(TmpVal[TmpVal.length-1]);
  					return TmpPane;
        } // fine addValueApplPane 
        	
        /**
         * Sets the data panel's preferred height to the last value's bottom edge plus half of it,
         * keeping the width; for example y=380, height=20 gives 400 + 200 = 600 with integer
         * division.
         */
        private void cangePrefSizeApplPane( SetupApplData.Value value) {
  					Dimension XPanel=Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoPane.getPreferredSize();
  					XPanel.height=value.CompBound.y+value.CompBound.height; //Prendo variabile XY alto altezza
  					int CenterPan=XPanel.height/2;
  					XPanel.height=XPanel.height+CenterPan;
  					Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoPane.setPreferredSize(XPanel);
					Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoPane.repaint();
  					
  				}
        /**
         * Gives each value the page's debug flag and has it create its editor from its index, the
         * horizontal shift and the enable flag; the same array is returned.
         */
        private SetupApplData.Value[] CreateValuePane(SetupApplData.Value[] ValOp, int ShiftToLeft, boolean Enable) {                
			   	SetupApplData.Value[] TmpVal=ValOp;
        		for(int nv=0; nv< TmpVal.length; nv++)  {
        			TmpVal[nv].__debugMsg=__debugMsgCodi;
        			TmpVal[nv].CreateCompValue(nv, ShiftToLeft, Enable);        			
        		}
        		return TmpVal;
   		}// fine CreateValuePane 

        /**
         * Shows the messages collected by the last CEDP memory read. GET_DAT shows those of the
         * requested data entry, and GET_VALUE shows those of each of its values. Each entry is
         * "text@severity" and goes through showMessage, so all but the first are queued while a
         * message page is up. The Appl is returned unchanged.
         */
        private SetupApplData.Appl showMessageCEDPList(SetupApplData.Appl Aplicative, int CMD)
        {
     		SetupApplData.Appl ApplRead=Aplicative;
			String Message="";
			int Severity=0;
			StringTokenizer msgPar;
			EnhancedVector ListMsg=null;
			switch (CMD)
			{
				case SetupApplCEDP.GET_DAT : 	ListMsg=ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[ApplRead.DeviceOpen].DatoOpenRequest].getListErrCEDP();
					for (int msg=0;msg< ListMsg.size();msg++)
					{
						msgPar=new StringTokenizer((String)ListMsg.elementAt(msg),"@");
						Message=msgPar.nextToken();
						Severity=Integer.parseInt(msgPar.nextToken());
						showMessage(Message,Severity); //Caricamento messaggio
					}			
					break;			
				case SetupApplCEDP.GET_VALUE : 	for (int vl=0;vl<ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[ApplRead.DeviceOpen].DatoOpenRequest].Val.length;vl++)
											{
													ListMsg=ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[ApplRead.DeviceOpen].DatoOpenRequest].Val[vl].getListErrCEDP();
													for (int msg=0;msg< ListMsg.size();msg++)
													{
															msgPar=new StringTokenizer((String)ListMsg.elementAt(msg),"@");
															Message=msgPar.nextToken();
															Severity=Integer.parseInt(msgPar.nextToken());
															showMessage(Message,Severity); //Caricamento messaggio
													}
											}
											break;
				default:
					break;
			}
			return ApplRead;
		} // FINE SHOW MESSAGE PAGE CEDP
       	
        /**
         * When a device tab is hidden, its value editors are removed and ObjsPresent lowered, so
         * OpenValue adds them again when the device's data is shown.
         */
        public void componentHidden(ComponentEvent e) {
           	NewTPTraceshowMsg("componentHidden "+e.getSource() );
	    		if (Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ObjsPresent) {
	    		Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].DatoPane.removeAll();
	    		Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ObjsPresent=false;	    		
	    		}
    }

	/**
	 * Updates the bottom buttons from the open device. Apply (2) is enabled only for changes not
	 * yet applied. Save (1) and Reload (3) follow ValueChange, and the tab title switches between
	 * NameChange and Name to match. Example: after Apply, ValueApply and ValueChange are both
	 * true, so Save and Reload are on and Apply is off.
	 */
	public void refreshMenu() {
		NewTPTraceshowMsg("refreshMenu");
		NewTPTraceshowMsg("Appls.length "+Appls.length);
		NewTPTraceshowMsg("Appls[ApplOpen].DeviceOpen "+Appls[ApplOpen].DeviceOpen);
		// Il cambio applicativo e' abilitato solo sul primo device e con piu' applicativi
		if ((Appls[ApplOpen].DeviceOpen==0)&&(Appls.length>1)) {
			NewTPTraceshowTime("contextMenu.setEnable(0,true)");
			super.contextMenu.setEnable(0, true);
			NewTPTraceshowTime("contextMenu.setEnable(0,true) "+super.contextMenu.isEnabled(0));
		} else {
			super.contextMenu.setEnable(0, false);
			NewTPTraceshowTime("contextMenu.setEnable(0,false) "+super.contextMenu.isEnabled(0));
		}
		// A device already applied keeps Apply disabled whatever ValueChange says.
		if (Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValueApply) {
			super.contextMenu.setEnable(2, false);
		} else if (Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValueChange) {
			super.contextMenu.setEnable(1, true);
			super.contextMenu.setEnable(2, true);
			super.contextMenu.setEnable(3, true);
		} else {
			super.contextMenu.setEnable(2, false);
			super.contextMenu.setEnable(2, false);
			super.contextMenu.setEnable(3, false);
		}
		if (Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].ValueChange) {
			super.contextMenu.setEnable(1, true);
			super.contextMenu.setEnable(3, true);
			Appls[ApplOpen].ApplPane.setTitleAt(Appls[ApplOpen].DeviceOpen,Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].NameChange);
		} else {
			super.contextMenu.setEnable(1, false);
			super.contextMenu.setEnable(3, false);
			Appls[ApplOpen].ApplPane.setTitleAt(Appls[ApplOpen].DeviceOpen,Appls[ApplOpen].Dev[Appls[ApplOpen].DeviceOpen].Name);
		}
		super.contextMenu.repaint();
	}

} //FINE CLASSE
