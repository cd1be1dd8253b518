// Stand-in for the host: the web types, a tree of nouns, each with its attributes, create command and
// relationships.
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Enumeration;

public class ENOVWebType {
    private static final Map<String, ENOVWebType> TYPES = new HashMap<>();

    private final String noun;
    private final String parent;
    private final Map<String, ENOVIAttribute> attributes = new LinkedHashMap<>();
    private final ENOVWebRels rels = new ENOVWebRels();
    private String createCommand;

    private ENOVWebType(String noun, String parent) {
        this.noun = noun;
        this.parent = parent;
    }

    /** Defines, or defines anew, the web type of a noun under its parent noun (null for a root). */
    public static ENOVWebType define(String noun, String parent) {
        ENOVWebType type = new ENOVWebType(noun, parent);
        TYPES.put(noun, type);
        return type;
    }

    public static ENOVWebType getWebType(String noun) {
        return TYPES.get(noun);
    }

    public String getNoun() {
        return noun;
    }

    /** The parent's noun, null for a root type. */
    public String getParent() {
        return parent;
    }

    /** True when this type is the given one or one of its descendants. */
    public boolean isA(String other) {
        return noun.equals(other) || (parent != null && getWebType(parent).isA(other));
    }

    public ENOVWebType addAttribute(String id, boolean queriable) {
        attributes.put(id, new ENOVIAttribute() {
            public String getID() {
                return id;
            }

            public boolean isQueriable() {
                return queriable;
            }
        });
        return this;
    }

    /** The attribute this type defines under that ID, or null. */
    public ENOVIAttribute getAttribute(String id) {
        return attributes.get(id);
    }

    public Enumeration getAttributes() {
        return Collections.enumeration(attributes.values());
    }

    public ENOVWebType setCreateCommand(String command) {
        createCommand = command;
        return this;
    }

    public String getCreateCommand() {
        return createCommand;
    }

    public ENOVWebRels getRels() {
        return rels;
    }

    public String toString() {
        return noun;
    }
}
