/*
 * Shared base for the command and rule tests, giving each test the example's web types, a fresh
 * session and an empty vault folder. Setup runs before every test in a fixed order: point the
 * vault at a temporary folder, define types, then create the session whose logon store later tests
 * inspect directly. Helpers then store objects, write document files into the vault, fill the
 * clipboard with portal UIDs and read the topmost stacked dialog.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import example.HostExample;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

/** The host's part that the tests share: the example's web types, a session, an empty vault. */
public abstract class HostTestCase {
    /**
     * JUnit creates a new temporary folder for each test and deletes it afterwards, so vault files
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder vault = new TemporaryFolder();

    protected CATSession session;
    protected Map<String, ENOVIDataObject> store;

    @Before
    public void setUpHost() {
        // Set before the session is created; the command tests expect DocumentUtilities.getVault()
        // to resolve to this folder.
        System.setProperty("vault.dir", vault.getRoot().getPath());
        HostExample.defineTypes();
        session = new CATSession();
        // The logon token's store map, kept so tests can check which objects a command removed or
        // added.
        store = session.getLogonToken().getStore();
    }

    /**
     * Extra values are passed through as attribute and value pairs, e.g. (V_ID, "Projects").
     */
    protected ENOVDataObject store(String noun, String name, Object... values) {
        return HostExample.store(session, noun, name, values);
    }

    protected ENOVDataObject document(String name) throws Exception {
        // The file name attribute is set to name + ".cgr", which the viewer tests expect as the
        // file title.
        ENOVDataObject doc = store("Document", name, HostExample.FILE_NAME, name + ".cgr");
        // The file is named by the object's UUID and holds the name as its content, giving
        // download and view commands a real file to point at.
        Files.writeString(new File(DocumentUtilities.getVault(), doc.getObjectUUID()).toPath(), name);
        return doc;
    }

    protected void clipboard(ENOVIDataObject... objects) {
        // Stores the objects' portal UIDs as a Vector under "LCA.Clipboard", the session property
        // the paste commands read.
        session.setProperty("LCA.Clipboard", new Vector<>(Arrays.asList(LCAJPortalUtils.getPortalUIDs(session, objects))));
    }

    protected CATDialog top() {
        // Last stacked dialog; callers must make sure at least one dialog is stacked.
        return session.getDialogs().get(session.getDialogs().size() - 1);
    }
}
