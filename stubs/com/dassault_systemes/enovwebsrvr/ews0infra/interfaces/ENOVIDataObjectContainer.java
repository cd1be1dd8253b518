// Stand-in for the host: an object that wraps another data object.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIDataObjectContainer extends ENOVIDataObject {
    ENOVIDataObject getInternalDataObject();
}
