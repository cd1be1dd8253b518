package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.fldpastespecial;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicBase;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicIF;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Command pasting the clipboard content (or a given child) into a destination folder through the "paste special"
 * dialog.
 */
public class Folder extends LCABaseCommand {
  /**
   * Checks the destination object and the objects to paste, then opens the paste dialog with the valid relations.
   */
  public void execute(CATSession session) {
    ENOVIDataObject[] objects = getObjects(session);
    if (objects == null) {
      MessageStack.pushInfoMessage("lcaPaste", "NoDestinationObjectSelected", null, session);
      this.showStatusMessage(session, false);
      return;
    }
    // Error message in this case.
    if (objects.length > 1) {
      // Only objects[0] is used below, so more than one destination is refused instead of ignored.
      MessageStack.pushInfoMessage("lcaPaste", "OnlyOneDestinationObjectMustBeSelected", null, session);
      this.showStatusMessage(session, false);
      return;
    }

    // A "Child" parameter takes priority over the clipboard. When it is present, the clipboard is
    // neither checked for self-paste nor filtered by relation.
    Object dataToPaste = this.getParameter("Child");
    Vector uids = (Vector) session.getProperty("LCA.Clipboard");
    // The clipboard is tested for null before size(). When a Child is given, an empty clipboard is
    // accepted.
    if (dataToPaste == null && (uids == null || uids.size() == 0)) {
      MessageStack.pushInfoMessage("lcaPaste", "ClipboardIsEmpty", null, session);
      this.showStatusMessage(session, false);
      return;
    }
    if (dataToPaste != null) {
      Vector children = new Vector();
      children.addElement(dataToPaste);
      if (this.pastingOnItself(children, objects[0])) {
        MessageStack.pushInfoMessage("lcaPaste", "TheSelectedObjectIsTheDestinationObject", null, session);
        this.showStatusMessage(session, false);
        return;
      } else {
        // The single child goes to the dialog as given, with no relation list.
        this.stackSingleObjectDialog(session, "ctntFolderPasteSpecial", "Child=" + this.getParameter("Child"));
        return;
      }
    }

    // Error message in this case.
    if (this.pastingOnItself(uids, objects[0])) {
      // The message wording depends on whether the clipboard holds one object or several.
      if (uids.size() > 1) {
        MessageStack.pushInfoMessage("lcaPaste", "OneoftheselectedobjectsisthedestinationObject", null, session);
      } else {
        MessageStack.pushInfoMessage("lcaPaste", "TheSelectedObjectIsTheDestinationObject", null, session);
      }
      this.showStatusMessage(session, false);
      return;
    }
    // This runs only after the self-paste check, so a destination found in the clipboard is
    // reported as such rather than as an attach failure.
    String relationships[] = this.getObjectRelationships(objects[0]);
    // Null means the destination's logic lists no relationships. An empty array instead reaches
    // the empty-enumeration check below and gets the same message.
    if (relationships == null) {
      MessageStack.pushInfoMessage("lcaPaste", "CannotAttachAnyOfTheSelectedObjectsToTheDestinationObject", null, session);
      this.showStatusMessage(session, false);
      return;
    }

    Enumeration validRelation = this.validRelationsForPaste(relationships, objects[0], uids, session);
    if (!validRelation.hasMoreElements()) {
      MessageStack.pushInfoMessage("lcaPaste", "CannotAttachAnyOfTheSelectedObjectsToTheDestinationObject", null, session);
      this.showStatusMessage(session, false);
      return;
    }

    // Relations are listed separated by '|'.
    StringBuffer sb = new StringBuffer();
    while (validRelation.hasMoreElements()) {
      // The separator goes before every item but the first. For example, keys A and B give
      // "Relations=A|B". The order follows the Hashtable key enumeration, not the order of the
      // relationships.
      if (sb.length() > 0) {
        sb.append('|');
      }
      sb.append((String) validRelation.nextElement());
    }
    this.stackSingleObjectDialog(session, "ctntFolderPasteSpecial", "Relations=" + sb.toString());
  }

  /*
   * Returns valid relation for paste.
   * @param relationships a String[] representing relations.
   * @param dest, an ENOVIDataObject representing the destination object.
   * @param uids, a Vector representing the objects to paste.
   * @return an Enumeration of String containing relationships which accept this kind of object.
   */
  private Enumeration validRelationsForPaste(String[] relationships, ENOVIDataObject dest, Vector uids,
      CATSession session) {
    Enumeration validRelation = null;
    // The table starts with every relationship of the destination. Each pasted object then removes
    // those that cannot take its type, so what is left accepts all of them.
    Hashtable allRelationwithType = this.getTypesPerRelations(relationships, dest, uids, session);
    if (allRelationwithType != null) {
      // Checks all objects the user want to paste.
      for (int i = 0; i < uids.size(); i++) {
        PortalUID uid = (PortalUID) uids.elementAt(i);
        // Each clipboard entry is resolved to its object so its type can be read. Entries are cast
        // to PortalUID.
        ENOVIDataObject obj = LCAJPortalUtils.getPortalUIDObject(session, uid);
        // Invalid keys are collected first and removed afterwards, so the table is not changed
        // while its keys are being enumerated.
        Vector invalid = this.getInvalidRelations(obj.getObjectType(), allRelationwithType);
        this.removeInvalidRelation(invalid, allRelationwithType);
      }
      // Set the valid relationship.
      validRelation = allRelationwithType.keys();

    } else {
      // An empty table gives an empty enumeration, which execute reports as nothing attachable.
      Hashtable empty = new Hashtable();
      validRelation = empty.keys();
    }
    return validRelation;

  }

  /* Removes the given relations from the table. */
  private void removeInvalidRelation(Vector invalid, Hashtable allRelationwithType) {
    if (invalid != null && allRelationwithType != null) {
      for (int i = 0; i < invalid.size(); i++) {
        String key = (String) invalid.elementAt(i);
        allRelationwithType.remove(key);
      }
    }

  }

  /*
   * Returns invalid relationship
   * @param source, a String representing the type of the object to paste. @param allRelationwithType, an Hashtable
   * representing all relation name as key and an object type in a Vector as value.
   * @return a Vector containing all invalid relationship.
   */
  private Vector getInvalidRelations(String source, Hashtable allRelationwithType) {

    String sourceType = source;
    Vector invalid = new Vector();
    Enumeration allKeys = allRelationwithType.keys();
    // Checks all relation name in the given hashtable.
    while (allKeys.hasMoreElements()) {
      // This is reset for every relation, since the walk below overwrites it.
      sourceType = source;
      String key = (String) allKeys.nextElement();
      Vector allowedType = (Vector) allRelationwithType.get(key);
      // A type is accepted when it or any ancestor is in the allowed list. For example, type X
      // with parent Y passes when the allowed list is {Y}. With an empty list, the walk reaches a
      // null parent and the relation is marked invalid.
      if (!allowedType.contains(sourceType)) {
        boolean invalidRelation = false;
        // Walks up the type hierarchy until an allowed parent type is found.
        while (true) {
          String parent = ENOVWebType.getWebType(sourceType).getParent();
          if (parent == null) {
            invalidRelation = true;
            break;
          }
          if (allowedType.contains(parent)) {
            break;
          }
          sourceType = parent;
        }
        if (invalidRelation) {
          invalid.addElement(key);
        }
      }
    }
    return invalid;
  }

  /**
   * Given an array of relationships of the destination object, the method returns <br>
   * the types that can be attached through each relationship.
   * @return a filled Hashtable (the keys are the relationships, the value is a Vector of String containing all types for
   * the key).
   */
  public Hashtable getTypesPerRelations(String[] relationships, ENOVIDataObject dest, Vector uids, CATSession session) {

    Hashtable allRelationToFilter = new Hashtable();
    for (int i = 0; i < relationships.length; i++) {
      Vector allowedType = new Vector();
      // With no relationship types, the attachable types are asked for the relation alone with a
      // null step. Otherwise they are the union over every relationship type.
      String[] searched = this.getRelationshipTypes(dest, relationships[i]);
      if (searched == null) {
        searched = this.getSearchTypes(dest, relationships[i], null);
        if (searched != null) {
          this.putInTypes(searched, allowedType);
        }
        // Now get all searched types for each relationship type.
      } else {
        for (int j = 0; j < searched.length; j++) {
          String types[] = this.getSearchTypes(dest, relationships[i], searched[j]);
          if (types != null) {
            this.putInTypes(types, allowedType);
          }

        }
      }
      // Every relationship gets an entry, even with an empty type list. Such an entry is removed
      // by the first pasted object checked.
      allRelationToFilter.put(relationships[i], allowedType);
    }
    return allRelationToFilter;
  }

  /*
   * put string in a vector.
   * @param all, a String[] containing all object types.
   * @param types, a Vector.
   */
  private void putInTypes(String[] all, Vector types) {
    if (all != null) {
      for (int j = 0; j < all.length; j++) {
        // This keeps the list free of duplicates when several relationship types yield the same
        // type.
        if (!types.contains(all[j])) {
          types.addElement(all[j]);
        }
      }
    }
  }

  /**
   * Returns object type for the creation
   */
  protected String[] getSearchTypes(ENOVIDataObject ido, String relationshipName, String currentStep) {
    String[] result = null;
    if (relationshipName != null) {
      result = ido.getWebType().getRels().getAttachTypes(ido, relationshipName, currentStep);
    }
    if (relationshipName != null) {
      // A non-null "new" type list replaces the attach types, even when it is empty.
      String[] newResult = ido.getWebType().getRels().getAttachNewTypes(ido, relationshipName, currentStep);
      if (newResult != null) {
        result = newResult;
      }
    }
    // Empty arrays are turned into null, so callers test only for null.
    if (result == null || result.length == 0) result = null;

    return (result);
  }

  /**
   * Returns all possible relationship names for this object.
   */
  private String[] getObjectRelationships(ENOVIDataObject ido) {
    String[] relationships = null;
    AttachLogicIF alg = this.getLogic(ido);
    if (alg != null) {
      relationships = alg.getRelationshipList(ido);
    }
    return relationships;
  }

  /**
   * Returns all possible relationship TYPE for this object and a relationship
   */
  private String[] getRelationshipTypes(ENOVIDataObject ido, String relationship) {
    String[] relationshipsTypes = null;
    AttachLogicIF alg = this.getLogic(ido);
    if (alg != null) {
      relationshipsTypes = alg.getRelationshipTypeList(ido, relationship);
    }
    return relationshipsTypes;
  }


  /**
   * Uses the object's AttachLogicIF, or the AttachLogicBase class when it has none.
   * @return AttachLogicIF needed to compute the list of possible relationship.
   */
  private AttachLogicIF getLogic(ENOVIDataObject ido) {
    AttachLogicIF alg = null;
    if (ido != null) {
      alg = (AttachLogicIF) ido.getInterface(AttachLogicIF.class);
    }
    // With this fallback, the method never returns null, even when ido is null.
    if (alg == null) alg = new AttachLogicBase();
    return alg;
  }

  /**
   * Controls an attempt to paste an object in the same object.
   * @return "true" if the same object or false in the opposite case.
   */
  private boolean pastingOnItself(Vector uids, ENOVIDataObject ido) {
    // The loop stops at the first entry whose ID equals the destination's UUID. An empty vector
    // gives false.
    for (int i = 0; i < uids.size(); i++) {
      PortalUID pu = (PortalUID) uids.elementAt(i);
      if (pu.getID().equals(ido.getObjectUUID())) { // compare object ID with destination object ID (must be different)
        return true;
      }
    }
    return false;

  }
}
