/*
 * Tests the document lock and unlock rules, which decide whether each menu entry is enabled for an
 * object. Each test stores an object through the shared host setup, sets or changes ad hoc
 * lock-user attributes on it, and re-evaluates both rules after every change. The expected pairs
 * tie the result to three inputs: whether the object was stored checked in, which type's lock-user
 * attribute is set, and whether that attribute is empty or names a user.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.rule.DocEnableLock;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.rule.DocEnableUnlock;
import org.junit.Test;

import static example.HostExample.CHECKED_IN;
import static org.junit.Assert.assertEquals;

public class DocLockRulesTest extends HostTestCase {
    /**
     * Ad hoc attribute key read for document-kind objects; folders use a key of their own kind.
     */
    private static final String DOC_LOCK = "ENOVIA_VPMDocumentRevision@lockUser";

    /** "lock/unlock": whether each rule enables its menu entry for the object. */
    private String rules(ENOVIDataObject object) {
        // Each rule gets fresh rule and object contexts, so the result depends only on the object
        // passed. The two booleans are joined in lock/unlock order.
        return new DocEnableLock().evaluate(object, new PPRRuleContext(), new PPRObjectContext()) + "/"
            + new DocEnableUnlock().evaluate(object, new PPRRuleContext(), new PPRObjectContext());
    }

    @Test
    public void lockIsEnabledForAnEmptyLockUserAndUnlockForANamedOne() {
        // Stored checked in ("True") but with no lock-user attribute, so neither rule enables its
        // entry until the attribute is set.
        ENOVDataObject doc = store("DocRevision", "Housing", CHECKED_IN, "True");
        assertEquals("false/false", rules(doc));
        doc.setAdHocAttrValue(DOC_LOCK, "");
        assertEquals("true/false", rules(doc));
        doc.setAdHocAttrValue(DOC_LOCK, "jdoe");
        assertEquals("false/true", rules(doc));
    }

    @Test
    public void aDocumentNotCheckedInCanBeNeitherLockedNorUnlocked() {
        // Same attribute values as the first test, but the checked-in value is "false", so neither
        // rule is expected to enable whatever the lock user holds.
        ENOVDataObject doc = store("Document", "Bracket", CHECKED_IN, "false");
        doc.setAdHocAttrValue(DOC_LOCK, "");
        assertEquals("false/false", rules(doc));
        doc.setAdHocAttrValue(DOC_LOCK, "jdoe");
        assertEquals("false/false", rules(doc));
    }

    @Test
    public void foldersReadTheLockUserOfTheirOwnKind() {
        // A TOC folder ignores the TP folder key set below and reacts only to its own TOC key,
        // while a plain folder reads the TP folder key.
        ENOVDataObject toc = store("TOCFolder", "Index");
        toc.setAdHocAttrValue("ENOVIA_VPMTPFolderVersion@lockUser", "jdoe");
        assertEquals("false/false", rules(toc));
        toc.setAdHocAttrValue("ENOVIA_VPMTOCVersion@lockUser", "");
        assertEquals("true/false", rules(toc));
        ENOVDataObject folder = store("Folder", "Projects");
        folder.setAdHocAttrValue("ENOVIA_VPMTPFolderVersion@lockUser", "jdoe");
        assertEquals("false/true", rules(folder));
    }

    @Test
    public void noObjectEnablesBothAndOtherTypesOrFailingReadsNeither() {
        // A null object is expected to enable both entries, unlike every stored object here.
        assertEquals("true/true", rules(null));
        ENOVDataObject simulation = store("Simulation", "Crash");
        simulation.setAdHocAttrValue(DOC_LOCK, "");
        assertEquals("false/false", rules(simulation));
        // Drawing is defined with Document as its second argument and stored with no checked-in
        // value; the test still expects neither entry enabled.
        ENOVWebType.define("Drawing", "Document");
        ENOVDataObject drawing = store("Drawing", "Layout");
        drawing.setAdHocAttrValue(DOC_LOCK, "");
        assertEquals("false/false", rules(drawing));
    }
}
