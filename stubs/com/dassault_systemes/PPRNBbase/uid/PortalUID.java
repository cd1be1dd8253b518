// Stand-in for the host: the client's handle of a server object, by its noun and UUID.
package com.dassault_systemes.PPRNBbase.uid;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalUID {
    private static final Pattern FORM = Pattern.compile("PortalUID\\[([^,\\]]+),([^,\\]]+)\\]");

    private final String type;
    private final String id;

    public PortalUID(String type, String id) {
        this.type = type;
        this.id = id;
    }

    /** The PortalUID of a string form, null for another string. */
    public static PortalUID parse(String form) {
        Matcher m = FORM.matcher(form);
        return m.matches() ? new PortalUID(m.group(1), m.group(2)) : null;
    }

    /** The object's UUID. */
    public String getID() {
        return id;
    }

    /** The object's UUID. */
    public String getUID() {
        return id;
    }

    /** The noun of the object's web type. */
    public String getType() {
        return type;
    }

    public String toString() {
        return "PortalUID[" + type + "," + id + "]";
    }
}
