/*
 * Finds an application's setup directory under the APPL root, lists its XML files and fills a
 * SetupApplData.Appl object from them one stage at a time. LoadXmlFileList fills ListXmlFiles
 * first, putting the file named after the application at index 0 so that it lines up with device
 * 0. readXML is then called with the command constants in rising order. It loads one parser per
 * file, then the device parameters, then counts and parses the data entries of the open device,
 * then counts and parses the values of the requested data entry. The later stages test the
 * InitPar, DatoInit and ValueInit flags and do nothing when they are not set. Debug tracing
 * depends on a per-instance flag, while errors are always reported.
 */
package com.fenretro.tp4g.pages.setup.subpages.applSetup;

import com.fenretro.tp4g.utilities.TPPath;
import com.fenretro.utilities.EnhancedVector;
import com.fenretro.utilities.TPFile;
import com.fenretro.utilities.TPTrace;
import com.fenretro.utilities.XMLParser;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Holds no state except the debug flag, so one instance can serve several Appl objects; all the
 * loaded data lives in the Appl passed in and returned.
 */
public class SetupApplCnfg
{
	// Settaggi di default
	boolean __debugMsg = false; // inizalizza a false msg di debug per la TPTrace
	
	/**
	 * Ends with a separator, and callers append another separator before the application name, so
	 * built paths look like ROOT/APPL//name/setup.
	 */
	public final static String PATH_APPL =  TPPath.ROOT_SYSTEM + "APPL" + File.separator;
	/**
	 * Command codes for readXML, meant to be used in numeric order: each stage needs what the one
	 * before it left in the Appl object, and a code outside 1..6 matches no case and returns the
	 * object unchanged.
	 */
	public static final int XMLREAD_LOAD_PARSER  = 1 ; // Carica il parser con il file
	public static final int XMLREAD_PAR_DEVICE   = 2 ; // Parametrizza iparametri del device
	public static final int XMLREAD_INIT_DAT     = 3 ; // Inzializza la quantità di dati del testo
	public static final int XMLREAD_PAR_DAT      = 4 ; // Parametrizza  i dati
	public static final int XMLREAD_INIT_VAL     = 5 ; // Inizializza la quantità di variabili del testo
	public static final int XMLREAD_PAR_VAL      = 6 ; // Parametrizza le variabili dei dati
	
	
	
	/**
	 * Costruttore
	 */
	public SetupApplCnfg(){}
	


	/*-------------------------------------------------------------
	 
	 Procedure di caricamento PATH per i file di setup
	 
	 
	 -------------------------------------------------------------*/
	
	/** 
	 *  
	 * Metodo
	 * 
	 * Descrizione: estrae i nomi dei file dall'elenco dei file.
	 *    
	 * 		 
	 * @param ai_num_file	Numero totale di file presenti nel PATH.
	 * @param afl_elencofile	Il vettore dei tipo File nel quale in ogni posizione
	 * 							è contenuto il nome, il PATH e altre cerratteristiche 
	 * 							del file da cui deve essere estratto il nome completo del file.
	 * 
	 * @return Vettore contenente , in ogni locazione, il nome del file XML.
	 * 
	 */
	 
	private String[] FullFileNameXmlExtract(int ai_num_file, File[] afl_elencofile)
	{
		// Keeps only the bare name of each File, without its directory, because readXML passes the
		// directory and the file name to XMLParser separately; ai_num_file must not exceed the
		// array length.
		String[] ls_file_name = new String[ai_num_file];
		
		for(int i=0; i < ai_num_file; i++) {
			ls_file_name[i] = afl_elencofile[i].getName();
		}
		
		return ls_file_name;
	}
	
// Sposta in testa alla lista la stringa in posizione PosSource
// facendo scorrere di una posizione quelle che la precedono
private String[] ShiftStringOnPosition(String[] ListString,int PosSource, int PosDestination) {
		
		// Works on a copy, so the caller's array is left unchanged; the item at PosSource goes to
		// index 0 whatever PosDestination is, e.g. [a,b,c,d] with PosSource 2 gives [c,a,b,d].
		String sourceItem =ListString[PosSource];
		
		String LsNewList[] = new String[(ListString.length)];
		
		// Copio la lista in una nuova lista
		
		for (int ms=0;ms<ListString.length;ms++) LsNewList[ms]=ListString[ms];
			

		// Moves each earlier item one slot right, overwriting the copy's slot PosSource; items
		// after PosSource keep their positions.
		for (int ms=0;ms<PosSource;ms++){
			
			// Debug trace only; its text does not name the destination slot.
			NewTPTraceshowMsg("Stringa "+ms+" "+ListString[ms]+" inserita alla ");
			LsNewList[ms+1]=ListString[ms];
		}

		LsNewList[0]=sourceItem;
	
		return LsNewList;
	}//fine ShiftOnPosition

	
/*-------------------------------------------------------------

 Metodo :  getQtDevice
 
 Descrizione: Carica la quantità dei device di ciascun applicativo
 
 		seleziona la directory APPL/<nomeapplicativo>/setup
 		poi conta i file XML presenti
 		
 			
 		@return QtDevice  quantità dei Device	 
 -------------------------------------------------------------*/
 		
public int getQtDevice(EnhancedVector appllist,int num)
	{
			
			// The element at num is cast to String, so the list must hold application names, and
			// num must be a valid index.
			String NameAppl = (String) appllist.elementAt(num);
			NewTPTraceshowMsg(new StringBuffer("** Cerco quanti device ci sono per applicativo ")
			.append(NameAppl).append(" per la creazione dei device  **").toString());
            
			 // ***************************************************************************
			 //		Il blocco seguente crea un File PathAppl con il PATH per identificare
			 //			l'applicativo	
			 // ***************************************************************************
		
			TPFile PathAppl = new TPFile(PATH_APPL + File.separator+NameAppl+File.separator+"setup");
	  	
	  	
			// Carico la lista dei device, si conta la quantità di file XML
			// Presenti
			
			File FileList[] = PathAppl.listFiles("*.xml");
			// Logged only when debug is on; the count is the number of *.xml files in
			// APPL/<name>/setup, and each file stands for one device.
			NewTPTraceshowMsg(new StringBuffer("Nella directory ")
			.append(NameAppl).append(" ci sono ").append(FileList.length)
			.append(" device").toString());
				// Each XML file in the setup directory counts as one device, so this value must
				// equal the Dev array length that LoadXmlFileList later checks against.
				return FileList.length;
	}
		
	/**
	 * Central gate for the debug trace: messages reach TPTrace only while __debugMsg is true,
	 * whereas error paths call TPTrace.showErr or showMsg directly and always appear.
	 */
	private void NewTPTraceshowMsg(String Msg){
		if (this.__debugMsg)
			TPTrace.showMsg(Msg);
	}
	
/*-------------------------------------------------------------

 Metodo :  getApplName
 
 Descrizione: recupera il nome dell'applicativo 
 
 		 ------------------------------------------------------------- */
 		
public String getApplName(EnhancedVector appllist,int num)
			{
						// Both trace lines are debug-only; the method simply returns the name at
						// index num, cast from the EnhancedVector element.
						NewTPTraceshowMsg(new StringBuffer("** Carico il nome")
							.append("dell'applicativo ").append(num).append(" **").toString());
		
							// A non-String element throws ClassCastException here, and an index
							// out of range fails in elementAt.
							String NameAppl = (String) appllist.elementAt(num);
							NewTPTraceshowMsg(new StringBuffer("L'applicativo numero :"
							).append(num).append(" si chiama ").append(NameAppl).toString());

							return NameAppl;
			}
		

/*-------------------------------------------------------------

 Metodo :   	getPathAppl
 
 Descrizione:

	Restituisce il PATH della directory dell'applicativo
  *
  *@param NameAppl	Nome della directory dell'applicativo
  *
  *@return TPFile 	Ritorna un oggeto di classe TPFile, che 
  *					rappresenta il PATH dietro al quale si troverà 
  *					la directory dell'applicativo.
  *
 *-------------------------------------------------------------*/
	
public TPFile getPathAppl(String NameAppl)
    {
            // Only builds the path object and does not touch the file system; isPresentDir is the
            // check for whether the directory exists.
            NewTPTraceshowMsg(new StringBuffer("** Creo i Path")
            	.append(" per l'applicativo ").append(NameAppl).append(" **")
            		.toString());
			NewTPTraceshowMsg(new StringBuffer(" Il path è ")
			.append(PATH_APPL )
				.append(File.separator).append(NameAppl)
				  .append(File.separator).append("setup").toString());	
						
			// Same layout as getQtDevice uses: PATH_APPL, separator, application name, separator,
			// "setup".
			return new TPFile(PATH_APPL  
						+ File.separator+NameAppl + File.separator+"setup");
			
	}


/*------------------------------------------------------------- 
 
 Descrizione: controlla se il Path è una directory esistente
	 
 @param Path	Variabile contenente il Path da controllare

 @return boolean  a true se esiste a false no
 *-------------------------------------------------------------*/

public boolean isPresentDir(TPFile Path){
		
					// isDirectory is false both for a missing path and for a plain file, and both
					// cases are reported as "NON ESISTE".
					NewTPTraceshowMsg(new StringBuffer("** Controllo se il path ")
					.append(Path).append("\n esiste **").toString());
		
					// A missing directory goes to showErr no matter what the debug flag says; an
					// existing one is logged only in debug mode.
					if(Path.isDirectory()==true)
					 	NewTPTraceshowMsg(new StringBuffer("Il path ")
					 		.append(Path).append("\n esiste").toString());
				 	else
					 	TPTrace.showErr(new StringBuffer("Il path "
					 	).append(Path).append("\n NON ESISTE").toString());
					
				// isDirectory is checked a second time for the return value instead of reusing the
				// first result.
				return Path.isDirectory();
	 }


/**   
* Metodo		ReadXml 
* 
* Descrizione:   Legge il file XML e imposta i valori dei device gestiti dalla pagina
*  
*************************************************************************/
	
public SetupApplData.Appl readXML(SetupApplData.Appl ApplRead,int CMD) {
	
	// Directory of the setup files; each parser below gets this directory plus one file name from
	// ListXmlFiles.
	String path = ApplRead.PathXmlFile.toString();
	XMLParser.Node DatSelection ;
	XMLParser.Node VarSelection ;

	
	// All stages read and write the same Appl object; ListXmlFiles, DeviceXml, DeviceXmlLoad and
	// Dev are used as parallel arrays with one slot per XML file.
	switch (CMD) {
	
		case XMLREAD_LOAD_PARSER:
			NewTPTraceshowMsg("Caricamento XMLParser ");
			// ***************************************************************************
			// Caricamento del Parser della classe XMLParser
			// se non è già stato caricato
			// ***************************************************************************				
			boolean error = false;
			
			// ListXmlFilesLoad marks the whole set as loaded; the per-file DeviceXmlLoad flags let
			// a later call retry only the files that failed, e.g. with three files and the second
			// failing, the flags are [true,false,true] and the next call parses index 1 only.
			if (!ApplRead.ListXmlFilesLoad) {
				
				for(int nm = 0; nm < ApplRead.ListXmlFiles.length; nm++) {

					NewTPTraceshowMsg("Loop di Caricamento XMLParser ");	
					// Files already parsed are skipped and only traced, so repeating this command
					// costs nothing once everything is loaded.
					if (!ApplRead.DeviceXmlLoad[nm]) {
					NewTPTraceshowMsg(new StringBuffer("Il Device ")
									.append(nm)
									.append(" dell'applicativo")
									.append(ApplRead.Name)
									.append(" si chiama ")
									.append(ApplRead.ListXmlFiles[nm]).toString());

					// A parse failure only marks the error and moves on, so the other files in the
					// loop still load.
					try {
						// Caricamento del file XML presente nel PATH specificato
						ApplRead.DeviceXml[nm] = new XMLParser(path, ApplRead.ListXmlFiles[nm]);  
						ApplRead.DeviceXmlLoad[nm] = true;
						NewTPTraceshowMsg(new StringBuffer("File XML ")
							.append(ApplRead.ListXmlFiles[nm]).append(" on ")
							.append(path).append(" LOADED ! !").toString());
					} catch (Exception ex) {
						// Reported with showMsg, not the debug gate, so load failures are always
						// visible; the slot's DeviceXml and DeviceXmlLoad stay as they were.
						TPTrace.showMsg(new StringBuffer("ERRORE  File ")
													.append(ApplRead.ListXmlFiles[nm])
													.append(" on ")
													.append(path)
													.append(" Cancellato").toString());
						error =true;
					}
					}else NewTPTraceshowMsg(new StringBuffer("Il File ")
								.append(ApplRead.ListXmlFiles[nm])
								.append(" dell'applicativo")
								.append(ApplRead.Name)
								.append(" ,è già in memoria ").toString());
				}// fine for
				// Set only when every file in this pass loaded; otherwise the next call re-enters
				// the loop and retries the files still flagged false.
				if (!error) {		ApplRead.ListXmlFilesLoad = true;}
			}
			break;
			
		// The stage works across every device, not just the open one, and ParDeviceLoad makes it
		// run once per Appl.
		case XMLREAD_PAR_DEVICE:
					NewTPTraceshowMsg("Caricamento parametri del device dal XMLParser ");	
				// ***************************************************************************
				// Caricamento dei parametri del XMLParser
				// per ogni Device dall'etichetta <Device><par>
				// se è già stato caricato non si ricarica
				// ***************************************************************************
					if (!ApplRead.ParDeviceLoad) {

						for(int nm=0; nm <ApplRead.ListXmlFiles.length;nm++) {

							NewTPTraceshowMsg("Loop di Caricamento parametri device ");	
							// ErrorReadPar must be 0 for a device to be tried; once an attempt
							// throws, it stays 1 and the device is not retried by later calls.
							if (!ApplRead.Dev[nm].InitPar && ApplRead.Dev[nm].ErrorReadPar == 0)
								{
								
					NewTPTraceshowMsg(new StringBuffer("Parametrizzazione del Device ").append(nm)
											.append(" dell'applicativo ").append(ApplRead.Name).toString());
			
									try {
											// Set before the attempt so that a failure leaves a
											// non-zero mark on the device.
											ApplRead.Dev[nm].ErrorReadPar = 1;	
												// Reads the first <par> under the first <Device> of
												// the root and splits its text on '@'; initPar then
												// consumes those tokens, so par must be assigned
												// before the call.
												ApplRead.Dev[nm].par = new StringTokenizer(ApplRead.DeviceXml[nm]
											   			.getRoot().firstChild("Device").firstChild("par").getContent().toString(),"@"); 
														ApplRead.Dev[nm].initPar();
					NewTPTraceshowMsg(new StringBuffer("Parametrizzazione del Device ").append(nm)
							.append(" (").append(ApplRead.Dev[nm].Name).append(") ").append("dell'applicativo")
									.append(ApplRead.Name).append(" eseguita ").toString());


													} catch (Exception ex) {
													// Also reached when DeviceXml[nm] was never loaded,
													// because the getRoot call on a missing parser
													// throws inside this try.
													TPTrace.showErr(new StringBuffer("ERRORE  di lettura nell'etichetta <Device><par> nel file ")
														.append(ApplRead.ListXmlFiles[nm]).toString());
													}
								}else NewTPTraceshowMsg(new StringBuffer("Parametrizzazione del Device ")
											.append(nm)
											.append(" (").append(ApplRead.Dev[nm].Name).append(") ")
											.append("dell'applicativo")
											.append(ApplRead.Name)
											.append(" in memoria ").toString());
						}// fine for
					// Set even when some devices failed in this pass, so those devices are not
					// tried again while the flag stays true.
					ApplRead.ParDeviceLoad = true;
					}

				break;
		// Works only on the device at index DeviceOpen, which must be a valid slot in Dev and
		// DeviceXml.
		case XMLREAD_INIT_DAT:
			NewTPTraceshowMsg(new StringBuffer("Inizializzazione dati di ")
						.append(ApplRead.Name)
						.append(" device n : ").append(ApplRead.DeviceOpen).toString());				
		
				// ***************************************************************************
				// Cerco quanti dati ci sono nel Device selezionato
				// se i parametri del device sono stati caricati
				// e i dati non sono già stati inizializzati
				// ***************************************************************************
					if(ApplRead.Dev [ApplRead.DeviceOpen].InitPar)
						{
							// The guard relies on DatoInit, which this method never sets itself,
							// so the count is taken only while that flag is still false.
							if (!ApplRead.Dev [ApplRead.DeviceOpen].DatoInit)
								{
									NewTPTraceshowMsg("Loop di Caricamento parametri dato ");								
									NewTPTraceshowMsg(new StringBuffer("Caricamento quantità di dati presenti di ")
											.append(ApplRead.Name)
												.append(" device n : ").append(ApplRead.DeviceOpen).toString());
				
										try {
											// Mark set before counting; it is left at 1 if the
											// count or initDats throws.
											ApplRead.Dev [ApplRead.DeviceOpen].ErrorReadDat = 1;	
											// The number of data entries is the child count of
											// <Device> minus one for its <par>, e.g. one <par>
											// plus three <dato> gives 4 children and initDats(3).
											ApplRead.Dev[ApplRead.DeviceOpen].initDats(ApplRead.DeviceXml[ApplRead.DeviceOpen]
										   			.getRoot().firstChild("Device")
													.childrenNum()-1);		
				
								NewTPTraceshowMsg(new StringBuffer("La quantità di dati presenti di ")
									.append(ApplRead.Name).append(" device n : ")
										.append(ApplRead.DeviceOpen).append(" è :")
											.append(ApplRead.Dev[ApplRead.DeviceOpen].Dat.length).toString());
			
											} catch (Exception ex) {
											// Only the file name is reported; the device's
											// DatoInit state is left as it was.
											TPTrace.showErr(new StringBuffer("ERRORE  di lettura  nel file ")
												.append(ApplRead.ListXmlFiles[ApplRead.DeviceOpen]).toString());
											}
								}else NewTPTraceshowMsg("Parametrizzazione dei Dati in memoria ");
						}

				break;

		
		// Links each Dat entry to its <dato> element in document order, using the node list built
		// after INIT_DAT.
		case XMLREAD_PAR_DAT:
				NewTPTraceshowMsg("Caricamento parametri del dato dal XMLParser ");	
				// ***************************************************************************
				// Caricamento dei parametri del XMLParser per ogni dato del device
				// dai sottodati <dato>
				// se ci sono stati creati
				// ***************************************************************************
					if(ApplRead.Dev [ApplRead.DeviceOpen].InitPar)
						{
							if (ApplRead.Dev [ApplRead.DeviceOpen].DatoInit)
								{
									// With no data entries, the firstChild("dato") lookup is
									// skipped.
									if (ApplRead.Dev [ApplRead.DeviceOpen].Dat.length > 0)
									{
								
											// Starts at the first <dato> under <Device>; later
											// iterations step to the next <dato> sibling.
											DatSelection = ApplRead.DeviceXml[ApplRead.DeviceOpen].getRoot()
												 .firstChild("Device").firstChild("dato");
											 
													for(int nm = 0; nm <ApplRead.Dev[ApplRead.DeviceOpen].Dat.length; nm++) {
														// The cursor advances on every pass, even for
														// entries skipped below, so Dat[k] always pairs with
														// the k-th <dato> element.
														if (nm > 0)
														{DatSelection = DatSelection.firstRightSibling("dato");}
			
														// The same retry rule as for devices: entries that
														// are already initialised, or whose earlier attempt
														// threw, are left alone.
														if (!ApplRead.Dev[ApplRead.DeviceOpen].Dat[nm].InitPar && 
																ApplRead.Dev[ApplRead.DeviceOpen].Dat[nm].ErrorReadPar == 0)
								{
								
						NewTPTraceshowMsg(new StringBuffer("Parametrizzazione del dato ").append(nm)
											.append(" del device ").append(ApplRead.Dev[ApplRead.DeviceOpen].Name).append(" dal file ")
												.append(ApplRead.ListXmlFiles[ApplRead.DeviceOpen]).toString());
			
									try {
											ApplRead.Dev[ApplRead.DeviceOpen].Dat[nm].ErrorReadPar = 1;	
											// The node is stored because INIT_VAL and PAR_VAL
											// later read the values of this entry from it.
											ApplRead.Dev[ApplRead.DeviceOpen].Dat[nm].XMLNode = DatSelection;					
											// The text of <par> is split on '@' before initPar
											// runs, which reads these tokens.
											ApplRead.Dev[ApplRead.DeviceOpen].Dat[nm].par = new StringTokenizer(
													ApplRead.Dev[ApplRead.DeviceOpen].Dat[nm].XMLNode.firstChild("par")
										   				.getContent().toString(),"@"); 
							 				ApplRead.Dev[ApplRead.DeviceOpen].Dat[nm].initPar();
										NewTPTraceshowMsg(new StringBuffer("Parametrizzazione del dato ").append(nm)
												.append(" (Variabile contenente il nome: ").append(ApplRead.Dev[ApplRead.DeviceOpen].Dat[nm].VarName).append(") ")
													.append("del device").append(ApplRead.Dev[ApplRead.DeviceOpen].Name).append(" eseguita ").toString());


							} catch (Exception ex) {
													// Only this entry fails; the loop goes on with the
													// next <dato> sibling.
													TPTrace.showErr(new StringBuffer("ERRORE  di lettura nell'etichetta <Device><dato><par> nel file ")
														.append(ApplRead.ListXmlFiles[ApplRead.DeviceOpen]).toString());
													}
								}else NewTPTraceshowMsg(new StringBuffer("Parametrizzazione del dato ").append(nm)
										.append(" (Variabile contenente il nome: ").append(ApplRead.Dev[ApplRead.DeviceOpen].Dat[nm].VarName).append(") ")
											.append("del device").append(ApplRead.Dev[ApplRead.DeviceOpen].Name).append(" in memoria ").toString());
										}// fine for
									}
								}
						}

				break;

		
		// Counts the values of one data entry, the one at DatoOpenRequest inside the open device,
		// and needs both device and entry parameters to be set first.
		case XMLREAD_INIT_VAL:
			NewTPTraceshowMsg(new StringBuffer("Inizializzazione Variabili di ")
				.append(ApplRead.Name).append(" device n : ")
					.append(ApplRead.DeviceOpen).toString());				
		
				// ***************************************************************************
				// Cerco quante variabili ci sono nel dato selezionato
				// se i parametri del device e del dato sono stati caricati
				// e le variabili non sono già state inizializzate
				// ***************************************************************************
					if(ApplRead.Dev [ApplRead.DeviceOpen].InitPar && ApplRead.Dev [ApplRead.DeviceOpen].DatoInit && 
												ApplRead.Dev[ApplRead.DeviceOpen].Dat[
												     ApplRead.Dev[ApplRead.DeviceOpen].DatoOpenRequest].InitPar)
						{
							// ValueInit, like DatoInit, is not set in this method; it stops the
							// count from being redone.
							if (!ApplRead.Dev [ApplRead.DeviceOpen].Dat[
							                    ApplRead.Dev[ApplRead.DeviceOpen].DatoOpenRequest].ValueInit)
								{
									NewTPTraceshowMsg(new StringBuffer("Caricamento quantità di variabili presenti di ")
											.append(ApplRead.Name).append(" device n : ")
												.append(ApplRead.DeviceOpen).append(" dato n: ")
													.append(ApplRead.Dev[ApplRead.DeviceOpen].DatoOpenRequest).toString());					
				
				
											try {
											ApplRead.Dev [ApplRead.DeviceOpen].Dat[
											              ApplRead.Dev[ApplRead.DeviceOpen].DatoOpenRequest].ErrorReadVal = 1;	
											// The value count is the child count of the stored
											// <dato> node minus one for its <par>, e.g. <par> plus
											// two <value> children gives InitValue(2).
											ApplRead.Dev[ApplRead.DeviceOpen].Dat[
											              ApplRead.Dev[ApplRead.DeviceOpen].DatoOpenRequest].InitValue(
											            	  ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[
												                                                   ApplRead.DeviceOpen].DatoOpenRequest]
												                                                   .XMLNode.childrenNum()-1);
													                                                   
								NewTPTraceshowMsg(new StringBuffer("La quantità di variabili presenti di ")
											.append(ApplRead.Name).append(" device n : ")
												.append(ApplRead.DeviceOpen).append(" dato n: ")
													.append(ApplRead.Dev[ApplRead.DeviceOpen].DatoOpenRequest).append(" sono : ")
														.append(ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[
													        ApplRead.DeviceOpen].DatoOpenRequest].Val.length).toString());
							} catch (Exception ex) {
										// The marker ErrorReadVal stays at 1 after a failure here.
										TPTrace.showErr(new StringBuffer("ERRORE  di lettura dei valori nel file ")
											.append(ApplRead.ListXmlFiles[ApplRead.DeviceOpen]).toString());
										}
								}else NewTPTraceshowMsg("Parametrizzazione dei valori in memoria ");
						}
			
				break;
			
			// Last stage: it needs the values counted by INIT_VAL and fills each Val of the
			// requested entry from the <value> children of its stored <dato> node.
			case XMLREAD_PAR_VAL :

			NewTPTraceshowMsg("Caricamento parametri dele Variabili dal XMLParser ");	
				// ***************************************************************************
				// Caricamento dei parametri del XMLParser per ogni variabile del dato
				// dai sottodati <dato> <value>
				// se ci sono stati creati
				// ***************************************************************************
					if(ApplRead.Dev [ApplRead.DeviceOpen].InitPar && ApplRead.Dev [ApplRead.DeviceOpen].DatoInit && ApplRead
							.Dev[ApplRead.DeviceOpen].Dat[
												     ApplRead.Dev[ApplRead.DeviceOpen].DatoOpenRequest].InitPar &&
													 ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[
													          ApplRead.DeviceOpen].DatoOpenRequest].ValueInit)
						{
							NewTPTraceshowMsg(new StringBuffer("XMLParser.Node del dato  = ")						
									.append(ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[
									        ApplRead.DeviceOpen].DatoOpenRequest].XMLNode.getTag()).toString());
										
									// Starts at the first <value>, which is then advanced one
									// sibling per iteration so that Val[k] matches the k-th
									// <value> element.
									VarSelection = ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[
									        ApplRead.DeviceOpen].DatoOpenRequest].XMLNode.firstChild("value");
									
									NewTPTraceshowMsg(new StringBuffer("XMLParser.Node del valore  = ")								
									.append(VarSelection.getTag()).toString());				
								
									
													/// VAR selection è il primo value
							for(int nm = 0; nm <ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[
							    ApplRead.DeviceOpen].DatoOpenRequest].Val.length; nm++) {
								
								// Each value takes the Appl's own debug flag, not this instance's,
								// so its tracing follows the data object.
								ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[
								    ApplRead.DeviceOpen].DatoOpenRequest].Val[nm].__debugMsg = ApplRead.__debugMsg;
								
								// Advancing before the skip test keeps positions aligned even when
								// earlier values are already initialised.
								if (nm > 0){VarSelection = VarSelection.firstRightSibling("value");}
				
									if (!ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[
									          ApplRead.DeviceOpen].DatoOpenRequest].Val[nm].InitPar && 
										ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[
										           ApplRead.DeviceOpen].DatoOpenRequest].Val[nm].ErrorReadPar == 0)
								{
								
						NewTPTraceshowMsg(new StringBuffer("Parametrizzazione della variabile ").append(nm)
										.append(" del dato ").append(ApplRead.Dev[ApplRead.DeviceOpen].DatoOpenRequest).append(" del device ")
								.append(ApplRead.Dev[ApplRead.DeviceOpen].Name).append(" dal file ")
									.append(ApplRead.ListXmlFiles[ApplRead.DeviceOpen]).toString());
							
									try {
										          // Mark set first, so that a failure while reading
										          // <par> leaves the value blocked from later retries.
										          ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[ApplRead.DeviceOpen].DatoOpenRequest]
								        		    .Val[nm].ErrorReadPar = 1;
								        	  ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[
								    		              ApplRead.DeviceOpen].DatoOpenRequest].Val[nm].par = new StringTokenizer(
								    		        			  VarSelection.firstChild("par").getContent().toString(),"@"); 
								        	  // <predef> is optional, which is why it has its own
								        	  // try: if it is missing or unreadable, the value
								        	  // stays usable with PresentPredef false.
								        	  try{
											 // Predefined entries are split on '#', not on '@' as
											 // the parameters are.
											 ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[
										                 ApplRead.DeviceOpen].DatoOpenRequest].Val[nm].predef= new StringTokenizer(
										        			 VarSelection.firstChild("predef").getContent().toString(),"#");
											
											ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[
											                  ApplRead.DeviceOpen].DatoOpenRequest].Val[nm].PresentPredef=true;
											} 
										  catch (Exception ex)
											{
											NewTPTraceshowMsg(
												new StringBuffer("NON ESISTONO PREDEFINIZIONI File : ").
													append(ApplRead.ListXmlFiles[ApplRead.
													                             DeviceOpen]).append(" <Device> ").
														append(ApplRead.Dev[ApplRead.DeviceOpen].Name).
															append(" <dato> ").
															  append(ApplRead.Dev[ApplRead.
															                       DeviceOpen].Dat[ApplRead.Dev[
														           ApplRead.DeviceOpen].DatoOpenRequest].VarName).
														             append(" <value> ").
																		append(nm+1).toString());
											
											// Records the absence so that later code can tell a
											// value without predefinitions from one whose list is
											// empty.
											ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[
											            ApplRead.DeviceOpen].DatoOpenRequest].Val[nm].PresentPredef=false;
										          }
								        	  // Runs after both par and predef are assigned, so
								        	  // initPar can rely on both tokenizers having been
								        	  // set.
								        	  ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[
								    		              ApplRead.DeviceOpen].DatoOpenRequest].Val[nm].initPar();
								        	  
								        	  NewTPTraceshowMsg(
													new StringBuffer("Parametrizzazione della variabile File : ").
														append(ApplRead.ListXmlFiles[ApplRead.
														                             DeviceOpen]).append(" <Device> ").
															append(ApplRead.Dev[ApplRead.DeviceOpen].Name).
																append(" <dato> ").
																  append(ApplRead.Dev[ApplRead.
																                       DeviceOpen].Dat[ApplRead.Dev[
															           ApplRead.DeviceOpen].DatoOpenRequest].VarName).
															             append(" <value> ").
															             append(ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[
																    		              ApplRead.DeviceOpen].DatoOpenRequest].Val[nm].VarValue).
															             append(" eseguita ").toString());
								        	  
							} catch (Exception ex) {
										// The value is numbered from 1 in the messages, so <value>
										// 1 is Val[0].
										TPTrace.showErr(new StringBuffer("ERRORE  di lettura nell'etichetta <Device><dato><par><value> numero ")
											.append(nm+1).append(" nel file ").append(ApplRead.ListXmlFiles[ApplRead.DeviceOpen]).toString());
										
										TPTrace.showErr(new StringBuffer("ERRORE  di lettura nell'etichetta del File : ").
												append(ApplRead.ListXmlFiles[ApplRead.DeviceOpen]).
													append(" <Device> ").append(ApplRead.Dev[ApplRead.DeviceOpen].
							                               Name).append(" <dato> ").
							                               append(ApplRead.Dev[ApplRead.DeviceOpen].Dat[ApplRead.Dev[
							                                ApplRead.DeviceOpen].DatoOpenRequest].VarName).
							                                append(" <value> ").append(nm+1).
							                                 append(" <par> ").
							                                append(" eseguita ").toString());
										}
								}else NewTPTraceshowMsg(new StringBuffer("Parametrizzazione della variabile File : ").
																				append(ApplRead.ListXmlFiles[ApplRead.
											                                     DeviceOpen]).append(" <Device> ").
											                                     append(ApplRead.Dev[ApplRead.DeviceOpen].
											                                     Name).append(" <dato> ").
											                                     append(ApplRead.Dev[ApplRead.DeviceOpen].
											                                     Dat[ApplRead.Dev[ApplRead.DeviceOpen].
											                                     DatoOpenRequest].VarName).
											                                       append(" <value> ").
											                                       append(ApplRead.Dev[ApplRead.DeviceOpen].
											                                    		  Dat[ApplRead.Dev[ApplRead.DeviceOpen].DatoOpenRequest].
											                                     Val[nm].VarValue).
											                                       append(" in memoria ").toString());
										}// fine for
						}
			
		break;
	}
	
	// The same object that was passed in is returned, now changed; callers may ignore the return
	// value.
	return ApplRead;
}

/**
 * Method isPresentXmlFiles.
 * 
 * Controlla se esistono file XML nella directory di setup dell'applicativo
 * @return true se esiste almeno un file XML
 */

public boolean isPresentXmlFiles(SetupApplData.Appl appl){
	// The backslash in the message is only display text; the check itself uses the PathXmlFile
	// stored in the Appl.
	NewTPTraceshowMsg(new StringBuffer("** Controllo se ci sono file XML nella directory ")
			.append(appl.Name).append("\\setup **").toString());
	
		boolean FilesPresent =false;
		File FileList[]=appl.PathXmlFile.listFiles("*.xml");
		// Any single *.xml file is enough to return true.
		if(FileList.length>0)
		 	{
			 	NewTPTraceshowMsg(new StringBuffer("Nel Path dell'applicativo ")
			 			.append(appl.Name).append("\\setup ")
			 			.append(" ci sono ").append(FileList.length).append(" file XML").toString());
			 	FilesPresent=true; 
		 	}	
	return FilesPresent;
}

/**
 * Moves the entry equal to PrimaryFile to index 0 and keeps the others in order, e.g. [b.xml,
 * APP.xml, c.xml] with APP.xml gives [APP.xml, b.xml, c.xml]; if no entry matches, the list is
 * returned unchanged.
 */
private String[] searcPrimaryFile(String[] ListXmlInPath,String PrimaryFile) {
	
	boolean FindPrimaryFile = false;
	int FindPrimaryFileOnPosition = 0;
	int NumFileExist = ListXmlInPath.length;
	for(int f=0;f<NumFileExist;f++){
		// The match is exact and case-sensitive.
		if(ListXmlInPath[f].equals(PrimaryFile))
		{
			FindPrimaryFileOnPosition=f;
			FindPrimaryFile =true;
			
		}
		
		if(FindPrimaryFile){
			// Setting f to the length ends the loop after the first match; no shift is needed when
			// the match is already at index 0.
			if(FindPrimaryFileOnPosition==0)
				f = NumFileExist;
			else {
				ListXmlInPath = this.ShiftStringOnPosition(ListXmlInPath, f,0);
				f = NumFileExist;
			}

		}
	}
	return ListXmlInPath;
	
}


/**
 * Method LoadXmlFileList.
 * 
 * Cerca e aggiunge nell'array <code>String []</code> di <code>Applicativo</code> ListXmlFiles
 * i nomi dei file xml per la memorizzazione delle variabili applicative
 * @param Appls l'applicativo nel cui path cercare i file XML
 * @return l'applicativo con la lista dei file XML del path
 */

public SetupApplData.Appl LoadXmlFileList(SetupApplData.Appl Appls){
	
		// Same reference as the argument, so the caller's Appl is changed in place.
		SetupApplData.Appl TmpAppls = Appls;
		// Scans only while ListXmlFiles is unset, so later calls keep the first list and ignore
		// new files.
		if (TmpAppls.ListXmlFiles==null) {
			NewTPTraceshowMsg(new StringBuffer("**Caricamento liste dei device di ")
					.append(TmpAppls.Name).append(" **").toString());

			
			File FileList[]=TmpAppls.PathXmlFile.listFiles("*.xml");
			int NumFileExist = FileList.length;
			String[] ListXmlInPath = FullFileNameXmlExtract(NumFileExist, FileList);
			// The primary file is the application name plus ".xml"; a null name yields "null.xml"
			// through String.valueOf.
			String PrimaryFile = new StringBuffer(String.valueOf(TmpAppls.Name)).append(".xml").toString();
			ListXmlInPath = searcPrimaryFile(ListXmlInPath,PrimaryFile);
			// The list is stored only if its length matches the Dev array, since readXML indexes
			// both with the same position; on a mismatch ListXmlFiles stays null and the next call
			// scans again.
			if(ListXmlInPath.length == TmpAppls.Dev.length) {
				
				TmpAppls.ListXmlFiles = ListXmlInPath;
			
								}else{
				// Always shown, whatever the debug flag, because it uses showMsg directly.
				TPTrace.showMsg("ERRORE SOFTWARE La quantità di file è diversa dalla quantità "
					+" di creazione dei device");
	}
		}
		return TmpAppls;
}

/***********************************************/
/********************Setter*********************/
/***********************************************/
/**
 * Imposta la modalità di debug per i messaggi nella TPTrace
 */
public void setDebugMsg(boolean EnabledebugMsg)
{
		// Affects this instance's trace only; in PAR_VAL the values take the Appl's own flag
		// instead.
		__debugMsg = EnabledebugMsg;
}
	
}
