/*
 * Shows a message page of text rows laid out in a GridBagPanel, with an Ok button and, in
 * MESSAGE_OKCANCEL mode, a Cancel button. Callers set the label count, message mode and page ID
 * before onOpen, which reads a String[] and builds the rows from it. Choosing Ok or Cancel records
 * the exit code and closes the page through onESC, after which getExitCode reports the choice.
 */
package com.fenretro.tp4g.pages.appl;

import com.fenretro.tp4g.components.TPJLabel;
import com.fenretro.tp4g.main.GridBagPanel;
import com.fenretro.tp4g.main.MainPanel;
import com.fenretro.tp4g.pages.BasePage;
import com.fenretro.tp4g.utilities.TPFont;
import com.fenretro.tp4g.utilities.TPIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

public class PageApplMsg extends BasePage implements ActionListener{

	/** creates new MessagePage
	 */
	public PageApplMsg(boolean internationalize){
		super(internationalize);
	}

	public PageApplMsg() {
		// gbp is created by its field initializer before this body runs, so its constraints can be
		// set here.
		super(new BorderLayout());
		
		gbp.gbc.fill=GridBagConstraints.HORIZONTAL;
		gbp.gbc.weightx = 0;
		gbp.gbc.insets = new Insets(1,1,1,1);
		gbp.setBackground(Color.white);
	}

	public PageApplMsg(LayoutManager lm) {
      super(lm);
    }
	private int pageID = -1;
	
	private TPJLabel[] message = new TPJLabel[17];	// PageAppl's version message: 2 lines and 15 modules
	private TPJLabel[] messvers = new TPJLabel[17];
	
	public static final boolean __debugMsg = false;
	
	public static final int MESSAGE_OK = 1,
							MESSAGE_OKCANCEL = 2;
	
	private int messageMode = MESSAGE_OK;
		
	public static final int ID_OK = 104,
							ID_CANCEL = 105;
	private int exitCode = ID_CANCEL;
	
	private int labelNumber = 1;
	private GridBagPanel gbp = new GridBagPanel(false);

	public void onOpen(Object openParam){
		contextMenu.setMenuButton(4, "Ok", TPIcon.iconOk, ID_OK);

		if(messageMode == MESSAGE_OKCANCEL)
			contextMenu.setMenuButton(5, "Cancel", TPIcon.iconCancel, ID_CANCEL);
		
		if(openParam instanceof String[]){

		String[] msg = (String[])openParam;

		// Any pageID other than 2 (the MESSAGE_OKCANCEL value) gives one row per array entry;
		// pageID 2 splits the second entry across several rows.
		if(pageID != PageApplMsg.MESSAGE_OKCANCEL)
		{
		    // msg must hold at least labelNumber strings, and labelNumber may not exceed 17, the
		    // size of both label arrays.
		    for (int i =0 ; i < labelNumber ; i++)
		   	{
		   		try {
		   			message[i] = new TPJLabel();
		   		}catch (Exception ex) {}
		   		gbp.add(message[i], 0, i);
		   		message[i].setHorizontalAlignment(SwingConstants.LEFT);
		   		message[i].setFont(new Font("courier", Font.PLAIN, 14));
				message[i].setOpaque(false);
				String pnt = ":";
				// The text is split at the first colon: "Module:1.2" gives "Module " in column 0
				// and "1.2" right-aligned in column 1. Without a colon the whole string stays in
				// column 0.
				int j = msg[i].indexOf(pnt);
						if (j != -1)
						{
							messvers[i] = new TPJLabel();
							gbp.add(messvers[i], 1, i);
							messvers[i].setHorizontalAlignment(SwingConstants.RIGHT);
					   		messvers[i].setFont(TPFont.normal);
							messvers[i].setOpaque(false);
							messvers[i].setText(msg[i].substring(j+1));
							message[i].setText(msg[i].substring(0,j) + " ");
						}
						else
					
					   		message[i].setText(msg[i]);
		   
		   
		   
		   
		   }
			

		}
		else{
			try {
// stampo il primo messaggio parziale
	   			message[0] = new TPJLabel();
				message[0].setHorizontalAlignment(SwingConstants.LEFT);
		   		message[0].setFont(new Font("courier", Font.PLAIN, 14));
				message[0].setOpaque(false);
				message[0].setText(msg[0]);					   
				gbp.add(message[0], 0, 0);

// si comincia a popolare il messaggio che sarà troncato a ogni iterazione
				int j =0;
				int i =1;
				String pnt = ":";
				String rest = msg[1];	// the caller's array stays as it is
				j = rest.indexOf(pnt);
				// Each pass cuts the text before the next colon into a new row: "a:b:c" gives row
				// 1 "a" and row 2 "b", and the remainder "c" becomes row 3 below the loop.
				while(j != -1)
				{
					message[i] = new TPJLabel();
					
					message[i].setHorizontalAlignment(SwingConstants.LEFT);
					message[i].setFont(new Font("courier", Font.PLAIN, 14));
					message[i].setOpaque(false);
					message[i].setText(rest.substring(0,j));
					rest = rest.substring(j+1) ;
					gbp.add(message[i], 0, i);
					j = rest.indexOf(pnt);
					i++;
				}
// stampo l'ultimo messaggio troncato previa verifica sulla stringa residua :
				message[i] = new TPJLabel();
				message[i].setHorizontalAlignment(SwingConstants.LEFT);
		   		message[i].setFont(new Font("courier", Font.PLAIN, 14));
				message[i].setOpaque(false);
				message[i].setText(rest);					   
				gbp.add(message[i], 0, i);

		   }catch (Exception ex) {}
			
		}



		// The panel is added only when openParam is a String[]; any other parameter leaves the
		// page with just its menu buttons.
		add(gbp);
		}
	}

	public void onClose(){
	}

	public void onShow(Object showParam){
	}

	public void onHide(){
	}

	public void onBottomMenu(int nSoftkey, int nID, int eventType){
		// Only event types 3 and 4 are acted on; all others return at once.
		if(eventType != 3 && eventType != 4) return;
		switch(nID){
			case ID_OK:
				exitCode = nID;
				break;
			case ID_CANCEL:
				// Cancel stores -1, not ID_CANCEL. The exit code stays ID_CANCEL (105) only when
				// the page is closed through onESC without either button.
				exitCode = -1;
				break;
		}
		// Any handled event closes the page, whatever its ID.
		onESC();
	}

	public void onESC(){
		super.onESC();
		// After the base escape handling, the page removes itself from the main page container.
		MainPanel.pnlPages.closePage(this);
	}


	public void setLabelNum(int Lnum){
		// onOpen reads this count, so it must be set before the page is opened.
		labelNumber = Lnum;
	}
	public int getLabelNum(){
		return labelNumber;
	}

	public int getMessageMode() {
		return messageMode;
	}
	public void setMessageMode (int mode) {
		messageMode = mode;
	}

	public int getExitCode() {
		return exitCode;
	}

	public int getPageID() { return pageID; }
	public void setPageID(int i) { pageID=i; }

}
