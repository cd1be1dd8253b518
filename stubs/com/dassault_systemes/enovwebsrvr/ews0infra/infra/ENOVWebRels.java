// Stand-in for the host: the relationships that a web type defines, with the types each accepts.
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ENOVWebRels {
    private static class Rel {
        String attachCommand;
        String[] relationshipTypes;
        /** Accepted types per relationship type (null key: the relationship alone). */
        Map<String, String[]> attachTypes = new HashMap<>();
        Map<String, String[]> attachNewTypes = new HashMap<>();
    }

    private final Map<String, Rel> rels = new LinkedHashMap<>();

    /** Defines a relationship, the server command that attaches through it, and its relationship types. */
    public ENOVWebRels define(String relationship, String attachCommand, String... relationshipTypes) {
        Rel rel = new Rel();
        rel.attachCommand = attachCommand;
        rel.relationshipTypes = relationshipTypes.length == 0 ? null : relationshipTypes;
        rels.put(relationship, rel);
        return this;
    }

    /**
     * The types that the relationship accepts under a relationship type (null: none); newOnly for the
     * types accepted as new objects.
     */
    public ENOVWebRels accept(String relationship, String relationshipType, boolean newOnly, String... types) {
        Rel rel = rels.get(relationship);
        (newOnly ? rel.attachNewTypes : rel.attachTypes).put(relationshipType, types);
        return this;
    }

    public String[] getAttachTypes(ENOVIDataObject object, String relationship, String relationshipType) {
        Rel rel = rels.get(relationship);
        return rel == null ? null : rel.attachTypes.get(relationshipType);
    }

    public String[] getAttachNewTypes(ENOVIDataObject object, String relationship, String relationshipType) {
        Rel rel = rels.get(relationship);
        return rel == null ? null : rel.attachNewTypes.get(relationshipType);
    }

    public String getAttachServerCommand(String relationship) {
        Rel rel = rels.get(relationship);
        return rel == null ? null : rel.attachCommand;
    }

    public String[] getRelationshipNames() {
        return rels.keySet().toArray(new String[0]);
    }

    /** The relationship types of a relationship, null when it has none. */
    public String[] getRelationshipTypes(String relationship) {
        Rel rel = rels.get(relationship);
        return rel == null ? null : rel.relationshipTypes;
    }

    /** The first relationship that accepts the noun under any relationship type, or null. */
    public String accepting(String noun) {
        for (Map.Entry<String, Rel> entry : rels.entrySet()) {
            for (String[] types : entry.getValue().attachTypes.values()) {
                if (Arrays.asList(types).contains(noun)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }
}
