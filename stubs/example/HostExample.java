// Stand-in for the host: the start. It does the host's part: defines the web types, fills the store,
// puts a file in the vault, sets the selection and the clipboard, runs the plug-in's jobs one after the
// other and prints what the host shows after each.
package example;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.doccheckout.DocCommon;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docview.Document;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.fldpastenew.Folder;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller.FolderPasteNewController;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller.Viewer3DController;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.rule.DocEnableLock;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.rule.DocEnableUnlock;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

public class HostExample {
    public static final String V_ID = "ENOVIA_VPMTPFolderMaster@V_ID";
    public static final String FILE_NAME = "ENOVIA_VPMDocFile@V_last_ci_name";
    public static final String CHECKED_IN = "ENOVIA_VPMDocumentRevision@V_IsCheckedIn";
    public static final String IS_URL = "ENOVIA_VPMDocumentIterationFormat@V_IsURL";

    /** A folder and a table-of-contents folder, a document with its revision and format file, a simulation. */
    public static void defineTypes() {
        ENOVWebType.define("FolderLink", null);
        ENOVWebType.define("Folder", null).addAttribute(V_ID, true).setCreateCommand("FLDCreateCmd").getRels()
            .define("Contents", "FLDAttachCmd", "FolderLink")
            .accept("Contents", "FolderLink", false, "Folder", "Document", "Simulation");
        ENOVWebType.define("TOCFolder", "Folder").addAttribute(V_ID, true);
        ENOVWebType.define("Document", null).addAttribute(FILE_NAME, true).addAttribute(CHECKED_IN, true)
            .addAttribute(IS_URL, false);
        ENOVWebType.define("DocRevision", "Document").addAttribute(FILE_NAME, true).addAttribute(CHECKED_IN, true)
            .addAttribute(IS_URL, false);
        ENOVWebType.define("DocFormatFile", null).addAttribute(FILE_NAME, true);
        ENOVWebType.define("Simulation", null).addAttribute(V_ID, true);
    }

    /** Stores a new object of a type, with attribute values given as id, value pairs. */
    public static ENOVDataObject store(CATSession session, String noun, String name, Object... values) {
        ENOVDataObject object = new ENOVDataObject(noun, name);
        for (int i = 0; i < values.length; i += 2) {
            object.setAttrValue((String) values[i], values[i + 1]);
        }
        session.getLogonToken().store(object);
        return object;
    }

    public static void main(String[] args) throws Exception {
        defineTypes();
        CATSession session = new CATSession();
        ENOVDataObject folder = store(session, "Folder", "Projects", V_ID, "Projects");
        ENOVDataObject doc = store(session, "Document", "Bracket", FILE_NAME, "bracket.cgr", CHECKED_IN, "True");
        ENOVDataObject plate = store(session, "Document", "Plate", FILE_NAME, "plate.cgr", CHECKED_IN, "True");
        ENOVDataObject locked = store(session, "DocRevision", "Housing", FILE_NAME, "housing.cgr", CHECKED_IN, "True");
        locked.setAdHocAttrValue("ENOVIA_VPMDocumentRevision@lockUser", "jdoe");
        doc.setAdHocAttrValue("ENOVIA_VPMDocumentRevision@lockUser", "");
        File file = new File(DocumentUtilities.getVault(), doc.getObjectUUID());
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "solid bracket");

        session.setSelection(doc);
        new Document().execute(session);
        Viewer3DController viewer = (Viewer3DController) top(session).getController();
        System.out.println("viewer shows " + viewer._viewer.getURL() + " of " + viewer._docvalue.getTitle() + ", "
            + viewer._filevalue.getTitle());
        show("document view", session);

        new DocCommon().execute(session);
        show("check-out", session);

        session.setProperty("LCA.Clipboard", new Vector<>(Arrays.asList(
            LCAJPortalUtils.getPortalUIDs(session, new ENOVIDataObject[] {plate}))));
        session.setSelection(folder);
        new Folder().execute(session);
        CATDialog paste = top(session);
        FolderPasteNewController controller = (FolderPasteNewController) paste.getController();
        System.out.println("relations " + Arrays.toString(controller._comboRelations.getItemList()) + ", types "
            + Arrays.toString(controller._comboRelationTypes.getItemList()));
        controller._comboRelations.setSelection("Contents");
        paste.fire("onRelationSelected");
        paste.fire("onOK");
        show("folder paste", session);

        session.setSelection(doc);
        new com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.lcadelete.DocCommon().execute(session);
        show("document delete", session);

        for (ENOVIDataObject object : new ENOVIDataObject[] {locked, doc}) {
            System.out.println(object + ": lock " + new DocEnableLock().evaluate(object, null, null) + ", unlock "
                + new DocEnableUnlock().evaluate(object, null, null));
        }
    }

    private static CATDialog top(CATSession session) {
        return session.getDialogs().get(session.getDialogs().size() - 1);
    }

    /** Prints what the host shows after a job, then clears it for the next one. */
    private static void show(String job, CATSession session) {
        System.out.println("== " + job + ": status " + session.getStatus() + ", messages " + session.getMessages()
            + ", dialogs " + session.getDialogs() + ", notifications " + session.getNotifications());
        for (ENOVIDataObject object : session.getLogonToken().getStore().values()) {
            StringBuilder line = new StringBuilder("   " + object);
            for (Enumeration e = object.getRelationshipNames(); e.hasMoreElements();) {
                String relationship = (String) e.nextElement();
                line.append(" " + relationship + "(" + object.getRelationshipWebType(relationship) + ") "
                    + Arrays.toString(object.getRelatedObjects(relationship)));
            }
            System.out.println(line);
        }
        session.getMessages().clear();
        session.getDialogs().clear();
        session.getNotifications().clear();
    }
}
