/*
 * Loads per-application configuration from XML files into static tables when the class is first
 * initialised. getXML takes the file names from PageAppl in index order and calls readConfigAppl
 * for each one. That method stores one PageApplData per application in applList, appends label
 * state records to the shared statusList, and appends device definitions to devicesList. A file
 * that cannot be opened still gets an empty entry at its index, and xmlappl ends as the parser of
 * the last file that opened.
 */
package com.fenretro.tp4g.pages.appl;

import com.fenretro.tp4g.components.TPJButton;
import com.fenretro.tp4g.components.TPJLabel;
import com.fenretro.utilities.EnhancedVector;
import com.fenretro.utilities.XMLParser;

import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLayeredPane;

public class TPApplCnfg  {
	//Elenco di "struct_appl"
	private static EnhancedVector applList = new EnhancedVector();
	/**
	 * Holds the application most recently built by readConfigAppl, or the empty one made when a
	 * file fails to open.
	 */
	public static PageApplData tabAppl;
	public static EnhancedVector ev=PageApplData.statusList; 

	public static final boolean __debugMsg = false;

    /**
     * Runs the whole load during static initialisation, so it must stay declared after applList
     * and ev: static fields initialise in source order and readConfigAppl uses both.
     */
    private static XMLParser xmlappl = getXML();

	public static int appl_number=0;
		
	/**	Ritorna la struttura dati per accedere alle informazioni di configurazione 
	 */
	static public EnhancedVector getApplList() {
		return applList;
	}
			
	////////////////////
	/**
	 *	Start reading the file of the applications
	 */
	static public XMLParser getXML() {
		// While no file has opened, xmlappl stays null and each call reads every file again; once
		// it is set, calls return it without reading.
		if (xmlappl == null) {
			EnhancedVector filename=PageAppl.getXmlFile();
			
			if ( filename.size()>=1 ) {
				// Each readConfigAppl call leaves an entry at its own index, which keeps the next
				// insertion index within applList. For example, i=2 with name "pump" opens
				// "pump.xml" under PATH_APPL_FILE[2].
				for(int i=0; i<filename.size(); i++) {	
					// readConfigAppl stores the parser in xmlappl itself
					readConfigAppl(filename.elementAt(i)+".xml",i);
				}
			}
		}
		return xmlappl;
	}
		

	//	Reading .xml of each Application
	private static XMLParser readConfigAppl(String strfile, int num_appl) {
		String tempstr;
		XMLParser.Node doc_appl,appl_node,appl_lbl,appl_obj;
		int num_lbl=0, num_device=0; 

		try {
			// If the constructor throws, xmlappl keeps the previous file's parser.
			xmlappl = new XMLParser(PageApplData.PATH_APPL_FILE[num_appl],strfile);
		}
		catch(Exception ex) {
			//creo una tabAppl vuota
			tabAppl = new PageApplData();
			applList.insertElementAt(tabAppl,num_appl);
			return null;
		}
		// Counts files that opened, even if their content later fails to parse.
		++PageApplData.applLoaded;
		try {
			// Any exception while walking the tree, such as a missing tag or a bad number,
			// silently ends this file; labels and devices already appended stay in the shared
			// lists.
			doc_appl = xmlappl.getRoot().getChild(0);		//First TAG child "doc"

			appl_node = doc_appl.firstChild("appl");
			while (appl_node!=null) {

				tabAppl = new PageApplData();
				tabAppl.ApplName = appl_node.firstChild("name").getContent();
				tabAppl.ApplDescription = appl_node.firstChild("description").getContent();
				tabAppl.ApplPanel = new JLayeredPane();
				
				
				tabAppl.ProgState = appl_node.firstChild("progstate").getContent();
				tabAppl.varVersion = appl_node.firstChild("version").getContent();
												
				//Define Properties of Label in a Status of an Application
				appl_lbl = appl_node.firstChild("label");
				// Label and device counters restart at zero for each appl element; together with
				// num_appl they identify a record in the shared lists.
				num_lbl=0;
				while (appl_lbl != null) {
					PageApplData.VarStatus itemvar = new PageApplData.VarStatus();	

					itemvar.testoVar = appl_lbl.firstChild("varString").getContent();
					itemvar.bStatus = appl_lbl.firstChild("varBool").getContent();
					
					// Icon paths are joined by plain concatenation, so each PATH_APPL_FILE entry
					// must end with a separator for the path to resolve.
					itemvar.IconTrue=new ImageIcon(PageApplData.PATH_APPL_FILE[num_appl]+appl_lbl.firstChild("icontrue").getContent());
					itemvar.IconFalse=new ImageIcon(PageApplData.PATH_APPL_FILE[num_appl]+appl_lbl.firstChild("iconfalse").getContent());
					// iconuninit is optional: any exception reading it is ignored and IconUninit
					// keeps its default.
					try  {
						itemvar.IconUninit=new ImageIcon(PageApplData.PATH_APPL_FILE[num_appl]+appl_lbl.firstChild("iconuninit").getContent());
					} 
					catch (Exception e) { };

					itemvar.labl = new TPJLabel("");
					itemvar.labl.setBorder(itemvar.tb);
					// Bounds come straight from the tags, e.g. coordx 10, coordy 20, width 100,
					// height 30 gives Rectangle(10,20,100,30).
					itemvar.rect = new Rectangle(
						Integer.parseInt(appl_lbl.firstChild("coordx").getContent()),
						Integer.parseInt(appl_lbl.firstChild("coordy").getContent()),
						Integer.parseInt(appl_lbl.firstChild("width").getContent()),
						Integer.parseInt(appl_lbl.firstChild("height").getContent())
					);

					itemvar.fontdim = Integer.parseInt(appl_lbl.firstChild("fontDim").getContent());

					itemvar.num_appl_ref=num_appl;
					itemvar.num_lbl = num_lbl;
					
					// insert a single StatusVar
					ev.addElement(itemvar);	
					
					num_lbl++;
					appl_lbl = appl_lbl.firstRightSibling("label");
				}
				tempstr = appl_node.firstChild("cellimg").getContent();

				tabAppl.ApplCellImg = new ImageIcon(PageApplData.PATH_APPL_FILE[num_appl]+tempstr);
				tabAppl.ApplBack = new TPJButton(tabAppl.ApplCellImg);
				
				tabAppl.varHwConfig = appl_node.firstChild("cnfgHw").getContent();				

				appl_obj = appl_node.firstChild("object");
				num_device=0;
				while (appl_obj != null) {
					PageApplData.ApplDevDef item = new PageApplData.ApplDevDef();
					item.objectName = appl_obj.firstChild("obname").getContent();
					item.objectClass = appl_obj.firstChild("class").getContent();
					// param is optional in the same way; instanceParam keeps its default when
					// reading it fails.
					try {
						item.instanceParam = appl_obj.firstChild("param").getContent();							
					} catch (Exception e) {}
					item.num_appl_ref=num_appl;
					item.num_dev=num_device;
					
					PageApplData.devicesList.addElement(item);
					num_device++;
					
					appl_obj = appl_obj.firstRightSibling("object");
				}
				
				// The application is stored only after all its labels and devices are read, so a
				// failure midway leaves its slot to the empty-entry fallback below.
				applList.insertElementAt(tabAppl,num_appl);

				appl_node=appl_node.firstRightSibling("appl");
				
			}
		} catch (Exception e) { };
		// an application not read to its end keeps its place empty, as a file that cannot be opened: the next ones keep theirs
		if (applList.size() <= num_appl) applList.insertElementAt(new PageApplData(),num_appl);
		
		return xmlappl;
	}
	
}
