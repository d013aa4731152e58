package com.fenretro.tp4g.pages.setup.subpages.applSetup;

import com.fenretro.tp4g.components.TPJCheckBox;
import com.fenretro.tp4g.components.TPJComboBox;
import com.fenretro.tp4g.components.TPJLabel;
import com.fenretro.tp4g.components.TPJPanel;
import com.fenretro.tp4g.components.TPJTabbedPane;
import com.fenretro.tp4g.components.TPJTextArea;
import com.fenretro.tp4g.components.TPJTextField;
import com.fenretro.tp4g.components.TPJViewport;
import com.fenretro.tp4g.components.spinner.TPSpinner;
import com.fenretro.utilities.EnhancedVector;
import com.fenretro.utilities.TPFile;
import com.fenretro.utilities.XMLParser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Dati della pagina di setup degli applicativi (ApplSetup): letti da SetupApplCnfg dai file
 * APPL/&lt;applicativo&gt;/setup/*.xml e da SetupApplCEDP dal controllore.
 * <p>
 * Ordine dei token dei tag &lt;par&gt;, separati da '@' (ErrorReadPar-1 = numero del token mancante):
 * <ul>
 * <li>&lt;Device&gt;&lt;par&gt;: 1 Name (titolo della scheda), 2 ProgVar (programma dei dati),
 * 3 ProgCmd (programma delle missioni), 4 VarCmdCode (codice missione), 5 VarCmdOk (esito, booleano),
 * 6 VarMsgCmd (messaggio), 7 VarEcoTabName (eco del device), 8 NameTabEco (nome scritto nell'eco)</li>
 * <li>&lt;dato&gt;&lt;par&gt;: 1 VarName (nome del dato), 2 VarEnable (abilitazione, 1 abilitato)</li>
 * <li>&lt;value&gt;&lt;par&gt;: 1 ObjectCreate (1 spinner intero, 2 spinner reale, 3 combo, 4 check box,
 * 5 campo di testo), 2 VarName, 3 VarValue, 4 VarHelp, 5 VarMin, 6 VarMax, 7 VarStep</li>
 * <li>&lt;value&gt;&lt;predef&gt; (combo): coppie separate da '#' di variabili nome simbolico#valore</li>
 * </ul>
 * Le variabili sono di ProgVar; il combo scrive il valore come intero.
 */
public class SetupApplData
{
	// Misure dei pannelli (layout assoluto)
	static final int X_LEFT = 5;		// margine sinistro
	static final int ROW_H = 35;		// altezza di una riga
	static final int COMP_W = 160;		// larghezza di un editor
	static final int COMP_H = 28;		// altezza di un editor
	static final int DATO_W = 760;		// larghezza del pannello dei valori
	static final int DATO_H = 250;		// altezza del pannello dei valori

	/** Un applicativo: i suoi device e le schede della pagina. */
	public static class Appl
	{
		boolean __debugMsg = false;
		String Name;					// nome dell'applicativo
		TPFile PathXmlFile;				// cartella di setup
		boolean DirExist;
		boolean XmlFilesPresent;
		String[] ListXmlFiles;			// file dei device, il primario per primo
		boolean ListXmlFilesLoad;
		XMLParser[] DeviceXml;
		boolean[] DeviceXmlLoad;
		boolean ParDeviceLoad;
		Device[] Dev;
		int DeviceOpen = 0;
		// Interfaccia
		TPJTabbedPane ApplPane;			// una scheda per device
		boolean ApplPaneCreate;
		JScrollPane ApplScrollPane;
		TPJViewport ApplViewPort;
		TPJPanel[] TabDev;				// pannello di ogni device
		TPJComboBox[] ComboDat;			// combo dei dati del device
		TPJTextArea[] LabelComment;		// commento del device
		int[] ShiftApplPane;			// spostamento orizzontale del contenuto di ogni device (0: le schede stanno nella pagina)

		public Appl() {}

		void setDebugMsg(boolean EnabledebugMsg)
		{
			__debugMsg = EnabledebugMsg;
		}

		/** Dimensiona i device; un applicativo riaperto tiene i suoi. */
		void initDevice(int n)
		{
			// A reopened application keeps its devices and their state; n is then ignored, even if
			// the file count has changed.
			if (Dev != null) return;
			Dev = new Device[n];
			for (int d = 0; d < n; d++) Dev[d] = new Device();
			DeviceXml = new XMLParser[n];
			DeviceXmlLoad = new boolean[n];
			TabDev = new TPJPanel[n];
			ComboDat = new TPJComboBox[n];
			LabelComment = new TPJTextArea[n];
			ShiftApplPane = new int[n];
		}

		/** Crea il pannello a schede, il suo scroll pane e, per ogni device, pannello, combo dei dati e commento (ApplSetup.CreateApplPane li compone). */
		void CreatePanelAppl()
		{
			ApplPane = new TPJTabbedPane();
			ApplScrollPane = new JScrollPane();
			ApplScrollPane.setViewport(new TPJViewport());
			// Dev and the per-device arrays come from initDevice, which must run first.
			for (int d = 0; d < Dev.length; d++) {
				TabDev[d] = new TPJPanel();
				TabDev[d].setLayout(null);
				ComboDat[d] = new TPJComboBox();
				ComboDat[d].setName("DATO" + d);
				// The data combo is two editors wide (320) and sits 5 from the device's left edge,
				// moved by ShiftApplPane[d].
				ComboDat[d].setBounds(ShiftApplPane[d] + X_LEFT, 5, 2 * COMP_W, COMP_H);
				LabelComment[d] = new TPJTextArea();
				LabelComment[d].setEditable(false);
				LabelComment[d].setFocusable(false);
				LabelComment[d].setLineWrap(true);
				LabelComment[d].setWrapStyleWord(true);
				LabelComment[d].setOpaque(false);
				// The comment starts to the right of the combo, at shift + 330, and is 760 - 320 -
				// 5 = 435 wide and two editor rows (56) high.
				LabelComment[d].setBounds(ShiftApplPane[d] + 2 * X_LEFT + 2 * COMP_W, 5, DATO_W - 2 * COMP_W - X_LEFT, 2 * COMP_H);
			}
		}
	}

	/** Un device (un file XML): parametri delle missioni e dati. */
	public static class Device
	{
		StringTokenizer par;			// token di <Device><par>
		int ErrorReadPar;				// token in lettura (1: <par> mancante)
		boolean InitPar;				// tutti i token letti
		String Name;
		String NameChange;				// titolo della scheda con modifiche non salvate
		String ProgVar;
		String ProgCmd;
		String VarCmdCode;
		String VarCmdOk;
		String VarMsgCmd;
		String VarEcoTabName;
		String NameTabEco;
		Dato[] Dat;
		boolean DatoInit;
		int ErrorReadDat;
		int DatoOpen = 0;
		int DatoOpenRequest = 0;
		boolean Editable;				// esito della missione 1
		boolean enableMiss;				// le missioni sono state usate: alla chiusura si manda la 5
		boolean OnEditOnSelect;
		boolean ValSelect;
		boolean ValueChange;			// valori cambiati
		boolean ValueApply;				// valori applicati
		boolean ObjsPresent;			// editor dei valori nel pannello
		boolean PaneObjsPresent;		// pannello dei valori nel device
		// Interfaccia
		TPJPanel DatoPane;				// pannello dei valori
		JScrollPane DatoScrollPane;
		TPJViewport DatoViewPort;

		/**
		 * Reads the eight tokens in the order of the class comment; a missing one throws
		 * NoSuchElementException and leaves InitPar false.
		 */
		void initPar()
		{
			Name = nextPar();
			ProgVar = nextPar();
			ProgCmd = nextPar();
			VarCmdCode = nextPar();
			VarCmdOk = nextPar();
			VarMsgCmd = nextPar();
			VarEcoTabName = nextPar();
			NameTabEco = nextPar();
			// With Name "Weld" the tab shows "Weld *" while values are changed.
			NameChange = Name + " *";
			InitPar = true;
		}

		private String nextPar()
		{
			// The counter goes up before the read, so when nextToken throws, ErrorReadPar already
			// counts the missing token.
			ErrorReadPar++;
			return par.nextToken().trim();
		}

		void initDats(int n)
		{
			// Unlike initDevice, this always replaces the data and drops the earlier ones.
			Dat = new Dato[n];
			for (int d = 0; d < n; d++) Dat[d] = new Dato();
			DatoInit = true;
		}

		/** Crea il pannello dei valori e il suo scroll pane, una volta (ApplSetup.OpenDato ne fa la vista). */
		void CreatePanelDato(int shift)
		{
			// Built once per device, so shift is used only on the first call.
			if (DatoScrollPane != null) return;
			DatoPane = new TPJPanel();
			DatoPane.setLayout(null);
			// The panel is 740 wide, 20 less than its scroll pane, because the horizontal bar
			// never shows and the content must fit the width.
			DatoPane.setPreferredSize(new Dimension(DATO_W - 4 * X_LEFT, 0));
			DatoScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			DatoScrollPane.setViewport(new TPJViewport());
			// y = 2 * 28 + 10 = 66 puts the values below the comment, which ends at 5 + 56 = 61.
			DatoScrollPane.setBounds(shift + X_LEFT, 2 * COMP_H + 10, DATO_W, DATO_H);
		}
	}

	/** Un dato del device: nome e abilitazione dal controllore, i suoi valori. */
	public static class Dato
	{
		XMLParser.Node XMLNode;			// il tag <dato>
		StringTokenizer par;
		int ErrorReadPar;
		int ErrorReadVal;
		boolean InitPar;
		String VarName;
		String VarEnable;
		String ValueEnable;
		boolean Enable;
		Value[] Val;
		boolean ValueInit;
		EnhancedVector ListErrCEDP = new EnhancedVector();	// errori di lettura dal controllore ("messaggio@severità")
		String NameObjt0;				// primo valore selezionato
		Rectangle BoundObjt0;

		void initPar()
		{
			// As in Device, each count is raised before its token is read, so the count shows how
			// far reading got.
			ErrorReadPar++;
			VarName = par.nextToken().trim();
			ErrorReadPar++;
			VarEnable = par.nextToken().trim();
			InitPar = true;
		}

		void InitValue(int n)
		{
			// Always replaces the values, like initDats.
			Val = new Value[n];
			for (int v = 0; v < n; v++) Val[v] = new Value();
			ValueInit = true;
		}

		EnhancedVector getListErrCEDP()
		{
			return ListErrCEDP;
		}
	}

	/** Un valore di un dato e il suo editor. */
	public static class Value
	{
		boolean __debugMsg = false;
		StringTokenizer par;
		StringTokenizer predef;
		boolean PresentPredef;
		int ErrorReadPar;
		boolean InitPar;
		int ObjectCreate;				// tipo di editor (0: parametri non letti, nessun editor)
		String VarName;
		String VarValue;
		String VarHelp;
		String VarMin;
		String VarMax;
		String VarStep;
		String[] VarPredefSimbolic;
		String[] VarPredefValue;
		// Valori letti dal controllore
		String ValueName;
		String ValueValue;
		String ValueHelp;
		String ValueMin;
		String ValueMax;
		String ValueStep;
		String[] ValuePredefSimbolic;
		String[] ValuePredefValue;
		boolean Enable;
		EnhancedVector ListErrCEDP = new EnhancedVector();
		// Modifica
		boolean Change;					// valore cambiato, non applicato
		String ValueChange;				// il valore cambiato
		boolean Apply;					// valore applicato
		// Interfaccia
		Component Comp;
		TPJLabel ValueNameLab;
		Rectangle CompBound;
		boolean ObjtAddPanValue;

		void initPar()
		{
			// A non-numeric first token throws NumberFormatException before anything else is read.
			int type = Integer.parseInt(nextPar());
			VarName = nextPar();
			VarValue = nextPar();
			VarHelp = nextPar();
			VarMin = nextPar();
			VarMax = nextPar();
			VarStep = nextPar();
			if (predef != null) {
				// Tokens are read in pairs, so with an odd count the last one is never read.
				// "A#1#B#2" gives 4 tokens and 2 pairs.
				int n = predef.countTokens() / 2;
				VarPredefSimbolic = new String[n];
				VarPredefValue = new String[n];
				// The controller-side arrays get the same size here but are left empty; they must
				// be filled before a combo is built or refreshed.
				ValuePredefSimbolic = new String[n];
				ValuePredefValue = new String[n];
				for (int p = 0; p < n; p++) {
					VarPredefSimbolic[p] = predef.nextToken().trim();
					VarPredefValue[p] = predef.nextToken().trim();
				}
			}
			// ObjectCreate is set only after every token has been read, so a failed read leaves 0
			// and no editor.
			ObjectCreate = type;
			InitPar = true;
		}

		private String nextPar()
		{
			ErrorReadPar++;
			return par.nextToken().trim();
		}

		/** Crea l'editor VARIABLE@n (il campo dello spinner VARIABLESPIN@n) alla riga n, con il nome accanto;
		 * l'editor ancora nel pannello resta e mostra il valore. */
		void CreateCompValue(int n, int shift, boolean enable)
		{
			// A new editor is built when there is none or when it has left its panel; an editor
			// still in the panel is only enabled and refreshed.
			if (Comp == null || Comp.getParent() == null) {
				// Row n sits at y = 5 + n * 35, so row 2 is at 75.
				CompBound = new Rectangle(shift + X_LEFT, X_LEFT + n * ROW_H, COMP_W, COMP_H);
				ValueNameLab = new TPJLabel(ValueName);
				// The name starts 10 to the right of the editor and is 760 - 160 - 30 = 570 wide.
				ValueNameLab.setBounds(CompBound.x + COMP_W + 2 * X_LEFT, CompBound.y, DATO_W - COMP_W - 6 * X_LEFT, COMP_H);
				switch (ObjectCreate) {
					case 1: // spinner intero
					case 2: // spinner reale
						TPSpinner spin = new TPSpinner();
						// With the root locale the decimal separator is always '.', whatever the
						// default locale is.
						spin.setLocale(Locale.ROOT); // numeri scritti come dal controllore
						if (ObjectCreate == 1) {
							// The step must parse as an integer, otherwise NumberFormatException.
							// The model has no minimum or maximum, and ValueMin and ValueMax are
							// not applied here.
							spin.setModel(new SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf(ValueStep)));
							spin.setEditor(new JSpinner.NumberEditor(spin, "0"));
						} else {
							spin.setModel(new SpinnerNumberModel(Double.valueOf(0), null, null, Double.valueOf(ValueStep)));
							// This pattern shows one to three decimals, so 0.5 shows as "0.5" and
							// 0.125 as "0.125".
							spin.setEditor(new JSpinner.NumberEditor(spin, "0.0##"));
						}
						Comp = spin;
						break;
					case 3: // combo
						TPJComboBox combo = new TPJComboBox();
						// Item p must match ValuePredefValue[p], because RefreshValue selects by
						// that index.
						for (int p = 0; p < ValuePredefSimbolic.length; p++) combo.addItem(ValuePredefSimbolic[p]);
						Comp = combo;
						break;
					case 4: // check box
						Comp = new TPJCheckBox();
						break;
					case 5: // campo di testo
						Comp = new TPJTextField();
						break;
					// For type 0 or an unknown type no editor is built and nothing is refreshed.
					default:
						return;
				}
				Comp.setName("VARIABLE@" + n);
				// The spinner's inner text field gets its own name, VARIABLESPIN@n, beside the
				// spinner's VARIABLE@n.
				if (Comp instanceof TPSpinner) ((TPSpinner) Comp).getTextField().setName("VARIABLESPIN@" + n);
				Comp.setBounds(CompBound);
			}
			Comp.setEnabled(enable);
			RefreshValue(Comp);
		}

		Component getCompValue()
		{
			return Comp;
		}

		/** Mostra nell'editor c il valore cambiato, se c'è, altrimenti quello del controllore; il cambiato in grassetto. */
		Component RefreshValue(Component c)
		{
			// shown must not be null, because the combo, check box and text branches call methods
			// on it or compare against it.
			String shown = Change ? ValueChange : ValueValue;
			Font font = c.getFont().deriveFont(Change ? Font.BOLD : Font.PLAIN);
			if (c instanceof TPSpinner) {
				((TPSpinner) c).setText(shown);
				((TPSpinner) c).getTextField().setFont(font);
			}
			if (c instanceof TPJComboBox) {
				int sel = -1;
				// The last matching value wins; with no match the index stays -1 and the combo
				// shows no selection.
				for (int p = 0; p < ValuePredefValue.length; p++)
					if (ValuePredefValue[p].equals(shown)) sel = p;
				((TPJComboBox) c).setSelectedIndex(sel);
			}
			// Only the exact text "1" checks the box.
			if (c instanceof TPJCheckBox) ((TPJCheckBox) c).setSelected(shown.equals("1"));
			if (c instanceof TPJTextField) ((TPJTextField) c).setText(shown);
			c.setFont(font);
			return c;
		}

		/** Scrive il valore cambiato in prog@VarValue con il tipo dell'editor: la risposta del controllore
		 * (con SetupApplCEDP.ErRead se errata), null se il valore non è cambiato. */
		String applyValueChange(String prog)
		{
			if (!Change) return null;
			// The array is indexed by ObjectCreate 1..5; the combo writes an integer. Any other
			// type throws ArrayIndexOutOfBoundsException.
			int[] type = {0, SetupApplCEDP.KI_TYPE_INT, SetupApplCEDP.KI_TYPE_REA, SetupApplCEDP.KI_TYPE_INT,
				SetupApplCEDP.KI_TYPE_BOO, SetupApplCEDP.KI_TYPE_STR};
			SetupApplCEDP cedp = new SetupApplCEDP();
			cedp.__debugMsg = __debugMsg;
			// The variable is addressed as program@variable, so prog "P" and VarValue "x" give
			// "P@x".
			String resp = cedp.sendValueCEDP(type[ObjectCreate], prog + "@" + VarValue, ValueChange);
			// A response containing ErRead leaves Change set, so the edit stays shown in bold and
			// can be sent again.
			if (resp.indexOf(SetupApplCEDP.ErRead) < 0) {
				ValueValue = ValueChange;
				Change = false;
				Apply = true;
			}
			return resp;
		}

		/** Scarta il valore cambiato. */
		void removeValueChange()
		{
			// ValueChange keeps its text, but RefreshValue ignores it once Change is false.
			Change = false;
		}

		EnhancedVector getListErrCEDP()
		{
			return ListErrCEDP;
		}
	}
}
