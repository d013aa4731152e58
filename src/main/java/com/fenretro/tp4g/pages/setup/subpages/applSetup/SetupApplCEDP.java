/*
 * Bridges the setup pages and the controller connections fetched from MainCEDPHandler. It reads
 * and writes controller program variables addressed as "program@variable" strings, and fills an
 * application data model with the values read for the device that is open. Variable names may
 * carry a record part and one or two subscripts; getVariabletype and getArrayDimm split the name,
 * and createVarEntry turns the result into the matching chain of entries. getMemValue drives the
 * reads through getValueCEDP. A failure comes back as text containing "!ER", which callers search
 * for instead of catching exceptions. All synchronous calls on an instance share SynMP, and every
 * instance shares the static ListApplName.
 */
package com.fenretro.tp4g.pages.setup.subpages.applSetup;

import com.fenretro.cedp.CEDPErrorListener;
import com.fenretro.cedp.CEDPReconnectListener;
import com.fenretro.cedp.CEDPRunnable;
import com.fenretro.cedp.CEDPSoftException;
import com.fenretro.cedp.Controller;
import com.fenretro.cedp.EDPValue;
import com.fenretro.cedp.EDPboo;
import com.fenretro.cedp.EDPint;
import com.fenretro.cedp.EDPrea;
import com.fenretro.cedp.EDPstr;
import com.fenretro.cedp.MessageParameters;
import com.fenretro.cedp.ProgramEntry;
import com.fenretro.cedp.VariableEntry;
import com.fenretro.utilities.EnhancedVector;
import com.fenretro.utilities.TPTrace;

import java.util.StringTokenizer;

/** 
*
* Apllicative Class.
* <p>
* General aim of this class is provide gate to Controller and get and Set data
* <br>
* <br>
*
*/
public class SetupApplCEDP implements CEDPReconnectListener, CEDPErrorListener, CEDPRunnable {
	
	/** 
	*
	*           Costant message gate controller.
	*
	*/
	public static String VariableNotFind="20487";
	/**
	 * Returned or embedded in place of a value when the controller reports the variable as
	 * uninitialised; it does not contain ErRead, so callers that search for ErRead treat it as an
	 * ordinary value.
	 */
	public static String VariableUninit="UNINIT";
	/**
	 * VariableNotFind and ProgramNotFind are matched as substrings of the status text to decide
	 * which context prefix getValueCEDP and sendValueCEDP put in front of an error.
	 */
	public static String ProgramNotFind="20481";
	/**
	 * Error marker: every caller in this class detects a failed read or write by searching the
	 * returned string for this text, so a genuine value containing it would also be taken as an
	 * error.
	 */
	public static String ErRead="!ER";
	public static String Sep=" - ";
	public static String SepVar="-V#";
	public static String SepProg="-P#";
	/** 
	*
	*           Assign access interface to controller
	*
	*/
	
	public static final int KI_TYPE_INT = 1;
	/**
	 * Type codes for the send methods; each selects the EDP value class (EDPint, EDPrea, EDPboo,
	 * EDPstr) that the string value is parsed into. KI_TYPE_STR is also appended after "@" to
	 * every error entry that getMemValue records.
	 */
	public static final int KI_TYPE_REA = 2;
	public static final int KI_TYPE_BOO = 3;
	public static final int KI_TYPE_STR = 4;
	public static final int KI_ONEDIT = 1;
	public static final int KI_ONAPPLY = 2;
	public static final int KI_ONSAVE = 3;
	public static final int KI_ONLOAD_DEFAULT = 4;
	public static final int KI_ONCLOSE = 5;
	public static final int KI_ONAPPLY_OK = 6;
	/**
	 * Command codes for getMemValue: GET_DAT reloads the data list of the open device, and
	 * GET_VALUE reloads the values of the requested data item.
	 */
	public static final int GET_DAT = 1;
	public static final int GET_VALUE = 2;
/**
 * Both connections are fetched once, when the instance is created; later changes in
 * MainCEDPHandler are not seen. A null ConnSystem is treated as "not connected" by every method
 * that touches the controller.
 */
Controller ConnSystem=com.fenretro.tp4g.main.MainCEDPHandler.getSystemConnection();
Controller ConnUser=com.fenretro.tp4g.main.MainCEDPHandler.getUserConnection();  
MessageParameters AsyMP=new MessageParameters();
/**
 * Shared by every synchronous call on this instance. The methods overwrite m_Id, and the send
 * methods set m_Timeout, before each use. The timeout therefore stays set for later reads on the
 * same instance.
 */
MessageParameters SynMP=new MessageParameters();
/**
 * When false, NewTPTraceshowMsg discards all trace text, so the many trace calls below cost only
 * string building.
 */
public  boolean __debugMsg=false;			 
	/**
	 * Static, so every instance appends to the same list. getApplName only adds entries, so
	 * reading the same index twice without calling removeAllAppl first adds the name twice.
	 */
	public static EnhancedVector ListApplName=new EnhancedVector();
	public static EnhancedVector getListApplName()
	{
		
		// Hands out a new EnhancedVector built from the shared list instead of the list itself, so
		// callers do not hold the static field.
		return new EnhancedVector(ListApplName);
	}
	/** 
	*
	*           This method reads the application name at the given index of $APPL_NAME
	*
	*/

	
	public void getApplName(int NoAppl)
	{

			// Forces a synchronous read so that obtainValue returns the finished value directly.
			// The m_Id text is only a label.
			SynMP.m_Asynchronous = false;
			SynMP.m_Id = "boh!!";
			if (ConnSystem!=null)
			{

				EDPValue val=null;
				EDPValue valceck=null;
				String NoAppllink="";
				// Reads element NoAppl of $APPL_NAME on the system connection. The null valceck is
				// passed through as the check argument.
				val = ConnSystem.createVariableEntry("$APPL_NAME").createArrayEntry(NoAppl).obtainValue(valceck, SynMP);

				// Nothing is added when the read reports a status, the value is uninitialised, or
				// it is the empty string (NoAppllink is still "" at this point).
				if (val.getStatus() != null || val.isUninit() || val.toString().equals(NoAppllink))
				{
		
				}
				else
				{
					// Builds a string of spaces as long as the value. For example, a value of "
					// " gives three spaces, which matches, so the error is shown and nothing is
					// added.
					for(int nn=0;nn<val.toString().length();nn++)NoAppllink=NoAppllink + " ";
					if (val.toString().equals(NoAppllink)) 
					{
						TPTrace.showErr("$APPL_NAME["+NoAppl+"]  ha "+NoAppllink.length()+" spazi vuoti \n inseriti a mano");
					}
					else {if(val.toString().length()>1) ListApplName.addElement(new String(val.toString()));}
				}

			}
			else
			{
			// Without a connection, fixed names stand in for indices 1 to 3. Any other index adds
			// nothing.
			if (NoAppl==1)ListApplName.addElement("IP");
			if (NoAppl==2)ListApplName.addElement("SPOT");
			if (NoAppl==3)ListApplName.addElement("GLUE");

			} 

	}
	/** 
	*
	*           This Method Gate Setup plug in to Controller, in this method is passed the value of an parameter
	*					<br>
	*					type : specifile the type eny declarete in costant
	*					</br>
	*					nameprogram_nameparrameter : specific name of the program where is the parameter and the name of the parameter
	*					</br>
	*           value : value of the parameter in string format
	*						
	*
	*
	*/
	public String sendValueCEDPMiss(int type, String nameprogram_nameparrameter,String Value)
	{ 
		NewTPTraceshowMsg("setValue : "+nameprogram_nameparrameter);
		String VariableName="";
		String ProgramName="";
		// The first "@"-separated token is the program and the second is the variable. Without an
		// "@", the second nextToken throws NoSuchElementException, and any further tokens are
		// ignored.
		StringTokenizer progvar = new StringTokenizer(nameprogram_nameparrameter, "@");
		ProgramName = progvar.nextToken();
		VariableName = progvar.nextToken();
		// If there is no connection, the method returns the variable name unchanged and nothing is
		// written.
		String ValueString=VariableName;
		SynMP.m_Id = "";
		SynMP.m_Timeout = 10000;

		EDPValue val=null;
		EDPValue edpval=null;

		if (ConnSystem!=null)
		{
			// The program is resolved on the system connection, and the variable name is parsed
			// for record and subscripts by createVarEntry.
			ProgramEntry ProgOvr = ConnSystem.createProgramEntry(ProgramName);
			VariableEntry VarEntry=createVarEntry(ProgOvr, VariableName);

		switch (type)
		{
			

			case KI_TYPE_INT:
					NewTPTraceshowMsg("Variabile riconosciuta di tipo Integer");
					// parseInt and Float.valueOf throw NumberFormatException on text that is not
					// numeric; nothing catches it here, so the exception reaches the caller.
					edpval=new EDPint(Integer.parseInt(Value));
			break;
			case KI_TYPE_REA:
					NewTPTraceshowMsg("Variabile riconosciuta di tipo Reale");
					edpval= new EDPrea(Float.valueOf(Value));
			break;

			case KI_TYPE_BOO:
					NewTPTraceshowMsg("Variabile riconosciuta di tipo boolean");
					byte bol=0;
					// Only the integer 1 maps to true. Any other integer, for example 2 or -1,
					// writes 0.
					if(Integer.parseInt(Value) == 1)bol=1;
					else bol=0;
					edpval= new EDPboo(bol);
					NewTPTraceshowMsg("Valore dichiarato : "+edpval.toString());
			break;
			
			case KI_TYPE_STR:
					NewTPTraceshowMsg("Variabile riconosciuta di tipo STRINGA");
					edpval= new EDPstr(Value);
			break;
			
			default:
					NewTPTraceshowMsg("Variabile non riconosciuta ");
			break;	
		}

			// setValue returns an EDPValue that carries either a status, an uninitialised flag or
			// the resulting value, and it is checked in that order.
			val = VarEntry.setValue(edpval , SynMP);
			
			// Error result format: " - !ER - <status> <program> <variable>". Unlike getValueCEDP,
			// no source index or ".cod" prefix is added.
			if (val.getStatus() != null ) {ValueString=Sep+ErRead+Sep+val.getStatus()+" "+ProgramName+" "+VariableName;NewTPTraceshowMsg("Programma non trovato"+ValueString);}
			else if (val.isUninit()){ValueString=Sep+ErRead+Sep+VariableUninit+" "+ProgramName+" "+VariableName;NewTPTraceshowMsg("Variabile non inizializzata"+ValueString);}
			else {ValueString=val.toString();}
		}
		return ValueString;
	}	
	
	/**
	 * Reads through the system connection and returns the value text, or the variable name when
	 * there is no connection. On an error, the variable name is appended directly after the status
	 * or UNINIT text, with no separator.
	 */
	public String getValueCEDPMiss(int type, String nameprogram_nameparrameter)
	{
		String VariableName="";
		String ProgramName="";
			StringTokenizer codestr = new StringTokenizer(nameprogram_nameparrameter, "@");

			ProgramName = codestr.nextToken();
			VariableName = codestr.nextToken();
			NewTPTraceshowMsg("Accedo al programma : "+ProgramName);

		String ValueString=VariableName;
		SynMP.m_Id = "";
		EDPValue val=null;
		EDPValue valceck=null;

		if (ConnSystem!=null)
		{
			ProgramEntry ProgOvr = ConnSystem.createProgramEntry(ProgramName);
			NewTPTraceshowMsg("Accedo alla variabile : "+VariableName);
			VariableEntry VarEntry=createVarEntry(ProgOvr, VariableName);
			// The null valceck is passed through as the check argument, and SynMP makes the call
			// return the value synchronously.
			val = VarEntry.obtainValue(valceck, SynMP);
			NewTPTraceshowMsg("********Risposta :"+val.toString());

			if (val.getStatus() != null ) {ValueString=Sep+ErRead+Sep+val.getStatus()+VariableName;NewTPTraceshowMsg("Programma non trovato"+ValueString);}
			else if (val.isUninit()){ValueString=Sep+ErRead+Sep+VariableUninit+VariableName;NewTPTraceshowMsg("Variabile non inizializzata"+ValueString);}
			else {ValueString=val.toString();}
		}
		return ValueString;
	
	}
	/**
	 * The read used by getMemValue. IDOBJ is only appended to error text so that an error can be
	 * traced back to the index of the item that produced it. Splitting on "@" happens before the
	 * try, so a name without "@" throws to the caller instead of producing an error string.
	 */
	public String getValueCEDP(int IDOBJ,String nameprogram_nameparrameter)
	{

	StringTokenizer codestr = new StringTokenizer(nameprogram_nameparrameter, "@");
	String ProgramName="";
	String VariableName="";
	String ValueString="";
	
		ProgramName = codestr.nextToken();
		VariableName = codestr.nextToken();
		
		ValueString=VariableName;
		NewTPTraceshowMsg("Accedo al programma : "+ProgramName);
		
		NewTPTraceshowMsg("Accedo alla variabile : "+VariableName);
	 try {	
		   
		SynMP.m_Id = "";
		EDPValue val=null;
		EDPValue valceck=null;
	
		// Without a connection every read yields "1". getMemValue therefore sees every enable flag
		// as on and every name as "1".
		if (ConnSystem==null)
		{
		TPTrace.showMsg("valore fissato ad 1 CEDP non connesso");
		return "1";			
		} 
			ProgramEntry ProgOvr = ConnSystem.createProgramEntry(ProgramName);
			VariableEntry VarEntry=createVarEntry(ProgOvr, VariableName);
			val = VarEntry.obtainValue(valceck, SynMP);
			NewTPTraceshowMsg("********Risposta :"+val.toString());
			// A status yields " - !ER - <status>". Uninitialised yields plain "UNINIT", which
			// contains no ErRead marker, so getMemValue keeps it as a value; an enable read of
			// "UNINIT" is not "1" and disables the item.
			if (val.getStatus() != null ) {ValueString=Sep+ErRead+Sep+val.getStatus();}
			else if (val.isUninit()){ValueString=VariableUninit;}
			else if (	val.m_Type==4) ValueString= val.getStr().ad_value;else ValueString=val.toString();
		
	
			// For example, "PROG@VAR" read for item 5 with a status containing 20481 becomes
			// "PROG.cod\n - !ER - <status> - 5". Any other error gets "PROG.cod - VAR\n" in front
			// instead.
			if (ValueString.indexOf(ErRead)>=0) 
			{
			ValueString=ValueString+Sep+IDOBJ;
				
					if(ValueString.indexOf(ProgramNotFind)>=0)ValueString=ProgramName+".cod"+"\n"+ValueString;
					else 
					{
					if(ValueString.indexOf(VariableNotFind)>=0)ValueString=ProgramName+".cod"+Sep+VariableName+"\n"+ValueString;
					else ValueString=ProgramName+".cod"+Sep+VariableName+"\n"+ValueString;
					}
			}
		} catch (Exception e) {ValueString=ProgramName+".cod"+Sep+VariableName+"\n"+Sep+ErRead+Sep+e+Sep+IDOBJ;} // errore di lettura, come sopra
		NewTPTraceshowMsg("*****************************************");
		NewTPTraceshowMsg("*********** Variabile Vale :"+ValueString+"***********");
		NewTPTraceshowMsg("*****************************************");
		
		return ValueString;
	}

	/** 
	*
	*           This is private method for read an array dimension (a1,a2) 
	*
	*/

	private OBJVar getArrayDimm(String VarNameArray)
	{
		// Parses a trailing subscript. "TAB[7]" gives name TAB, 7, -1; "TAB[2,3]" gives TAB, 2, 3;
		// "TAB" is returned unchanged with both dimensions at -1.
		this.NewTPTraceshowMsg("Ricerca Array su "+VarNameArray);
		String VarName=VarNameArray;
		String Dim1="";
		String Dim2="";
		int Dimm1=-1;
		int Dimm2=-1;
		OBJVar TMPOBJArr=new OBJVar();
		
		TMPOBJArr.VarName=VarNameArray;
			
		// The test is > 0, so a "[" in the first position is not taken as a subscript, and the
		// whole text stays the name.
		if(VarNameArray.indexOf("[")>0)
				{
					// The comma is searched for only after "[", so one index is parsed unless a
					// comma follows the opening bracket.
					if (VarNameArray.indexOf(",",VarNameArray.indexOf("["))<0)
					
					{	
					
					this.NewTPTraceshowMsg("Array monodimensionale");
						if(VarNameArray.indexOf("[")>0&&VarNameArray.indexOf("]")>0)
						{
							Dim1=VarNameArray.substring(VarNameArray.indexOf("[")+1,VarNameArray.indexOf("]"));
							// Subscripts must be plain integers. Text such as "[i]" makes parseInt
							// throw, and getValueCEDP turns that exception into an error string.
							Dimm1=Integer.parseInt(Dim1);	
						}
					}
					else 
					{
					this.NewTPTraceshowMsg("Array bidimensionale");
						if(VarNameArray.indexOf("[")>0&&VarNameArray.indexOf(",")>0)
						{
							Dim1=VarNameArray.substring(VarNameArray.indexOf("[")+1,VarNameArray.indexOf(","));
							Dimm1=Integer.parseInt(Dim1);	
						}
						if(VarNameArray.indexOf(",")>0&&VarNameArray.indexOf("]")>0)
						{ 
							Dim2=VarNameArray.substring(VarNameArray.indexOf(",")+1,VarNameArray.indexOf("]"));
							Dimm2=Integer.parseInt(Dim2);
						}
					}
				VarName=VarNameArray.substring(0,VarNameArray.indexOf("["));
						TMPOBJArr.VarDimm1=Dimm1;
						TMPOBJArr.VarDimm2=Dimm2;
						TMPOBJArr.VarName=VarName;
					
				}
		return TMPOBJArr;
	}
	/** 
	*
	*           The class identify and divider in synthetic mode the type of variable and the dimension 
	*
	*
	*
	*/
	public static class OBJVar{
	/**
	 * -1 in any dimension field means that subscript is absent. The VarRec fields describe the
	 * record part before the ".", and the Var fields describe the part after it, or the whole name
	 * when there is no record.
	 */
	public boolean IsVarRecord=false;
	public String VarNameRecord="";
	public int VarRecDimm1=-1;
	public int VarRecDimm2=-1;
	public String VarName="";
	public int VarDimm1=-1;
	public int VarDimm2=-1;
	}
	/**
	 * Example: "REC[1].FLD[2,3]" gives IsVarRecord true, record REC with dimensions 1 and -1, and
	 * field FLD with dimensions 2 and 3. Only the first "." splits the name, so "A.B.C" gives
	 * record A and field "B.C".
	 */
	private OBJVar getVariabletype(String VariableName)
	{
		this.NewTPTraceshowMsg("getVariabletype");

		OBJVar TMPOBJRet=new OBJVar();
		TMPOBJRet.VarName=VariableName;
		OBJVar TMPOBJRec=TMPOBJRet;
		OBJVar TMPOBJArr=TMPOBJRet;
				
				if(VariableName.indexOf(".")>0)	
				{
				this.NewTPTraceshowMsg("Record Rilevato");	
				TMPOBJRet.IsVarRecord=true;
				TMPOBJRet.VarNameRecord=VariableName.substring(0,VariableName.indexOf("."));
				TMPOBJRet.VarName=VariableName.substring(VariableName.indexOf(".")+1,VariableName.length());
				// getArrayDimm returns new objects, so TMPOBJRec and TMPOBJArr stop aliasing
				// TMPOBJRet once they are reassigned here and below.
				TMPOBJRec=getArrayDimm(TMPOBJRet.VarNameRecord);
				TMPOBJRet.VarRecDimm1=TMPOBJRec.VarDimm1;
				TMPOBJRet.VarRecDimm2=TMPOBJRec.VarDimm2;
				TMPOBJRet.VarNameRecord=TMPOBJRec.VarName;
				}
				this.NewTPTraceshowMsg("variabile testata per array"+TMPOBJRet.VarName);
				// The field part, or the whole name when there is no record, is always parsed for
				// its own subscripts.
				TMPOBJArr=getArrayDimm(TMPOBJRet.VarName);
				TMPOBJRet.VarName=TMPOBJArr.VarName;
				TMPOBJRet.VarDimm1=TMPOBJArr.VarDimm1;
				TMPOBJRet.VarDimm2=TMPOBJArr.VarDimm2;
	return TMPOBJRet;
	}
		
/** 
	*
	*           Create style tppgui 4 c3g display message
	*
	*
	*
	*/
	public void NewTPTraceshowMsg(String Msg)
	{
		// All trace output of this class passes through here and is shown only while __debugMsg is
		// set.
		if(__debugMsg)
		{
			TPTrace.showMsg(Msg);
		}
	}

	/**
	 * Clears the static list for every instance. getApplName relies on this being called before it
	 * refills the list.
	 */
	public void removeAllAppl()
	{
		 ListApplName.removeAllElements();
	}

/**
 * Asks the system connection for the program's metadata, and a non-null status means the program
 * is absent. With no connection it reports true, so callers assume the program exists.
 */
public boolean isPresentProg(String Program)
{
 NewTPTraceshowMsg("isPresentProg");
SynMP.m_Asynchronous = false;
SynMP.m_Id = "boh!!";
 String ValueString="    ";
boolean Present=true;
	    NewTPTraceshowMsg("Dati del comando "+Program);
			if (ConnSystem!=null)
			{
			EDPValue val=null;
			EDPValue valceck=null;
			val = (ConnSystem.createProgramEntry(Program)).obtainMetaData( valceck,SynMP);
			    if(val.getStatus() != null)
				{
				NewTPTraceshowMsg("**  !=null  ********TEST PROGRAM NOT EXIST "+Program);
				NewTPTraceshowMsg("***********val= "+val+"***********valceck= "+valceck+"");
				NewTPTraceshowMsg("******************************************************");
				Present=false;
				}
				else                                                                               
				{
				NewTPTraceshowMsg("**  ==null  ********TEST PROGRAM EXIST "+Program);
				NewTPTraceshowMsg("***********val= "+val+"***********valceck= "+valceck+"");
				NewTPTraceshowMsg("******************************************************");
				}
			    
			}
	    return Present;
}


	/**
	 * The same parsing and value conversion as sendValueCEDPMiss, but the program entry is created
	 * on ConnUser, whereas sendValueCEDPMiss uses ConnSystem. The guard below tests ConnSystem.
	 */
	public String sendValueCEDP(int type, String nameprogram_nameparrameter,String Value)
	{ 
		NewTPTraceshowMsg("setValue : "+nameprogram_nameparrameter);
		String VariableName="";
		String ProgramName="";
		StringTokenizer progvar = new StringTokenizer(nameprogram_nameparrameter, "@");
		ProgramName = progvar.nextToken();
		VariableName = progvar.nextToken();
		String ValueString=VariableName;
		SynMP.m_Id = "";
		SynMP.m_Timeout = 10000;

		EDPValue val=null;
		EDPValue edpval=null;

		if (ConnSystem!=null)
		{
			ProgramEntry ProgOvr = ConnUser.createProgramEntry(ProgramName);
			VariableEntry VarEntry=createVarEntry(ProgOvr, VariableName);

		switch (type)
		{
			

			case KI_TYPE_INT:
					NewTPTraceshowMsg("Variabile riconosciuta di tipo Integer");
					edpval=new EDPint(Integer.parseInt(Value));
			break;
			case KI_TYPE_REA:
					NewTPTraceshowMsg("Variabile riconosciuta di tipo Reale");
					edpval= new EDPrea(Float.valueOf(Value));
			break;

			case KI_TYPE_BOO:
					NewTPTraceshowMsg("Variabile riconosciuta di tipo boolean");
					byte bol=0;
					if(Integer.parseInt(Value) == 1)bol=1;
					else bol=0;
					edpval= new EDPboo(bol);
					NewTPTraceshowMsg("Valore dichiarato : "+edpval.toString());
			break;
			
			case KI_TYPE_STR:
					NewTPTraceshowMsg("Variabile riconosciuta di tipo STRINGA");
					edpval= new EDPstr(Value);
			break;
			
			default:
					NewTPTraceshowMsg("Variabile non riconosciuta ");
			break;	
		}

			val = VarEntry.setValue(edpval , SynMP);
			
			// Error results use the getValueCEDP format without the item index. For example, a
			// status containing 20487 on "PROG@VAR" gives "PROG.cod - VAR\n - !ER - <status>".
			if (val.getStatus() != null ) {ValueString=Sep+ErRead+Sep+val.getStatus();}
			else if (val.isUninit()){ValueString=VariableUninit;}
			else {ValueString=val.toString();}
			
			if (ValueString.indexOf(ErRead)>=0) 
			{
			
				if(ValueString.indexOf(ProgramNotFind)>=0)ValueString=ProgramName+".cod"+"\n"+ValueString;
				else if(ValueString.indexOf(VariableNotFind)>=0)ValueString=ProgramName+".cod"+Sep+VariableName+"\n"+ValueString;
				else ValueString=ProgramName+".cod"+Sep+VariableName+"\n"+ValueString;
			}
		}
		return ValueString;
	}	
	/**Create a var entry and point based on the identifer for the type of variable in input
*@param prog the P.Entry where the variable is present
*@param VariableName the variable name including simbol trace
*@return VariableEntry that point to the variable
*/
	private VariableEntry createVarEntry(ProgramEntry prog, String VariableName) {
	
	// Chooses one of nine entry chains from the record and field dimensions. Each index is tested
	// with > 0, so an index of 0 behaves like the -1 default and selects the form without that
	// subscript. For example, "A[0]" is addressed as plain "A".
	OBJVar VarOBJT=getVariabletype(VariableName);
	VariableEntry VarEntry=null;
			if (VarOBJT.IsVarRecord==true)
			{
				this.NewTPTraceshowMsg("Entrato in if  Record ");
				// A two-index record is recognised by its second dimension alone; the one-index
				// case is tried only when the second dimension is not positive.
				if (VarOBJT.VarRecDimm2>0)
				{
				this.NewTPTraceshowMsg("OK è un record bidimensionale");
				if (VarOBJT.VarDimm2>0) {NewTPTraceshowMsg("Var Format ** name[x,y].name[x,y]** ");VarEntry=prog.createVariableEntry(VarOBJT.VarNameRecord).createArrayEntry(VarOBJT.VarRecDimm1,VarOBJT.VarRecDimm2).createFieldEntry(VarOBJT.VarName).createArrayEntry(VarOBJT.VarDimm1,VarOBJT.VarDimm2);}
				else if(VarOBJT.VarDimm1>0) {NewTPTraceshowMsg("Var Format ** name[x,y].name[x]** ");VarEntry=prog.createVariableEntry(VarOBJT.VarNameRecord).createArrayEntry(VarOBJT.VarRecDimm1,VarOBJT.VarRecDimm2).createFieldEntry(VarOBJT.VarName).createArrayEntry(VarOBJT.VarDimm1);}
				else {NewTPTraceshowMsg("Var Format ** name[x,y].name ** ");VarEntry=prog.createVariableEntry(VarOBJT.VarNameRecord).createArrayEntry(VarOBJT.VarRecDimm1,VarOBJT.VarRecDimm2).createFieldEntry(VarOBJT.VarName);}
				}
				else if (VarOBJT.VarRecDimm1>0)
				{
				this.NewTPTraceshowMsg("OK è un record monodimensionale");
				if (VarOBJT.VarDimm2>0) {NewTPTraceshowMsg("Var Format ** name[x].name[x,y]** ");VarEntry=prog.createVariableEntry(VarOBJT.VarNameRecord).createArrayEntry(VarOBJT.VarRecDimm1).createFieldEntry(VarOBJT.VarName).createArrayEntry(VarOBJT.VarDimm1,VarOBJT.VarDimm2);}
				else if(VarOBJT.VarDimm1>0) {NewTPTraceshowMsg("Var Format ** name[x].name[x]** ");VarEntry=prog.createVariableEntry(VarOBJT.VarNameRecord).createArrayEntry(VarOBJT.VarRecDimm1).createFieldEntry(VarOBJT.VarName).createArrayEntry(VarOBJT.VarDimm1);}
				else {NewTPTraceshowMsg("Var Format ** name[x].name ** ");VarEntry=prog.createVariableEntry(VarOBJT.VarNameRecord).createArrayEntry(VarOBJT.VarRecDimm1).createFieldEntry(VarOBJT.VarName);}
				}
				else 
				{
				if (VarOBJT.VarDimm2>0) {NewTPTraceshowMsg("Var Format ** name.name[x,y]** ");VarEntry=prog.createVariableEntry(VarOBJT.VarNameRecord).createFieldEntry(VarOBJT.VarName).createArrayEntry(VarOBJT.VarDimm1,VarOBJT.VarDimm2);}
				else if(VarOBJT.VarDimm1>0) {NewTPTraceshowMsg("Var Format ** name.name[x]** ");VarEntry=prog.createVariableEntry(VarOBJT.VarNameRecord).createFieldEntry(VarOBJT.VarName).createArrayEntry(VarOBJT.VarDimm1);}
				else {NewTPTraceshowMsg("Var Format ** name.name** ");VarEntry=prog.createVariableEntry(VarOBJT.VarNameRecord).createFieldEntry(VarOBJT.VarName);}
				}
			}
			else 
			{
			if (VarOBJT.VarDimm2>0) {NewTPTraceshowMsg("Var Format ** name[x,y] ** ");VarEntry=prog.createVariableEntry(VarOBJT.VarName).createArrayEntry(VarOBJT.VarDimm1,VarOBJT.VarDimm2);}
			else if(VarOBJT.VarDimm1>0) {NewTPTraceshowMsg("Var Format ** name[x]** ");VarEntry=prog.createVariableEntry(VarOBJT.VarName).createArrayEntry(VarOBJT.VarDimm1);}
			else {NewTPTraceshowMsg("Var Format ** name ** ");VarEntry=prog.createVariableEntry(VarOBJT.VarName);}
			}
		// getEDPName is only used for tracing here; it shows the fully built path that the read or
		// write will address.
		NewTPTraceshowMsg("Var Format return "+VarEntry.getEDPName());
		return VarEntry;
	}

	
/** 
	*
	*           This method need to implemmenta interface
	*
	*
	*
	*/

	
	public void	reconnectionOccurred()
	{
	
	}	
	
	/**
	 * Left empty: controller soft errors and reconnections cause no action here, and nothing
	 * reloads values after a reconnection.
	 */
	public void	exceptionOccurred(CEDPSoftException exception)
	{
	
	}
	
	
	/**
	 * Also empty: every call in this class uses SynMP and takes its result from the return value,
	 * so nothing here handles a result delivered through run or error.
	 */
	public void run(EDPValue val, Object id)
	{
	
	
	}
	
	
	public void error(EDPValue val, Object id) 
	{
	
	}
	
	
	


	
	/** 
	*
	*           This method get value in controller station based by 
	*					costant GET_DAT ( option1 to read dat in controller ) and costant GET_VALUE ( option2 to read 
	* 				value in controller )
	*
	* @param Apl application data of the open device
	* @param CMD GET_DAT or GET_VALUE
	* @return the same application data with the values read from the controller
	*/
	
	public SetupApplData.Appl getMemValue(SetupApplData.Appl Apl, int CMD)
	{
	// tmpApl is the same object as Apl, so the caller's data is changed in place and that same
	// object is returned.
	SetupApplData.Appl tmpApl=null;
		tmpApl=Apl;
		switch (CMD)
		{
		case GET_DAT:

		// GET_DAT runs only when the open device is initialised, its data is initialised, and it
		// has at least one data item; otherwise the model is returned untouched.
		if(tmpApl.Dev[tmpApl.DeviceOpen].InitPar&&tmpApl.Dev[tmpApl.DeviceOpen].DatoInit && tmpApl.Dev[tmpApl.DeviceOpen].Dat.length>0)
		{
				// The combo is rebuilt with one entry for each name that reads without error.
				// Failed names add no entry, so combo positions match Dat indices only while every
				// earlier name has read cleanly.
				tmpApl.ComboDat[tmpApl.DeviceOpen].removeAllItems();
				for(int nm=0; nm < tmpApl.Dev[tmpApl.DeviceOpen].Dat.length; ++nm)
				{
					// Errors from an earlier load are cleared first, so ListErrCEDP reflects only
					// this read.
					tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].ListErrCEDP.removeAllElements();
					String ItemNameDato = null;
					tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].InitPar = true;
					if(tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].InitPar!=false)
					{
						NewTPTraceshowMsg("CDEP legge dato "+nm+" del device "+tmpApl.Dev[tmpApl.DeviceOpen].Name+" dal file "+tmpApl.ListXmlFiles[tmpApl.DeviceOpen]);
						// Each name read passes its index nm, so an error text ends with " - nm"
						// and can be traced back to its item.
						ItemNameDato=getValueCEDP(nm,tmpApl.Dev[tmpApl.DeviceOpen].ProgVar+"@"+tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].VarName);
						if (ItemNameDato.indexOf(ErRead)>=0)
						{
							tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].ListErrCEDP.add(ItemNameDato+"@"+KI_TYPE_STR);
						}
						else
						{
							tmpApl.ComboDat[tmpApl.DeviceOpen].addItem(ItemNameDato);
						}
						// The enable flag is read even when the name read failed, so both errors
						// can be collected for the same item.
						tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].ValueEnable=getValueCEDP(nm,tmpApl.Dev[tmpApl.DeviceOpen].ProgVar+"@"+tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].VarEnable);
						if (tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].ValueEnable.indexOf(ErRead)>=0)
						{
							tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].ListErrCEDP.add(tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].ValueEnable+"@"+KI_TYPE_STR);
						}
						NewTPTraceshowMsg("************************CDEP Lettura dato**************************");
						NewTPTraceshowMsg("Device "+tmpApl.Dev[tmpApl.DeviceOpen].Name+" è abilitato a : "+tmpApl.Dev[tmpApl.DeviceOpen].Editable);
						NewTPTraceshowMsg("Dato "+nm+" è abilitato a : "+tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].ValueEnable);
					}
					else
					{
						tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].ListErrCEDP.add("ERROR"+tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].ErrorReadPar+"DAT:"+nm);
						tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].ValueEnable="0";
					}
					// Any error on any item hides the combo. The check at 639 then keeps it hidden
					// for all later items.
					if(tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].ListErrCEDP.size()>0)
					{
						tmpApl.ComboDat[tmpApl.DeviceOpen].setVisible(false);
					}
					else
					{
					    // Enabled only when the controller returns exactly "1", and even then only
					    // if the device itself is editable.
					    if(tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].ValueEnable.equals("1") ) // UNINIT: non abilitato
									{
										tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].Enable = tmpApl.Dev[tmpApl.DeviceOpen].Editable ;
										
									}
										else {tmpApl.Dev[tmpApl.DeviceOpen].Dat[nm].Enable = false;}
						tmpApl.ComboDat[tmpApl.DeviceOpen].setVisible(nm==0||tmpApl.ComboDat[tmpApl.DeviceOpen].isVisible()); // nascosto dagli errori di un dato precedente
					}
					NewTPTraceshowMsg("CDEP legge dato ItemNameDato"+ItemNameDato);
				}
				try
				{
					// The requested item may be beyond the rebuilt combo, for example after failed
					// names; the exception from that selection is only traced and the previous
					// selection stays.
					tmpApl.ComboDat[tmpApl.DeviceOpen].setSelectedIndex(tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest);
				}
				catch(Exception ex)
				{
					NewTPTraceshowMsg("Eccezione"+ex.toString());
				}
				
		}
		
		break;
		case GET_VALUE:

		// GET_VALUE does not test Dat.length, so DatoOpenRequest must be a valid index into Dat.
		if(tmpApl.Dev[tmpApl.DeviceOpen].InitPar&&tmpApl.Dev[tmpApl.DeviceOpen].DatoInit)
		{
			tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].InitPar = true;

			if(tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].InitPar!=false)
			{
				// For each value whose InitPar is set, six variables are read in turn: help, max,
				// min, name, step and value. Each failure is appended to that value's own
				// ListErrCEDP, and one failure does not stop the remaining reads.
				for(int nm=0; nm < tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val.length; ++nm)
				{
					tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ListErrCEDP.removeAllElements();
					if(tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].InitPar)
					{
					NewTPTraceshowMsg("Caricamento da cedp :  <Device> "+tmpApl.Dev[tmpApl.DeviceOpen].Name+" <dato> "+tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].VarName+" <value> "+tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].VarValue+" in memoria dai dati <par>");
					tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueHelp=getValueCEDP(nm,tmpApl.Dev[tmpApl.DeviceOpen].ProgVar+"@"+tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].VarHelp);
					if (tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueHelp.indexOf(ErRead)>=0)
					{
						tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ListErrCEDP.add(tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueHelp+"@"+KI_TYPE_STR);
					}
					tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueMax=getValueCEDP(nm,tmpApl.Dev[tmpApl.DeviceOpen].ProgVar+"@"+tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].VarMax);
					if (tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueMax.indexOf(ErRead)>=0)
					{
						tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ListErrCEDP.add(tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueMax+"@"+KI_TYPE_STR);
					}
					tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueMin=getValueCEDP(nm,tmpApl.Dev[tmpApl.DeviceOpen].ProgVar+"@"+tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].VarMin);
					if (tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueMin.indexOf(ErRead)>=0)
					{
						tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ListErrCEDP.add(tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueMin+"@"+KI_TYPE_STR);
					}
					tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueName=getValueCEDP(nm,tmpApl.Dev[tmpApl.DeviceOpen].ProgVar+"@"+tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].VarName);
					if (tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueName.indexOf(ErRead)>=0)
					{
						tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ListErrCEDP.add(tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueName+"@"+KI_TYPE_STR);
					}
					tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueStep=getValueCEDP(nm,tmpApl.Dev[tmpApl.DeviceOpen].ProgVar+"@"+tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].VarStep);
					if (tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueStep.indexOf(ErRead)>=0)
					{
						tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ListErrCEDP.add(tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueStep+"@"+KI_TYPE_STR);
					}
					tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueValue=getValueCEDP(nm,tmpApl.Dev[tmpApl.DeviceOpen].ProgVar+"@"+tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].VarValue);
					if (tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueValue.indexOf(ErRead)>=0)
					{
						tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ListErrCEDP.add(tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValueValue+"@"+KI_TYPE_STR);
					}
					NewTPTraceshowMsg("Caricamento da cedp :  <Device> "+tmpApl.Dev[tmpApl.DeviceOpen].Name+" <dato> "+tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].VarName+" <value> "+tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].VarValue+" in memoria dai dati <predef>");
					if(tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].predef!=null )
					{
						// The loop bound comes from VarPredefSimbolic, but the same prd also
						// indexes ValuePredefSimbolic, VarPredefValue and ValuePredefValue. Those
						// arrays must therefore be at least as long, or an
						// ArrayIndexOutOfBoundsException ends the method.
						for(int prd=0; prd < tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].VarPredefSimbolic.length; ++prd)
						{
							tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValuePredefSimbolic[prd]=getValueCEDP(nm,tmpApl.Dev[tmpApl.DeviceOpen].ProgVar+"@"+tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].VarPredefSimbolic[prd]);
							if (tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValuePredefSimbolic[prd].indexOf(ErRead)>=0)
							{
								tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ListErrCEDP.add(tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValuePredefSimbolic[prd]+"@"+KI_TYPE_STR);
							}
							tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValuePredefValue[prd]=getValueCEDP(nm,tmpApl.Dev[tmpApl.DeviceOpen].ProgVar+"@"+tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].VarPredefValue[prd]);
							if (tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValuePredefValue[prd].indexOf(ErRead)>=0)
							{
								tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ListErrCEDP.add(tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].ValuePredefValue[prd]+"@"+KI_TYPE_STR);
							}
						}
					}
					// Computed even when reads failed: a value is editable only when its data item
					// is enabled (set by an earlier GET_DAT) and the device is editable.
					tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].Enable = (tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Enable) && (tmpApl.Dev[tmpApl.DeviceOpen].Editable);
						NewTPTraceshowMsg("************************CDEP Lettura variabili**************************");
						NewTPTraceshowMsg("Device "+tmpApl.Dev[tmpApl.DeviceOpen].Name+" è abilitato a : "+tmpApl.Dev[tmpApl.DeviceOpen].Editable);
						NewTPTraceshowMsg("Dato "+tmpApl.Dev[tmpApl.DeviceOpen].DatoOpen+" è abilitato a : "+tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Enable);
						NewTPTraceshowMsg("Variabile "+nm+" è abilitata a : "+tmpApl.Dev[tmpApl.DeviceOpen].Dat[tmpApl.Dev[tmpApl.DeviceOpen].DatoOpenRequest].Val[nm].Enable);
					}
			    }
			}

		}
		break;

		// An unknown command returns the model unchanged.
		default:
		break;	
		
		}
		return tmpApl;
	}
}
