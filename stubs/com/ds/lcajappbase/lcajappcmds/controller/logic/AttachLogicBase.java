// Stand-in for the host: the attach logic of an object, from the relationships its web type defines.
package com.ds.lcajappbase.lcajappcmds.controller.logic;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class AttachLogicBase implements AttachLogicIF {
    public String[] getRelationshipList(ENOVIDataObject object) {
        return object.getWebType().getRels().getRelationshipNames();
    }

    public String[] getRelationshipTypeList(ENOVIDataObject object, String relationship) {
        return object.getWebType().getRels().getRelationshipTypes(relationship);
    }
}
