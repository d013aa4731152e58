package com.fenretro.tp4g.pages.setup.subpages.egun;

import com.fenretro.cedp.CEDPRunnable;
import com.fenretro.cedp.Controller;
import com.fenretro.cedp.EDPValue;
import com.fenretro.cedp.EDPvoid;
import com.fenretro.cedp.MessageParameters;
import com.fenretro.cedp.Monitor;
import com.fenretro.cedp.MonitorParameters;
import com.fenretro.tp4g.components.TPJLabel;
import com.fenretro.tp4g.components.TPJTextField;
import com.fenretro.tp4g.components.TPMultiLineLabelUI;
import com.fenretro.tp4g.main.GridBagPanel;
import com.fenretro.tp4g.main.MainCEDPHandler;
import com.fenretro.tp4g.main.MainPanel;
import com.fenretro.tp4g.main.tpkeys.TPKeyManager;
import com.fenretro.tp4g.pages.BasePage;
import com.fenretro.tp4g.utilities.TPColours;
import com.fenretro.tp4g.utilities.TPFont;
import com.fenretro.tp4g.utilities.TPIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Message page that can show one or two prompts with text fields, or a message extended by a live
 * monitor value. Its result is read back through getExitCode and getResultPar1/2.
 */
public class PageEgunData extends BasePage implements CEDPRunnable {
	/**
	 * Page ID 1 skips all setup in onOpen and sizes the page from the message alone. Other IDs
	 * pick which fields are shown.
	 */
	private int pageID = -1;	
	public final static boolean __debugCEDP = false;
	boolean isMonitoringCreate=false;
	
	private TPJLabel message = new TPJLabel();
	private TPJLabel message1 = new TPJLabel();

	
	/** Message Mode: the page provides OK and CANCEL behaviour (standard) */
	public final static int MESSAGE_OK = 1;
	/** Message Mode: the page provides OK and CANCEL behaviour (standard) */
	public final static int MESSAGE_OKCANCEL = 2;
	/** Message Mode: the page provides only CANCEL behaviour */
	public final static int MESSAGE_CANCEL = 3;
	

	private int messageMode = MESSAGE_OK;


	/** "OK" ID code: the user chose OK */
	public final static int ID_OK = 104;

	/** "CANCEL" ID code: the user chose CANCEL */
	public final static int ID_CANCEL = 105;
	
	/** The type of exit from the page: ID_OK -> user chose OK; -1 -> user
	 * chose the CANCEL button; ID_CANCEL -> the page was closed otherwise */ 
	private int exitCode = ID_CANCEL;

	/** Label number */	
	private int labelNumber = 1;
	private String par1;
	private String par2;
	
	/** Input objects of this page */
	GridBagPanel gbp = new GridBagPanel( false );
	private TPJTextField txt = new TPJTextField();
	private String txtPar1 = new String("");

	private TPJTextField txt1 = new TPJTextField();
	private String txtPar2 = new String("");
	
	private boolean forceEnter = false;
	
	/**
	 * Keyboard mode saved in onShow, then restored on every exit through OK, CANCEL or a completed
	 * field.
	 */
	private int keymode=0;
	
	public PageEgunData(boolean internationalize) {
		super(internationalize);
	}

	/** Construct the page */
	public PageEgunData() {
		super(new BorderLayout());
		
		// Center -> message
		gbp.gbc.fill = GridBagConstraints.HORIZONTAL;
		gbp.gbc.insets = new Insets( 10, 10, 10, 10 );
		gbp.gbc.weightx = 1.0;
		
		message.setFont( TPFont.normal );
		message.setForeground( Color.black );
		message.setOpaque( false );
		message.setHorizontalAlignment( SwingConstants.CENTER );
		message.setVerticalAlignment( SwingConstants.CENTER );

		setBackground(TPColours.warning);
		
		message1.setFont( TPFont.normal );
		message1.setForeground( Color.black );
		message1.setOpaque( false );
		message1.setHorizontalAlignment( SwingConstants.CENTER );
		message1.setVerticalAlignment( SwingConstants.CENTER );

		// The message takes row 0. Fields and the second prompt are added in onOpen at rows 2 to
		// 4.
		gbp.add( message, 0, 0 );

		this.add(gbp);
	}

	public PageEgunData(LayoutManager lm) {
		super(lm);
	}
	
	String messageToWrite= new String("");
	/** Construct a message-editing page, with the passed parameter */
	public PageEgunData(String msg) {
		super(new BorderLayout());
	    messageToWrite=msg;
		// setting dei componenti
		message.setFont( TPFont.big );
		message.setOpaque( false );

		message.setHorizontalAlignment( SwingConstants.CENTER );
		message.setVerticalAlignment( SwingConstants.CENTER );
	
		// Multi-line UI, so the "\n" separators written in run() appear as separate lines.
		message.setUI(new TPMultiLineLabelUI());

		
		add(message,BorderLayout.CENTER);
		message.setForeground( Color.white );

		// imposto lo sfondo
		this.setBackground(TPColours.cursorNavMode);
		
		message.setText(msg);
		// The monitor starts at construction. Without a system connection none is created, and
		// onShow, onHide and onClose skip it.
		monitMessage();
	}

	/** Creates a monitor on the variable vs_string_ok of program cl_alarm */
	Monitor mon;
	public void monitMessage() {
		Controller co = MainCEDPHandler.getSystemConnection();
		MessageParameters mp;
		MonitorParameters mop;
		mp = new MessageParameters();
		mop = new MonitorParameters();
		mp.m_Asynchronous = true;
		mp.m_Id = "Cl_alarm";
		mop.m_AlwaysScan = 0;
		
		mp.m_CallBack = this;
		mop.m_AlwaysScan = 0;
		mop.m_CycleTime = 300;
		mop.m_MessageParameters = mp;			
		// ORs bits into the attributes, keeping any already set.
		mop.m_Attributes = mop.m_Attributes | 0xc ;

		if( co != null){
			mon = co.createProgramEntry("cl_alarm").createVariableEntry("vs_string_ok").createMonitor(mop);
		    EDPValue val = mon.open(mp);
		    isMonitoringCreate=true;
		    if( val.getStatus() != null )
		    	if(val instanceof EDPvoid)
		        return;
		}
	}

	
	/** <P>Method called by the container in which this page is added.</P>
	 * <P>To know the cause of the page activation, is possible to see the
	 * content of 'openParam', this parameter can be used to pass values
	 * to the page at the moment of it's opening. In the case of this page
	 *  this is used at messages to specify what to show into the message.</P>
	 * @param openParam parameters used at page activation.
	 */
	public void onOpen(Object openParam) {	
		if(pageID!=1) {
			contextMenu.setMenuButton(5, "Cancel", TPIcon.iconCancel, ID_CANCEL);
			
			// MESSAGE_CANCEL pages get no OK softkey, and onBottomMenu ignores OK in that mode as
			// well.
			if (messageMode != MESSAGE_CANCEL)
				contextMenu.setMenuButton(4, "Ok", TPIcon.iconOk, ID_OK);	
			
			forceEnter = false;
			if (openParam instanceof String) {
				forceEnter = true;
				String msg = (String)(openParam);
				// For these pages msg must contain ':'. Text before the first colon goes to
				// message and the rest to message1, e.g. "A:B:C" gives "A" and "B:C".
				if (pageID==41 || pageID==121 || pageID==122 || (pageID==50 && messageMode==MESSAGE_OK)) {
					String pnt = ":";
					int j = msg.indexOf(pnt); 
					message.setText(msg.substring(0,j));
					message1.setText(msg.substring(j+1,msg.length())); 
				} else message.setText(msg);

			}
			
			// Pages with a single input field, placed at row 2.
			if(pageID==30 || pageID==40 || pageID==51 || pageID==101 || pageID==114 || pageID==141 
					|| pageID==142 || pageID==151) {
				txt.setName("PAR1");
				txt.setText(txtPar1);
				gbp.add(txt,0,2);
			}

			// Pages with two fields: first field at row 2, second prompt at row 3, second field at
			// row 4.
			if(pageID==41 || pageID==121 || pageID==122) {
				txt.setName("PAR1");
				txt.setText(txtPar1);
				gbp.add(txt,0,2);
				
				gbp.add(message1,0,3);
				
				txt1.setName("PAR2");
				txt1.setText(txtPar2);
				gbp.add(txt1,0,4);
			}

			if(pageID==50 && messageMode==MESSAGE_OK) {
				// These gbc changes stay in effect for any later add on this panel.
				gbp.gbc.insets = new Insets( 10, 10, 130, 10 );
				gbp.gbc.weightx = 10.0;
				gbp.add(message1,0,3);
			}

			
		}
	}

	/** Closes the monitor, if it was created */
	public void onClose() {
		if (isMonitoringCreate){
			mon.close(new MessageParameters());
			isMonitoringCreate=false;
		}
	}

	/** <P>Method called by the container, before of the placement of the container
	 * itself into the main window, passing the object used in the "showPage" method
	 * to visualize this page.</P>
	 * <P>Switches the keyboard mode, enters editing of the first field and
	 * enables the monitor.</P>
	 * @param showParam object passed to the "showPage" method.
	 */
	public void onShow(Object showParam) {
		try {
			// The current mode is saved before switching to 3, so it can be restored when the page
			// exits.
			keymode = TPKeyManager.getKeyboardMode();
			TPKeyManager.setKeyboardMode(3);
			forceEnterEdit(txt);
			if (isMonitoringCreate){	
				mon.enable(new MessageParameters());
			}
		} catch (Exception e) {
			
		}
		
	}

	/** <P>Method called by the container, before of the removal of the container
	 * itself from the main window.</P>
	 * <P>Disables the monitor, if it was created.</P>
	 */
	public void onHide() {
		if (isMonitoringCreate)
			mon.disable(new MessageParameters());
	}

	/** Handles the OK and CANCEL softkeys */
	public void onBottomMenu( int nSoftkey, int nID, int eventType ) {
		// Only event types 3 and 4 act on the softkeys. Any other type is ignored.
		if ((eventType != 3) && (eventType != 4)) return;

		switch (nID) {
			case ID_OK:
				if (messageMode != MESSAGE_CANCEL) {
	    			exitCode = nID;
	    			TPKeyManager.setKeyboardMode(keymode);
	    			this.onESC();
	    		}
				break;
			case ID_CANCEL:
				// CANCEL gives -1. exitCode stays ID_CANCEL only when the page closes by another
				// path.
				exitCode = -1;
				TPKeyManager.setKeyboardMode(keymode);
				this.onESC();
				break;
		}
	}

	/** Set the label number with the value passed as parameter */
	public void setLabelNum( int Lnum ) {
		labelNumber = Lnum;
	}

	/** Get the label number */
	public int getLabelNum() {
		return labelNumber;
	}
	
	public int getPreferredHeight() {
		if(pageID ==1) 
			return message.getPreferredSize( ).height + contextMenu.getPreferredSize().height+ 70;	
		return super.getPreferredHeight();
	}
	public void onESC() {
		super.onESC();
		// Every exit path ends here, so the page is always removed from the page panel.
		MainPanel.pnlPages.closePage(this);
	}
	
	public void onExitEdit(Component comp) {
		super.onExitEdit(comp);
		
		if (comp instanceof TPJTextField) {
			// == compares references. It matches because the names are set from these same
			// literals.
			if (comp.getName() == "PAR1"){
				// An empty field re-enters editing, so a field cannot be confirmed without text.
				if (txt.getText().length() != 0){
					par1 = txt.getText();
					// txt1 is named only on two-field pages. There editing moves on to the second
					// field, otherwise the page closes with OK.
					if (txt1.getName() =="PAR2"){
						forceEnterEdit(txt1);
					} else {
						exitCode = ID_OK;
						TPKeyManager.setKeyboardMode(keymode);
						this.onESC();
					}
				} else {
					forceEnterEdit(txt);
				}
			}
			if (comp.getName() == "PAR2"){
				if (txt1.getText().length() != 0){
					par2 = txt1.getText();
					exitCode = ID_OK;
					TPKeyManager.setKeyboardMode(keymode);
					this.onESC();
				} else {
					forceEnterEdit(txt1);
				}
			}
		}
	}
	public void onCancelEdit(Component comp) {
		super.onCancelEdit(comp);

	}

	/** Get the number of the msg mode */

	public int getMessageMode() {
		return messageMode;
	}

	/** Set the msg mode with the value passed as parameter */

	public void setMessageMode (int mode) {
		messageMode = mode;
	}

	/** Get the exit code from the page */
	public int getExitCode() {
		return exitCode;
	}

	/** Get the result data from the first jtextfield */
	public String getResultPar1() {
		// Empty and missing results are both reported as null.
		if(par1 == null || par1.equals(""))
			return null;
		else
			return par1;
	}

	/** Get the result data from the second jtextfield */
	public String getResultPar2() {
		if(par2 == null || par2.equals(""))
			return null;
		else
			return par2;
	}

	public int getPageID(){
		return pageID;
	}
	
	public void setTextPar1( String txt) {
		txtPar1 = txt;
	}
	public void setTextPar2( String txt1) {
		txtPar2 = txt1;
	}
	public void setPar1(String par1) {
		// A null argument keeps the previous text, unlike setTextPar1, which stores it as given.
		if (par1 != null)
			txtPar1 = par1;
	}

	public void setPar2 (String par2) {
		if(par2 != null)
			txtPar2 = par2;
		}
	
	public void setPageID (int i){
		pageID=i;
	}

	@Override
	public void run(EDPValue val, Object id) {
		// Callbacks without an id are ignored. The label update is queued on the event dispatch
		// thread.
		if (id != null)
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					// Uninitialised values leave the message unchanged. Otherwise the value
					// follows a blank line under messageToWrite.
					if (val != null && !val.isUninit())
					message.setText(messageToWrite+ "\n" + " " + "\n" + val.toString());
				} 
			});
	}

	@Override
	public void error(EDPValue val, Object id) {
		
	}

}
