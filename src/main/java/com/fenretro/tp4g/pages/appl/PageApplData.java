/*
 * Holds the data for the application page: static path settings, fonts and two shared vectors of
 * status and device entries, plus per-instance cell fields for name, description, panel, icon,
 * state strings and back button. Static members are shared by every instance, so statusList and
 * devicesList, reached through their getters, are one common collection for the whole program.
 * VarStatus and ApplDevDef describe single entries of those vectors, and fillStatus styles a
 * status button from a VarStatus's size, bounds and border.
 */
package com.fenretro.tp4g.pages.appl;

import com.fenretro.tp4g.components.TPJButton;
import com.fenretro.tp4g.components.TPJLabel;
import com.fenretro.tp4g.utilities.TPPath;
import com.fenretro.utilities.EnhancedVector;

import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLayeredPane;
import javax.swing.border.TitledBorder;

public class PageApplData {
    
    
    // number max of TP programs handled by a TP Application
    public static final int MAX_APPL_NUMBER = 10;
    
    public static String PATH_APPL = TPPath.ROOT_SYSTEM + "APPL" + File.separator;
    /**
     * Starts as MAX_APPL_NUMBER (10) null entries, indexed 0 to 9.
     */
    public static String[] PATH_APPL_FILE = new String[MAX_APPL_NUMBER];
    /**
     * Starts at -1, outside the 0 to 9 index range of PATH_APPL_FILE.
     */
    public static int applLoaded = -1;
    
    // Font used by controls in Appl Page
    public static final Font ApplName_font = new Font("serif", Font.BOLD | Font.ITALIC, 28);
    public static final Font ApplDescription_font = new Font("serif", Font.BOLD | Font.ITALIC, 24);
    public static final Font ApplStatus_font = new Font("serif", Font.BOLD, 18);
    public static final Font ApplObjectStatus_font = new Font("monspaced", Font.PLAIN, 16);
	public static final Font ApplObjectStatus1_font = new Font("monspaced", Font.BOLD, 16);

	//Variables for APPLCELL data
	public String ApplName = " " ;
	public String ApplDescription = "" ;
	public JLayeredPane ApplPanel = new JLayeredPane();
	public Icon ApplIcon = null;
	
	//Variables for APPLSTATE data
	public String ProgState = " ";
	
	//Variables for varVersion data
	public String varVersion = " ";
	
	//Variables for APPLCELL data
	public ImageIcon ApplCellImg = null;
	public String varHwConfig = " ";
	
	public TPJButton ApplBack = null;
	
	//Vector for Status data
	public static EnhancedVector statusList = new EnhancedVector();
	/**
	 * Returns the shared static vector itself, so changes made through it are seen by every
	 * caller.
	 */
	public static EnhancedVector getstatusList() {
		return statusList;
	}
	

	public static class VarStatus {
		public String testoVar = "";
		public String bStatus = "";
		public Icon IconTrue = null;
		public Icon IconFalse = null;
		public Icon IconUninit = null;
		public int num_lbl = 0;
		public int num_appl_ref = 0;
		public TPJLabel labl;
		public Rectangle rect = null;
		public int fontdim = 12;
		/**
		 * Each VarStatus builds its own raised-bevel titled border with no title text.
		 */
		public TitledBorder tb = BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), null);
	}


    // Applies font size, bounds and border to a status button
	public static TPJButton fillStatus(TPJButton led, Icon ico, int font, Rectangle rect, 
	        TitledBorder tb) {
         // The font argument is a point size: 12 gives a plain 12-point TimesNewRoman font. The
         // same button object is returned, so the call can be chained.
         led.setFont(new Font("TimesNewRoman", Font.PLAIN, font));
         led.setBounds(rect);
         led.setBorder(tb);
         return led;
	 }
	
	//Vector for Devices data
	public static EnhancedVector devicesList = new EnhancedVector();
	/**
	 * Same rule as getstatusList: every caller gets the one static devicesList.
	 */
	public static EnhancedVector getdevicesList() {
		return devicesList;
	}
	
	public static class ApplDevDef {
		public String objectName = " ";
		public String objectClass = " ";
		public int num_dev = 0;
		public int num_appl_ref = 0;
		public Object instanceParam = null;
	}
	


	
}
