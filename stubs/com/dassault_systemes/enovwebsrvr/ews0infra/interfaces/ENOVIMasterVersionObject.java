// Stand-in for the host: the interface of objects that have a master.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIMasterVersionObject {
    String getMasterUUID(ENOVIDataObject object);
}
