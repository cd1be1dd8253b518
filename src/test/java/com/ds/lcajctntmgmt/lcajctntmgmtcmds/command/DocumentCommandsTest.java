/*
 * Tests the document commands: check-out, view, format and iteration deletes, and document, folder
 * and TOC deletes. Each test sets the session selection, runs a command against the shared session
 * and checks status, messages, stacked dialogs, notifications, the logon store and the cache. A
 * null status marks a command that stopped before doing anything, FALSE a failure and TRUE
 * success. Delete tests first resolve the selection through the cache, so they can check that the
 * command empties it afterwards.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVDataObjectContainer;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.HostTestCase;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.doccheckout.DocCommon;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docview.DocFormatFile;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docview.Document;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.lcadelete.DocIterFormatFile;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.lcadelete.Folder;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.lcadelete.TOCFolder;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller.Viewer3DController;
import org.junit.Test;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import static example.HostExample.FILE_NAME;
import static example.HostExample.IS_URL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class DocumentCommandsTest extends HostTestCase {
    private String url(ENOVIDataObject doc) throws Exception {
        // Expected URL of a document's vault file, matching the file that document() writes under
        // the object's UUID.
        return new File(vault.getRoot(), doc.getObjectUUID()).toURI().toURL().toString();
    }

    @Test
    public void checkOutStacksTheDownloadDialogUnlessTheFormatIsAURL() throws Exception {
        ENOVDataObject doc = document("Bracket");
        session.setSelection(doc);
        // A stored document with a file: status TRUE, the document kept in the "doc" property, a
        // download dialog carrying the file's URL, and the document notified.
        new DocCommon().execute(session);
        assertEquals(Boolean.TRUE, session.getStatus());
        assertSame(doc, session.getProperty("doc"));
        assertEquals("ctntDocumentDownloadDlg", top().getName());
        assertEquals(url(doc), top().getParameter("url").toString());
        assertEquals(List.of(doc), session.getNotifications());

        // Cleared so the empty-dialog check below reflects only the second run, where IS_URL
        // "True" stops the download dialog.
        session.getDialogs().clear();
        doc.setAttrValue(IS_URL, "True");
        new DocCommon().execute(session);
        assertTrue(session.getDialogs().isEmpty());
    }

    @Test
    public void checkOutStopsWithoutSelectionStoredObjectOrURL() {
        // With no selection the command does nothing and leaves status null.
        new DocCommon().execute(session);
        assertNull(session.getStatus());

        // Never stored, so the command fails with FALSE and posts no message.
        session.setSelection(new ENOVDataObject("Document", "Draft"));
        new DocCommon().execute(session);
        assertEquals(Boolean.FALSE, session.getStatus());
        assertTrue(session.getMessages().isEmpty());

        // Stored but with no file written: still success and a notification, but no download
        // dialog.
        ENOVDataObject noFile = store("Document", "Empty");
        session.setSelection(noFile);
        new DocCommon().execute(session);
        assertEquals(Boolean.TRUE, session.getStatus());
        assertTrue(session.getDialogs().isEmpty());
        assertEquals(List.of(noFile), session.getNotifications());
    }

    private void assertViewerShows(ENOVIDataObject doc) throws Exception {
        assertEquals("ctntDocumentViewerDlg", top().getName());
        // The viewer is checked through its controller's fields: the URL of the vault file, the
        // document name, and the ".cgr" file name.
        Viewer3DController viewer = (Viewer3DController) top().getController();
        assertEquals(url(doc), viewer._viewer.getURL());
        assertEquals(doc.getObjectName(), viewer._docvalue.getTitle());
        assertEquals(doc.getObjectName() + ".cgr", viewer._filevalue.getTitle());
    }

    @Test
    public void viewOpensTheViewerOnTheDocument() throws Exception {
        ENOVDataObject doc = document("Bracket");
        session.setSelection(doc);
        new Document().execute(session);
        assertEquals(Boolean.TRUE, session.getStatus());
        assertViewerShows(doc);
    }

    @Test
    public void viewOfAFormatFileOpensTheViewerOnItsDocument() throws Exception {
        ENOVDataObject doc = document("Bracket");
        // The format file wraps the document in a container, and the viewer is expected to open on
        // the wrapped document.
        session.setSelection(new ENOVDataObjectContainer("DocFormatFile", "bracket.cgr", doc));
        new DocFormatFile().execute(session);
        assertViewerShows(doc);
    }

    @Test
    public void viewerWithoutADocumentShowsItsOwnObject() throws Exception {
        ENOVDataObject doc = document("Bracket");
        // The viewer dialog is stacked directly with the document as its object, with no command
        // run first.
        session.stackDialog("ctntDocumentViewerDlg", "", doc, new HashMap<>());
        assertViewerShows(doc);
    }

    @Test
    public void viewIgnoresOtherObjectsAndReportsAMissingFile() {
        // A folder is not handled by the view command, so status stays null.
        session.setSelection(store("Folder", "Projects"));
        new Document().execute(session);
        assertNull(session.getStatus());

        // A document with no vault file fails with FALSE and stacks no viewer.
        session.setSelection(store("Document", "Empty"));
        new Document().execute(session);
        assertEquals(Boolean.FALSE, session.getStatus());
        assertTrue(session.getDialogs().isEmpty());
    }

    private void assertDeletesAndOpensThePreferred(LCABaseCommand command, String level) {
        ENOVDataObject doc = store("Document", "Bracket");
        ENOVDataObject format = store("DocFormatFile", "bracket.cgr");
        // Relates the format file to the document through the iteration relation; the document it
        // reaches is the one whose ID card the command should open.
        format.relate("ENOVIA_VPMDocumentIteration", null, doc);
        session.setSelection(format);
        command.execute(session);
        // The format file must be gone from the store, the message must name the delete level, and
        // an ID card dialog must open with the document's UUID as options.
        assertFalse(store.containsValue(format));
        assertEquals(List.of("Deleted 1 Document at " + level), session.getMessages());
        assertEquals("lcaIDCardOpen", top().getName());
        assertEquals(doc.getObjectUUID(), top().getOptions());
    }

    @Test
    public void formatDeleteOfADocumentOpensThePreferredIteration() {
        assertDeletesAndOpensThePreferred(new com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docdeleteformat.Document(),
            "ENOVIA_VPMDocumentIterationFormat");
    }

    @Test
    public void formatDeleteOfAFormatFileOpensThePreferredIteration() {
        assertDeletesAndOpensThePreferred(
            new com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docdeleteformat.DocFormatFile(),
            "ENOVIA_VPMDocumentIterationFormat");
    }

    @Test
    public void iterationDeleteOpensThePreferredIteration() {
        assertDeletesAndOpensThePreferred(new DocIterFormatFile(), "ENOVIA_VPMDocumentIteration");
    }

    /** Resolves the selection through the cache, as the client does when it shows objects. */
    private void cacheSelection() {
        LCAJPortalUtils.getPortalUIDsObjects(session, LCAJPortalUtils.getPortalUIDs(session, session.getSelection()));
        assertFalse(session.getLogonToken().getCacheManager().isEmpty());
    }

    @Test
    public void deleteDecidesTheTypeFromTheFirstObjectThenClearsTheCache() {
        // CADFile carries the file name attribute and Note does not; the test expects CADFile
        // reported as Document and Note as DocRevision.
        ENOVWebType.define("CADFile", null).addAttribute(FILE_NAME, true);
        ENOVWebType.define("Note", null);
        String[][] cases = {{"Document", "Document"}, {"DocRevision", "DocRevision"}, {"CADFile", "Document"},
            {"Note", "DocRevision"}};
        for (String[] c : cases) {
            ENOVDataObject doc = store(c[0], "x");
            // The second selected object is always a Document, so the reported type in each case
            // comes from the first object alone.
            session.setSelection(doc, store("Document", "y"));
            cacheSelection();
            new com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.lcadelete.DocCommon().execute(session);
            // Removed rather than read, so the next case starts with no messages. Both objects are
            // deleted and counted, at the revision level in every case.
            assertEquals("Deleted 2 " + c[1] + " at ENOVIA_VPMDocumentRevision", session.getMessages().remove(0));
            assertTrue(store.isEmpty());
            assertTrue(session.getLogonToken().getCacheManager().isEmpty());
            // Notifications are compared with the selection as arrays converted to lists, so the
            // collection types need not match.
            assertEquals(List.of(session.getSelection()), List.of(session.getNotifications().toArray()));
            session.getNotifications().clear();
        }
    }

    @Test
    public void folderDeleteRemovesTheVersionsOfEachMaster() {
        ENOVDataObject a = store("Folder", "A");
        ENOVDataObject aNext = store("Folder", "A.2");
        ENOVDataObject b = store("Folder", "B");
        ENOVDataObject noMaster = store("Folder", "C");
        // a and aNext share master "MA", b has "MB", and noMaster has none.
        a.setMasterUUID("MA");
        aNext.setMasterUUID("MA");
        b.setMasterUUID("MB");
        session.setSelection(a, noMaster);
        cacheSelection();
        new Folder().execute(session);
        assertTrue(session.getLogonToken().getCacheManager().isEmpty());
        assertEquals(Boolean.TRUE, session.getStatus());
        // Deleting a also removes aNext, which shares its master. b is left because it was not
        // selected, and noMaster is left even though it was selected and notified.
        assertEquals(List.of(b, noMaster), List.copyOf(store.values()));
        assertEquals(List.of(a, noMaster), session.getNotifications());
    }

    @Test
    public void tocDeleteRemovesTheTOCFolders() {
        ENOVDataObject toc = store("TOCFolder", "Index");
        session.setSelection(toc);
        cacheSelection();
        new TOCFolder().execute(session);
        assertTrue(session.getLogonToken().getCacheManager().isEmpty());
        assertTrue(store.isEmpty());
        assertEquals(List.of(toc), session.getNotifications());
    }

    @Test
    public void deletesDoNothingWithoutSelection() {
        store("Document", "Bracket");
        // Each command is run with no selection; status must stay null and the one stored document
        // must remain.
        for (LCABaseCommand command : new LCABaseCommand[] {new DocIterFormatFile(), new Folder(), new TOCFolder(),
            new com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.lcadelete.DocCommon(),
            new com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docdeleteformat.Document(),
            new com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docdeleteformat.DocFormatFile()}) {
            command.execute(session);
            assertNull(session.getStatus());
            assertEquals(1, store.size());
        }
    }

    @Test
    public void aFailedDeleteShowsFailureAndGoesNoFurther() {
        for (LCABaseCommand command : new LCABaseCommand[] {new DocIterFormatFile(), new TOCFolder(),
            new com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.lcadelete.DocCommon(),
            new com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docdeleteformat.Document(),
            new com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docdeleteformat.DocFormatFile()}) {
            // The format file is never stored but is related to a stored document. The delete must
            // fail with an "is not stored" message and must open no ID card and send no
            // notification.
            ENOVDataObject unstored = new ENOVDataObject("DocFormatFile", "gone.cgr");
            unstored.relate("ENOVIA_VPMDocumentIteration", null, store("Document", "Bracket"));
            session.setSelection(unstored);
            command.execute(session);
            assertEquals(Boolean.FALSE, session.getStatus());
            assertTrue(session.getMessages().remove(0).contains("is not stored"));
            assertTrue(session.getDialogs().isEmpty());
            assertTrue(session.getNotifications().isEmpty());
        }
    }

    @Test
    public void noPreferredIterationOpensNoIDCard() {
        for (LCABaseCommand command : new LCABaseCommand[] {new DocIterFormatFile(),
            new com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docdeleteformat.Document(),
            new com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docdeleteformat.DocFormatFile()}) {
            ENOVDataObject format = store("DocFormatFile", "bracket.cgr");
            // The related document is never stored, so there is no iteration to open. The delete
            // still succeeds but stacks no ID card.
            ENOVDataObject deleted = new ENOVDataObject("Document", "Bracket");
            format.relate("ENOVIA_VPMDocumentIteration", null, deleted);
            session.setSelection(format);
            command.execute(session);
            assertEquals(Boolean.TRUE, session.getStatus());
            assertTrue(session.getDialogs().isEmpty());
        }
    }
}
