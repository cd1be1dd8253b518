// Stand-in for the host: the logic that tells which relationships an object can attach through.
package com.ds.lcajappbase.lcajappcmds.controller.logic;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public interface AttachLogicIF {
    String[] getRelationshipList(ENOVIDataObject object);

    /** The relationship types of a relationship, null when it has none. */
    String[] getRelationshipTypeList(ENOVIDataObject object, String relationship);
}
