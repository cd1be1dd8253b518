// Stand-in for the host: a data object, with its UUID, name, web type, attribute values and related
// objects.
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Enumeration;

public class ENOVDataObject implements ENOVIDataObject, ENOVIMasterVersionObject {
    private final ENOVWebType webType;
    private final String name;
    private String uuid;
    private String masterUUID;
    private final Map<String, Object> attributes = new HashMap<>();
    private final Map<String, Object> adHocAttributes = new HashMap<>();
    private final Map<String, List<ENOVIDataObject>> related = new LinkedHashMap<>();
    private final Map<String, String> relationshipWebTypes = new HashMap<>();

    /** A new object of a defined web type; it has no UUID until the server stores it. */
    public ENOVDataObject(String noun, String name) {
        webType = ENOVWebType.getWebType(noun);
        if (webType == null) {
            throw new IllegalArgumentException("Unknown web type " + noun);
        }
        this.name = name;
    }

    void setObjectUUID(String uuid) {
        this.uuid = uuid;
    }

    public String getObjectUUID() {
        return uuid;
    }

    public String getObjectName() {
        return name;
    }

    public String getObjectType() {
        return webType.getNoun();
    }

    public ENOVWebType getWebType() {
        return webType;
    }

    public ENOVWebType getType() {
        return webType;
    }

    public Object getInterface() {
        return webType.isA("Document") || webType.isA("DocRevision") ? new ENOVIDocument() {} : null;
    }

    public Object getInterface(Class iface) {
        return iface == ENOVIMasterVersionObject.class && masterUUID != null ? this : null;
    }

    public void setMasterUUID(String masterUUID) {
        this.masterUUID = masterUUID;
    }

    public String getMasterUUID(ENOVIDataObject object) {
        return ((ENOVDataObject) object).masterUUID;
    }

    /** Reading or writing an attribute that the type doesn't define fails. */
    private String defined(String id) {
        if (webType.getAttribute(id) == null) {
            throw new IllegalArgumentException(getObjectType() + " has no attribute " + id);
        }
        return id;
    }

    public Object getAttrValue(String id) {
        return attributes.get(defined(id));
    }

    public Object getAttrValue(ENOVIAttribute attribute) {
        return getAttrValue(attribute.getID());
    }

    public String getAttrString(String id) {
        Object value = getAttrValue(id);
        return value == null ? null : value.toString();
    }

    public void setAttrValue(String id, Object value) {
        attributes.put(defined(id), value);
    }

    public String getAdHocAttrString(String id) {
        Object value = adHocAttributes.get(id);
        return value == null ? null : value.toString();
    }

    public void setAdHocAttrValue(String id, Object value) {
        adHocAttributes.put(id, value);
    }

    /** Relates another object to this one under a relationship whose web type is relationshipType. */
    public void relate(String relationship, String relationshipType, ENOVIDataObject other) {
        related.computeIfAbsent(relationship, k -> new ArrayList<>()).add(other);
        relationshipWebTypes.put(relationship, relationshipType);
    }

    public Enumeration getRelationshipNames() {
        return Collections.enumeration(related.keySet());
    }

    public ENOVIDataObject[] getRelatedObjects(String relationship) {
        return related.getOrDefault(relationship, Collections.emptyList()).toArray(new ENOVIDataObject[0]);
    }

    public String getRelationshipWebType(String relationship) {
        return relationshipWebTypes.get(relationship);
    }

    /** A new object with this one's type, name and attribute values. */
    ENOVDataObject copy() {
        ENOVDataObject copy = new ENOVDataObject(getObjectType(), name);
        copy.attributes.putAll(attributes);
        copy.adHocAttributes.putAll(adHocAttributes);
        return copy;
    }

    public String toString() {
        return getObjectType() + " " + (name != null ? name : attributes) + " [" + uuid + "]";
    }
}
