// Stand-in for the host: a data object of the server, as the plug-in reads it.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;

import java.util.Enumeration;

public interface ENOVIDataObject {
    String getObjectUUID();

    String getObjectName();

    /** The noun of the object's web type. */
    String getObjectType();

    ENOVWebType getWebType();

    /** The type that defines the object's attributes. */
    ENOVWebType getType();

    /** An ENOVIDocument for document types, else null. */
    Object getInterface();

    /** The object seen through the given interface, or null when it has none. */
    Object getInterface(Class iface);

    Object getAttrValue(String id);

    Object getAttrValue(ENOVIAttribute attribute);

    String getAttrString(String id);

    String getAdHocAttrString(String id);

    void setAttrValue(String id, Object value);

    Enumeration getRelationshipNames();

    ENOVIDataObject[] getRelatedObjects(String relationship);

    /** The noun of the relationship's web type, or null. */
    String getRelationshipWebType(String relationship);
}
