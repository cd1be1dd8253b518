// Stand-in for the host: an object of its own type that wraps another data object (a table row, a
// format file of a document).
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObjectContainer;

public class ENOVDataObjectContainer extends ENOVDataObject implements ENOVIDataObjectContainer {
    private final ENOVIDataObject internal;

    public ENOVDataObjectContainer(String noun, String name, ENOVIDataObject internal) {
        super(noun, name);
        this.internal = internal;
    }

    public ENOVIDataObject getInternalDataObject() {
        return internal;
    }
}
