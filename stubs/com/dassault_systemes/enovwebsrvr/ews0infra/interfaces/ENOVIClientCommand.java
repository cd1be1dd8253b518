// Stand-in for the host: a server command, as the client calls it.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import java.util.List;

public interface ENOVIClientCommand {
    void setParameter(String name, Object value);

    void setParameter(String name, Object value, boolean byReference);

    void setUUIDParameter(String name, String[] uuids);

    /** Runs the command on the server; false, with an error message, when it fails. */
    boolean execute();

    ENOVIDataObject getObjectResult(String name);

    ENOVIDataObject[] getObjectResults(String name);

    /** The messages the server gave back. */
    List<String> getMessages();
}
