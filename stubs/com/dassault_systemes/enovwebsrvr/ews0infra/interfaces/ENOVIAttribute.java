// Stand-in for the host: an attribute that a web type defines.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIAttribute {
    String getID();

    boolean isQueriable();
}
