/*
 * Tests the folder paste commands and their dialog controllers. Setup gives the Folder type a
 * References relation that accepts Documents through the RefLink type and Folders through the
 * FolderLink type, then stores a folder, a document and a simulation. A command reads the
 * selection and the clipboard and either refuses with a "lcaPaste." message or stacks a dialog
 * whose Relations parameter lists the relations that accept the whole clipboard. Tests then fill
 * combos and fire callbacks on that dialog to attach, duplicate or clone the clipboard objects,
 * and check the relations made, the store, the dialog stack and the notifications. Copy tests also
 * trace how a free "Copy (n) of" number is picked.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.ds.lcajctntmgmt.lcajctntmgmtcmds.HostTestCase;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import static example.HostExample.V_ID;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class FolderPasteTest extends HostTestCase {
    private ENOVDataObject folder;
    private ENOVDataObject doc;
    private ENOVDataObject simulation;

    @Before
    public void setUpFolder() {
        ENOVWebType.define("RefLink", null);
        // The accept calls take a relation, a relationship type, an as-new flag and the noun that
        // type accepts.
        ENOVWebType.getWebType("Folder").getRels().define("References", "FLDAttachCmd", "RefLink", "FolderLink")
            .accept("References", "RefLink", false, "Document").accept("References", "FolderLink", false, "Folder");
        folder = store("Folder", "Projects", V_ID, "Projects");
        doc = store("Document", "Bracket");
        simulation = store("Simulation", "Crash", V_ID, "Crash");
    }

    private LCABaseCommand[] commands() {
        // Order matters: index 0 is paste-new and index 1 is paste-special, matching the names and
        // the commands()[0] and [1] uses below.
        return new LCABaseCommand[] {new com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.fldpastenew.Folder(),
            new com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.fldpastespecial.Folder()};
    }

    /** Runs a paste command on the folder with the clipboard; the dialog it stacks, or null. */
    private CATDialog paste(LCABaseCommand command, ENOVIDataObject... clipboard) {
        clipboard(clipboard);
        session.setSelection(folder);
        // Dialogs are cleared first, so a null result means this command stacked nothing.
        session.getDialogs().clear();
        command.execute(session);
        return session.getDialogs().isEmpty() ? null : top();
    }

    private Set<String> relations(CATDialog dialog) {
        // The parameter is a "|"-joined list, compared as a set so its order does not matter.
        return Set.of(((String) dialog.getParameter("Relations")).split("\\|"));
    }

    @Test
    public void pasteCommandsStackTheirDialogWithTheRelationsThatAcceptTheClipboard() {
        String[] names = {"ctntFolderPasteNew", "ctntFolderPasteSpecial"};
        for (int i = 0; i < names.length; i++) {
            CATDialog dialog = paste(commands()[i], doc);
            assertEquals(names[i], dialog.getName());
            assertEquals(Set.of("Contents", "References"), relations(dialog));
            // Adding the simulation drops References, which accepts only Document and Folder,
            // leaving just Contents.
            assertEquals(Set.of("Contents"), relations(paste(commands()[i], doc, simulation)));
        }
    }

    @Test
    public void aTypeIsAcceptedThroughItsParent() {
        ENOVDataObject revision = store("DocRevision", "Housing");
        for (LCABaseCommand command : commands()) {
            // DocRevision has no accept entry of its own but is still offered both relations.
            assertEquals(Set.of("Contents", "References"), relations(paste(command, revision)));
        }
    }

    @Test
    public void typesAcceptedAsNewReplaceTheAttachTypes() {
        // With Simulation accepted as new on RefLink, a Document is no longer offered References.
        ENOVWebType.getWebType("Folder").getRels().accept("References", "RefLink", true, "Simulation");
        for (LCABaseCommand command : commands()) {
            assertEquals(Set.of("Contents"), relations(paste(command, doc)));
        }
    }

    @Test
    public void pasteChecksRefuseWithAnInfoMessage() {
        ENOVDataObject other = store("Folder", "Other", V_ID, "Other");
        ENOVDataObject format = store("DocFormatFile", "bracket.cgr");
        for (LCABaseCommand command : commands()) {
            // Eight refusals in this order: no selection, two selections, a null clipboard, an
            // empty clipboard, the folder itself on the clipboard, the folder among clipboard
            // objects, a format file, and the simulation as destination with the format file still
            // on the clipboard.
            session.setSelection();
            command.execute(session);
            session.setSelection(folder, other);
            command.execute(session);
            session.setSelection(folder);
            session.setProperty("LCA.Clipboard", null);
            command.execute(session);
            paste(command);
            paste(command, folder);
            paste(command, doc, folder);
            paste(command, format);
            session.setSelection(simulation);
            command.execute(session);
            assertEquals(Boolean.FALSE, session.getStatus());
            assertTrue(session.getDialogs().isEmpty());
            assertEquals(List.of("NoDestinationObjectSelected", "OnlyOneDestinationObjectMustBeSelected",
                "ClipboardIsEmpty", "ClipboardIsEmpty", "TheSelectedObjectIsTheDestinationObject",
                "OneoftheselectedobjectsisthedestinationObject", "CannotAttachAnyOfTheSelectedObjectsToTheDestinationObject",
                "CannotAttachAnyOfTheSelectedObjectsToTheDestinationObject"),
                session.getMessages().stream().map(m -> m.substring("lcaPaste.".length())).collect(Collectors.toList()));
            session.getMessages().clear();
        }
    }

    @Test
    public void withAChildTheDialogOpensOnThatChildAlone() {
        PortalUID child = LCAJPortalUtils.getPortalUIDs(session, new ENOVIDataObject[] {simulation})[0];
        for (LCABaseCommand command : commands()) {
            // With a Child parameter the dialog carries that child, and its controller's clipboard
            // UIDs hold only the child, although the clipboard holds the document.
            command.setParameter("Child", child);
            CATDialog dialog = paste(command, doc);
            assertEquals(simulation.getObjectUUID(), ((PortalUID) dialog.getParameter("Child")).getID());
            Object controller = dialog.getController();
            Vector objects = controller instanceof FolderPasteNewController ? ((FolderPasteNewController) controller)._clipboardUIDs
                : ((FolderPasteSpecialController) controller)._clipboardUIDs;
            assertEquals(List.of(simulation.getObjectUUID()), List.of(((PortalUID) objects.get(0)).getID()));
            assertEquals(1, objects.size());

            // A child that is the destination folder itself is refused with the same message as
            // pasting the folder onto itself.
            command.setParameter("Child", LCAJPortalUtils.getPortalUIDs(session, new ENOVIDataObject[] {folder})[0]);
            assertEquals(null, paste(command, doc));
            assertEquals("lcaPaste.TheSelectedObjectIsTheDestinationObject", session.getMessages().remove(0));
        }
    }

    @Test
    public void pasteNewFillsItsCombosAndAttachesOnOK() {
        CATDialog dialog = paste(commands()[0], doc);
        FolderPasteNewController controller = (FolderPasteNewController) dialog.getController();
        assertEquals(Set.of("Contents", "References"), Set.of(controller._comboRelations.getItemList()));
        // Each relation selection refills the type combo: References gives RefLink and Contents
        // gives FolderLink.
        controller._comboRelations.setSelection("References");
        dialog.fire("onRelationSelected");
        assertArrayEquals(new String[] {"RefLink"}, controller._comboRelationTypes.getItemList());
        controller._comboRelations.setSelection("Contents");
        dialog.fire("onRelationSelected");
        assertArrayEquals(new String[] {"FolderLink"}, controller._comboRelationTypes.getItemList());
        assertEquals("Relationship type", controller._borderRelationTypes.getTitle());
        // OK attaches the document under Contents with FolderLink, closes the dialog and notifies
        // the folder.
        dialog.fire("onOK");
        assertArrayEquals(new ENOVIDataObject[] {doc}, folder.getRelatedObjects("Contents"));
        assertEquals("FolderLink", folder.getRelationshipWebType("Contents"));
        assertTrue(session.getDialogs().isEmpty());
        assertEquals(List.of(folder), session.getNotifications());
    }

    @Test
    public void theTypeComboSelectsTheFirstTypeThatAcceptsTheObject() {
        // Contents now lists RefLink before FolderLink, so picking FolderLink for a folder shows
        // the type combo choosing by acceptance rather than by position.
        ENOVWebType.getWebType("Folder").getRels().define("Contents", "FLDAttachCmd", "RefLink", "FolderLink")
            .accept("Contents", "RefLink", false, "Document").accept("Contents", "FolderLink", false, "Folder");
        ENOVDataObject other = store("Folder", "Other", V_ID, "Other");
        for (int i = 0; i < 3; i++) {
            (i < 2 ? paste(commands()[i], other) : pasteSpecial2(other)).fire("onOK");
            assertTrue(session.getDialogs().isEmpty());
            for (Enumeration e = folder.getRelationshipNames(); e.hasMoreElements();) {
                assertEquals("FolderLink", folder.getRelationshipWebType((String) e.nextElement()));
            }
        }
    }

    @Test
    public void theRelationTypeComboIsHiddenWhenNoTypeAcceptsTheFirstObject() {
        // With no type accepting a DocRevision, the type combo is hidden while its border stays
        // visible.
        CATDialog dialog = paste(commands()[0], store("DocRevision", "Housing"));
        FolderPasteNewController controller = (FolderPasteNewController) dialog.getController();
        assertTrue(controller._borderRelationTypes.isVisible());
        assertFalse(controller._comboRelationTypes.isVisible());
    }

    @Test
    public void aFailedCopyLeavesTheDialogOpen() {
        CATDialog dialog = paste(commands()[0], doc);
        // Removing the document from the store makes the copy fail on OK: status FALSE, the dialog
        // still stacked and nothing related.
        store.remove(doc.getObjectUUID());
        dialog.fire("onOK");
        assertEquals(Boolean.FALSE, session.getStatus());
        assertEquals(List.of(dialog), session.getDialogs());
        assertEquals(0, folder.getRelatedObjects("Contents").length);
    }

    /** Fires a callback that duplicates the simulation on the clipboard into the folder. */
    private void assertDuplicatesTheSimulation(CATDialog dialog, String callback) {
        // A duplicate is a new stored object with the original's V_ID. Unlike an attach, the copy
        // itself is notified, not the folder.
        dialog.fire(callback);
        ENOVIDataObject[] copies = folder.getRelatedObjects("Contents");
        assertEquals(1, copies.length);
        assertNotSame(simulation, copies[0]);
        assertEquals("Crash", copies[0].getAttrValue(V_ID));
        assertTrue(store.containsValue(copies[0]));
        assertTrue(session.getDialogs().isEmpty());
        assertEquals(List.of(copies[0]), session.getNotifications());
    }

    @Test
    public void pasteNewDuplicatesASimulation() {
        assertDuplicatesTheSimulation(paste(commands()[0], simulation), "onOK");
    }

    @Test
    public void pasteSpecialAttachesOnOK() {
        CATDialog dialog = paste(commands()[1], doc);
        ((FolderPasteSpecialController) dialog.getController())._comboRelations.setSelection("References");
        dialog.fire("onRelationSelected");
        dialog.fire("onOK");
        assertArrayEquals(new ENOVIDataObject[] {doc}, folder.getRelatedObjects("References"));
        assertEquals("RefLink", folder.getRelationshipWebType("References"));
        assertTrue(session.getDialogs().isEmpty());
    }

    @Test
    public void pasteSpecialHandsASimulationToItsCreateDialog() {
        CATDialog dialog = paste(commands()[1], simulation);
        // For a simulation, OK replaces the paste dialog with a create dialog whose options carry
        // the simulation's and the folder's UUIDs.
        dialog.fire("onOK");
        assertEquals(1, session.getDialogs().size());
        assertEquals("simulationCreateSpecial", top().getName());
        assertEquals("SIM_UUID=" + simulation.getObjectUUID() + ";FLD_UUID=" + folder.getObjectUUID(), top().getOptions());
    }

    @Test
    public void pasteSpecialOldDuplicatesASimulation() {
        assertDuplicatesTheSimulation(paste(commands()[1], simulation), "onOKOld");
    }

    private CATDialog pasteSpecial2(ENOVIDataObject... clipboard) {
        clipboard(clipboard);
        // Stacked directly on the folder with only Contents offered; the map is wrapped in a
        // HashMap so it stays mutable.
        return session.stackDialog("ctntFolderPasteSpecial2", "", folder, new HashMap<>(Map.of("Relations", "Contents")));
    }

    @Test
    public void pasteSpecial2AttachesOnOK() {
        pasteSpecial2(doc).fire("onOK");
        assertArrayEquals(new ENOVIDataObject[] {doc}, folder.getRelatedObjects("Contents"));
        assertTrue(session.getDialogs().isEmpty());
    }

    /** Fires the cloning paste of a dialog whose clipboard holds a folder with a document. */
    private void assertAttachesAClone(CATDialog dialog, ENOVDataObject specs) {
        // The clone is named "Copy of Specs". Description, defined with true, is copied and Owner,
        // defined with false, is not. The clone relates the same document rather than a copy,
        // keeps RefLink on References, and the folder is notified.
        dialog.fire("onOK_old");
        ENOVIDataObject[] clones = folder.getRelatedObjects("Contents");
        assertEquals(1, clones.length);
        assertNotSame(specs, clones[0]);
        assertEquals("Copy of Specs", clones[0].getAttrValue(V_ID));
        assertEquals(Arrays.asList("specs", null), Arrays.asList(clones[0].getAttrValue("Description"),
            clones[0].getAttrValue("Owner")));
        assertArrayEquals(new ENOVIDataObject[] {doc}, clones[0].getRelatedObjects("Contents"));
        assertEquals("RefLink", clones[0].getRelationshipWebType("References"));
        assertTrue(store.containsValue(clones[0]));
        assertTrue(session.getDialogs().isEmpty());
        assertEquals(List.of(folder), session.getNotifications());
    }

    private ENOVDataObject specs() {
        // Description is added with true and Owner with false, which decides which values the
        // clone keeps.
        ENOVWebType.getWebType("Folder").addAttribute("Description", true).addAttribute("Owner", false);
        ENOVDataObject specs = store("Folder", "Specs", V_ID, "Specs", "Description", "specs", "Owner", "jdoe");
        specs.relate("Contents", "FolderLink", doc);
        specs.relate("References", "RefLink", doc);
        return specs;
    }

    @Test
    public void pasteNewAttachesClones() {
        ENOVDataObject specs = specs();
        CATDialog dialog = paste(commands()[0], specs);
        ((FolderPasteNewController) dialog.getController())._comboRelations.setSelection("Contents");
        dialog.fire("onRelationSelected");
        assertAttachesAClone(dialog, specs);
    }

    @Test
    public void pasteSpecial2AttachesClones() {
        ENOVDataObject specs = specs();
        assertAttachesAClone(pasteSpecial2(specs), specs);
    }

    private Object lastStored() {
        // V_ID of the last object in the store's iteration order, which these tests take as the
        // newest one.
        return List.copyOf(store.values()).get(store.size() - 1).getAttrValue(V_ID);
    }

    @Test
    public void copiesTakeTheFirstFreeNumber() {
        ENOVDataObject specs = specs();
        // Taken at the start: "Copy of Specs" and "Copy (3) of Specs". The first copy gets (2),
        // the next skips 2 and 3 to get (4), (3) is reused once freed, then (5).
        ENOVDataObject third = store("Folder", null, V_ID, "Copy (3) of Specs");
        store("Folder", null, V_ID, "Copy of Specs");
        FolderPasteNewController pasteNew = (FolderPasteNewController) paste(commands()[0], specs).getController();
        FolderPasteSpecialController2 paste2 = (FolderPasteSpecialController2) pasteSpecial2(specs).getController();
        pasteNew.createInstance();
        assertEquals("Copy (2) of Specs", lastStored());
        paste2.createInstance();
        assertEquals("Copy (4) of Specs", lastStored());
        store.remove(third.getObjectUUID());
        paste2.createInstance();
        assertEquals("Copy (3) of Specs", lastStored());
        pasteNew.createInstance();
        assertEquals("Copy (5) of Specs", lastStored());
    }

    @Test
    public void copiesOfANameInParenthesesSkipEveryTakenNumber() {
        ENOVDataObject old = store("Folder", null, V_ID, "Specs (old)");
        // Taken: the plain copy, (2) and (10). The first copy gets (3) and the next (4); the
        // parentheses in "Specs (old)" are not read as a copy number.
        for (String copy : new String[] {"Copy of Specs (old)", "Copy (2) of Specs (old)", "Copy (10) of Specs (old)"}) {
            store("Folder", null, V_ID, copy);
        }
        FolderPasteNewController pasteNew = (FolderPasteNewController) paste(commands()[0], old).getController();
        FolderPasteSpecialController2 paste2 = (FolderPasteSpecialController2) pasteSpecial2(old).getController();
        pasteNew.createInstance();
        assertEquals("Copy (3) of Specs (old)", lastStored());
        paste2.createInstance();
        assertEquals("Copy (4) of Specs (old)", lastStored());
    }
}
