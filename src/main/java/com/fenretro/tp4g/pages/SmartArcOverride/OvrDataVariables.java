/*
 * Loads an override configuration from one XML file into this object's public string fields, a
 * parameter array and a two-level command tree, and shows progress on a bar owned by an OvrJPanel.
 * loadData stores the panel, resets the bar, chooses the folder by platform and calls readFileXML,
 * which fills every field in a fixed tag order. The helper methods at the end all go through
 * MainPanelOvr, so the panel must be set first; loadData does this. XML_OVR_FILE is never assigned
 * here and must hold the file name before loadData runs.
 */
package com.fenretro.tp4g.pages.SmartArcOverride;

import com.fenretro.jni.utility.OSCheck;
import com.fenretro.tp4g.utilities.TPPath;
import com.fenretro.utilities.TPTrace;
import com.fenretro.utilities.XMLParser;

import java.awt.Color;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

public class OvrDataVariables {

  // I percorsi
  public static final String VSPATH_OVR = TPPath.ROOT_SYSTEM + "APPL" + File.separator + "ARC" + File.separator
      + "Override" + File.separator;

  /**
   * Folder read by loadData when OSCheck.isVxWorks() is true; its text is built exactly like
   * VSPATH_OVR.
   */
  public static final String VXPATH_OVR = TPPath.ROOT_SYSTEM + "APPL" + File.separator + "ARC" + File.separator
      + "Override" + File.separator;

  /**
   * File name passed to XMLParser together with the chosen folder; nothing in this class assigns
   * it.
   */
  public String XML_OVR_FILE;

  public static final String EXT_OVR_FILE_OBJ = "xms";

  /**
   * Concatenates to "OVR_ARC.xms".
   */
  public static final String OGJ_OVR_FILE = "OVR_ARC." + EXT_OVR_FILE_OBJ;

  /**
   * Panel whose progress bar, strings, debug flag and message box every helper uses; loadData sets
   * it, so calling readFileXML or a helper before loadData dereferences null.
   */
  OvrJPanel MainPanelOvr = null;

  /**
   * loadData sets this to false when it finishes, whether or not the read succeeded.
   */
  public boolean loading = false;

  // Zona B
  public String NameDinamicZoneB;

  /**
   * The zone B fields are read inside their own try block in readFileXML, so a missing zone B tag
   * stops only the remaining zone B reads, and fields not reached keep their previous value, which
   * is null on the first load.
   */
  public String NameCell5B;

  public String VarCell5B;

  public String NameCell1B;

  public String NameCell2B;

  public String NameCell3B;

  public String NameCell4B;

  public String VarCell1B;

  public String VarCell2B;

  public String VarCell3B;

  public String VarCell4B;

  public String VarEnableCell1B;

  public String VarEnableCell2B;

  public String VarEnableCell3B;

  public String VarEnableCell4B;

  public String VarEnableCell5B;

  /**
   * Zone A tags are required: a missing one makes readFileXML report that tag and return false.
   */
  public String NameDinamicZoneA;

  public String NameCell5A;

  public String NameCell1A;

  public String NameCell2A;

  public String NameCell3A;

  public String NameCell4A;

  public String VarCell5A;

  public String VarCell1A;

  public String VarCell2A;

  public String VarCell3A;

  public String VarCell4A;

  public String VarEnableCell1A;

  public String VarEnableCell2A;

  public String VarEnableCell3A;

  public String VarEnableCell4A;

  public String VarEnableCell5A;

  /**
   * Not filled by readFileXML.
   */
  public String VarTpReady;

  /**
   * Read from the tag <VarMonitorRefreshA>, whose word order differs from the field name; reading
   * it does not advance the progress bar.
   */
  public String VarRefreshMonitorA;

  public String VarRefreshMonitorB;

  public String VarMissionCode;

  public String VarMissionOK;

  public String VarMissionMsg;

  public String VarMissTabIndex;

  public String VarMissTabNameSave;

  public String VarMissTabNameChange;

  public String VarCommentTab;

  public String VarEnableRealTime;

  /**
   * Not filled by readFileXML.
   */
  public String NumberPar;

  public String VarDataSave;

  /**
   * One <Par> entry of the <Parameter> section, kept as raw text exactly as it appears in the XML.
   */
  public static class Par {
    public String name = "";

    public String tablename = "";

    /**
     * Starts at "0" rather than ""; readFileXML always overwrites it with the <RefTabNum> text.
     */
    public String RefTabNum = "0";

    public String indextable = "";

    public String varvaluep1 = "";

    public String varvaluep2 = "";

    public String progvalue = "";

    public String type = "";

    public String min = "";

    public String max = "";

    public String step = "";

    public String ui = "";

    public String decpnt = "";

    public String enable_ovr = "";

    public String help_par = "";

    /**
     * Sets the fields back to "" again, so a new entry holds no nulls; RefTabNum keeps "0", and
     * varvaluep1 and varvaluep2 keep their initial "".
     */
    public Par() {

      name = "";

      tablename = "";

      indextable = "";

      progvalue = "";

      type = "";

      min = "";

      max = "";

      step = "";

      ui = "";

      decpnt = "";

      enable_ovr = "";

      help_par = "";

    }
  }

  /**
   * Text of <varReturn>; it stays "" if the command section fails before reaching that tag.
   */
  String VarRetCmd = "";

  /**
   * Parameters in document order, one slot per child of <Parameter>; it is rebuilt on every
   * successful pass through that section.
   */
  Par[] ParList;

  /**
   * One <level1> node under <Command>; Name, Code, VarEnbl and VarSts hold raw tag text, while the
   * boolean VarEnable and VarState are not set by readFileXML and stay false.
   */
  class CmdLevel1 {

    String Code = "";

    String Name = "";

    boolean VarEnable = false;

    boolean VarState = false;

    String VarSts = "";

    String VarEnbl = "";

    /**
     * Holds the <level2> entries of this node's <sublevel>, with the length taken from that
     * section's child count.
     */
    CmdLevel2[] Cmdlvl2;
  }

  /**
   * One <level2> node; it is filled the same way as CmdLevel1 but has no children.
   */
  class CmdLevel2 {

    String Code = "";

    String Name = "";

    boolean VarEnable = false;

    boolean VarState = false;

    String VarSts = "";

    String VarEnbl = "";
  }

  /**
   * Sized from the child count of <Command>; if reading stops on an exception, the slots not yet
   * reached stay null.
   */
  CmdLevel1[] CmdList;

  /**
   * Pauses the calling thread for i milliseconds; any exception, an interrupt included, is ignored
   * and the method simply returns early.
   */
  private void sleep(int i) {

    try {
      Thread.sleep(i);
    }

    catch (Exception e) {

    }
  }

  /**
   * Carica i dati
   */
  public boolean loadData(OvrJPanel panel) {
    // ret becomes true only when readFileXML succeeds; every failure leaves it false.
    boolean ret = false;
    boolean xml_read = false, prop_write = false, prop_read = false;

    // Must come first: all later calls, including getprop for the border titles, go through the
    // panel.
    MainPanelOvr = panel;
    // readFileXML counts progress against this 0..100 range: 25 single steps for the fixed tags,
    // then up to 75 for parameters.
    MainPanelOvr.ProgWork.setMaximum(100);
    MainPanelOvr.ProgWork.setMinimum(0);
    MainPanelOvr.ProgWork.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), getprop("OvrReadCfg"), TitledBorder.CENTER, TitledBorder.TOP,
        MainPanelOvr.FONT_BARPROG, Color.black));
    // The two branches differ only in which path constant they pass to readFileXML.
    if (OSCheck.isVxWorks()) {
      MainPanelOvr.ProgWork.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), getprop("OvrReadXML"), TitledBorder.CENTER, TitledBorder.TOP,
          MainPanelOvr.FONT_BARPROG, Color.black));
      {
        xml_read = readFileXML(VXPATH_OVR, XML_OVR_FILE);

        // The title changes after the read whatever its result.
        MainPanelOvr.ProgWork.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), getprop("OvrWriteCfg"), TitledBorder.CENTER, TitledBorder.TOP,
            MainPanelOvr.FONT_BARPROG, Color.black));

        if (xml_read) {

          // Both operands are the same flag, so this simply copies xml_read.
          ret = (xml_read & xml_read);
        }
      }

    }
    else {
      MainPanelOvr.ProgWork.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), getprop("OvrReadXML"), TitledBorder.CENTER, TitledBorder.TOP,
          MainPanelOvr.FONT_BARPROG, Color.black));

      xml_read = readFileXML(VSPATH_OVR, XML_OVR_FILE);

      MainPanelOvr.ProgWork.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), getprop("OvrWriteCfg"), TitledBorder.CENTER, TitledBorder.TOP,
          MainPanelOvr.FONT_BARPROG, Color.black));

      if (xml_read) {

        ret = (xml_read & xml_read);
      }
    }
    // Cleared on every exit path of this method; no early return skips it.
    loading = false;
    return ret;

  }

  /**
   * Carica i dati XML di override
   */

  public boolean readFileXML(String Path, String File) {
    PrTPTraceshowMsg("readFileXML");
    // Progress starts again at zero each time the file is read.
    setValueProgresBar(0);
    String EtichetRead = "";
    boolean ret = true;
    XMLParser OvrXmlReader = null;
    // A constructor failure is taken to mean the file could not be opened: the user sees the
    // folder and file name, an error is traced, and the method returns false before any field
    // changes.
    try {
      OvrXmlReader = new XMLParser(Path, File);
    }

    catch (Exception e) {
      ret = false;
      showMessage("\n" + getprop("XMLNotFind") + "\n" + Path + "\n" + File);
      TPTrace.showErr("File non trovato : " + File + " in :" + Path);
      return false;
    }
    try {
      // Estraggo il primo nodo
      XMLParser.Node MainSelection = OvrXmlReader.getRoot();

      // EtichetRead is set before each read so that the final catch can name the tag that failed;
      // a missing child surfaces as an exception from firstChild or getContent, and that aborts
      // the whole read.
      EtichetRead = "<VarMissionCode>";
      VarMissionCode = MainSelection.firstChild("VarMissionCode").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarMissionOK>";
      VarMissionOK = MainSelection.firstChild("VarMissionOK").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarMissionMsg>";
      VarMissionMsg = MainSelection.firstChild("VarMissionMsg").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarMissTabIndex>";
      VarMissTabIndex = MainSelection.firstChild("VarMissTabIndex").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarMissTabNameSave>";
      VarMissTabNameSave = MainSelection.firstChild("VarMissTabNameSave").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarMissTabNameChange>";
      VarMissTabNameChange = MainSelection.firstChild("VarMissTabNameChange").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarCommentTab>";
      VarCommentTab = MainSelection.firstChild("VarCommentTab").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      // Unlike its neighbours, this read does not advance the bar.
      EtichetRead = "<VarMonitorRefreshA>";
      VarRefreshMonitorA = MainSelection.firstChild("VarMonitorRefreshA").getContent();

      EtichetRead = "<NameDinamicZoneA>";
      NameDinamicZoneA = MainSelection.firstChild("NameDinamicZoneA").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<NameCell1A>";
      NameCell1A = MainSelection.firstChild("NameCell1A").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<NameCell2A>";
      NameCell2A = MainSelection.firstChild("NameCell2A").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<NameCell3A>";
      NameCell3A = MainSelection.firstChild("NameCell3A").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<NameCell4A>";
      NameCell4A = MainSelection.firstChild("NameCell4A").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<NameCell5A>";
      NameCell5A = MainSelection.firstChild("NameCell5A").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarCell1A>";
      VarCell1A = MainSelection.firstChild("VarCell1A").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarCell2A>";
      VarCell2A = MainSelection.firstChild("VarCell2A").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarCell3A>";
      VarCell3A = MainSelection.firstChild("VarCell3A").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarCell4A>";
      VarCell4A = MainSelection.firstChild("VarCell4A").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarCell5A>";
      VarCell5A = MainSelection.firstChild("VarCell5A").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarEnableCell1A>";
      VarEnableCell1A = MainSelection.firstChild("VarEnableCell1A").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarEnableCell2A>";
      VarEnableCell2A = MainSelection.firstChild("VarEnableCell2A").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarEnableCell3A>";
      VarEnableCell3A = MainSelection.firstChild("VarEnableCell3A").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarEnableCell4A>";
      VarEnableCell4A = MainSelection.firstChild("VarEnableCell4A").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarEnableCell5A>";
      VarEnableCell5A = MainSelection.firstChild("VarEnableCell5A").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);
      // Errors here are swallowed so that a file without a zone B still loads; none of these reads
      // moves the bar.
      try {

        EtichetRead = "<VarMonitorRefreshB>";
        VarRefreshMonitorB = MainSelection.firstChild("VarMonitorRefreshB").getContent();

        EtichetRead = "<NameDinamicZoneB>";
        NameDinamicZoneB = MainSelection.firstChild("NameDinamicZoneB").getContent();

        EtichetRead = "<NameCell1B>";
        NameCell1B = MainSelection.firstChild("NameCell1B").getContent();

        EtichetRead = "<NameCell2B>";
        NameCell2B = MainSelection.firstChild("NameCell2B").getContent();

        EtichetRead = "<NameCell3B>";
        NameCell3B = MainSelection.firstChild("NameCell3B").getContent();

        EtichetRead = "<NameCell4B>";
        NameCell4B = MainSelection.firstChild("NameCell4B").getContent();

        EtichetRead = "<NameCell5B>";
        NameCell5B = MainSelection.firstChild("NameCell5B").getContent();

        EtichetRead = "<VarCell1B>";
        VarCell1B = MainSelection.firstChild("VarCell1B").getContent();

        EtichetRead = "<VarCell2B>";
        VarCell2B = MainSelection.firstChild("VarCell2B").getContent();

        EtichetRead = "<VarCell3A>";
        VarCell3B = MainSelection.firstChild("VarCell3B").getContent();

        EtichetRead = "<VarCell4B>";
        VarCell4B = MainSelection.firstChild("VarCell4B").getContent();

        EtichetRead = "<VarCell5B>";
        VarCell5B = MainSelection.firstChild("VarCell5B").getContent();

        EtichetRead = "<VarEnableCell1B>";
        VarEnableCell1B = MainSelection.firstChild("VarEnableCell1B").getContent();

        EtichetRead = "<VarEnableCell2B>";
        VarEnableCell2B = MainSelection.firstChild("VarEnableCell2B").getContent();

        EtichetRead = "<VarEnableCell3B>";
        VarEnableCell3B = MainSelection.firstChild("VarEnableCell3B").getContent();

        EtichetRead = "<VarEnableCell4B>";
        VarEnableCell4B = MainSelection.firstChild("VarEnableCell4B").getContent();

        EtichetRead = "<VarEnableCell5B>";
        VarEnableCell5B = MainSelection.firstChild("VarEnableCell5B").getContent();
      }

      catch (Exception e) {

      }
      // Required again, and read after zone B even when zone B failed; with all zone A tags
      // present, the bar stands at 25 after the next tag.
      EtichetRead = "<VarDataSave>";
      VarDataSave = MainSelection.firstChild("VarDataSave").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      EtichetRead = "<VarEnableRealTime>";
      VarEnableRealTime = MainSelection.firstChild("VarEnableRealTime").getContent();
      setValueProgresBar(MainPanelOvr.ProgWork.getValue() + 1);

      // Level 1
      try {
        // Failures anywhere in the command section are only traced when debug output is on;
        // reading then goes on to <Parameter>, and the method can still succeed.
        EtichetRead = "<varReturn>";
        VarRetCmd = MainSelection.firstChild("varReturn").getContent();

        EtichetRead = "<Command>";
        XMLParser.Node CommandSection = MainSelection.firstChild("Command");

        EtichetRead = "<level1>";
        // This counts every child of <Command>, and the loop below walks the level1 siblings one
        // by one, starting from the first.
        int numCmd = CommandSection.childrenNum();
        PrTPTraceshowMsg("Command numero child level1: " + numCmd);
        // Any exception in this section leaves the array partly filled.
        CmdList = new CmdLevel1[numCmd];
        XMLParser.Node LevelSection = CommandSection.firstChild("level1");
        int[] numlvl2 = new int[numCmd];

        for (int i = 0; i < numCmd; i++) {
          CmdList[i] = new CmdLevel1();
          CmdList[i].Name = LevelSection.firstChild("name").getContent();
          PrTPTraceshowMsg("Nome Comando 1 " + CmdList[i].Name);
          CmdList[i].VarEnbl = LevelSection.firstChild("varEnable").getContent();

          // <varState> is optional at level 1: if it is missing, VarSts is set to "".
          try {
            CmdList[i].VarSts = LevelSection.firstChild("varState").getContent();
            PrTPTraceshowMsg("State Comando 1 " + CmdList[i].VarSts);
          }

          catch (Exception e) {
            CmdList[i].VarSts = "";
          }

          CmdList[i].Code = LevelSection.firstChild("code").getContent();
          PrTPTraceshowMsg("Code Comando 1 " + CmdList[i].Code);

          // Level2

          XMLParser.Node Level2Section = LevelSection.firstChild("sublevel");

          // The count comes from <sublevel>; a missing <sublevel> throws and ends the command
          // section.
          numlvl2[i] = Level2Section.childrenNum();
          PrTPTraceshowMsg("Command numero child : level2   " + numlvl2[i]);
          XMLParser.Node Level2Sel = Level2Section.firstChild("level2");
          CmdList[i].Cmdlvl2 = new CmdLevel2[numlvl2[i]];

          // Each pass reads the current level2 node and then moves Level2Sel to the next sibling,
          // so the order of the slots follows the document.
          for (int j = 0; j < numlvl2[i]; j++) {
            PrTPTraceshowMsg("J : " + j);
            // An error here affects only this slot: the CmdLevel2 object has already been created,
            // so fields that were read keep their values and the rest keep their defaults.
            try {

              CmdList[i].Cmdlvl2[j] = new CmdLevel2();
              CmdList[i].Cmdlvl2[j].Name = Level2Sel.firstChild("name").getContent();
              PrTPTraceshowMsg("Nome Comando  " + CmdList[i].Cmdlvl2[j].Name + "");
              CmdList[i].Cmdlvl2[j].VarEnbl = Level2Sel.firstChild("varEnable").getContent();
              try {
                // An optional tag at level 2: if it is missing, VarSts keeps its default "".
                CmdList[i].Cmdlvl2[j].VarSts = Level2Sel.firstChild("varState").getContent();
              }

              catch (Exception e) {

              }

              CmdList[i].Cmdlvl2[j].Code = Level2Sel.firstChild("code").getContent();
              PrTPTraceshowMsg("Codice Comando  " + CmdList[i].Cmdlvl2[j].Code + "");
              Level2Sel = Level2Sel.firstRightSibling("level2");
            }

            catch (Exception exc) {
              // The loop goes on to the next j instead of leaving the sublevel.
              PrTPTraceshowMsg("Level2 " + exc.toString());
              if (Level2Sel != null) // the next entry, not this one again
                Level2Sel = Level2Sel.firstRightSibling("level2");
            }
          }

          // Advances to the next level1 node before the next i; this happens only when the whole
          // sublevel loop has finished.
          LevelSection = LevelSection.firstRightSibling("level1");
          PrTPTraceshowMsg("analizato level1   " + i);
        }
      }

      catch (Exception e) {

        // EtichetRead here still shows the last top-level label set, such as "<level1>", not the
        // inner tag that failed.
        PrTPTraceshowMsg("Eccezione :::: Etichetta " + EtichetRead + "     " + e.toString());
      }

      EtichetRead = "<Parameter>";
      XMLParser.Node ParameterSection = MainSelection.firstChild("Parameter");
      // An empty section gives NumPar 0, and the division below then throws ArithmeticException,
      // so the method reports "<Par>" and returns false.
      int NumPar = ParameterSection.childrenNum();
      EtichetRead = "<Par>";
      XMLParser.Node ParSelection = ParameterSection.firstChild("Par");
      ParList = new Par[NumPar];
      // Integer division spreads 75 bar units over the parameters: with 4 parameters each step is
      // 18, so the bar ends at 25 + 72 = 97; with more than 75 parameters the step is 0 and the
      // bar does not move.
      int StepProg = 75 / NumPar;
      for (int i = 0; i < NumPar; i++) {

        ParList[i] = new Par();
        // The label carries the 1-based index of the entry, so an error message names both the
        // entry and its tag, for example "<Par>(3)<max>".
        EtichetRead = "<Par>(" + (i + 1) + ")" + "<name>";
        ParList[i].name = ParSelection.firstChild("name").getContent();

        EtichetRead = "<Par>(" + (i + 1) + ")" + "<tablename>";
        ParList[i].tablename = ParSelection.firstChild("tablename").getContent();

        EtichetRead = "<Par>(" + (i + 1) + ")" + "<RefTabNum>";
        ParList[i].RefTabNum = ParSelection.firstChild("RefTabNum").getContent();

        EtichetRead = "<Par>(" + (i + 1) + ")" + "<indextable>";
        ParList[i].indextable = ParSelection.firstChild("indextable").getContent();

        EtichetRead = "<Par>(" + (i + 1) + ")" + "<varvaluep1>";
        ParList[i].varvaluep1 = ParSelection.firstChild("varvaluep1").getContent();

        EtichetRead = "<Par>(" + (i + 1) + ")" + "<varvaluep2>";
        ParList[i].varvaluep2 = ParSelection.firstChild("varvaluep2").getContent();

        EtichetRead = "<Par>(" + (i + 1) + ")" + "<progvalue>";
        ParList[i].progvalue = ParSelection.firstChild("progvalue").getContent();

        EtichetRead = "<Par>(" + (i + 1) + ")" + "<type>";
        ParList[i].type = ParSelection.firstChild("type").getContent();

        EtichetRead = "<Par>(" + (i + 1) + ")" + "<min>";
        ParList[i].min = ParSelection.firstChild("min").getContent();

        EtichetRead = "<Par>(" + (i + 1) + ")" + "<max>";
        ParList[i].max = ParSelection.firstChild("max").getContent();

        EtichetRead = "<Par>(" + (i + 1) + ")" + "<step>";
        ParList[i].step = ParSelection.firstChild("step").getContent();

        EtichetRead = "<Par>(" + (i + 1) + ")" + "<ui>";
        ParList[i].ui = ParSelection.firstChild("ui").getContent();

        EtichetRead = "<Par>(" + (i + 1) + ")" + "<decpnt>";
        ParList[i].decpnt = ParSelection.firstChild("decpnt").getContent();

        EtichetRead = "<Par>(" + (i + 1) + ")" + "<enable_ovr>";
        ParList[i].enable_ovr = ParSelection.firstChild("enable_ovr").getContent();

        EtichetRead = "<Par>(" + (i + 1) + ")" + "<help_par>";
        ParList[i].help_par = ParSelection.firstChild("help_par").getContent();

        // Moves to the next <Par> sibling; each child of every entry is required.
        ParSelection = ParSelection.firstRightSibling("Par");
        setValueProgresBar(MainPanelOvr.ProgWork.getValue() + StepProg);
      }

      PrTPTraceshowMsg("Lettura XML File eseguita con successo");
    }

    catch (Exception e) {
      // Any required tag that is missing ends the read here; fields read before the failure keep
      // their new values.
      showMessage(getprop("ErrorXMLRead") + EtichetRead);
      TPTrace.showErr("Error read XML File : " + EtichetRead);
      return false;
    }

    // Reaching this line means the parser opened and every required tag was read, so the result is
    // true.
    return ret;
  }

  /**
   * Sets the panel's bar to an absolute value, so callers pass the current value plus their step.
   */
  public void setValueProgresBar(int Value) {
    MainPanelOvr.ProgWork.setValue(Value);

    PrTPTraceshowMsg("Stato :" + Value);

  }

  /**
   * Writes to TPTrace only when the panel's __debugMsg flag is true; otherwise the message is
   * dropped.
   */
  public void PrTPTraceshowMsg(String msg) {
    if (MainPanelOvr.__debugMsg)
      TPTrace.showMsg(msg);
  }

  /**
   * Looks up a display string by key through the panel.
   */
  public String getprop(String str) {
    return MainPanelOvr.getprop(str);
  }

  /**
   * Shows the text through the panel.
   */
  public void showMessage(String Msg) {
    MainPanelOvr.showMessage(Msg);
  }

}
